/*
 * Caches the text views, the divider and the two alternative rows of one suggestion item, so
 * getView can switch rows on a recycled view without calling findViewById.
 */
package com.pelnemex.browser.adapter;

import android.view.View;
import android.widget.TextView;

class SuggestionViewHolder {
    TextView  titleView;
    TextView  subtitleView;
    TextView  badgeView;

    View divider;
    View primaryRow;
    View secondaryRow;

    final SearchSuggestionAdapter owner;

    SuggestionViewHolder(SearchSuggestionAdapter searchSuggestionAdapter) {
        owner = searchSuggestionAdapter;
    }
}
