/*
 * Click handler for key 5: inserts "5" at the search box cursor position, then calls openResult(5)
 * on the same LocalSearch.
 */
package com.pelnemex.browser.ui;

import android.view.View;

class Digit5ClickListener implements View.OnClickListener {
	final LocalSearch search;

	Digit5ClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		int selectionStart = this.search.searchBox.getSelectionStart();
		this.search.searchBox.getText().insert(selectionStart, "5");
		this.search.openResult(5);
	}
}
