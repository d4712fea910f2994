/*
 * A ScrollView that an attached ToggleSwitch can stop from taking touches away from its children.
 * While the switch reports touch disabled, interception is always refused and the child gets the
 * whole gesture.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class EasouScrollView extends ScrollView {

    private ToggleSwitch sw;

    public ToggleSwitch getSw() {
        return sw;
    }

    public void setSw(ToggleSwitch sw) {
        this.sw = sw;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no switch attached it behaves as a plain ScrollView, and because isTouchEnabled is
        // read on every intercept call, a change takes effect at once.
        if(sw != null){
            if(sw.isTouchEnabled())
            return super.onInterceptTouchEvent(ev);
            else
                return false;
        }
        return super.onInterceptTouchEvent(ev);

    }

    public EasouScrollView(Context context) {
        super(context);
    }

    public EasouScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasouScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
