/*
 * Turns the adapter's editMode off at touch down and back on at touch up; other actions leave it
 * unchanged.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.MotionEvent;
import android.view.View;

class HolderTouchListener implements View.OnTouchListener {

    final DownloadListAdapter adapter;

    HolderTouchListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP.
            case 0:
                adapter.editMode = false;
                break;

            case 1:
                adapter.editMode = true;
                break;
        }
        // Returning false lets the view's own click handling still get the event.
        return false;
    }
}
