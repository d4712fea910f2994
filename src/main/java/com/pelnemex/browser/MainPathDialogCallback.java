/*
 * Sends message 101 to the activity's handler when the dialog's answer is positive. A negative
 * answer does nothing.
 */
package com.pelnemex.browser;

import com.pelnemex.browser.ui.dialogs.MessageDialogListener;

class MainPathDialogCallback implements MessageDialogListener {

    final MainPathActivity activity;

    MainPathDialogCallback(MainPathActivity a) {
        activity = a;
    }

    @Override
    public void onPositive() {
        activity.handler.sendEmptyMessage(101);
    }

    @Override
    public void onNegative() {

    }
}
