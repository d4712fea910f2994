/*
 * ListView subclass that only forwards the two layout-inflation constructors to ListView and adds
 * no behaviour of its own.
 */
package com.pelnemex.browser.downloadmanger;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public  class DownLoadMangerListView extends ListView {
	public DownLoadMangerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DownLoadMangerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
