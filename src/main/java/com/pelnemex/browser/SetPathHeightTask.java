/*
 * Stores the height of the folder list's shown row in pendingIndex, once, while pendingIndex is
 * still 0.
 */
package com.pelnemex.browser;

import android.util.Log;
import android.view.View;

class SetPathHeightTask implements Runnable {
    final SetPathActivity activity;

    SetPathHeightTask(SetPathActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        if (activity.pendingIndex == 0) {
            View childView = activity.folderList.getChildAt(activity
                    .folderList.getFirstVisiblePosition());
            // Before the list has rows, pendingIndex stays 0, so a later run can try again.
            if (childView != null) {
                activity.pendingIndex = childView.getHeight();
                Log.i("SetPathActivity", "iHeight:" + activity.pendingIndex);
            }
        }
    }
}
