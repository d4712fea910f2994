/*
 * Resets the count text to its released background when the bottom popup menu is dismissed.
 */
package com.pelnemex.browser.downloadmanger;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.menu.PopupDismissListener;

class MenuDismissListener implements PopupDismissListener {
	final  DownloadMangerActivity activity;
	
	MenuDismissListener(DownloadMangerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		activity.selectedCountText.setBackgroundResource(R.drawable.bottombar_press_up);
	}
}
