package com.pelnemex.browser.activity.main.ui;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Logs each touch and passes it to scrollView.handleTouch, whose return value decides whether the
 * event is consumed.
 */
class ScrollTouchListener implements View.OnTouchListener {

    final MyHorizontalScrollView scrollView;

    ScrollTouchListener(MyHorizontalScrollView horizontalScrollView) {
        this.scrollView = horizontalScrollView;
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        Log.i("MyHorizontalScrollView", "onTouch");
        return scrollView.handleTouch(v, event);
    }
}
