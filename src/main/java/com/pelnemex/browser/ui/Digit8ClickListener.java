/*
 * Click handler for key 8: inserts "8" at the search box cursor position, then calls openResult(8)
 * on the same LocalSearch.
 */
package com.pelnemex.browser.ui;

import android.view.View;

class Digit8ClickListener implements View.OnClickListener {
	final LocalSearch search;

	Digit8ClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		int selectionStart = this.search.searchBox.getSelectionStart();
		this.search.searchBox.getText().insert(selectionStart, "8");
		this.search.openResult(8);
	}
}
