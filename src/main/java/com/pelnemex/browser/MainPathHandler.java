/*
 * Applies the chosen save path when message 101 arrives. It marks the secondary icon selected and
 * the primary one not, shows the path in pathView, creates the folder if it is absent and stores
 * the path via AppPreferences. A null or empty currentPath, or any other code, changes nothing.
 */
package com.pelnemex.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnemex.browser.util.AppPreferences;

import java.io.File;

class MainPathHandler extends Handler {

    final MainPathActivity activity;

    MainPathHandler(MainPathActivity a, Looper l) {
        super(l);
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                if (activity.currentPath != null
                        && !"".equals(activity.currentPath)) {
                    activity.secondaryIcon
                            .setSelected(true);
                    activity.primaryIcon
                            .setSelected(false);
                    activity.pathView
                            .setText(activity
                                    .getString(R.string.save_path)
                                    + ":"
                                    + activity.currentPath);
                    File saveFilePath = new File(
                            activity.currentPath);
                    // mkdirs also creates any missing parent folders.
                    if (!saveFilePath.exists())
                        saveFilePath.mkdirs();
                    AppPreferences
                            .setSavePath(
                                    activity,
                                    activity.currentPath);
                }
                break;
        }
    }
}
