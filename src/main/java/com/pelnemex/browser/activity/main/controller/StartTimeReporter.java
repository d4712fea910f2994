/*
 * Runnable that passes the controller's recorded start time to HttpPoster; onDestroy runs it on a
 * new thread.
 */
package com.pelnemex.browser.activity.main.controller;

import com.pelnemex.browser.net.HttpPoster;

class StartTimeReporter implements Runnable {
    final MainController controller;

    StartTimeReporter(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        HttpPoster.postStatistics(controller.startTime);
    }
}
