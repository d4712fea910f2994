/*
 * Handles clicks on a row's thumbnail by posting message 7, with the row position in arg1, to the
 * adapter's handler.
 */
package com.pelnemex.browser.adapter;

import android.os.Message;
import android.view.View;

class TabCloseListener implements View.OnClickListener {
    final int position;
    final NavScreenAdapter adapter;

    TabCloseListener(NavScreenAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // The position was fixed at bind time; a click on any row other than the current tab does
        // nothing.
        if (position == adapter.mTabControl.getCurrentIndex()) {
            Message msg = new Message();
            msg.what = 7;
            msg.arg1 = position;
            adapter.mHandler.sendMessage(msg);
        }

    }
}
