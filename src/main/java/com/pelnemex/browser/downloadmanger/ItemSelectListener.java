/*
 * In multi-select mode, toggles the tapped completed record's selection, closes the panel once
 * nothing stays selected, otherwise redraws the list, and then refreshes the count label.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.util.AppLogger;

/**
 * 选择文件
 *
 */
class ItemSelectListener implements AdapterView.OnItemClickListener {
    final DownloadMangerActivity activity;

    ItemSelectListener(DownloadMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Same reversed mapping as the display: with 3 records, position 0 toggles index 2.
        DownloadInfo downloadinfo = DownloadManager.getInstance().getRecordInfo()
                .getCompletedList().get((DownloadManager.getInstance().getRecordInfo().getCompletedList().size() - i) - 1);
        downloadinfo.setSelected(!downloadinfo.isSelected());
        // Counted after the toggle, so deselecting the last selected record ends multi-select.
        if (DownloadManager.getInstance().countSelected() == 0) {
            activity.closePanel();
        } else {
            // A failure while redrawing is only logged; the label below is still updated.
            try {
                activity.finishedListView.requestLayout();
                activity.finishedListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                AppLogger.error("刷新失败 408");
            }

        }
        // The label is the book_mark_selected text followed by the current count, so a count of 2
        // appends "2".
        activity.selectedCountText.setText(
                (new StringBuilder()).append(activity.getString(R.string.book_mark_selected))
                        .append(DownloadManager.getInstance().countSelected())
                        .toString());
    }
}
