/*
 * Posted to the UI thread after a share save to toast the result.
 */
package com.pelnemex.browser.cropimg;

import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.bookmark.CustomToast;

class ShowShareMessageRunnable implements Runnable {
    final SaveAndShareRunnable shareTask;
    final String save;

    ShowShareMessageRunnable(SaveAndShareRunnable shareTask, String save) {
        this.shareTask = shareTask;
        this.save = save;
    }

    /**
     * The test compares the message text against the success string, freshly looked up from
     * resources.
     */
    @Override
    public void run() {
        // Only failures are reported; on success the share chooser opens
        if (!save.equals(shareTask.cropScreen.getString(R.string.picture_save_succes)))
            CustomToast.show(shareTask.cropScreen.baseActivity, this.save, Toast.LENGTH_LONG);
    }
}
