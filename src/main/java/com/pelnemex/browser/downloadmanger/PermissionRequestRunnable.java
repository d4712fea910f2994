/*
 * Posted by DownloadManager.startDownload when storage permission is missing; it asks for the
 * write-storage permission on the current activity through StringUtils.
 */
package com.pelnemex.browser.downloadmanger;

import android.util.Log;

import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.StringUtils;

class PermissionRequestRunnable implements Runnable {
    final DownloadManager manager;

    PermissionRequestRunnable(DownloadManager manager) {
        this.manager = manager;
    }

    public void run() {
        Log.i("DownLoadManger", "权限弹窗开启");
        StringUtils.requestPermissions(AppState.currentActivity, DownloadManager.permissions);
    }
}
