/*
 * Click handler that opens LocalSearchSettingActivity, building the intent from the search's
 * context field, adding the integer extra Come_From_Exter set to 100, and starting it through
 * LocalSearch.
 */
package com.pelnemex.browser.ui;

import android.content.Intent;
import android.view.View;

import com.pelnemex.browser.ui.set.LocalSearchSettingActivity;

class OpenSettingsClickListener implements View.OnClickListener {
	final LocalSearch search;

	OpenSettingsClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.search.context, LocalSearchSettingActivity.class);
		intent.putExtra("Come_From_Exter", 100);
		this.search.startActivity(intent);
	}
}
