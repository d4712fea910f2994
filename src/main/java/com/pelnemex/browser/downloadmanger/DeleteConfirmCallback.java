/*
 * Answers the delete dialog: its cancel action has DownloadManager cancel the downloading task at
 * the listener's stored position and redraws the list, while confirm changes nothing.
 */
package com.pelnemex.browser.downloadmanger;

import com.pelnemex.browser.ui.dialog.ActionCallback;

class DeleteConfirmCallback implements ActionCallback {

    final DeleteClickListener parent;

    DeleteConfirmCallback(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel() {
        DownloadManager.getInstance().cancelDownloadingTask(parent.position);
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirm() {
    }
}
