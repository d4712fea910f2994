/*
 * Message handler for the download manager screen, running on the main thread. Message 0 builds
 * the two pages and binds listeners, and message 2 closes the panel. Messages 1 and 3 redraw the
 * downloading and completed lists, and 3 also updates the unread badge. Both refresh paths share
 * the activity's lastTaskCount, so the completed lists are redrawn only when their size changes.
 */
package com.pelnemex.browser.downloadmanger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pelnemex.browser.util.AppLogger;

class DownloadMessageHandler extends Handler {
	final  DownloadMangerActivity activity;
	DownloadMessageHandler(DownloadMangerActivity activity, Looper mainLooper) {
		super(mainLooper);
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:	//初始化页面
				activity.setupPages(2);
				activity.bindListeners();
				break;
			case 1:	//刷新列表执行
				try {
					//下载中
					if ( activity.downloadListAdapter != null ) {
						// An empty downloading list is always redrawn; a non-empty one is redrawn
						// only in edit mode, and only then is the record info saved.
						if ( activity.downloadListAdapter.getCount() == 0 ) {
							activity.downloadListAdapter.notifyDataSetChanged();
						} else {
							if ( activity.downloadListAdapter.getEditMode() ) {
								activity.downloadListAdapter.notifyDataSetChanged();
								DownloadManager.getInstance().saveRecordInfo();
							}
						}
					}
					if ( activity.taskListAdapter != null ) {
						// selectedTasks is reloaded from the completed list on each refresh.
						activity.selectedTasks = com.pelnemex.browser.downloadmanger.DownloadManager.getInstance().getRecordInfo().getCompletedList();
						if ( activity.taskListAdapter.getCount() == 0 ) {
							activity.taskListView.requestLayout();
							activity.taskListAdapter.notifyDataSetChanged();
							activity.finishedListView.requestLayout();
							activity.finishedListAdapter.notifyDataSetChanged();
							activity.lastTaskCount = 0;
						} else {
							// Redraw only on a size change: with lastTaskCount 3 and size 4 the
							// lists redraw and 4 is stored, then the next refresh with size 4
							// skips.
							int size = com.pelnemex.browser.downloadmanger.DownloadManager.getInstance().getRecordInfo().getCompletedList().size();
							if ( size != activity.lastTaskCount ) {
								activity.taskListView.requestLayout();
								activity.taskListAdapter.notifyDataSetChanged();
								activity.finishedListView.requestLayout();
								activity.finishedListAdapter.notifyDataSetChanged();
								activity.lastTaskCount = size;
							}

						}
					}
				} catch (Exception e) {
					// Any exception in a refresh is logged with its message, or "Error" when it
					// has none.
					AppLogger.error("下载管理，listview数据并发错误：" + (e.getMessage() == null ? "Error" : e.getMessage()));
				}
				break;
			case 2:		//关闭面板
				activity.closePanel();
				break;
			case 3:		//产生新的下载任务
				try {
					// While the completed tab is current, new completions are marked read at once
					// instead of shown on the badge.
					if( activity.currentTab == 1 ) {
						DownloadManager.getInstance().setCompletedReadFlags(true);
					}else {
						// isActive is cleared here, and EnableFlagRunnable is posted 200 ms later
						// at the end of this branch.
						activity.isActive = false;
						Log.i("DownloadMangerActivity", "mhandler FINISHNEW");
						activity.badgeText.setVisibility(View.VISIBLE);
						// The badge shows the unread completed count; with 2 unread it reads "2".
						activity.badgeText.setText(DownloadManager.getInstance().countUnreadCompleted()+"");
						//下载中
						if ( activity.downloadListAdapter != null ) {
							// Same redraw rules as message 1, but the record info is not saved.
							if ( activity.downloadListAdapter.getCount() == 0 ) {
								activity.downloadListAdapter.notifyDataSetChanged();
							} else {
								if ( activity.downloadListAdapter.getEditMode() )
									activity.downloadListAdapter.notifyDataSetChanged();
							}
						}
						if ( activity.taskListAdapter != null ) {
							activity.selectedTasks = DownloadManager.getInstance().getRecordInfo().getCompletedList();
							if ( activity.taskListAdapter.getCount() == 0 ) {
								activity.taskListView.requestLayout();
								activity.taskListAdapter.notifyDataSetChanged();
								activity.finishedListView.requestLayout();
								activity.finishedListAdapter.notifyDataSetChanged();
								activity.lastTaskCount = 0;
							} else {
								int size = DownloadManager.getInstance().getRecordInfo().getCompletedList().size();
								if ( size != activity.lastTaskCount ) {
									activity.taskListView.requestLayout();
									activity.taskListAdapter.notifyDataSetChanged();
									activity.finishedListView.requestLayout();
									activity.finishedListAdapter.notifyDataSetChanged();
									activity.lastTaskCount = size;
								}
							}
						}
						activity.handler.postDelayed(new EnableFlagRunnable(this), 200);
					}
				} catch (Exception e) {
					AppLogger.error("产生新的下载任务错误");
				}
				break;
		
		}
	}
}
