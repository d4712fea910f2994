package com.pelnemex.browser.ui.bookmark;

import com.pelnemex.browser.ui.dialog.DialogCallback;

/**
 * ConfirmClearListener - on confirmation, returns to the bookmark panel and refreshes the root folder.
 */
class ConfirmClearListener implements DialogCallback {
    private final BookMarkActivity activity;

    ConfirmClearListener(BookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The panel is shown first, then the root folder, id -1, is reloaded.
        activity.showBookMarkPanel();
        BookMarkActivity.bookMarkView.refreshFolder(-1);
    }

    @Override
    public void onCancel() {
    }
}
