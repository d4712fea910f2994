/*
 * Handles taps on LocalSearch result rows: it reads the tapped HistoryItem from the result adapter
 * and dispatches on its rank, passing the item's image URL field as the target of each action.
 */
package com.pelnemex.browser.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.model.HistoryItem;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final LocalSearch search;

	ResultItemClickListener(LocalSearch search) {
		this.search = search;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// String literals are interned, so any block locking on "LOCK" shares this one monitor.
		synchronized ("LOCK") {
			HistoryItem historyItem = (HistoryItem) this.search.resultAdapter.results.get(position);
			// Ranks 101 and 102 both dial, 104 and 105 both open a URL; any other rank, such as
			// 103, does nothing.
			switch (historyItem.getRank()) {
			case 100:
				this.search.playAudio(historyItem.getImageUrl());
				break;
			case 101:
				this.search.callNumber(historyItem.getImageUrl());
				break;
			case 102:
				this.search.callNumber(historyItem.getImageUrl());
				break;
			case 104:
				this.search.openUrl(historyItem.getTitle(), historyItem.getImageUrl());
				break;
			case 105:
				this.search.openUrl(historyItem.getTitle(), historyItem.getImageUrl());
				break;
			case 106:
				this.search.openSettings(historyItem.getImageUrl());
				break;
			case 107:
				this.search.openShortcut(historyItem.getImageUrl());
				break;
			}
		}
	}
}
