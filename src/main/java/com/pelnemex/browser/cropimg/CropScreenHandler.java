/*
 * Handles messages on the crop screen's thread: toasts for codes 99 and 7, a loading dialog for
 * 98, a link dialog for 6, and the menu popup for 100. The dialog opened by 98 is kept on the
 * activity, so a later 6 or 7 can close it.
 */
package com.pelnemex.browser.cropimg;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.dialogs.LinkDialog;
import com.pelnemex.browser.ui.dialogs.LoadingDialog;

class CropScreenHandler extends Handler {
    private final CropScreen cropScreen;

    CropScreenHandler(CropScreen cropScreen) {
        this.cropScreen = cropScreen;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // From ShareDialog and ImageUploadThread: 99 is a password too short, 98 an upload
            // started, 6 the link, 7 a failed upload. 100 shows the menu.
            case 99:
                Toast.makeText(cropScreen.baseActivity, R.string.text_cant_get,
                        Toast.LENGTH_SHORT).show();
                break;
            case 98:
                // Stored on the activity rather than locally, because the result messages 6 and 7
                // dismiss this same dialog.
                cropScreen.loadingDialog = new LoadingDialog(cropScreen.baseActivity, cropScreen.getString(R.string.analysing_img), false);
                cropScreen.loadingDialog.show();
                break;
            case 100:
                cropScreen.showMenu();
                break;
            case 6:
                // msg.obj must be non-null here, because its toString() becomes the link shown.
                LinkDialog ld = new LinkDialog(cropScreen.baseActivity, msg.obj.toString());
                ld.show();
                if (cropScreen.loadingDialog != null) {
                    cropScreen.loadingDialog.dismiss();
                }
                break;
            case 7:
                Toast.makeText(cropScreen.baseActivity, R.string.send_failed, Toast.LENGTH_SHORT)
                        .show();
                if (cropScreen.loadingDialog != null) {
                    cropScreen.loadingDialog.dismiss();
                }
                break;
        }

        // Codes not listed fall through to the base Handler untouched.
        super.handleMessage(msg);
    }
}
