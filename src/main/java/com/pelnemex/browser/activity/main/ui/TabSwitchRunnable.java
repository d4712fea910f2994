/*
 * Sends callback code 5 with the index one below NavScreenView's currentIndex, or 0 when it is
 * already 0 (3 sends 2, 0 sends 0), then reloads the thumbnail with true.
 */
package com.pelnemex.browser.activity.main.ui;

class TabSwitchRunnable implements Runnable {
    final NavScreenView screenView;

    TabSwitchRunnable(NavScreenView screenView) {
        this.screenView = screenView;
    }

    public void run() {
        if (screenView.currentIndex > 0) {
            screenView.callback.onResult(5, screenView.currentIndex - 1);
        } else {
            screenView.callback.onResult(5, screenView.currentIndex);
        }
        screenView.loadThumbnail(true);
    }
}
