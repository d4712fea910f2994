/*
 * Puts the saved image's thumbnail into the menu popup, then finishes the crop screen. It runs
 * only after a successful save.
 */
package com.pelnemex.browser.cropimg;

import android.graphics.Bitmap;

class ShowThumbnailRunnable implements Runnable {

    final SaveImageRunnable saveTask;
    final Bitmap thumb;

    ShowThumbnailRunnable(SaveImageRunnable saveTask, Bitmap thumb) {
        this.saveTask = saveTask;
        this.thumb = thumb;
    }

    @Override
    public void run() {
        saveTask.cropScreen.menuPopup.setThumbnail(thumb);
        saveTask.cropScreen.finish();
    }
}
