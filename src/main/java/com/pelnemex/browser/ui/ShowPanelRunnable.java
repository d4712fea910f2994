/*
 * Shows the LocalSearch loading panel at most once per set isLoading flag: it clears the flag,
 * disables the buttons, shows the layout and posts the animation start to the image.
 */
package com.pelnemex.browser.ui;

import android.view.View;

class ShowPanelRunnable implements Runnable {
	final LocalSearch search;

	ShowPanelRunnable(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void run() {
		if (this.search.isLoading) {
			this.search.isLoading = false;
			this.search.setButtonsEnabled(false);
			this.search.loadingLayout.setVisibility(View.VISIBLE);
			this.search.loadingImage.post(new StartLoadingAnimationRunnable(this));
		}
	}
}
