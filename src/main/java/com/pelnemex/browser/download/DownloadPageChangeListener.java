/*
 * Keeps the activity in step with the pager. Each selected page becomes the pending mode and is
 * switched to without force, and reaching page 1 clears the unread state of completed downloads.
 */
package com.pelnemex.browser.download;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

/**
 * Tab页改变监听器：切换Tab页标签
 * */
class DownloadPageChangeListener implements ViewPager.OnPageChangeListener {
	final DownloadActivity activity;
	
	DownloadPageChangeListener(DownloadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int position) {
		activity.pendingMode = position;
		activity.switchPage(position, false);
		// Page 1 is the completed tab: its flags are set read, the badge is hidden and unfinished
		// records are marked read.
		if (position == 1) {
			com.pelnemex.browser.downloadmanger.DownloadManager.getInstance().setCompletedReadFlags(true);
			Log.i("DownloadMangerActivity", "gone 掉了");
			activity.unreadBadge.setVisibility(View.GONE);
			com.pelnemex.browser.downloadmanger.DownloadManager.getInstance().getRecordInfo().markUnfinishedRead();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
}
