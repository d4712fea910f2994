/*
 * Click handler tied to one LocalSearch activity; each click passes the shortcut key "call" to its
 * openShortcut method.
 */
package com.pelnemex.browser.ui;

import android.view.View;

/**
 * Opens the phone's dialer.
 */
class Shortcut2ClickListener implements View.OnClickListener {
	final LocalSearch search;

	Shortcut2ClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		this.search.openShortcut("call");
	}
}
