/*
 * When the popup menu is dismissed, resets the bottom bar and puts the selected-count text back on
 * its unpressed background drawable.
 */
package com.pelnemex.browser.downloadmanger;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.menu.PopupDismissListener;

class MenuActionListener implements PopupDismissListener {
    final DownloadMangerActivity activity;
    MenuActionListener(DownloadMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.bottomBar.reset();
        activity.selectedCountText.setBackgroundResource(R.drawable.bottombar_press_up);
    }
}
