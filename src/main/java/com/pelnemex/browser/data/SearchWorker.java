/*
 * A background thread that drains T9Search.pendingKeys one key at a time through handleKey. It
 * then turns the newest state on the stack into sorted results and broadcasts LOCAL_SEARCH_FINAL
 * with the typed key indexes. searching stays true while it works, and enqueueKey starts a worker
 * only when searching is false.
 */
package com.pelnemex.browser.data;

import android.content.Context;
import android.content.Intent;

import java.util.List;

class SearchWorker extends Thread {

	Context context;
	
	public SearchWorker(Context context) {
		this.context = context;
	}
	
    public void run() {
        T9Search.searching = true;

        Integer key = -1;

        while (T9Search.pendingKeys != null) {
            synchronized (T9Search.lock) {
                // Only the poll is locked, so enqueueKey is not held up while handleKey queries
                // the database.
                key = (Integer) T9Search.pendingKeys.poll();
            }
            if (key == null)
                break;
            T9Search.handleKey(key, context);
        }

        if (T9Search.stateStack != null && T9Search.stateStack.size() > 0) {
            // The stack top holds the matches for the whole current input; an empty stack leaves
            // results unchanged.
            T9Search.results = T9Search.sortResults((List) T9Search.stateStack.get(T9Search.stateStack.size() - 1));
        }
        // Cleared together with a last look at the queue: a key queued after the loop ended
        // starts the next worker here.
        synchronized (T9Search.lock) {
            T9Search.searching = !T9Search.pendingKeys.isEmpty();
            if (T9Search.searching) {
                new SearchWorker(context).start();
            }
        }
        Intent intent = new Intent("com.pelnemex.browser.LOCAL_SEARCH_FINAL");
        intent.putIntegerArrayListExtra("keys", T9Search.keyIndexes);
        context.sendBroadcast(intent);
    }
	
}
