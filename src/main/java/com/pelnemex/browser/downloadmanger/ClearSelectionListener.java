/*
 * Click handler that calls cancelAllTasks on the download manager and then redraws the activity's
 * downloading list so the change appears.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.View;

class ClearSelectionListener implements View.OnClickListener {
	final DownloadMangerActivity activity;
	
	ClearSelectionListener(DownloadMangerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		com.pelnemex.browser.downloadmanger.DownloadManager.getInstance().cancelAllTasks();
		activity.downloadListAdapter.notifyDataSetChanged();
	}
}
