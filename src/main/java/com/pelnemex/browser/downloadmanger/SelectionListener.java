/*
 * When the first option of a check dialog fires, deletes every completed download marked as
 * selected, passes that option's checked state to deleteRecord, and then closes the activity's
 * panel.
 */
package com.pelnemex.browser.downloadmanger;

import com.pelnemex.browser.ui.dialog.CheckCallback;

import java.util.ArrayList;
import java.util.List;

class SelectionListener implements CheckCallback {
    final DownloadMangerActivity activity;
    SelectionListener(DownloadMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSecondChecked(boolean isChecked) {
    }

    @Override
    public void onFirstChecked(boolean isChecked) {
        DownloadInfo temp;
        // Selected entries are gathered first, so deleteRecord runs only after the scan of the
        // completed list has finished.
        List tempList = new ArrayList();
        for (int i = 0; i < DownloadManager.getInstance().getRecordInfo().getCompletedList().size(); i++) {
            temp = DownloadManager.getInstance().getRecordInfo().getCompletedList().get(i);
            if (temp.isSelected()) {

                tempList.add(temp);
            }
        }
        for (int i = 0; i < tempList.size(); i++) {
            temp = (DownloadInfo) tempList.get(i);
            DownloadManager.getInstance().deleteRecord(temp, isChecked);
        }
        activity.closePanel();
    }
}
