/*
 * Callback that receives the position a user tapped in ListPopupMenu.
 */
package com.pelnemex.browser.ui.menu;

public interface OnSelectionListener {
	void onSelected(int position);
}
