/*
 * Writes one preference on a background thread. Code 100 stores the location flag, 101 stores the
 * cookie flag, and any other code does nothing.
 */
package com.pelnemex.browser;

import com.pelnemex.browser.util.AppPreferences;

class ToggleThread extends Thread {

    final SettingActivity activity;
    final int action;
    final boolean enable;

    ToggleThread(SettingActivity context, int what, boolean enable) {
        activity = context;
        action = what;
        this.enable = enable;
    }

    @Override
    public void run() {
        if (action == 100) {

            AppPreferences.setLocationEnabled(activity, enable);
        } else if (action == 101) {
            AppPreferences.setCookieEnabled(activity, enable);
        }
    }

}
