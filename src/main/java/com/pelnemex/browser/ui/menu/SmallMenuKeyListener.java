/*
 * Closes the SmallMenu popup when MENU or BACK is released while it shows.
 */
package com.pelnemex.browser.ui.menu;

import android.view.KeyEvent;
import android.view.View;

class SmallMenuKeyListener implements View.OnKeyListener {
    final SmallMenu owner;
    SmallMenuKeyListener(SmallMenu popupmenucontroller) {
        owner = popupmenucontroller;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // menu键按下并且PopupWindow已经显示
        if (keyCode == KeyEvent.KEYCODE_MENU && owner.popupWindow.isShowing() && event.getAction() == KeyEvent.ACTION_UP) {
            owner.popupWindow.dismiss();
        }else if (keyCode == KeyEvent.KEYCODE_BACK && owner.popupWindow.isShowing() && event.getAction() == KeyEvent.ACTION_UP) {
            owner.popupWindow.dismiss();
        }
        // Returns true for every key, handled or not, so no key event on the menu's content view
        // reaches other handlers.
        return true;
    }
}
