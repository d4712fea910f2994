/*
 * A horizontal scroller that, when a touch lifts, maps its offset to an index bucket one
 * indicatorWidth wide. It marks the matching RadioButton in its nested GridView and, 100 ms later,
 * smooth-scrolls to a target derived from that index. onScrollChanged keeps scrollX current for
 * the mapping, and scrollDelayed writes scrollTarget just before posting the ScrollTask that reads
 * it.
 */
package com.pelnemex.browser.activity.main.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;

public class HorizonScroll extends HorizontalScrollView implements View.OnTouchListener {


    private GridView gridView;
    Handler handler;
    /**
     * Width of one selection bucket and one scroll step; this class never assigns it, so it is 0
     * until other code sets it, and while it is 0 no bucket matches.
     */
    public int indicatorWidth;
    int scrollTarget;

    public HorizonScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    public HorizonScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public void sethandler(Handler handler) {
        this.handler = handler;
    }

    private int anchorX = 0;
    private int targetX = 0;

    private void scrollDelayed(int checkIndex) {

        // Aims half a bucket before the index boundary: with indicatorWidth 200 and index 3,
        // targetX is 600 - 100 = 500; index 0 would give -100, so scrollTarget is clamped to 0.
        targetX = indicatorWidth * (checkIndex) - indicatorWidth / 2;
        scrollTarget = checkIndex > 0 ? targetX : 0;

        Log.e("checkID", checkIndex + "/" + scrollTarget);
        // ScrollTask reads scrollTarget when it runs, so a second call within the 100 ms changes
        // where both posted runs scroll to.
        if (handler != null)
            handler.postDelayed(scrollRunnable, 100);
        else
            this.postDelayed(scrollRunnable, 100);
    }

    /**
     * An index at or beyond the grid's child count is ignored entirely, leaving buttons, scroll
     * and selectedIndex unchanged; the grid is looked up once and then cached.
     */
    public void setSelectedIndex(int value) {
        if (gridView == null) {
            gridView = findGridView(this);
        }
        if (gridView != null && gridView.getChildCount() > value) {
            updateRadioButtons(value);
            scrollDelayed(value);
            selectedIndex = value;
        }
    }

    private void updateRadioButtons(int checkIndex) {
        // Every grid child must be a RadioButton, or the cast fails.
        for (int i = 0; i < gridView.getChildCount(); i++) {
            RadioButton v = (RadioButton) gridView.getChildAt(i);
            v.setSelected(false);
        }
        // Selection is shifted by one: index 0 marks child 1, and the last index marks nothing.
        if (checkIndex + 1 < gridView.getChildCount()) {
            RadioButton v = (RadioButton) gridView.getChildAt(checkIndex + 1);
            v.setSelected(true);
        }
    }

    /**
     * Depth-first search that returns the first GridView found, including the view itself, or
     * null.
     */
    private GridView findGridView(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = findGridView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    int selectedIndex = 0;
    private Runnable scrollRunnable = new ScrollTask(this);


    /**
     * 获取当前ScrollView滚动的位置的横坐标x
     **/
    public int scrollX;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollX = l;
    }

    public int getIndicatorWidth() {
        return indicatorWidth;
    }

    float downX = 0;
    float downY = 0;
    float lastX = 0;
    float lastY = 0;
    boolean touchEnabled = true;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Buckets are half-open and one indicatorWidth wide: with width 200, scrollX 350 falls in
        // (200, 400] and selects index 2; offsets past six widths select nothing. Returning false
        // still lets the view run its own touch handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Log.e("ACTION_UP", "ACTION_UP");
                if (scrollX > -this.indicatorWidth && scrollX <= 0) {
                    setSelectedIndex(0);
                } else if (scrollX > 0 && scrollX <= this.indicatorWidth * 1) {
                    setSelectedIndex(1);
                } else if (scrollX > this.indicatorWidth && scrollX <= this.indicatorWidth * 2) {
                    setSelectedIndex(2);
                } else if (scrollX > this.indicatorWidth * 2 && scrollX <= this.indicatorWidth * 3) {
                    setSelectedIndex(3);
                } else if (scrollX > this.indicatorWidth * 3 && scrollX <= this.indicatorWidth * 4) {
                    setSelectedIndex(4);
                } else if (scrollX > this.indicatorWidth * 4 && scrollX <= this.indicatorWidth * 5) {
                    setSelectedIndex(5);
                } else if (scrollX > this.indicatorWidth * 5 && scrollX <= this.indicatorWidth * 6) {
                    setSelectedIndex(6);
                }
        }
        return false;
    }
}
