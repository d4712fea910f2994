/*
 * Click handler whose onClick does nothing, so clicks on its view take no action.
 */
package com.pelnemex.browser.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final LocalSearch search;

	EmptyClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
	}
}
