/*
 * Click handler that sets the static GlobalApplication.debug flag to true and then starts
 * MainFragmentActivity from the LocalSearch activity.
 */
package com.pelnemex.browser.ui;

import android.content.Intent;
import android.view.View;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.MainFragmentActivity;

class OpenMainClickListener implements View.OnClickListener {
	final LocalSearch search;

	OpenMainClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		GlobalApplication.debug = true;
		Intent intent = new Intent(this.search, MainFragmentActivity.class);
		search.startActivity(intent);
	}
}
