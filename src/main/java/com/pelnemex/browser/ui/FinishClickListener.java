/*
 * Click handler that closes the LocalSearch activity by calling its finish method.
 */
package com.pelnemex.browser.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final LocalSearch search;

	FinishClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		this.search.finish();
	}
}
