/*
 * Confirm handler for the upgrade dialog. On OK it marks the downloader busy, downloads the stored
 * UpdateInfo to downloadDir/fileName, creates the progress notification and shows a toast. Cancel
 * does nothing, which leaves the downloader as it was.
 */
package com.pelnemex.browser.net.update;

import android.widget.Toast;

import com.pelnemex.browser.R;

class DownloadConfirmListener implements UpdateListener {

    DownloadConfirmListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // Relies on onCheckResult having stored updateInfo before the dialog was shown.
        this.callback.downloader.downloading = true;
        this.callback.downloader.checker.startDownload(this.callback.downloader.updateInfo, this.callback.downloader.downloadDir, this.callback.downloader.fileName);
        this.callback.downloader.showNotification();
        Toast.makeText(this.callback.downloader.context, R.string.downloading_notification, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
    }

    final DownloadCallback callback;
}
