/*
 * Thread subclass that holds the Context and DownloadInfo for one download.
 * DownloadService.startDownload creates one, and running starts false.
 */
package com.pelnemex.browser.download;

import android.content.Context;

public class DownloadTask extends Thread {
    Context context;
    public boolean running = false;
    DownloadInfo info;

    public DownloadTask(Context context, DownloadInfo info) {
        this.context = context;
        this.info = info;
    }

}
