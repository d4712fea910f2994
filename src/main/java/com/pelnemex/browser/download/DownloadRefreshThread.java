/*
 * Background loop that sends an empty message 1 to the activity handler every 500 ms while
 * canRefresh stays true; an interrupt ends the loop.
 */
package com.pelnemex.browser.download;

/**
 * 刷新线程（定时刷新UI）
 * 
 */
class DownloadRefreshThread extends Thread {
	final DownloadActivity activity;
	
	DownloadRefreshThread(DownloadActivity activity, String string) {
		super(string);
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			while (activity.canRefresh) {
				activity.handler.sendEmptyMessage(1);
				sleep(500);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
