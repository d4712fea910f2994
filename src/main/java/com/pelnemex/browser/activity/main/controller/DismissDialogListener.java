/*
 * A dialog button listener that only dismisses the dialog; onClick never uses the controller
 * reference it holds.
 */
package com.pelnemex.browser.activity.main.controller;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainController controller;

    DismissDialogListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
