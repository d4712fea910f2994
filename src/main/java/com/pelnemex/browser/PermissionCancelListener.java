/*
 * Handles the dialog button by setting result code 1 and then finishing, so the caller receives
 * that code.
 */
package com.pelnemex.browser;

import android.content.DialogInterface;

class PermissionCancelListener implements DialogInterface.OnClickListener {
    final PermissionsActivity activity;

    PermissionCancelListener(PermissionsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(1);
        activity.finish();
    }
}
