/*
 * Taps on the local-search box are routed to the keypad.
 */
package com.pelnemex.browser.ui;

import android.view.View;

/**
 * The search box takes no typing (TYPE_NULL); a tap on it slides the keypad back in.
 */
class SearchBoxClickListener implements View.OnClickListener {
	final LocalSearch search;

	SearchBoxClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		// Typing cannot show the keypad, because the box takes no input, so this tap is the only
		// way shown here to bring it back.
		this.search.scrollDown();
	}
}
