package com.pelnemex.browser.ui.bookmark;

import com.pelnemex.browser.ui.dialog.DialogCallback;

/**
 * ConfirmClearListener - on confirmation, returns to the bookmark panel and refreshes the current folder.
 */
class ConfirmClearListener implements DialogCallback {
    private final BookMarkActivity activity;

    ConfirmClearListener(BookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The panel is shown first, then the folder on screen, now emptied, is reloaded.
        activity.showBookMarkPanel();
        BookMarkActivity.bookMarkView.refreshFolder(BookMarkActivity.bookMarkView.currentFolderId);
    }

    @Override
    public void onCancel() {
    }
}
