/*
 * Handles the "REDOWN" broadcast sent when the failure notification is tapped, and restarts the
 * download of the stored update into the same directory and file.
 */
package com.pelnemex.browser.net.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RedownloadReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Registered anew on every failed download; one tap must start one download.
        this.downloader.context.unregisterReceiver(this);
        // Without an UpdateInfo nothing is fetched and the receiver simply stays unregistered. The
        // existing notification is reused, since showNotification is not called again.
        if (this.downloader.updateInfo != null) {
            this.downloader.downloading = true;
            this.downloader.checker.startDownload(this.downloader.updateInfo, this.downloader.downloadDir, this.downloader.fileName);
        }
    }

    RedownloadReceiver(UpdateDownloader downloader) {
        this.downloader = downloader;
    }

    final UpdateDownloader downloader;

}
