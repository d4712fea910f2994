/*
 * Receives remote suggestion results on the main looper and appends them to the fragment's
 * suggestion list; it handles only message code 130 and ignores all others.
 */
package com.pelnemex.browser.fragment.input;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnemex.browser.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

class SearchResultHandler extends Handler {
    final InputFragment fragment;

    SearchResultHandler(InputFragment inputfragment, Looper looper) {
        super(looper);
        this.fragment = inputfragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 130:
                // Results whose keyWord_key no longer equals the field text are dropped, so a late
                // reply for an earlier query is not mixed into the current list.
                if (msg.getData().getString("keyWord_key").equals(this.fragment.searchEditText.getText().toString())) {
                    List _newList = new ArrayList();
                    try {
                        // A null or non-list obj fails in the cast or in addAll, and the failure
                        // is only logged.
                        _newList = (List) msg.obj;

                        this.fragment.suggestions.addAll(_newList);
                        this.fragment.suggestionAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        AppLogger.error(new StringBuilder().append("inputview google search result error 强制转换出错 in 204:").append(e.getMessage() == null ? "null" : e.getMessage()).toString());
                    }
                }
                break;
        }
    }
}
