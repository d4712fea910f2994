/*
 * In edit mode, a tapped row toggles the selection of its completed task. The listener then leaves
 * edit mode or redraws the edit list, and updates the delete label.
 */
package com.pelnemex.browser.download;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.util.AppLogger;

/**
 * 选项监听器：编辑模式下的item点击监听器
 * */
class DownloadItemSelectListener implements AdapterView.OnItemClickListener {
	final DownloadActivity activity;
	
	DownloadItemSelectListener(DownloadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Same reversed mapping as the other list listeners: the row position counts back from the
		// end of the finished-task list.
		com.pelnemex.browser.downloadmanger.DownloadInfo task = (com.pelnemex.browser.downloadmanger.DownloadInfo) com.pelnemex.browser.downloadmanger.DownloadManager.getInstance().getRecordInfo().getFinishedTasks()
				.get(com.pelnemex.browser.downloadmanger.DownloadManager.getInstance().getRecordInfo().getFinishedTasks().size() - position - 1);
		task.setSelected(!task.isSelected());
		// Deselecting the last selected task exits edit mode instead of redrawing the list.
		if (com.pelnemex.browser.downloadmanger.DownloadManager.getInstance().countSelected() == 0) {
			activity.exitEditMode();
		} else {
			try {
				activity.editList.requestLayout();
				activity.editAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				AppLogger.error("刷新失败 408");
			}
		}
		// Runs in both branches, so the label always shows the count after the toggle, including
		// zero.
		activity.menuButton.setText(activity.getString(R.string.label_delete) + 
				com.pelnemex.browser.downloadmanger.DownloadManager.getInstance().countSelected());
	};
	
}
