/*
 * Pairs a bitmap with a display rotation while the bitmap itself stays unrotated.
 * getRotationMatrix builds the transform to draw it turned, and getWidth and getHeight give the
 * turned size to fit and scale by.
 */
package com.pelnemex.browser.cropimg;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the rotation (in degrees, a multiple of 90) it is shown at. Width and height are
 * those of the rotated picture.
 */
class BitmapHolder {
    private Bitmap bitmap;
    private int rotation;

    BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    int getRotation() {
        return rotation;
    }

    void setRotation(int rotation) {
        // Java's remainder keeps the sign: 450 becomes 90, while -90 stays -90 and still counts as
        // sideways.
        this.rotation = rotation % 360;
    }

    /**
     * Turns the bitmap about its centre and moves it back so the rotated picture starts at 0,0.
     */
    Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null && rotation != 0) {
            matrix.preTranslate(-bitmap.getWidth() / 2F, -bitmap.getHeight() / 2F);
            matrix.postRotate(rotation);
            // Example: a 400 by 300 bitmap at 90 degrees is centred on 0,0 by (-200,-150), turned,
            // then moved by (150,200), so it fills 0..300 across and 0..400 down.
            matrix.postTranslate(getWidth() / 2F, getHeight() / 2F);
        }
        return matrix;
    }

    private boolean isSideways() {
        // 90 and 270 are sideways; 0 and 180 are not.
        return (rotation / 90) % 2 != 0;
    }

    /**
     * Needs a non-null bitmap; a 400 by 300 bitmap at 90 or 270 degrees reports a width of 300.
     */
    int getWidth() {
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    int getHeight() {
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }
}
