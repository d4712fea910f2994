/*
 * Handles the delete dialog's confirm choice. It collects every checked download record, deletes
 * each one through the download manager, passing along the dialog's checkbox state, and then
 * leaves edit mode.
 */
package com.pelnemex.browser.download;

import java.util.ArrayList;
import java.util.List;

import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.downloadmanger.DownloadRecord;
import com.pelnemex.browser.ui.dialog.CheckCallback;

class DeleteConfirmListener implements CheckCallback {
    final DownloadActivity activity;

    DeleteConfirmListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onFirstChecked(boolean checked) {
        List selected = new ArrayList();

        int i;
        for (i = 0; i < DownloadManager.getInstance().getRecordInfo().getDownloadList().size(); ++i) {
            DownloadRecord record = (DownloadRecord) DownloadManager.getInstance().getRecordInfo().getDownloadList().get(i);
            if (record.isChecked()) {
                selected.add(record);
            }
        }

        for (i = 0; i < selected.size(); ++i) {
            DownloadRecord record = (DownloadRecord) selected.get(i);
            DownloadManager.getInstance().deleteRecord(record, checked);
        }

        this.activity.exitEditMode();
    }

    public void onSecondChecked(boolean checked) {
    }
}
