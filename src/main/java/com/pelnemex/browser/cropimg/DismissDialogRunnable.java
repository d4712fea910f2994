/*
 * Unregisters the progress task from its activity's listeners, then dismisses the dialog only
 * while it still has a window.
 */
package com.pelnemex.browser.cropimg;

class DismissDialogRunnable implements Runnable {

    final ProgressTask outer;

    DismissDialogRunnable(ProgressTask progressTask) {
        outer = progressTask;
    }

    @Override
    public void run() {
        outer.activity.removeListener(outer);

        if (outer.dialog.getWindow() != null) {
            outer.dialog.dismiss();
        }
    }
}
