/*
 * Reacts to each edit of the search field. It shows the clear button whenever text is present. For
 * short edits of at most one character it refreshes local suggestions and restarts the
 * remote-fetch timer. An empty field hides the list.
 */
package com.pelnemex.browser.fragment.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import java.util.Timer;

/**
 * 监听输入框
 */
class QueryTextWatcher implements TextWatcher {
    final InputFragment fragment;

    QueryTextWatcher(InputFragment inputfragment) {
        this.fragment = inputfragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("InputFragment", "onTextChanged s-->" + s + "start-->" + start + "before-->" + before + "count-->" + count);
        String _query = this.fragment.searchEditText.getText().toString();
        if (_query.length() > 0)
            this.fragment.clearButton.setVisibility(View.VISIBLE);
        else
            this.fragment.clearButton.setVisibility(View.GONE);
        // Refreshes only when the query is 1 to 29 characters long and the edit inserted 0 or 1
        // characters, as when typing or deleting; pasting "abc" gives count 3 and changes nothing
        // here. Each qualifying edit restarts the 1200 ms timer, so typing "a" then "b" quickly
        // fetches once, 1200 ms after "b".
        if ((_query.length() < 30) && (_query.length() > 0) && ((count == 1) || (count == 0))) {
            this.fragment.searchActionView.setType(0);
            this.fragment.cancelDelayTimer();
            this.fragment.delayTimer = new Timer();
            this.fragment.delayTimer.schedule(new QueryDelayTask(this), 1200L); //1200毫秒后查询
            this.fragment.setSuggestionsVisible(true);
            this.fragment.loadLocalSuggestions();
            this.fragment.suggestionAdapter.notifyDataSetChanged();
        } else if (_query.length() == 0) {
            this.fragment.cancelDelayTimer();
            this.fragment.setSuggestionsVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
