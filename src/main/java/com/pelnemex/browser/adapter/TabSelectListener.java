/*
 * One listener is built per tab row, holding that row's position. Each click builds a new Message,
 * because a sent Message belongs to the queue until it is handled; mHandler decides what code 4
 * does.
 */
package com.pelnemex.browser.adapter;

import android.os.Message;
import android.view.View;

/**
 * Posts message 4 with the tab position to the adapter's handler on every tap of the tab
 * container.
 */
class TabSelectListener implements View.OnClickListener {
    final int position;
    final NavScreenAdapter adapter;

    TabSelectListener(NavScreenAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = position;
        adapter.mHandler.sendMessage(msg);
    }
}
