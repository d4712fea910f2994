/*
 * Callback that receives the position of the menu entry a user picked.
 */
package com.pelnemex.browser.ui.menu;

public interface ItemSelectListener {
    public void onItemSelected (int index);
}
