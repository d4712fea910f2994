/*
 * Opens the downloaded file for a tapped row of the completed list through the download manager.
 */
package com.pelnemex.browser.download;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选项监听器：已下载列表点击即打开
 * */
class DownloadItemOpenListener implements AdapterView.OnItemClickListener {
	final DownloadActivity activity;
	
	DownloadItemOpenListener(DownloadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
							long id) {
		// Rows run in reverse of the finished-task list, so index size - position - 1 is fetched
		// from the task adapter.
		com.pelnemex.browser.downloadmanger.DownloadManager.openDownloadedFile(activity, (com.pelnemex.browser.downloadmanger.DownloadInfo)activity.taskAdapter
				.getItem(com.pelnemex.browser.downloadmanger.DownloadManager.getInstance().getRecordInfo().getFinishedTasks().size() - position - 1));
	}
}
