/*
 * Runs on the UI thread during a share and reads the crop rectangle, the thumbnail view's size
 * relative to the bitmap's longer side, and the view's screen location. It starts no animation and
 * changes no state.
 */
package com.pelnemex.browser.cropimg;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

class ShareAnimationRunnable implements Runnable {
    final SaveAndShareRunnable shareTask;
    final Bitmap bitmap;

    ShareAnimationRunnable(SaveAndShareRunnable shareTask, Bitmap bitmap) {
        this.shareTask = shareTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Rect thumbSmall = shareTask.cropScreen.cropBox.getCropRect();

        // getThumbnailView may return null; the size and location steps are then skipped.
        ImageView thumb = shareTask.cropScreen.menuPopup.getThumbnailView();

        if (thumb != null) {
            int halfWidth = thumb.getWidth() / 2;
            int halfHeight = thumb.getHeight() / 2;

            int max = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getHeight() : bitmap
                    .getWidth();
            float thumbWidth = (float) thumb.getWidth() / max;
        }

        int[] thumbLoc = new int[2];
        if (thumb != null) {
            thumb.getLocationOnScreen(thumbLoc);
        }
    }
}
