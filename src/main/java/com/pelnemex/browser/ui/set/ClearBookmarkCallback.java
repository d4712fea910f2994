package com.pelnemex.browser.ui.set;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.ui.bookmark.CustomToast;
import com.pelnemex.browser.ui.dialog.DialogCallback;

/**
 * On OK, deletes all bookmark rows and shows the bookmark-cleared toast. The bookmark broadcast
 * was already sent when the dialog opened.
 */
class ClearBookmarkCallback implements DialogCallback {
    final CatchSettingActivity activity;

    ClearBookmarkCallback(CatchSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        new BookmarkDao(activity).deleteAll();
        CustomToast.showResource(activity, R.string.bookmark_clear_done, 1);
    }
}
