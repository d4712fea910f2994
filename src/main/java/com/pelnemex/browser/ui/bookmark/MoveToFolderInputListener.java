/*
 * Creates a folder at the root from the typed name and moves every selected bookmark into it, then
 * sets the static move flag and closes the move screen.
 */
package com.pelnemex.browser.ui.bookmark;

import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.dialog.ValidatedInputCallback;
import com.pelnemex.browser.util.StringUtils;

/**
 * MoveToFolderInputListener - handles creating new folder and moving items there from BookMarkMoveToFolder.
 */
class MoveToFolderInputListener implements ValidatedInputCallback {
    private final BookMarkMoveToFolder folder;

    MoveToFolderInputListener(BookMarkMoveToFolder folder) {
        this.folder = folder;
    }

    @Override
    public boolean onInputValidate(String input) {
        // An empty name shows a tip and returns true without creating anything.
        if (input == null || input.equals("")) {
            CustomToast.showResource(folder, R.string.no_content_tips, 1);
            return true;
        }
        BrowserItem item = new BrowserItem();
        item.setUrl(input);
        item.setType(2);
        // The new folder always goes under the root (-1), whatever folder the items came from.
        item.setFatherId(-1);
        BookmarkDao dao = new BookmarkDao(folder);
        String result = dao.addBookmark(item);

        // A non-numeric result is reported as a duplicate name and returns false, and nothing is
        // moved.
        if (!StringUtils.isNumeric(result)) {
            Toast.makeText(folder, R.string.bookmark_duplicate, Toast.LENGTH_SHORT).show();
        } else {
            // The numeric result is used as the new folder's id.
            int fatherId = Integer.valueOf(result);
            for (int i = 0; i < BookMarkActivity.selectedItems.size(); i++) {
                BrowserItem tmp = (BrowserItem) BookMarkActivity.selectedItems.get(i);
                // Re-read for each item, so moved items take successive indexes after the folder's
                // highest.
                tmp.setIndex(dao.getMaxIndex(fatherId) + 1);
                tmp.setFatherId(fatherId);
                dao.updateBookmark(tmp);
            }
            BookMarkActivity.moveChanged = true;
            CustomToast.showResource(folder, R.string.add_folder_success, 1);
            folder.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onInputConfirm(String input) {
        // Confirming closes the screen without saving anything.
        folder.finish();
    }
}
