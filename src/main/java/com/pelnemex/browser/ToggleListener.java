/*
 * Forwards each switch change to the settings activity as update code 100, which ToggleThread maps
 * to location.
 */
package com.pelnemex.browser;

import com.pelnemex.browser.ui.OnCheckedChangeListener;

class ToggleListener implements OnCheckedChangeListener {

    final SettingActivity activity;

    ToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean enable) {

        activity.updateSetting(100, enable);
    }
}
