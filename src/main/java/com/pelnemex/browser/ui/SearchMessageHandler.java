/*
 * Runs LocalSearch actions on this handler's looper for message codes 0 to 5 sent from other work,
 * such as code 2 from LocalDbCheckThread and SearchResultReceiver; any other code is ignored.
 */
package com.pelnemex.browser.ui;

import android.os.Handler;
import android.os.Message;

class SearchMessageHandler extends Handler {
	final LocalSearch search;

	SearchMessageHandler(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			this.search.updateSearchResults();
			break;
		case 1:
			this.search.startLoadingAnimation();
			break;
		case 2:
			this.search.stopLoading();
			break;
		case 3:
			this.search.showUpdateDialog();
			break;
		case 4:
			this.search.initLoadingView();
			break;
		case 5:
			this.search.setupControls();
			break;
		}
	}
}
