/*
 * Tells whether any of a set of runtime permissions is currently denied to the app.
 */
package com.pelnemex.browser.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context applicationContext) {
        // Keeps the application context, so holding this object does not keep an Activity alive.
        this.context = applicationContext.getApplicationContext();
    }

    /**
     * Stops at the first denied permission, and returns false when called with no arguments.
     */
    public boolean hasAnyPermissionDenied(String... permissions) {
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
