/*
 * Runs on the Timer's background thread 1200 ms after the last qualifying keystroke and starts the
 * remote suggestion request.
 */
package com.pelnemex.browser.fragment.input;

import java.util.TimerTask;

class QueryDelayTask extends TimerTask {
    final QueryTextWatcher parentWatcher;

    QueryDelayTask(QueryTextWatcher queryTextWatcher) {
        this.parentWatcher = queryTextWatcher;
    }

    @Override
    public void run() {
        this.parentWatcher.fragment.fetchRemoteSuggestions();
    }
}
