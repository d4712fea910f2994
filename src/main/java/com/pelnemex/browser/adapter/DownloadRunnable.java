package com.pelnemex.browser.adapter;

import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.util2.video.VideoInfo;

import java.util.Set;

/**
 * Starts one download for each key of the task's URL map. Every download gets the same title,
 * category, source and extra.
 */
class DownloadRunnable implements Runnable{

        final VideoInfo task;
        final DownloadCheckRunnable owner;

        DownloadRunnable(DownloadCheckRunnable r, VideoInfo task) {
            owner = r;
            this.task = task;
        }

        public void run() {
            for (String url : (Set<String>) task.getUrlMap().keySet()) {
                // Each map value goes in as the first argument and its key as the second.
                DownloadManager.getInstance2().downloadFile((String) task.getUrlMap().get(url),
                        url,
                        0L, "",task.title,task.category,task.source,task.getExtra());
            }
        }
    }
