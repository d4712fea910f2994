/*
 * Closes the paged menu popup when Menu or Back is released while the popup is showing.
 */
package com.pelnemex.browser.ui.menu;

import android.view.KeyEvent;
import android.view.View;

class PagedMenuKeyListener implements View.OnKeyListener {
    final PagedMenuPopup owner;

    PagedMenuKeyListener(PagedMenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU
                && owner.popupWindow.isShowing() ) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                owner.popupWindow.dismiss();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK
                &&owner.popupWindow.isShowing()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                owner.popupWindow.dismiss();
            }
        }
        // Returns true for every key, so root consumes all key events while it has focus,
        // including key-down and keys other than Menu and Back.
        return true;
    }
}
