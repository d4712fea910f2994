/*
 * Dismiss listener set in initViews that only resets the menu button background to normal.
 * bindListeners later replaces it with CloseMenuListener.
 */
package com.pelnemex.browser.download;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.menu.PopupDismissListener;

class MenuDismissListener implements PopupDismissListener {
    final DownloadActivity activity;

    MenuDismissListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        this.activity.menuButton.setBackgroundResource(R.drawable.browser_bottom_popup_btn_normal);
    }
}
