/*
 * Handles a long press on the completed-downloads list: outside edit mode it marks the pressed
 * task selected, shows the selected count on the delete button and opens the edit bar.
 */
package com.pelnemex.browser.download;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.R;

/**
 * 长按监听器：选择下载项并切换到编辑模式
 * */
class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DownloadActivity activity;
	
	DownloadItemLongClickListener(DownloadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (!activity.inEditMode) {
			// The finished list is shown newest first, so the row maps to index size - position -
			// 1; with 5 tasks, row 0 is index 4.
			com.pelnemex.browser.downloadmanger.DownloadInfo task = (com.pelnemex.browser.downloadmanger.
					DownloadInfo) com.pelnemex.browser.downloadmanger.DownloadManager.getInstance().getRecordInfo().getFinishedTasks()
					.get(com.pelnemex.browser.downloadmanger.DownloadManager.getInstance().getRecordInfo().getFinishedTasks().size() - position - 1);
			task.setSelected(true);
			activity.menuButton.setText(activity.getString(R.string.label_delete) + com.pelnemex.browser.downloadmanger.
					DownloadManager.getInstance().countSelected());
			activity.showEditBar();
		}
		// Returning true consumes the press in both modes.
		return true;
	}
	
}
