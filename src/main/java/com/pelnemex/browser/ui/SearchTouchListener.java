/*
 * Touch listener that calls scrollUp on every move event and returns false, so the view still
 * handles the touch itself.
 */
package com.pelnemex.browser.ui;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	final LocalSearch search;

	SearchTouchListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			this.search.scrollUp();
		}
		return false;
	}
}
