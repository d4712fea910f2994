/*
 * Turns touches on the drawing view into marks on DrawImage's canvas and records each finished
 * stroke in drawingActions. A down event resets the per-gesture stroke and lists, trims entries
 * past historyIndex, and then either handles the text box or starts the path. Move events draw
 * live: quad curves in mode 0, mosaic points via onTouchMove in mode 5, and a rectangle, circle or
 * line in modes 1, 2 and 4, drawn after maskView.drawMask. The up event enables undo and stores
 * the stroke.
 */
package com.pelnemex.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.pelnemex.browser.model.DrawLine;
import com.pelnemex.browser.model.Stroke;
import com.pelnemex.browser.ui.MaskView;
import com.pelnemex.browser.util.AppState;

import java.util.ArrayList;
import java.util.List;

class DrawTouchListener implements View.OnTouchListener {
    final DrawImage image;
    /**
     * Gets the canvas and the baseBitmap snapshot on every shape move, before the shape preview is
     * drawn.
     */
    MaskView maskView;
    /**
     * stroke, lines and points are replaced on each ACTION_DOWN and hold one gesture, so move and
     * up events rely on a down having come first.
     */
    Stroke stroke;
    List lines;
    List points;
    DrawTouchListener(DrawImage a) {
        image = a;
        maskView = new MaskView(a);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // baseBitmap is copied from screenBitmap once per gesture. Up sets isCanvasFresh true and
        // this step clears it, and modes 0 and 5 skip the copy.
        if (image.isCanvasFresh && image.drawMode != 0
                && image.drawMode != 5) {
            // 每次触摸都会导致重绘，
            image.baseBitmap = Bitmap.createBitmap(image.screenBitmap);
            image.isCanvasFresh = false;// 需要重新绘制
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new Stroke();
                lines = new ArrayList();
                points = new ArrayList();
                if (image.bottomBar.getVisibility() == View.GONE) {
                    image.bottomBar.setVisibility(View.VISIBLE);
                }
                if (image.shapePanel.getVisibility() == View.VISIBLE)
                    image.shapePanel.setVisibility(View.GONE);
                if (image.colorPalette.getVisibility() == View.VISIBLE)
                    image.colorPalette.setVisibility(View.GONE);
                // After undos, while the history is not dirty, every action from historyIndex on
                // is dropped and redo is disabled. For example, size 5 with index 3 removes
                // entries 4 and 3, leaving 3.
                if ((!image.isHistoryDirty)
                        & (image.historyIndex < image.drawingActions
                        .size())) {
                    for (int i = image.drawingActions.size(); i > image.historyIndex; i--) {
                        image.drawingActions.remove(i - 1);
                    }
                    image.isHistoryDirty = true;
                    image.redoButton.setClickable(false);
                    image.redoButton.setEnabled(false);
                }
                // 按下时的位置
                image.lastTouchX = event.getRawX();
                image.lastTouchY = event.getRawY();
                if (image.drawMode == 5) {
                    // The down point starts the mosaic track, so a replay paints the same segments.
                    points.add(new Point((int) image.lastTouchX, (int) image.lastTouchY));
                }
                // The stroke gets a copy of the current paint, so later changes to image.paint do
                // not alter the stored stroke's paint.
                Paint textpaint = new Paint(image.paint);
                InputMethodManager inputManager = (InputMethodManager) image.getSystemService(Context.INPUT_METHOD_SERVICE);
                // In mode 6, a tap while the box is hidden opens it at the touch point, a quarter
                // of the screen wide. Its top margin is raised by half the top bar height: touch y
                // 500 with a bar of 100 gives 450.
                if (image.textInput.getVisibility() == View.GONE
                        && image.drawMode == 6) {
                    image.textInput.setVisibility(View.VISIBLE);
                    image.textInput.setTextColor(image.paint.getColor());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            AppState.screenWidth / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    params.setMargins((int) image.lastTouchX,
                            (int) image.lastTouchY - image.topBarHeight / 2, 0, 0);
                    // textX and textY keep the raw touch point, not the box's adjusted top margin.
                    image.textX = (int) image.lastTouchX;
                    image.textY = (int) image.lastTouchY;
                    image.textInput.setLayoutParams(params);
                    image.textInput.setFocusable(true);
                    image.textInput.requestFocus();
                    inputManager.showSoftInput(image.textInput, 0);
                } else if (image.textInput.getVisibility() == View.VISIBLE) {
                    if (image.textInput.getText().toString().equals("")) {
                        image.textInput.setVisibility(View.GONE);
                    } else {
                        image.commitText();
                    }
                } else {
                    // Only this branch sets the stroke's type and paint and starts pathBuffer at
                    // the touch point.
                    stroke.setDrawType(image.drawMode);
                    stroke.setPaint(textpaint);
                    image.pathBuffer.reset();
                    Log.e("downx", image.lastTouchX + "/" + image.lastTouchY);
                    image.pathBuffer.moveTo(image.lastTouchX, image.lastTouchY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Mode 6 draws nothing on move.
                if (image.drawMode != 6) {
                    if (image.drawMode == 0) {
                        image.touchStartX = event.getRawX();
                        image.touchStartY = event.getRawY();
                        // 通过记录移动的x,y轴坐标来绘制路径
                        float x = event.getRawX();
                        float y = event.getRawY();
                        float previousX = image.lastTouchX;
                        float previousY = image.lastTouchY;

                        float dx = Math.abs(x - previousX);
                        float dy = Math.abs(y - previousY);
                        // Moves under 3 px on both axes are skipped and leave lastTouch in place,
                        // so slow drags add up until one axis reaches 3. The curve ends at the
                        // midpoint with the previous point as control: from (10,10) to (20,14) it
                        // ends at (15,12).
                        if (dx >= 3.0F
                                || dy >= 3.0F) {
                            // 通过Path.quadTo()来绘制贝塞尔曲线,使画线时更流畅
                            float cX = (x + previousX) / 2;
                            float cY = (y + previousY) / 2;
                            image.paint.setStyle(Paint.Style.STROKE);
                            image.paint.setStrokeCap(Paint.Cap.ROUND);
                            image.paint.setAntiAlias(true);
                            image.pathBuffer.quadTo(previousX, previousY, cX, cY);// 通过画布绘制多点形成的图形
                            // The growing path is painted straight onto the canvas on each move,
                            // and pathBuffer is copied into the stroke on up.
                            image.canvas.drawPath(image.pathBuffer, image.paint);
                            // 记录下前一次移动的坐标
                            image.lastTouchX = x;
                            image.lastTouchY = y;
                        }

                        image.imageView.invalidate();
                    } else if (image.drawMode == 5) {
                        Point p = new Point((int) event.getRawX(), (int) event.getRawY());
                        // Mode 5 collects every move point. They reach the stroke only if the
                        // finger moved.
                        points.add(p);
                        image.onTouchMove((int) event.getRawX(), (int) event.getRawY());
                    } else {
                        // For shapes, lastTouch stays at the down point while touchStart follows
                        // the finger, so the preview spans from where the finger went down to
                        // where it is now.
                        image.touchStartX = event.getRawX();
                        image.touchStartY = event.getRawY();
                        maskView.drawMask(image.canvas, image.baseBitmap);
                        if (image.drawMode == 1) {
                            image.canvas.drawRect(image.lastTouchX, image.lastTouchY,
                                    image.touchStartX, image.touchStartY,
                                    image.paint);
                        } else if (image.drawMode == 2) {
                            image.paint.setStyle(Paint.Style.STROKE);
                            // The radius is half the corner-to-corner distance and the centre is
                            // their midpoint, so that segment is the diameter. From (0,0) to
                            // (60,80) this gives centre (30,40) and radius 50.
                            float distance = (float) (Math.sqrt(Math.abs(image.touchStartX
                                    - image.lastTouchX)
                                    * Math.abs(image.touchStartX - image.lastTouchX) + Math
                                    .abs(image.touchStartY - image.lastTouchY)
                                    * Math.abs(image.touchStartY - image.lastTouchY)) / 2);

                            image.canvas.drawCircle((image.touchStartX + image.lastTouchX) / 2,
                                    (image.touchStartY + image.lastTouchY) / 2, distance,
                                    image.paint);// 画圆
                        } else if (image.drawMode == 4) {
                            image.canvas.drawLine(image.lastTouchX, image.lastTouchY,
                                    image.touchStartX, image.touchStartY,
                                    image.paint);// 画直线
                        }

                    }
                    image.imageView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Undo is enabled after any up, including one that stored no stroke.
                image.undoButton.setEnabled(true);
                image.undoButton.setClickable(true);
                // isCanvasFresh lets the next shape gesture take a new baseBitmap that includes
                // this gesture's result.
                image.isCanvasFresh = true;
                float ux = 0, uy = 0;
                ux = event.getRawX();
                uy = event.getRawY();
                if (image.drawMode == 6) {
                    // Mode 6 only logs on up, and the text is committed through commitText on a
                    // later tap.
                    Log.e("drawlist", image.drawingActions.size() + "");
                } else if (image.drawMode == 0) {
                    // The path is copied because pathBuffer is reset and reused at the next down.
                    Path path = new Path(image.pathBuffer);
                    stroke.setPath(path);
                    image.drawingActions.add(stroke);
                } else {
                    // A shape gesture that ends where it started adds nothing, nor does a mosaic
                    // one without moves (onTouchMove moves lastTouch only as it paints, so only
                    // its points tell). The final shape uses touchStart from the last move, not
                    // the up position.
                    if (image.drawMode == 5 ? points.size() > 1 : (ux != image.lastTouchX || uy != image.lastTouchY)) {
                        // The shape is drawn once more with the corners from the last move.
                        if (image.drawMode == 1) {
                            image.canvas.drawRect(image.lastTouchX, image.lastTouchY,
                                    image.touchStartX, image.touchStartY,
                                    image.paint);
                        } else if (image.drawMode == 2) {
                            float distance = (float) (Math.sqrt(Math.abs(image.touchStartX
                                    - image.lastTouchX)
                                    * Math.abs(image.touchStartX - image.lastTouchX) + Math
                                    .abs(image.touchStartY - image.lastTouchY)
                                    * Math.abs(image.touchStartY - image.lastTouchY)) / 2);

                            image.canvas.drawCircle((image.touchStartX + image.lastTouchX) / 2,
                                    (image.touchStartY + image.lastTouchY) / 2, distance,
                                    image.paint);

                        } else if (image.drawMode == 4) {
                            image.canvas.drawLine(image.lastTouchX, image.lastTouchY,
                                    image.touchStartX, image.touchStartY,
                                    image.paint);

                        }

                        // The stroke keeps a single DrawLine holding both corners and image.paint.
                        lines.clear();
                        DrawLine line = new DrawLine(image.lastTouchX, image.lastTouchY,
                                image.touchStartX, image.touchStartY, image.paint);
                        lines.add(line);
                        stroke.setPoints(lines);
                        // Only mode 5 fills points, so for shapes the extra points list is empty.
                        stroke.setExtraPoints(points);
                        image.drawingActions.add(stroke);

                        image.imageView.invalidate();
                    }
                }
                break;
        }

        // Returning true consumes every event, so this view keeps getting the move and up events
        // of the gesture.
        return true;
    }
}
