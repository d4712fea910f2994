/*
 * Posted on the adapter's main-looper handler when no video info was found; it clears the row's
 * selected flag and redraws so the button is enabled again.
 */
package com.pelnemex.browser.adapter;

import com.pelnemex.browser.model.NameValue;

class DownloadResetRunnable implements Runnable {
    final DownloadCheckRunnable task;

    DownloadResetRunnable(DownloadCheckRunnable task) {
        this.task = task;
    }

    public void run() {
        ((NameValue) task.clickListener.adapter.items.get(task.clickListener.position)).selected = false;
        task.clickListener.adapter.notifyDataSetChanged();
    }
}
