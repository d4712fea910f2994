/*
 * Runnable for the download service that logs and then shows the permission dialog for the
 * service's required permissions on the current activity.
 */
package com.pelnemex.browser.download;

import android.util.Log;

import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.StringUtils;

class PermissionDialogRunnable implements Runnable {
	final DownloadService service;
	
	PermissionDialogRunnable(DownloadService service) {
		this.service = service;
	}
	@Override
	public void run() {
		Log.i("DownloadService", "权限弹窗开启");
		StringUtils.showPermissionDialog(AppState.currentActivity, DownloadService.requiredPermissions);
	}
}
