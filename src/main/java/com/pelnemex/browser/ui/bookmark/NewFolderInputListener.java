/*
 * Creates a folder, named by the typed text, inside the folder the bookmark view currently shows,
 * and reloads that folder on success.
 */
package com.pelnemex.browser.ui.bookmark;

import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.dialog.ValidatedInputCallback;
import com.pelnemex.browser.util.StringUtils;

/**
 * NewFolderInputListener - handles folder creation from input dialog.
 */
class NewFolderInputListener implements ValidatedInputCallback {
    private final BookMarkActivity activity;

    NewFolderInputListener(BookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputValidate(String input) {
        // An empty name shows a tip and returns true, as success does; only a failed add returns
        // false.
        if (input == null || input.equals("")) {
            CustomToast.showResource(activity,R.string.no_content_tips,1);
            return true;
        }
        BrowserItem folder = new BrowserItem();
        folder.setUrl(input);
        folder.setType(2);
        // The parent comes from the static bookMarkView, so that view must exist before this runs.
        folder.setFatherId(BookMarkActivity.bookMarkView.currentFolderId);

        String result = new BookmarkDao(activity).addBookmark(folder);

        // Any non-numeric result from addBookmark is reported as a duplicate name.
        if (!StringUtils.isNumeric(result)) {
            Toast.makeText(activity, R.string.bookmark_duplicate, Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.showResource(activity, R.string.add_folder_success, 1);
            BookMarkActivity.bookMarkView.refreshFolder(BookMarkActivity.bookMarkView.currentFolderId);
            return true;
        }
        return false;
    }

    @Override
    public void onInputConfirm(String input) {
    }
}
