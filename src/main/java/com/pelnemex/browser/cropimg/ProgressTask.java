/*
 * Runs a task while a progress dialog is shown, and keeps the dialog tied to the activity's
 * lifecycle by registering as its listener in the constructor.
 */
package com.pelnemex.browser.cropimg;

import android.app.ProgressDialog;
import android.os.Handler;

class ProgressTask extends ActivityListener implements Runnable {

    final MonitoredActivity activity;
    final ProgressDialog dialog;

    private final Runnable task;
    private final Handler handler;

    private final Runnable dismissRunnable = new DismissDialogRunnable(this);

    public ProgressTask(MonitoredActivity activity, Runnable task,
                        ProgressDialog dialog, Handler handler) {
        this.activity = activity;
        this.dialog = dialog;
        this.task = task;
        this.activity.addListener(this);
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            // Posted in finally, so the dialog closes 50 ms later even if the task throws.
            handler.postDelayed(dismissRunnable, 50);
        }
    }

    @Override
    public void onActivityDestroyed(MonitoredActivity activity) {
        // On destroy the dialog is dismissed at once and any pending post is removed, so the
        // dismissal does not run a second time.
        dismissRunnable.run();

        handler.removeCallbacks(dismissRunnable);
    }

    @Override
    public void onActivityPaused(MonitoredActivity activity) {
        this.dialog.hide();
    }

    @Override
    public void onActivityResumed(MonitoredActivity activity) {
        this.dialog.show();
    }
}
