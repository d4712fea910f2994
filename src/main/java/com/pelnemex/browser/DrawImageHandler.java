/*
 * Turns message codes into UI feedback on the DrawImage screen. Code 98 opens a loading dialog, 99
 * shows a text_cant_get toast, 7 shows send_failed, and 6 shows the obj text in a LinkDialog.
 * Codes 7 and 6 also close the loading dialog.
 */
package com.pelnemex.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.pelnemex.browser.ui.dialogs.LinkDialog;
import com.pelnemex.browser.ui.dialogs.LoadingDialog;

/**
 * Handles the upload's progress and results (from ShareDialog and ImageUploadThread) on the given
 * Looper.
 */
class DrawImageHandler extends Handler {
    final DrawImage image;

    DrawImageHandler(DrawImage a, Looper l) {
        super(l);
        image = a;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            // 98 keeps the loading dialog in loadingDialog so that 6 and 7 can dismiss it.
            case 98:
                image.loadingDialog = new LoadingDialog(image.baseActivity,
                        image.getString(R.string.analysing_img), false);
                image.loadingDialog.show();
                break;
            case 99:
                Toast.makeText(image.baseActivity, R.string.text_cant_get,
                        Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(image.baseActivity, R.string.send_failed,
                        Toast.LENGTH_SHORT).show();
                // The null check covers a 7 or 6 that arrives with no earlier 98.
                if (image.loadingDialog != null)
                    image.loadingDialog.dismiss();
                break;
            case 6:
                // msg.obj must be non-null, because toString is called on it directly. The link
                // dialog opens before the loading dialog closes.
                new LinkDialog(image.baseActivity, msg.obj.toString()).show();
                if (image.loadingDialog != null)
                    image.loadingDialog.dismiss();
                break;
        }

    }
}
