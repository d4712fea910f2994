/*
 * Callback for the add dialog of SecBookMarkActivity: validating the input reloads the activity's
 * current folder into its bookmark list and returns false, while confirming does nothing.
 */
package com.pelnemex.browser.ui.bookmark;

import com.pelnemex.browser.ui.dialog.InputCallback;

class FolderDialogListener implements InputCallback {
    final SecBookMarkActivity activity;

    FolderDialogListener(SecBookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuConfirm(String name, String url, int id) {
    }

    @Override
    public boolean onMenuValidate(String name, String url, int id) {
        activity.bookMarkView.loadFolder(activity.folderId);
        return false;
    }
}
