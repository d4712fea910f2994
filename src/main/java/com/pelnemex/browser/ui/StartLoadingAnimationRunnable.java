/*
 * Runnable holding the ShowPanelRunnable that posted it; when run it reaches through that owner's
 * search field to start LocalSearch's loading animation.
 */
package com.pelnemex.browser.ui;

/**
 * Posted to the loading image once the panel shows, so the frames start after it is attached.
 */
class StartLoadingAnimationRunnable implements Runnable {
	final ShowPanelRunnable owner;

	StartLoadingAnimationRunnable(ShowPanelRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.search.startLoadingAnimation();
	}
}
