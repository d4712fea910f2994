/*
 * Receives folder selections for SecBookMarkActivity. onFolderSelected takes the position but does
 * nothing with it.
 */
package com.pelnemex.browser.ui.bookmark;

class PageChangeListener implements OnFolderSelectedListener {

    final SecBookMarkActivity activity;

    PageChangeListener(SecBookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderSelected(int position) {
    }
}
