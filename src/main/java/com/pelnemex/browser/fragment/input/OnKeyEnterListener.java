/*
 * Submits the query when Enter is released in the search field, building the URL with the
 * fragment's current engine and reporting it under code 1.
 */
package com.pelnemex.browser.fragment.input;

import android.view.KeyEvent;
import android.view.View;

import com.pelnemex.browser.util.StringUtils;

class OnKeyEnterListener implements View.OnKeyListener {
    final InputFragment fragment;

    OnKeyEnterListener(InputFragment inputfragment) {
        this.fragment = inputfragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter acts, so one press submits once; empty text or an empty built
        // URL sends nothing.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            String _text = this.fragment.searchEditText.getText().toString();
            if (!_text.equals("")) {
                String _url = StringUtils.buildSearchUrl(this.fragment.getContext(),
                        _text, this.fragment.corpusId);
                if (!_url.equals(""))
                    this.fragment.searchListener.onResult(1, _url);
            }
        }
        // Returning false leaves the event unconsumed, so the field's own key handling still runs.
        return false;
    }
}
