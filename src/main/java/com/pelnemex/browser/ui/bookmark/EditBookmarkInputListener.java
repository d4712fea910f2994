/*
 * Saves the bookmark from the add-or-edit dialog that BookMarkDialogs.showEditDialog opens, in the
 * folder picked from a list shared with that dialog. Success is reported to the result callback.
 */
package com.pelnemex.browser.ui.bookmark;

import android.content.Context;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.dialog.InputCallback;
import com.pelnemex.browser.util.StringUtils;

import java.util.List;

final class EditBookmarkInputListener implements InputCallback {
    private final Context context;
    /**
     * Folder items in picker order, without the root entry; each element is cast to BrowserItem.
     */
    private final List folders;
    private final BookmarkDao dao;
    private final ResultCallback listener;

    EditBookmarkInputListener(Context context, List folders,
            BookmarkDao dao, ResultCallback listener) {
        this.context = context;
        this.folders = folders;
        this.dao = dao;
        this.listener = listener;
    }

    @Override
    public boolean onMenuValidate(String url,
            String name,
            int index) {
        if (name != null
                && !name.equals("")) {
            if (url != null
                    && !url.equals("")) {
                BrowserItem tmp = new BrowserItem();
                // The name goes into the url field and the address, unchanged and with no scheme
                // added, into the icon field.
                tmp.setUrl(name);
                tmp.setIcon(url);
                // Picker index 0 is the root (-1); index 2 maps to folders.get(1) because option 0
                // is the root entry.
                tmp.setFatherId(index == 0 ? -1 : ((BrowserItem)folders.get(index - 1)).getId());
                String result = dao.addBookmark(tmp);
                // A numeric result means the row was added; listener must be non-null for this
                // call.
                if (StringUtils.isNumeric(result)) {
                    listener.onResult(8, "");
                    CustomToast.showResource(context, R.string.add_success,
                            1);
                } else {
                    // The returned text is appended to the failure tip.
                    CustomToast.show(context, context.getString(R.string.add_failed)
                            + result, 1);
                }

                return false;
            } else {
                CustomToast.showResource(context, R.string.no_url_tips, 1);
                return true;
            }

        } else {
            CustomToast.showResource(context, R.string.no_name_tips, 1);
            return true;
        }
    }

    @Override
    public void onMenuConfirm(String name,
            String url,
            int index) {

    }
}
