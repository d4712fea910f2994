/*
 * Forwards every change of the primary toggle to `SettingActivity.updateSetting`, with setting
 * type 101 and the new checked state.
 */
package com.pelnemex.browser;

import com.pelnemex.browser.ui.OnCheckedChangeListener;

class PrimarySwitchListener implements OnCheckedChangeListener {
	final SettingActivity activity;

	PrimarySwitchListener(SettingActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onCheckedChanged(boolean value) {
		activity.updateSetting(101, value);
	}
}
