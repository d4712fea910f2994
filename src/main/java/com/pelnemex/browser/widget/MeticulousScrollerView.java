package com.pelnemex.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * ScrollView that the code scrolls by exact amounts with its own Scroller (LocalSearch slides the
 * keypad in and out this way) and that tells whether such a scroll has finished.
 */
public class MeticulousScrollerView extends ScrollView {

    private final Scroller scroller;
    /**
     * Position asked for by setYToScreen before the first layout, applied once laid out; -1 when
     * none is pending.
     */
    private int pendingY = -1;

    public MeticulousScrollerView(Context context) {
        this(context, null);
    }

    public MeticulousScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    /**
     * Scrolls at once so that content position y is at the top of the view. Before the first
     * layout the position is kept and applied when the view is laid out.
     */
    public void setYToScreen(int y) {
        scroller.forceFinished(true);
        if (getHeight() == 0) {
            pendingY = y;
        } else {
            scrollTo(0, y);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingY >= 0) {
            scrollTo(0, pendingY);
            pendingY = -1;
        }
    }

    public boolean isScrollFinished() {
        return scroller.isFinished();
    }

    /**
     * Smoothly scrolls by dy pixels from the current position (negative scrolls back up).
     */
    public void smoothScrollByY(int dy) {
        scroller.startScroll(0, getScrollY(), 0, dy, 300);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            super.computeScroll();
        }
    }
}
