/*
 * Submits the clicked suggestion row under code 1.
 */
package com.pelnemex.browser.fragment.input;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.model.SettingItem;
import com.pelnemex.browser.util.StringUtils;

class SuggestItemClickListener implements AdapterView.OnItemClickListener {
    final InputFragment fragment;

    SuggestItemClickListener(InputFragment inputfragment) {
        fragment = inputfragment;
    }

    @Override
    public void onItemClick(AdapterView aparent, View v, int position, long id) {
        // The list position indexes suggestions directly, so row 0 submits the typed query itself.
        // The row's value, not its key, is passed to buildSearchUrl with the current engine.
        String _url = StringUtils.buildSearchUrl(fragment.getContext(),
                ((SettingItem) this.fragment.suggestions.get(position)).getValue(),
                this.fragment.corpusId);
        Log.i("InputFragment", "search_listview onItemClick url:" + _url);
        this.fragment.searchListener.onResult(1, _url);
    }
}
