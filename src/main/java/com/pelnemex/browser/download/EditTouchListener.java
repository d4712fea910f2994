/*
 * Touch listener on the pager and the ongoing list. It turns the ongoing adapter's edit mode off
 * on ACTION_DOWN (0), and back on at ACTION_UP (1) only when page 0 is current. Returning false
 * lets the view still handle the touch.
 */
package com.pelnemex.browser.download;

import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {
    final DownloadActivity activity;

    EditTouchListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.activity.ongoingAdapter.setEditMode(false);
                break;
            case 1:
                if (this.activity.currentPage == 0) {
                    this.activity.ongoingAdapter.setEditMode(true);
                }
        }

        return false;
    }
}
