/*
 * A long press on a completed download starts multi-select: it marks that record selected, shows
 * the selected count and opens the activity's panel. While the panel is open, long presses change
 * nothing.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.R;

/**
 * 点击开启多选模式（长按）
 *
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DownloadMangerActivity activity;

    ItemLongClickListener(DownloadMangerActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i,
                                   long l) {
        if (!activity.panelOpen) {
            // Index reversed to match the list's display order: with 5 records, position 0 selects
            // index 4.
            DownloadManager.getInstance().getRecordInfo().getCompletedList()
                    .get((DownloadManager.getInstance().getRecordInfo().getCompletedList().size() - i) - 1)
                    .setSelected(true);
            activity.selectedCountText.setText((new StringBuilder())
                    .append(activity.getString(R.string.book_mark_selected))
                    .append(DownloadManager.getInstance().countSelected())
                    .toString());
            activity.openPanel();
        }
        // Consumes the press even when the panel is open, so no item click follows.
        return true;
    }
}
