/*
 * Clears the whole local search in one long press.
 */
package com.pelnemex.browser.ui;

import android.view.View;

import com.pelnemex.browser.data.T9Search;

/**
 * A long press on backspace clears every key and the result list.
 */
class SearchIconLongClickListener implements View.OnLongClickListener {
	final LocalSearch search;

	SearchIconLongClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public boolean onLongClick(View view) {
		// The keys are cleared before the box and the list, so no key is left over for the emptied
		// box.
		T9Search.reset();
		this.search.searchBox.setText("");
		this.search.resultAdapter.results.clear();
		this.search.resultAdapter.notifyDataSetChanged();
		// Returning true consumes the long press, so the plain backspace click does not also fire.
		return true;
	}
}
