/*
 * Caches a list row's label, icon and text views so recycled rows skip findViewById.
 */
package com.pelnemex.browser.ui.menu;

import android.widget.ImageView;
import android.widget.TextView;

class ListPopupViewHolder {
	final ListPopupAdapter adapter;
	
	TextView labelView;
	ImageView iconView;
	TextView textView;
	
	ListPopupViewHolder(ListPopupAdapter listpopupadapter) {
		adapter = listpopupadapter;
	}
}
