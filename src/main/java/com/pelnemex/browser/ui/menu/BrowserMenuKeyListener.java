/*
 * Closes the PopupMenuController popup when MENU or BACK is released while it shows.
 */
package com.pelnemex.browser.ui.menu;

import android.view.KeyEvent;
import android.view.View;

class BrowserMenuKeyListener implements View.OnKeyListener {
	final PopupMenuController owner;
	BrowserMenuKeyListener(PopupMenuController popupmenucontroller) {
		owner = popupmenucontroller;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && owner.popupWindow.isShowing() && event.getAction() == KeyEvent.ACTION_UP) {
            owner.popupWindow.dismiss();
        }else if (keyCode == KeyEvent.KEYCODE_BACK && owner.popupWindow.isShowing() && event.getAction() == KeyEvent.ACTION_UP) {
            owner.popupWindow.dismiss();
        }
        // Returns true for every key, handled or not, including ACTION_DOWN, so no key event
        // passes on to other handlers.
        return true;
	}
}
