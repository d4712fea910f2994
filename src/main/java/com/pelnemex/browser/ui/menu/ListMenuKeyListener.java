/*
 * Closes the list menu popup when Menu or Back is released while the popup is showing.
 */
package com.pelnemex.browser.ui.menu;

import android.view.KeyEvent;
import android.view.View;

class ListMenuKeyListener implements View.OnKeyListener {
    final ListMenuPopup owner;

    ListMenuKeyListener(ListMenuPopup owner) {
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
        // Returns true for every key, so the content view consumes all key events while it has
        // focus, including key-down and keys other than Menu and Back.
        return true;
    }
}
