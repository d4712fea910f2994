package com.pelnemex.browser.ui.bookmark;

import android.content.Context;
import android.content.Intent;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.dialog.DialogCallback;

/**
 * On confirm, sends a "controller_action" broadcast with type 2 and an empty url, shows a tip,
 * then forwards the answer. A null listener is allowed for both answers.
 */
final class DeleteConfirmForwarder implements DialogCallback {
    private final Context context;
    private final DialogCallback listener;

    DeleteConfirmForwarder(Context context, DialogCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.putExtra("bookmark_url_key", "");
        intent.putExtra("bookmark_type_key",
                2);
        intent.setAction("controller_action");
        context.sendBroadcast(intent);
        CustomToast.showResource(context, R.string.remove_success,
                1);
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
