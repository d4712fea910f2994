/*
 * Backspace for the local-search digit box.
 */
package com.pelnemex.browser.ui;

import android.view.View;

/**
 * Backspace: removes the last digit from the box and queues key 10, which drops the last key.
 */
class SearchIconClickListener implements View.OnClickListener {
	final LocalSearch search;

	SearchIconClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		int length = this.search.searchBox.getText().length();
		// An empty box does nothing, so no removal is queued when there is no key left to drop.
		if (length > 0) {
			this.search.searchBox.getText().delete(length - 1, length);
			// The box is shortened first and then the key removal is queued, which keeps the box
			// and the keys the same length.
			this.search.openResult(10);
		}
	}
}
