/*
 * Runs the video check for the current page URL, then records that URL as lastUrl and clears
 * checking so the button accepts taps again.
 */
package com.pelnemex.browser.fragment.main;

class VideoCheckTask implements Runnable {
    final VideoButtonListener parent;

    VideoCheckTask(VideoButtonListener parent){
        this.parent=parent;
    }

    @Override
    public void run() {
        parent.fragment.checkVideoUrl(parent.fragment.webFragment.getPageUrl());
        parent.fragment.lastUrl = parent.fragment.webFragment.getPageUrl();
        parent.fragment.checking.set(false);
    }
}
