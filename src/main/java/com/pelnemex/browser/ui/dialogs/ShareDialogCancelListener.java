/*
 * On back key or outside touch, tells the owner with message 0, the same code the cancel button
 * sends, then dismisses the dialog.
 */
package com.pelnemex.browser.ui.dialogs;

import android.content.DialogInterface;

class ShareDialogCancelListener implements DialogInterface.OnCancelListener {

    ShareDialogCancelListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onCancel(DialogInterface dialog) {
        this.dialog.handler.sendEmptyMessage(0);
        this.dialog.dismiss();
    }

    final ShareDialog dialog;
}
