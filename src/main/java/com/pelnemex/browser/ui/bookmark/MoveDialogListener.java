/*
 * Dialog callback for the delete button of SecBookMarkActivity: confirming slides the container
 * out, shows the list and reloads the current folder; cancelling does nothing.
 */
package com.pelnemex.browser.ui.bookmark;

import com.pelnemex.browser.ui.dialog.DialogCallback;

class MoveDialogListener implements DialogCallback {
    final SecBookMarkActivity activity;

    MoveDialogListener(SecBookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showHistory();
        activity.bookMarkView.loadFolder(activity.folderId);
    }

    @Override
    public void onCancel() {
    }
}
