package com.pelnemex.browser.adapter;

import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.util2.model.VideoInfo;


/**
 * Starts one download for each key of the task's URL map. Every download gets the same user
 * agent, cookies, referer and page url.
 */
class DownloadRunnable implements Runnable{

        final VideoInfo task;
        final DownloadCheckRunnable owner;

        DownloadRunnable(DownloadCheckRunnable r, VideoInfo task) {
            owner = r;
            this.task = task;
        }

        public void run() {
            for (String url : task.getVideos().keySet()) {
                // Each map value goes in as the first argument and its key as the second.
                DownloadManager.getInstance().downloadFile(task.getVideos().get(url),
                        url,
                        0L, "",task.userAgent,task.cookies,task.referer,task.getUrl());
            }
        }
    }
