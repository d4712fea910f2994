/*
 * Shows the save result text as a long custom toast on the crop screen's base activity, for
 * success and failure alike.
 */
package com.pelnemex.browser.cropimg;

import android.widget.Toast;

import com.pelnemex.browser.ui.bookmark.CustomToast;

class ShowSaveMessageRunnable implements Runnable {
    final SaveImageRunnable saveTask;
    final String save;

    ShowSaveMessageRunnable(SaveImageRunnable saveTask, String save) {
        this.saveTask = saveTask;
        this.save = save;
    }

    @Override
    public void run() {
        CustomToast.show(saveTask.cropScreen.baseActivity, this.save, Toast.LENGTH_LONG);
    }
}
