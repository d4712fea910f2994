/*
 * Turns the download list adapter's edit mode off at touch down and back on at touch up, the
 * latter only while the activity shows page 0.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.MotionEvent;
import android.view.View;

class MangerTouchListener implements View.OnTouchListener {

    final DownloadMangerActivity activity;

    MangerTouchListener(DownloadMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.downloadListAdapter.setEditMode(false);
                break;

            case MotionEvent.ACTION_UP:
                if (activity.currentPage == 0)
                    activity.downloadListAdapter.setEditMode(true);
                break;
        }
        // Returning false leaves the event to the view's own handlers.
        return false;
    }
}
