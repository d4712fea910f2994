/*
 * Runs off the main thread and looks up video info for the clicked item's value. When none is
 * found, it posts a DownloadResetRunnable on the adapter's handler with a 50 ms delay. Otherwise
 * it hands the info to a DownloadRunnable on the default executor.
 */
package com.pelnemex.browser.adapter;

import com.pelnemex.browser.executor.ExecutorManager;
import com.pelnemex.browser.model.NameValue;
import com.pelnemex.browser.util2.cache.VideoCacheManager;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.io.IOException;

class DownloadCheckRunnable implements Runnable {
    final DownloadClickListener clickListener;

    DownloadCheckRunnable(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        try {
            VideoInfo info = VideoCacheManager.getVideoInfo(((NameValue) clickListener.adapter.items.get(clickListener.position)).value);
            if (info == null) {
                clickListener.adapter.handler.postDelayed(new DownloadResetRunnable(this), 50L);
            } else {
                ExecutorManager.getDefaultExecutor().execute(new DownloadRunnable(this, info));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
