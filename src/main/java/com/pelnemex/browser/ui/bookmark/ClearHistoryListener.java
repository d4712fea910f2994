/*
 * On confirmation, clears the history view and shows a success tip; cancelling does nothing.
 */
package com.pelnemex.browser.ui.bookmark;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.dialog.DialogCallback;

/**
 * ClearHistoryListener - handles confirmation to clear all history.
 */
class ClearHistoryListener implements DialogCallback {
    private final BookMarkActivity activity;

    ClearHistoryListener(BookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The tip comes after the clear, so it shows only if clearHistory returns normally.
        activity.historyView.clearHistory();
        CustomToast.showResource(activity, R.string.his_clear_success, 1);
    }

    @Override
    public void onCancel() {
    }
}
