/*
 * Receives the position of the row picked in a BookMarkPopup.
 */
package com.pelnemex.browser.ui.bookmark;

public interface OnFolderSelectedListener {
    public abstract void onFolderSelected(int pos);
}
