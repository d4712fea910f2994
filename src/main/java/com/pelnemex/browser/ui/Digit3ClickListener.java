/*
 * Click handler for key 3: inserts "3" at the search box cursor position, then calls openResult(3)
 * on the same LocalSearch.
 */
package com.pelnemex.browser.ui;

import android.view.View;

class Digit3ClickListener implements View.OnClickListener {
	final LocalSearch search;

	Digit3ClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		int selectionStart = this.search.searchBox.getSelectionStart();
		this.search.searchBox.getText().insert(selectionStart, "3");
		this.search.openResult(3);
	}
}
