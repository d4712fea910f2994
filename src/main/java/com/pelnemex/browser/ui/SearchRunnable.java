/*
 * Task that calls scrollDown on the LocalSearch when run.
 */
package com.pelnemex.browser.ui;

class SearchRunnable implements Runnable {
	final LocalSearch search;

	SearchRunnable(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void run() {
		this.search.scrollDown();
	}
}
