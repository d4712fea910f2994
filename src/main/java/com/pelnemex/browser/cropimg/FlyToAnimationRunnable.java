/*
 * Runs on the UI thread to animate the saved bitmap from the crop box's top-left corner to the
 * menu's thumbnail view on screen.
 */
package com.pelnemex.browser.cropimg;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

import com.pelnemex.browser.util.AnimationUtil;
import com.pelnemex.browser.util.StringUtils;

class FlyToAnimationRunnable implements Runnable {
    final SaveImageRunnable saveTask;
    final Bitmap bitmap;

    FlyToAnimationRunnable(SaveImageRunnable saveTask, Bitmap bitmap) {
        this.saveTask = saveTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Rect thumbSmall = saveTask.cropScreen.cropBox.getCropRect();

        ImageView thumb = saveTask.cropScreen.menuPopup.getThumbnailView();

        // Used as the animation's end scale when no thumbnail view exists; the target location
        // then also stays at 0,0, plus 8 dp on x.
        float thumbWidth = 0.1f;

        if (thumb != null) {
            int halfWidth = thumb.getWidth() / 2;
            int halfHeight = thumb.getHeight() / 2;

            int max = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getHeight() : bitmap
                    .getWidth();
            // Scales the longer bitmap side to the thumbnail width: a 120 px thumbnail and a
            // 600x400 bitmap give 0.2.
            thumbWidth = (float) thumb.getWidth() / max;
        }

        int[] thumbLoc = new int[2];
        if (thumb != null) {
            thumb.getLocationOnScreen(thumbLoc);
        }

        AnimationUtil.showImageFlyAnimation(
                saveTask.cropScreen.rootView,
                saveTask.cropScreen,
                bitmap,
                thumbSmall.left,
                thumbSmall.top,
                thumbLoc[0] + StringUtils.dpToPx(saveTask.cropScreen, 8.0F),
                thumbLoc[1],
                thumbWidth
        );

    }
}
