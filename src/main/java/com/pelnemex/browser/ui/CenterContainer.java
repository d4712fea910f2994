/*
 * Full-size vertical panel that nests a second full-size vertical LinearLayout with centered
 * gravity; views passed to addChildView go into that inner layout, so they stack vertically in the
 * middle of the panel.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 铺满父布局、内容居中显示的面板
 */
class CenterContainer extends LinearLayout {
	LinearLayout innerLayout;

	public CenterContainer(Context context) {
		super(context);
		initLayout();
	}

	/**
	 * 初始化内部布局
	 */
	private void initLayout() {
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);

		// innerLayout is package-visible so CenterPopupWindow can change its gravity and hand it
		// out as the content view.
		innerLayout = new LinearLayout(getContext());
		innerLayout.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		innerLayout.setGravity(Gravity.CENTER);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(innerLayout);
	}

	public void addChildView(View child) {
		innerLayout.addView(child);
	}
}
