/*
 * Click handler for key 7: inserts "7" at the search box cursor position, then calls openResult(7)
 * on the same LocalSearch.
 */
package com.pelnemex.browser.ui;

import android.view.View;

class Digit7ClickListener implements View.OnClickListener {
	final LocalSearch search;

	Digit7ClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		int selectionStart = this.search.searchBox.getSelectionStart();
		this.search.searchBox.getText().insert(selectionStart, "7");
		this.search.openResult(7);
	}
}
