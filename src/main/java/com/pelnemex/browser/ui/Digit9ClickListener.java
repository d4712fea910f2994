/*
 * Click handler for key 9: inserts "9" at the search box cursor position, then calls openResult(9)
 * on the same LocalSearch.
 */
package com.pelnemex.browser.ui;

import android.view.View;

class Digit9ClickListener implements View.OnClickListener {
	final LocalSearch search;

	Digit9ClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		int selectionStart = this.search.searchBox.getSelectionStart();
		this.search.searchBox.getText().insert(selectionStart, "9");
		this.search.openResult(9);
	}
}
