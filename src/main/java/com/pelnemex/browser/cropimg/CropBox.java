/*
 * Screen and image coordinates meet in update(), which maps cropRectF through imageMatrix into
 * cropRect; every change to the box ends with update() and an invalidate of the owning view. Touch
 * handling comes in two steps: getEdge picks a grip from a screen point, then moveBy turns later
 * finger deltas into image-pixel moves or growths. resize serves pinches. All growth goes through
 * grow(), which applies the fixed aspect, the image limits and the minimum side, in that order.
 */
package com.pelnemex.browser.cropimg;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop rectangle drawn over the picture. It keeps the box in image pixels (cropRectF) and
 * its place on screen (cropRect, through imageMatrix). A touch near an edge grows the box, a touch
 * inside moves it, and a pinch resizes it; the box never leaves the image.
 */
class CropBox {

    /**
     * getEdge results: 1 means the touch missed the box, 32 means it is inside and moves it; the
     * edge bits say which sides a grow drags (they are or-ed onto 1).
     */
    static final int GROW_NONE = 1;
    /**
     * Bit flags: a touch near the left and top edges gives 1 | 2 | 8 = 11, and MOVE never combines
     * with edge bits.
     */
    static final int GROW_LEFT = 1 << 1;
    static final int GROW_RIGHT = 1 << 2;
    static final int GROW_TOP = 1 << 3;
    static final int GROW_BOTTOM = 1 << 4;
    static final int MOVE = 1 << 5;

    /**
     * How close, in screen pixels, a touch must be to an edge to grab it.
     */
    private static final float EDGE_SLOP = 24F;
    /**
     * The smallest box side, in image pixels.
     */
    private static final float MIN_SIDE = 25F;

    /**
     * Invalidated after every change; its size bounds the dimmed area in draw.
     */
    private final View view;

    /**
     * Image to screen mapping; the view copies its image matrix in here after zooms and pans.
     */
    Matrix imageMatrix = new Matrix();
    /**
     * The box on screen, in the view's coordinates; recomputed by update().
     */
    Rect cropRect = new Rect();
    /**
     * Set while the box is selected: the view then keeps it in sight after a layout.
     */
    boolean needsFit;

    /**
     * cropRectF is the box itself in image pixels, initialRect keeps the setup box for reset, and
     * imageRect is the limit the box is held inside.
     */
    private RectF cropRectF = new RectF();
    private RectF initialRect = new RectF();
    private RectF imageRect = new RectF();
    private boolean circle;
    private boolean fixedAspect;
    /**
     * Width over height of the setup box; read only while fixedAspect is set.
     */
    private float aspectRatio = 1F;
    /**
     * Switches draw between a thin black outline and the full dimmed view with handles.
     */
    private boolean selected;
    private CropMode mode = CropMode.None;

    private final Paint outsidePaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private final Paint handlePaint = new Paint();

    CropBox(CropScreenView view) {
        this.view = view;
        outsidePaint.setColor(0x99000000);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setAntiAlias(true);
        handlePaint.setColor(0xFFFF8A00);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param m           the image matrix of the view
     * @param imageRect   the picture's bounds in image pixels
     * @param cropRect    the starting box in image pixels (reset() goes back to it)
     * @param circle      draw the box as an oval
     * @param fixedAspect keep the starting width/height ratio while growing
     */
    void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean fixedAspect) {
        // Copies are taken, so later changes to the caller's matrix or rects do not move the box.
        this.imageMatrix = new Matrix(m);
        this.imageRect = new RectF(imageRect);
        this.cropRectF = new RectF(cropRect);
        this.initialRect = new RectF(this.cropRectF);
        this.circle = circle;
        this.fixedAspect = fixedAspect;
        // Example: a 200 by 100 box gives 2, and a zero-height box gives 1 rather than dividing by
        // zero.
        this.aspectRatio = cropRectF.height() > 0 ? cropRectF.width() / cropRectF.height() : 1F;
        // Without this, cropRect would still show the previous or empty screen box.
        update();
    }

