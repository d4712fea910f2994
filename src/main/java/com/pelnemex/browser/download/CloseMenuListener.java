/*
 * Hides the edit popup and resets the menu button to its normal background when the popup is
 * dismissed. bindListeners installs this listener in place of the one set in initViews.
 */
package com.pelnemex.browser.download;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.menu.PopupDismissListener;

class CloseMenuListener implements PopupDismissListener {
    final DownloadActivity activity;

    CloseMenuListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        this.activity.editMenu.hideMenu();
        this.activity.menuButton.setBackgroundResource(R.drawable.browser_bottom_popup_btn_normal);
    }
}
