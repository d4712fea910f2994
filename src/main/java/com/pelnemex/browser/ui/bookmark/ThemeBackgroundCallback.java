/*
 * When the popup closes, puts the edit-box drawable back as the background of the activity's
 * static selection-count view.
 */
package com.pelnemex.browser.ui.bookmark;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.menu.PopupDismissListener;

/**
 * ThemeBackgroundCallback - restores background when popup is dismissed.
 */
class ThemeBackgroundCallback implements PopupDismissListener {
    private final BookMarkActivity activity;

    ThemeBackgroundCallback(BookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        BookMarkActivity.selectAmountText.setBackgroundResource(R.drawable.bookmark_edit_box_bg);
    }
}
