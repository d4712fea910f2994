package com.pelnemex.browser.ui.bookmark;

import android.content.Context;
import android.content.Intent;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.ui.dialog.DialogCallback;

/**
 * On confirm, deletes the bookmarks the view shows (folders with their contents), sends a
 * "controller_action" broadcast with type 2 and an empty url, shows a tip, then forwards the
 * answer. A null listener is allowed for both answers.
 */
final class DeleteConfirmForwarder implements DialogCallback {
    private final Context context;
    private final BookMarkView bookMarkView;
    private final DialogCallback listener;

    DeleteConfirmForwarder(Context context, BookMarkView bookMarkView, DialogCallback listener) {
        this.context = context;
        this.bookMarkView = bookMarkView;
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        new BookmarkDao(context).deleteBookmarks(bookMarkView.items);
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
