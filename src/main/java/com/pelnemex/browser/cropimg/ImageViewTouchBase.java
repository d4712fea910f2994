/*
 * An ImageView drawn through a matrix, built as baseMatrix followed by supportMatrix. baseMatrix
 * rotates the bitmap, fits it to the view with the scale capped at 3x, and centres it.
 * supportMatrix holds the user's zoom and pan. A bitmap set before the view has a width is kept as
 * a pending runnable, and the next onLayout runs it. Each layout also recomputes baseMatrix for
 * the new size. zoomTo clamps to maxZoom and then recentres, and subclasses override
 * translateImage, zoomTo and onLayout to keep overlays in step.
 */
package com.pelnemex.browser.cropimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

abstract class ImageViewTouchBase extends ImageView {

    protected Matrix baseMatrix = new Matrix();
    protected Matrix supportMatrix = new Matrix();
    /**
     * getImageMatrix2 returns this same object on every call, so a caller that keeps it sees it
     * change on the next call.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch buffer reused by getMatrixValue; each call overwrites it.
     */
    private final float[] matrixValues = new float[9];

    protected final BitmapHolder bitmapState = new BitmapHolder(null);

    /**
     * -1 until the first layout records the real size.
     */
    int viewWidth = -1;
    int viewHeight = -1;
    float maxZoom;

    private BitmapRecycler bitmapRecycler;
    protected Handler handler = new Handler();
    private Runnable pendingRunnable = null;

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;

        // The field is cleared before the runnable runs, so a deferred bitmap is applied at most
        // once.
        Runnable r = pendingRunnable;
        if (r != null) {
            pendingRunnable = null;
            r.run();
        }
        if (bitmapState.getBitmap() != null) {
            computeBaseMatrix(bitmapState, baseMatrix);
            setImageMatrix(getImageMatrix2());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back presses are consumed on key-down, so the decision is made on key-up: zoomed
                // in means return to scale 1, otherwise the default handling runs.
                if (event.getRepeatCount() == 0) {
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                float scale = getScale();
                if (scale > 1) {
                    zoomToCenter(1);
                    return true;
                }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {

        setBitmapInternal(bitmap, 0);
    }

    private void setBitmapInternal(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);

        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }

        Bitmap old = bitmapState.getBitmap();
        bitmapState.setBitmap(bitmap);
        bitmapState.setRotation(rotation);
        // The old bitmap goes to the recycler only when a recycler is set and the new bitmap is a
        // different object.
        if (old != null && old != bitmap && bitmapRecycler != null) {
            bitmapRecycler.recycle(old);
        }
    }

    public void setBitmap(Bitmap bitmap, boolean resetSupport) {
        setImageState(new BitmapHolder(bitmap), resetSupport);
    }

    public void setImageState(BitmapHolder state, boolean resetSupport) {
        // Before layout the view has no width to fit against, so the request is deferred; a second
        // call before layout replaces the first.
        if (getWidth() <= 0) {
            pendingRunnable = new PendingBitmapSetter(this, state, resetSupport);
        } else {
            if (state.getBitmap() != null) {
                computeBaseMatrix(state, baseMatrix);
                setBitmapInternal(state.getBitmap(), state.getRotation());
            } else {
                baseMatrix.reset();
                setImageBitmap(null);
            }

            if (resetSupport) {
                supportMatrix.reset();
            }

            setImageMatrix(getImageMatrix2());
            // The zoom limit depends on the bitmap, so it is recomputed for each new image.
            maxZoom = getDefaultMaxZoom();
        }
    }

    protected void centerImage(boolean horizontal, boolean vertical) {
        if (bitmapState.getBitmap() != null) {
            Matrix matrix = getImageMatrix2();
            RectF rect = new RectF(0.0F, 0.0F, bitmapState.getBitmap()
                    .getWidth(), bitmapState.getBitmap().getHeight());
            matrix.mapRect(rect);
            float height = rect.height();
            float width = rect.width();
            float deltaX = 0, deltaY = 0;
            if (vertical) {
                int screenHeight = getHeight();
                // An image smaller than the view is centred: a height of 600 in a 1000 px view
                // with top at 100 moves by (1000 - 600)/2 - 100 = 100. A larger image only has a
                // gap at the top or bottom closed.
                if (height < screenHeight)
                    deltaY = (screenHeight - height) / 2 - rect.top;
                else if (rect.top > 0)
                    deltaY = -rect.top;
                else if (rect.bottom < screenHeight)
                    deltaY = getHeight() - rect.bottom;
            }

            if (horizontal) {
                int screenWidth = getWidth();
                if (width < screenWidth)
                    deltaX = (screenWidth - width) / 2 - rect.left;
                else if (rect.left > 0)
                    deltaX = -rect.left;
                else if (rect.right < screenWidth)
                    deltaX = screenWidth - rect.right;
            }
            // Goes through the overridable translateImage so subclasses can move their overlays by
            // the same delta, then applies the combined matrix.
            translateImage(deltaX, deltaY);

            setImageMatrix(getImageMatrix2());
        }
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    protected float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    protected float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * Reads only supportMatrix, so 1 means no user zoom whatever the base fit is.
     */
    protected float getScale() {
        return getMatrixScale(supportMatrix);
    }

    /**
     * A 540x960 bitmap in a 1080x1920 view gives scales 2 and 2, so 2 with no offset. A 100x100
     * bitmap gives 10.8 and 19.2, capped to 3, so 300x300 centred at 390, 810.
     */
    private void computeBaseMatrix(BitmapHolder state, Matrix matrix) {
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        final float widthScale = viewWidth / (float) state.getWidth();
        final float heightScale = viewHeight / (float) state.getHeight();

        matrix.reset();

        final float maxImageScale = Math.min(Math.min(widthScale, 3f),
                Math.min(heightScale, 3f));
        matrix.postConcat(state.getRotationMatrix());
        matrix.postScale(maxImageScale, maxImageScale);
        matrix.postTranslate(
                (viewWidth - (state.getWidth() * maxImageScale)) / 2,
                (viewHeight - (state.getHeight() * maxImageScale)) / 2);
    }

    protected Matrix getImageMatrix2() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(supportMatrix);
        return displayMatrix;
    }

    /**
     * Four times the larger ratio of bitmap size to view size: 2000x1000 in a 1000x1000 view gives
     * max(2, 1) * 4 = 8.
     */
    protected float getDefaultMaxZoom() {
        if (bitmapState.getBitmap() == null) {
            return 1F;
        }

        float fw = (float) bitmapState.getWidth() / (float) viewWidth;
        float fh = (float) bitmapState.getHeight() / (float) viewHeight;
        float maxZoom = Math.max(fw, fh) * 4;
        return maxZoom;
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }

        float oldScale = getScale();
        // supportMatrix is post-scaled by the ratio of target to current scale; going from 2 to 1
        // applies 0.5 around the given centre.
        float nextScale = scale / oldScale;

        supportMatrix.postScale(nextScale, nextScale, centerX, centerY);
        setImageMatrix(getImageMatrix2());
        centerImage(true, true);
    }

    protected void zoomToCenter(float scale) {
        zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
    }

    protected void translateImage(float deltaX, float deltaY) {
        supportMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Unlike translateImage, this applies the new matrix right away.
     */
    protected void panBy(float dx, float dy) {
        translateImage(dx, dy);
        setImageMatrix(getImageMatrix2());
    }

}
