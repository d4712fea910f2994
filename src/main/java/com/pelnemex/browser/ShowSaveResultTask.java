/*
 * Shows the save outcome from ShareCropImageTask as a long CustomToast on baseActivity. A text
 * equal to save_success is not shown.
 */
package com.pelnemex.browser;

import android.widget.Toast;

import com.pelnemex.browser.ui.bookmark.CustomToast;

class ShowSaveResultTask implements Runnable {
    final ShareCropImageTask owner;
    final String text;

    ShowSaveResultTask(ShareCropImageTask a, String s) {
        super();
        owner = a;
        text = s;
    }

    @Override
    public void run() {
        if (!text.equals(owner.image.getString(R.string.save_success))) {
            CustomToast.show(owner.image.baseActivity, text,
                    Toast.LENGTH_LONG);
        }
    }
}
