/*
 * Runs on the handler to build the crop box and redraw the view. When the view holds exactly one
 * box, it stores that box as cropScreen.cropBox and selects it.
 */
package com.pelnemex.browser.cropimg;

class CropUpdateRunnable implements Runnable {

    final CropRectRunnable task;

    CropUpdateRunnable(CropRectRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.applyCropRect();

        task.cropScreen.cropView.invalidate();

        if (task.cropScreen.cropView.cropBoxes.size() == 1) {
            task.cropScreen.cropBox = (CropBox) task.cropScreen.cropView.cropBoxes.get(0);
            task.cropScreen.cropBox.setSelected(true);
        }
    }
}
