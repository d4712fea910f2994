/*
 * Handler for ToggleSwitch that, on message 100, lays the thumb out at the stored bounds;
 * SlideAnimationListener sends it after each slide.
 */
package com.pelnemex.browser.ui;

import android.os.Handler;
import android.os.Message;

class ToggleHandler extends Handler {
	final ToggleSwitch toggle;

	ToggleHandler(ToggleSwitch toggle) {
		this.toggle = toggle;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			toggle.thumb.layout(toggle.thumbLeft, toggle.thumbTop,
					toggle.thumbRight, toggle.thumbBottom);
			break;
		default:
			break;
		}
	}
}
