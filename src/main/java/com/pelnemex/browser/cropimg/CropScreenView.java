/*
 * Draws crop boxes over the image and keeps each box's copy of the image matrix in step with
 * layout, zoom and pan. A touch-down picks the first box the finger hits and the edge it hit. A
 * one-finger drag then moves or grows that box, and a two-finger drag resizes it by the change in
 * finger spacing. After each change the image is panned so the box stays inside the view. On
 * touch-up the image is recentred and the listener told. cropActivity must be a CropScreen, since
 * onTouchEvent casts it.
 */
package com.pelnemex.browser.cropimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.browser.util.AppLog;

import java.util.ArrayList;

class CropScreenView extends ImageViewTouchBase {

    /**
     * Raw list whose entries are all CropBox; the loops cast each element.
     */
    ArrayList cropBoxes = new ArrayList();
    CropBox activeBox = null;
    Context cropActivity;
    private CropStateCallback listener;

    public ImageView overlayView;

    public CropScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Until a bitmap is set, there is no matrix worth copying into the boxes.
        if (bitmapState.getBitmap() == null)
            return;

        for (CropBox hc : (ArrayList<CropBox>) cropBoxes) {
            hc.imageMatrix.set(getImageMatrix());
            hc.update();
            if (hc.needsFit)
                fitToBox(hc);
        }
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);

        for (CropBox hc : (ArrayList<CropBox>) cropBoxes) {
            hc.imageMatrix.set(getImageMatrix());
            hc.update();
        }
    }

    @Override
    protected void translateImage(float deltaX, float deltaY) {
        super.translateImage(deltaX, deltaY);

        for (int i = 0; i < cropBoxes.size(); i++) {
            CropBox hc = (CropBox) cropBoxes.get(i);
            // The base translateImage only changes supportMatrix and does not apply it, so
            // getImageMatrix would still be stale here; the same delta is applied to each box
            // directly instead.
            hc.imageMatrix.postTranslate(deltaX, deltaY);
            hc.update();
        }
    }

    /**
     * Edge code returned by the active box's getEdge at touch-down; it is passed back to moveBy on
     * each drag.
     */
    int activeEdge;
    float downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false turns down the whole gesture while the activity is busy.
        if (((CropScreen) cropActivity).busy) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (listener != null)
                    listener.onCropStart();

                if (overlayView != null)
                    overlayView.setVisibility(View.GONE);
                AppLog.debug("down 1.......");
                // The first box whose edge code is not 1 becomes active, and the loop stops there.
                for (int i = 0; i < cropBoxes.size(); i++) {
                    CropBox hc = (CropBox) cropBoxes.get(i);
                    int edge = hc.getEdge(event.getX(), event.getY());

                    AppLog.debug("image", "down edge=" + edge);
                    // 1: the touch missed this box, 32: the touch is inside it and moves it
                    if (edge != 1) {
                        activeEdge = edge;
                        activeBox = hc;
                        downX = event.getX();
                        downY = event.getY();
                        activeBox.setMode((activeEdge == 32) ? CropMode.Move : CropMode.Grow);
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                AppLog.debug("down up.......");

                pinching = false;
                if (activeBox != null) {
                    fitToBox(activeBox);
                    activeBox.setMode(CropMode.None);
                }
                activeBox = null;
                // Zeroed coordinates make the next pinch's first move measure a distance of 0, so
                // that move only records finger positions.
                pinchX1 = pinchY1 = pinchX2 = pinchY2 = 0;

                // Once the finger lifts, the image is recentred and then the listener is told the
                // crop has ended.
                centerImage(true, true);

                if (listener != null)
                    listener.onCropEnd();
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    pinching = true;

                    if (activeBox == null) {
                        // With no box picked at touch-down, every box is made active in turn, so
                        // the last box in the list ends up active.
                        for (int i = 0; i < cropBoxes.size(); i++) {
                            activeBox = (CropBox) cropBoxes.get(i);
                            pinchX1 = event.getX(0);
                            pinchY1 = event.getY(0);
                            pinchX2 = event.getX(1);
                            pinchY2 = event.getY(1);
                            activeBox.setMode(CropMode.Grow);
                        }

                    }

                    if (activeBox != null) {
                        activeBox.setMode(CropMode.Grow);
                        // The old distance comes from the previous move event, so each resize is
                        // incremental; fingers going from 200 to 220 px apart give resize(200,
                        // 220).
                        float originalDistance = distance(pinchX1, pinchY1, pinchX2, pinchY2);
                        AppLog.debug("distatnce1=" + originalDistance);
                        float distance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));

                        pinchX1 = event.getX(0);
                        pinchY1 = event.getY(0);
                        pinchX2 = event.getX(1);
                        pinchY2 = event.getY(1);

                        // After a box was picked at touch-down, the pinch fields are still 0, so
                        // the first two-finger move gives 0 and only records the positions.
                        if (originalDistance != 0) {
                            activeBox.resize(originalDistance, distance);
                            keepInBounds(activeBox);
                        }
                    }

                } else if (pinching)
                    break;
                else if (activeBox != null) {
                    // The delta since the previous event moves the box, and the anchor is reset so
                    // the next delta is incremental too.
                    activeBox.moveBy(activeEdge, event.getX() - downX, event.getY() - downY);

                    downX = event.getX();
                    downY = event.getY();

                    keepInBounds(activeBox);

                    if (getScale() == 1) {
                        centerImage(true, true);
                    }
                }

                break;
        }

        // Redraws on every event and returns true, so the rest of the gesture keeps arriving.
        invalidate();
        return true;
    }

    public void setListener(CropStateCallback listener) {
        this.listener = listener;
    }


    float pinchX1;
    float pinchY1;
    float pinchX2;
    float pinchY2;
    private boolean pinching = false;

    private float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Pans the image so the box's rectangle lies within the view's left, top, right and bottom. An
     * overflow on the left or top wins over one on the right or bottom. With left 0 and r.left
     * -30, the pan is +30; with right 1080 and r.right 1100, the pan is -20.
     */
    private void keepInBounds(CropBox box) {
        Rect r = box.cropRect;

        int deltaX = Math.max(0, getLeft() - r.left);
        deltaX = (deltaX != 0) ? deltaX : Math.min(0, getRight() - r.right);

        int deltaY = Math.max(0, getTop() - r.top);
        deltaY = (deltaY != 0) ? deltaY : Math.min(0, getBottom() - r.bottom);

        if (deltaX != 0 || deltaY != 0)
            panBy(deltaX, deltaY);
    }

    private void fitToBox(CropBox box) {
        Rect r = box.cropRect;

        float initialWidth = r.width();
        float initialHeight = r.height();

        // The zoom factor at which the box would fill 60% of the view in its tighter dimension: a
        // 1000x800 view and a 200x100 box give min(3.0, 4.8) = 3.0.
        float initialScale = Math.min(
                (float) getWidth() / initialWidth * .6F,
                (float) getHeight() / initialHeight * .6F);

        Math.max(1.0F, initialScale * getScale());
        keepInBounds(box);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Boxes are drawn after the image, so they appear on top of it.
        for (int i = 0; i < cropBoxes.size(); i++) {
            CropBox hc = (CropBox) cropBoxes.get(i);
            hc.draw(canvas);
        }
    }

    public void addCropBox(CropBox hc) {
        cropBoxes.add(hc);
        invalidate();
    }
}
