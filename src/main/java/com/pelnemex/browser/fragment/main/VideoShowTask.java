/*
 * Posted to the main looper by checkVideoUrl to show the found video info through showVideo, which
 * keeps the dialog or popup on the main thread.
 */
package com.pelnemex.browser.fragment.main;

import com.pelnemex.browser.util2.model.VideoInfo;

class VideoShowTask implements Runnable {
    final TabWebFragment fragment;
    final VideoInfo downInfo;

    VideoShowTask(TabWebFragment fragment,VideoInfo downInfo){
        this.fragment=fragment;
        this.downInfo=downInfo;
    }

    @Override
    public void run() {
        fragment.showVideo(downInfo);
    }
}
