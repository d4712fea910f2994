/*
 * Handles the dialog button by calling openAppSettings on the permissions activity, which stays
 * open.
 */
package com.pelnemex.browser;

import android.content.DialogInterface;

class PermissionRetryListener implements DialogInterface.OnClickListener {
    final PermissionsActivity activity;

    PermissionRetryListener(PermissionsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openAppSettings();
    }
}
