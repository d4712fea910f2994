/*
 * On receiving its broadcast, resets the T9Search database with the given Context and 1, then
 * finishes the bound BaseActivity.
 */
package com.pelnemex.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnemex.browser.data.T9Search;

class BaseFinishReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    BaseFinishReceiver(BaseActivity a) {
        super();
        activity = a;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        T9Search.resetDatabase(arg0, 1);
        activity.finish();
    }
}
