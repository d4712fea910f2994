/*
 * Robolectric shadow of Environment whose getExternalStorageState always answers mounted, so code
 * that runs while the Application is created sees mounted storage before any test can set the
 * state itself.
 */
package com.pelnemex.browser;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * External storage is mounted, as on a phone, already when the Application starts (Robolectric
 * starts with "removed"): the app fixes its log and crash-log folders then (util/AppLogger,
 * util/AppState), at the file system's root when storage is missing.
 */
@Implements(Environment.class)
public class MountedStorageShadow extends ShadowEnvironment {
    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }
}
