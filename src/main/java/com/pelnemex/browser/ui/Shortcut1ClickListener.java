/*
 * Click handler tied to one LocalSearch activity: each click launches RecommendationActivity
 * through an explicit intent, using that activity both as the intent's Context and as the
 * launcher.
 */
package com.pelnemex.browser.ui;

import android.content.Intent;
import android.view.View;

import com.pelnemex.browser.ui.sliplist.RecommendationActivity;

/**
 * Opens the recommendation lists (service numbers, websites, settings); leaving them comes back
 * here.
 */
class Shortcut1ClickListener implements View.OnClickListener {
	final LocalSearch search;

	Shortcut1ClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		this.search.startActivity(new Intent(this.search, RecommendationActivity.class));
	}
}
