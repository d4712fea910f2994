/*
 * Click handler for key 2: inserts "2" at the search box cursor position, then calls openResult(2)
 * on the same LocalSearch.
 */
package com.pelnemex.browser.ui;

import android.view.View;

class Digit2ClickListener implements View.OnClickListener {
	final LocalSearch search;

	Digit2ClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		int selectionStart = this.search.searchBox.getSelectionStart();
		this.search.searchBox.getText().insert(selectionStart, "2");
		this.search.openResult(2);
	}
}
