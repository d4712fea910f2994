/*
 * Broadcast receiver that turns two actions into handler messages: the database-finished action
 * becomes code 2, which stops loading, and the search-final action becomes code 0, which updates
 * results.
 */
package com.pelnemex.browser.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchResultReceiver extends BroadcastReceiver {
	final LocalSearch search;

	SearchResultReceiver(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.pelnemex.browser.LOCAL_DB_FINISH")) {
			this.search.handler.sendEmptyMessage(2);
			return;
		}
		// Any other action falls through and sends nothing.
		if (intent.getAction().equals("com.pelnemex.browser.LOCAL_SEARCH_FINAL")) {
			this.search.handler.sendEmptyMessage(0);
			intent.getIntegerArrayListExtra("keys");
		}
	}
}
