/*
 * Thumb click handler that animates the ToggleSwitch toward the side opposite its current checked
 * state.
 */
package com.pelnemex.browser.ui;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final ToggleSwitch toggle;

	ToggleClickListener(ToggleSwitch toggle) {
		this.toggle = toggle;
	}

	@Override
	public void onClick(View view) {
		this.toggle.animateTo(this.toggle.checked ? false : true);
	}
}
