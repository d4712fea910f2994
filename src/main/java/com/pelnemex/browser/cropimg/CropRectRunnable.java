/*
 * Builds the initial crop box for the source bitmap in two steps. run captures the image matrix
 * and posts CropUpdateRunnable after 50 ms, which then calls applyCropRect on the handler's
 * thread, so the box is set up with the matrix read in run.
 */
package com.pelnemex.browser.cropimg;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

class CropRectRunnable implements Runnable {
    Matrix matrix;

    float scale;

    final CropScreen cropScreen;

    CropRectRunnable(CropScreen cropScreen) {
        this.cropScreen = cropScreen;
        this.scale = 1F;
    }

    final void applyCropRect() {
        cropScreen.cropOverlay = new CropBox(cropScreen.cropView);
        int width = cropScreen.sourceBitmap.getWidth();
        int height = cropScreen.sourceBitmap.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);

        // Default crop box covers four fifths of the shorter side
        int resultSize = Math.min(width, height) * 4 / 5;

        // Example: a 1000x800 bitmap gives 640, placing a 640x640 box at x 180, y 80. Nonzero
        // aspectX and aspectY instead become the box width and height in bitmap pixels and lock
        // its aspect.
        int aspectX = resultSize;
        int aspectY = resultSize;

        if (cropScreen.aspectX != 0 && cropScreen.aspectY != 0) {
            aspectX = cropScreen.aspectX;
            aspectY = cropScreen.aspectY;
        }

        int x = (width - aspectX) / 2;
        int y = (height - aspectY) / 2;

        RectF cropRect = new RectF(x, y, x + aspectX, y + aspectY);

        boolean fixedAspect = (cropScreen.aspectX != 0 && cropScreen.aspectY != 0);
        boolean touchEnabled = cropScreen.cropping;

        cropScreen.cropOverlay.setup(matrix, imageRect, cropRect, touchEnabled, fixedAspect);

        cropScreen.cropView.addCropBox(cropScreen.cropOverlay);
    }

    @Override
    public void run() {
        matrix = cropScreen.cropView.getImageMatrix();
        scale = 1F / scale;
        cropScreen.handler.postDelayed(new CropUpdateRunnable(this), 50);
    }
}
