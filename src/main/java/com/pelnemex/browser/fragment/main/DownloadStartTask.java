/*
 * Starts one download for each entry of the video map, using the entry key as the file name and
 * its value as the file URL, along with the user agent, cookies, referer and page URL kept in the
 * video info.
 */
package com.pelnemex.browser.fragment.main;

import android.text.TextUtils;

import com.pelnemex.browser.downloadmanger.DownloadManager;

class DownloadStartTask implements Runnable {
    final DownloadChoiceCallback parent;

    DownloadStartTask(DownloadChoiceCallback parent){
        this.parent=parent;
    }

    @Override
    public void run() {
        for (String key : parent.downInfo.getVideos().keySet()) {
            String name = key;
            // An empty key falls back to the video title.
            if (TextUtils.isEmpty(name)) {
                name = parent.downInfo.getTitle();
            }
            DownloadManager.getInstance().downloadFile(parent.downInfo.getVideos().get(key), name, 0L, "", parent.downInfo.userAgent, parent.downInfo.cookies, parent.downInfo.referer, parent.downInfo.getUrl());
        }
    }
}