    /**
     * The box in image pixels.
     */
    Rect getCropRect() {
        // The casts cut toward zero, so a left of 10.7 becomes 10.
        return new Rect((int) cropRectF.left, (int) cropRectF.top,
                (int) cropRectF.right, (int) cropRectF.bottom);
    }

    void reset() {
        cropRectF.set(initialRect);
        update();
        view.invalidate();
    }

    void setSelected(boolean selected) {
        this.selected = selected;
        // Selecting also asks the view to bring the box into sight; deselecting clears that
        // request.
        this.needsFit = selected;
        view.invalidate();
    }

    void setMode(CropMode mode) {
        // Redraws only on a real change, since draw sizes the handles by mode.
        if (this.mode != mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    void update() {
        RectF r = new RectF(cropRectF);
        imageMatrix.mapRect(r);
        // Rounded to whole pixels, so a tiny change in image pixels can leave cropRect unchanged.
        cropRect = new Rect(Math.round(r.left), Math.round(r.top),
                Math.round(r.right), Math.round(r.bottom));
    }

    void draw(Canvas canvas) {
        if (!selected) {
            outlinePaint.setColor(0xFF000000);
            canvas.drawRect(cropRect, outlinePaint);
            return;
        }
        // Dim everything around the box.
        int w = view.getWidth();
        int h = view.getHeight();
        Rect r = cropRect;
        // The top and bottom bands span the full width, while the side bands fill only between
        // them, so no area is darkened twice.
        canvas.drawRect(0, 0, w, r.top, outsidePaint);
        canvas.drawRect(0, r.bottom, w, h, outsidePaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, outsidePaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, outsidePaint);

        outlinePaint.setColor(0xFFFF8A00);
        if (circle) {
            canvas.drawOval(new RectF(r), outlinePaint);
        } else {
            canvas.drawRect(r, outlinePaint);
        }

        // Handles on the edge midpoints, larger while growing.
        float half = (mode == CropMode.Grow) ? 12F : 8F;
        // Each handle is a square of side 2 * half (16 or 24 px), centred on an edge midpoint.
        float cx = r.exactCenterX();
        float cy = r.exactCenterY();
        canvas.drawRect(r.left - half, cy - half, r.left + half, cy + half, handlePaint);
        canvas.drawRect(r.right - half, cy - half, r.right + half, cy + half, handlePaint);
        canvas.drawRect(cx - half, r.top - half, cx + half, r.top + half, handlePaint);
        canvas.drawRect(cx - half, r.bottom - half, cx + half, r.bottom + half, handlePaint);
    }

    /**
     * Which part of the box a touch at x, y (view coordinates) takes hold of.
     */
    int getEdge(float x, float y) {
        Rect r = cropRect;
        int edge = GROW_NONE;
        // Widening by the slop means an edge is grabbed only along its own length plus the slop,
        // not anywhere on its extended line.
        boolean inRows = (y >= r.top - EDGE_SLOP) && (y < r.bottom + EDGE_SLOP);
        boolean inColumns = (x >= r.left - EDGE_SLOP) && (x < r.right + EDGE_SLOP);

        if (Math.abs(r.left - x) < EDGE_SLOP && inRows) {
            edge |= GROW_LEFT;
        }
        if (Math.abs(r.right - x) < EDGE_SLOP && inRows) {
            edge |= GROW_RIGHT;
        }
        if (Math.abs(r.top - y) < EDGE_SLOP && inColumns) {
            edge |= GROW_TOP;
        }
        if (Math.abs(r.bottom - y) < EDGE_SLOP && inColumns) {
            edge |= GROW_BOTTOM;
        }
        // Only a touch with no edge grip moves the box; a touch inside the box but within 24 px of
        // an edge grows it instead.
        if (edge == GROW_NONE && r.contains((int) x, (int) y)) {
            edge = MOVE;
        }
        return edge;
    }

    /**
     * Moves (edge 32) or grows (edge bits) the box by a finger movement of dx, dy screen pixels.
     */
    void moveBy(int edge, float dx, float dy) {
        // Returns for a missed touch, or for a box with no screen size, so the ratios below never
        // divide by zero.
        if (edge == GROW_NONE || cropRect.width() == 0 || cropRect.height() == 0) {
            return;
        }
        // Screen pixels to image pixels.
        float xDelta = dx * (cropRectF.width() / cropRect.width());
        // Example: 200 image px shown as 400 screen px gives 0.5, so a 10 px finger move is 5
        // image px.
        float yDelta = dy * (cropRectF.height() / cropRect.height());

        if (edge == MOVE) {
            move(xDelta, yDelta);
        } else {
            // A left or right grip ignores vertical motion, a top or bottom grip ignores
            // horizontal motion, and a corner keeps both. grow then moves both opposite sides, so
            // dragging the left edge out by 5 image px widens the box by 10 about its centre.
            if ((edge & (GROW_LEFT | GROW_RIGHT)) == 0) {
                xDelta = 0;
            }
            if ((edge & (GROW_TOP | GROW_BOTTOM)) == 0) {
                yDelta = 0;
            }
            // Dragging the left or top edge outwards is a negative delta but a growth.
            grow(((edge & GROW_LEFT) != 0 ? -1 : 1) * xDelta,
                    ((edge & GROW_TOP) != 0 ? -1 : 1) * yDelta);
        }
    }

    /**
     * Pinch: scales the box about its centre by newDistance / oldDistance.
     */
    void resize(float oldDistance, float newDistance) {
        // A zero or negative starting distance gives no usable factor, so the pinch is ignored.
        if (oldDistance <= 0) {
            return;
        }
        float factor = newDistance / oldDistance;
        // Example: width 100 and a factor of 1.2 give 10 per side, so the box becomes 120 wide; a
        // factor below 1 shrinks it.
        grow(cropRectF.width() * (factor - 1F) / 2F, cropRectF.height() * (factor - 1F) / 2F);
    }

    private void move(float dx, float dy) {
        // The box is offset first and clamped after, so a fast drag stops at the border instead of
        // being refused.
        cropRectF.offset(dx, dy);
        // Push the box back inside the image.
        cropRectF.offset(Math.max(0, imageRect.left - cropRectF.left),
                Math.max(0, imageRect.top - cropRectF.top));
        // Example: with an image spanning 0..500, a box moved to 450..550 is shifted by -50 to
        // 400..500.
        cropRectF.offset(Math.min(0, imageRect.right - cropRectF.right),
                Math.min(0, imageRect.bottom - cropRectF.bottom));
        update();
        view.invalidate();
    }

    /**
     * Grows each side by dx (left and right) and dy (top and bottom) image pixels; negative
     * values shrink.
     */
    private void grow(float dx, float dy) {
        if (fixedAspect) {
            if (dx != 0) {
                // Example: an aspect of 2 and a dx of 10 give a dy of 5; dx wins when both are
                // set.
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }

        RectF r = new RectF(cropRectF);
        if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
            // Example: a box 200 wide in a 210-wide image with dx 10 would reach 220, so dx drops
            // to 5 and the box fills 210.
            dx = (imageRect.width() - r.width()) / 2F;
            if (fixedAspect) {
                dy = dx / aspectRatio;
            }
        }
        // The height check runs after the width check, so with a fixed aspect it may cut dx again.
        if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2F;
            if (fixedAspect) {
                dx = dy * aspectRatio;
            }
        }
        r.inset(-dx, -dy);

        float minWidth = MIN_SIDE;
        if (r.width() < minWidth) {
            // Widened about its centre back to MIN_SIDE, so a box 15 wide gains 5 on each side.
            r.inset(-(minWidth - r.width()) / 2F, 0F);
        }
        // With a fixed aspect the minimum height follows the minimum width, so an aspect of 2
        // gives 12.5.
        float minHeight = fixedAspect ? (minWidth / aspectRatio) : MIN_SIDE;
        if (r.height() < minHeight) {
            r.inset(0F, -(minHeight - r.height()) / 2F);
        }

        // Keep it inside the image.
        if (r.left < imageRect.left) {
            // Each axis is shifted back by the overshoot on the side it crossed.
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0F);
        }
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, -(r.bottom - imageRect.bottom));
        }

        cropRectF.set(r);
        update();
        view.invalidate();
    }
}
