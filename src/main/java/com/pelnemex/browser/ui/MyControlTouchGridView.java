/*
 * A GridView that hands the decision to steal touches from its child views to an attached
 * GridTouchInterceptor. With no interceptor set, it never intercepts, so children receive every
 * touch.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyControlTouchGridView extends GridView {

	GridTouchInterceptor touchInterceptor;
	public boolean interceptTouches = false;

	public MyControlTouchGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyControlTouchGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyControlTouchGridView(Context context) {
		super(context);
	}

	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchInterceptor == null)
			return false;
		// Consulted on each intercept check, so the interceptor can change its answer during a
		// gesture.
		return touchInterceptor.shouldInterceptTouch();
	}

	public void setIntercept(GridTouchInterceptor touch) {
		touchInterceptor = touch;
	}

}
