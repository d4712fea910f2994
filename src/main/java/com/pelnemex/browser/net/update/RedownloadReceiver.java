package com.pelnemex.browser.net.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RedownloadReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.downloader.updateInfo != null) {
            this.downloader.downloading = true;
            this.downloader.checker.download(this.downloader.updateInfo, this.downloader.downloadDir, this.downloader.fileName);
        }
    }

    RedownloadReceiver(UpdateDownloader downloader) {
        this.downloader = downloader;
    }

    final UpdateDownloader downloader;

}
