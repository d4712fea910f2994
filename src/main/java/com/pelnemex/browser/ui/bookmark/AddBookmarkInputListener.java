/*
 * Saves a bookmark entered in the add dialog that BookMarkDialogs.showItemMenu opens. It first
 * checks that both name and address are non-empty, then announces the change with a
 * "controller_action" broadcast and passes the dialog's answers on to the wrapped callback. The
 * name is checked first, so an empty name is reported even when the address is also empty.
 */
package com.pelnemex.browser.ui.bookmark;

import android.content.Context;
import android.content.Intent;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.dialog.InputCallback;

final class AddBookmarkInputListener implements InputCallback {
    private final InputCallback listener;
    private final Context context;
    /**
     * Folder the new bookmark goes into; the value is stored as given, including -1.
     */
    private final int folderId;

    AddBookmarkInputListener(InputCallback listener,
            Context context, int folderId) {
        this.listener = listener;
        this.context = context;
        this.folderId = folderId;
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
                // The entered name goes into the item's url field and the address into its icon
                // field.
                tmp.setUrl(name);
                if(BookMarkDialogs.isHttpUrl(url.toString()) || url.trim().indexOf("https://") == 0)
                    tmp.setIcon(url);
                else
                    tmp.setIcon("http://" + url);
                tmp.setFatherId((folderId != -1)?folderId : -1);
                BookmarkDao dao = new BookmarkDao(context);
                dao.addBookmark(tmp);

                Intent intent = new Intent();
                intent.putExtra("bookmark_url_key", "");
                intent.putExtra("bookmark_type_key",
                        2);
                intent.setAction("controller_action");
                context.sendBroadcast(intent);
                CustomToast.showResource(context,
                        R.string.add_success, 1);

                // The wrapped callback hears about the save only after the database write and the
                // broadcast; it may be null.
                if (listener != null) {
                    listener.onMenuValidate(url,name,index);
                }
                // Returns false once saved, and true after showing a tip for an empty field.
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
        if (listener != null) {
            listener.onMenuConfirm(name,url,index);
        }
    }
}
