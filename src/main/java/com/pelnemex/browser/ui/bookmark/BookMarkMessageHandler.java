/*
 * Carries out the row actions chosen from the bookmark popups, one message code per action, on the
 * looper it was given. Codes 1, 2, 3 and 5 read the row position from arg1, codes 6 to 9 take the
 * BrowserItem in obj, and code 3 also takes the new name in obj. Changes go through a DAO first,
 * then are mirrored in the view's list; the adapter is notified and openNewBookmark is called.
 * Because it shows toasts and notifies the adapter, the looper must be the main one.
 */
package com.pelnemex.browser.ui.bookmark;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.dialogs.EditBookmarkDialog;
import com.pelnemex.browser.ui.dialogs.InputDialog;
import com.pelnemex.browser.util.StringUtils;

/**
 * BookMarkMessageHandler - handles context menu actions for BookMarkView items.
 */
class BookMarkMessageHandler extends Handler {
    private final BookMarkView view;

    BookMarkMessageHandler(BookMarkView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Meaningful only for codes 1, 2, 3 and 5.
        int position = msg.arg1;
        switch (msg.what) {
            // Delete
            case 1:
                BookmarkDao browserBookMarkDB = new BookmarkDao(view.context);
                // The database row is removed first, and the in-memory list is then trimmed to
                // match.
                browserBookMarkDB.removeBookmark(view.items.get(position));
                view.items.remove(view.items.get(position));
                Toast.makeText(view.context,R.string.delete_success,Toast.LENGTH_SHORT).show();
                view.adapter.notifyDataSetChanged();
                view.openNewBookmark();
                break;
            // Rename
            case 2:
                // Opens the rename prompt with the current name, the view's handler and the row
                // position, which are the inputs case 3 works from.
                InputDialog editDialog = new InputDialog(view.context, view.handler, position,view.items.get(position).getUrl(), 1);
                editDialog.show();
                break;
            // Save new name
            case 3:
                // A null obj throws NullPointerException here.
                String bookMarkName = msg.obj.toString();
                BrowserItem item = view.items.get(position);
                item.setUrl(bookMarkName);
                BookmarkDao browserDB = new BookmarkDao(view.context);
                browserDB.updateBookmark(item);
                // Removing the item and re-adding it at the same position keeps the renamed item
                // in its place in the list.
                view.items.remove(view.items.get(position));
                view.items.add(position, item);
                view.adapter.notifyDataSetChanged();
                view.openNewBookmark();
                break;
            // Edit dialog
            case 5:
                EditBookmarkDialog dialog = new EditBookmarkDialog(view.context,view.items,position, view.adapter, R.style.custom_dialog);
                dialog.show();
                break;
            // Copy link
            case 6:
                BrowserItem itemCli = (BrowserItem) msg.obj;
                String s = itemCli.getIcon();
                // Copies the label text followed by the item's icon field; the context must be an
                // Activity.
                StringUtils.copyToClipboard(view.context.getResources().getString(R.string.v202_menu_dialog_lable) + s, (Activity) view.context);
                break;
            // Share link
            case 7:
                BrowserItem itemShare = (BrowserItem) msg.obj;
                view.shareUrl(itemShare.getUrl(),itemShare.getIcon());
                break;
            // Remove
            case 8:
                BrowserItem itemToRemove = (BrowserItem) msg.obj;
                BookmarkDao bookMarkDB = new BookmarkDao(view.context);
                bookMarkDB.removeBookmark(itemToRemove);
                view.items.remove(itemToRemove);
                Toast.makeText(view.context,R.string.remove_success, Toast.LENGTH_SHORT).show();
                view.adapter.notifyDataSetChanged();
                view.openNewBookmark();
                break;
            // Add to launcher
            case 9:
                BrowserItem currentItem = (BrowserItem) msg.obj;
                MainAppDao mainAppDB  = new MainAppDao(view.context);
                MainAppItem mainAppItem = new MainAppItem();
                mainAppItem.setTitle(currentItem.getUrl());
                mainAppItem.setIcon(currentItem.getIcon());
                // The launcher entry's title and url both come from the item's url field, with the
                // url passed through convertTitle.
                mainAppItem.setUrl(StringUtils.convertTitle(currentItem.getUrl()));

                String ids = mainAppDB.addView(mainAppItem);
                // addView returns a numeric string on success; any other result is appended to the
                // failure message.
                if (!StringUtils.isNumeric(ids)) {
                    Toast.makeText(GlobalApplication.appContext,view.context.getString(R.string.add_failed) + ids,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GlobalApplication.appContext,R.string.add_home_success,Toast.LENGTH_SHORT).show();
                }

                // App data is refreshed after success and failure alike.
                AppDataManager.getInstance().refresh();
                break;
            default:
                break;
        }
    }
}
