/*
 * Click handler for key 4: inserts "4" at the search box cursor position, then calls openResult(4)
 * on the same LocalSearch.
 */
package com.pelnemex.browser.ui;

import android.view.View;

class Digit4ClickListener implements View.OnClickListener {
	final LocalSearch search;

	Digit4ClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		int selectionStart = this.search.searchBox.getSelectionStart();
		this.search.searchBox.getText().insert(selectionStart, "4");
		this.search.openResult(4);
	}
}
