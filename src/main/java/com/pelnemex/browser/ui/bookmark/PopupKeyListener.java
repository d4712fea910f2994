/*
 * Closes a showing BookMarkPopup when the menu or back key is released. It returns true for every
 * key, so the popup's view consumes all key events, including the key-down half of menu and back.
 */
package com.pelnemex.browser.ui.bookmark;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
    final BookMarkPopup popup;

    PopupKeyListener(BookMarkPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && popup.popupWindow.isShowing() && event.getAction() == KeyEvent.ACTION_UP) {
            popup.popupWindow.dismiss();
            popup.isShowing = false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && popup.popupWindow.isShowing() && event.getAction() == KeyEvent.ACTION_UP) {
            popup.popupWindow.dismiss();
            popup.isShowing = false;
        }
        return true;
    }
}
