/*
 * Refreshes the settings screen's two switches from stored preferences when it receives message
 * code 0. Any other code leaves the switches unchanged.
 */
package com.pelnemex.browser;

import android.os.Handler;
import android.os.Message;

import com.pelnemex.browser.util.AppPreferences;

class CheckHandler extends Handler {

    final SettingActivity activity;

    CheckHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The primary switch mirrors the cookie preference and the secondary switch
                // mirrors the location preference.
                activity.primarySwitch.setChecked(AppPreferences.isCookieEnabled(activity));
                activity.secondarySwitch.setChecked(AppPreferences.isLocationEnabled(activity));
                break;
            default:
        }

        super.handleMessage(msg);
    }

}
