/*
 * Click handler for key 6: inserts "6" at the search box cursor position, then calls openResult(6)
 * on the same LocalSearch.
 */
package com.pelnemex.browser.ui;

import android.view.View;

class Digit6ClickListener implements View.OnClickListener {
	final LocalSearch search;

	Digit6ClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		int selectionStart = this.search.searchBox.getSelectionStart();
		this.search.searchBox.getText().insert(selectionStart, "6");
		this.search.openResult(6);
	}
}
