/*
 * Holds one drawn shape's two corner points and its paint, so the drawing can be replayed. The
 * fields are package-private and not final.
 */
package com.pelnemex.browser.model;

import android.graphics.Paint;

/**
 * The start and end points of a drawn shape (rectangle, circle or line) and the paint it was
 * drawn with, kept so undo and redo can draw it again.
 */
public class DrawLine {

    float left;
    float top;
    float right;
    float bottom;
    /**
     * Has no getter; classes outside this package cannot read it.
     */
    Paint paint;

    public DrawLine(float left, float top, float right, float bottom, Paint paint) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.paint = paint;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
