/*
 * Holds the view, the bitmap state and the reset flag until the view has a size, then hands all
 * three to setImageState in one call.
 */
package com.pelnemex.browser.cropimg;

/**
 * Applies a bitmap that was set before the view had a size; run once from the first layout.
 */
class PendingBitmapSetter implements Runnable {
    final ImageViewTouchBase view;
    final BitmapHolder state;
    final boolean resetSupport;

    PendingBitmapSetter(ImageViewTouchBase view, BitmapHolder state, boolean resetSupport) {
        this.view = view;
        this.state = state;
        this.resetSupport = resetSupport;
    }

    @Override
    public void run() {
        view.setImageState(state, resetSupport);
    }
}
