/*
 * A LinearLayout that hands the decision to steal touches from its child views to an attached
 * LayoutTouchInterceptor. With no interceptor set, it never intercepts, so children receive every
 * touch.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyControlTouchLayout extends LinearLayout {

	LayoutTouchInterceptor touchInterceptor;
	public boolean interceptTouches = false;
	public MyControlTouchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyControlTouchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyControlTouchLayout(Context context) {
		super(context);
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchInterceptor == null)
			return false;
		// Consulted on each intercept check, so the interceptor's current answer decides each
		// time.
		return touchInterceptor.intercept();	
	}

	public void setIntercept(LayoutTouchInterceptor touch) {
		touchInterceptor = touch;
	}

}
