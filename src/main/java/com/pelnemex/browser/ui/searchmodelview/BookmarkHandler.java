/*
 * Runs the bookmark list's actions on the main thread. Each Message carries a code in what, plus a
 * position in arg1 or a BrowserItem or text in obj, and the matching branch updates storage
 * through BookmarkDao or MainAppDao, edits the view's shared bookmarks list in place and redraws
 * through its adapter. It reads bookmarks, adapter, context, handler and listener directly from
 * the owning SearchBookMarkView, so those fields must be set before a message arrives. Codes 2 and
 * 5 only open dialogs and pass them this view's handler or list.
 */
package com.pelnemex.browser.ui.searchmodelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.dialogs.EditBookmarkDialog;
import com.pelnemex.browser.ui.dialogs.InputDialog;
import com.pelnemex.browser.util.StringUtils;

class BookmarkHandler extends Handler {
    final SearchBookMarkView bookMarkView;
    BookmarkHandler(SearchBookMarkView bookMarkView, Looper looper) {
        super(looper);
        this.bookMarkView = bookMarkView;
    }
    @Override
    public void handleMessage(Message msg) {
        // Codes 1, 2 and 3 address a row by its index in bookmarks, so arg1 must still be a valid
        // index when the message is delivered; codes 6, 8 and 9 carry the BrowserItem itself in
        // obj.
        switch (msg.what) {
            case 1:
                // 删除
                int position_sc = msg.arg1;
                // The row is removed from storage first and then from the in-memory list, and
                // notifyDataSetChanged redraws from that same list object, so no reload is needed.
                BookmarkDao dao = new BookmarkDao(bookMarkView.context);
                dao.removeBookmark((BrowserItem) bookMarkView.bookmarks.get(position_sc));
                bookMarkView.bookmarks.remove(bookMarkView.bookmarks.get(position_sc));
                Toast.makeText(bookMarkView.context, R.string.bookmark_delete_sucess, Toast.LENGTH_SHORT).show();
                Log.i("SearchBookMarkView", "adapter.notifyDataSetChanged()");
                bookMarkView.adapter.notifyDataSetChanged();
                break;
            case 2:
                int position = msg.arg1;
                // 编辑
                new InputDialog(bookMarkView.context, bookMarkView.handler, position, ((BrowserItem) bookMarkView.bookmarks.get(position)).getUrl(), 1).show();
                break;
            case 3:
                String text = msg.obj.toString();
                int position_rn = msg.arg1;
                // Only the URL changes; the item is written back and re-inserted at the same
                // index, so it keeps its place in the list.
                BrowserItem item = (BrowserItem) bookMarkView.bookmarks.get(position_rn);
                item.setUrl(text);
                BookmarkDao db1 = new BookmarkDao(bookMarkView.context);
                db1.updateBookmark(item);
                bookMarkView.bookmarks.remove(bookMarkView.bookmarks.get(position_rn));
                bookMarkView.bookmarks.add(position_rn, item);
                Log.i("SearchBookMarkView", "adapter.notifyDataSetChanged()");
                bookMarkView.adapter.notifyDataSetChanged();
                break;
            case 5:
                int pos = msg.arg1;
                new EditBookmarkDialog(bookMarkView.context, bookMarkView.bookmarks,
                        pos, bookMarkView.adapter, R.style.webviewflag_menu_dialog).show();
                break;
            case 6:
                BrowserItem bookmark = (BrowserItem) msg.obj;
                // context is cast to Activity, so this branch requires the view to have been built
                // with an Activity context.
                StringUtils.showText(bookMarkView.context
                        .getResources().getString(R.string.manage_save_path)
                        + bookmark.getIcon(), (Activity) bookMarkView.context);
                break;
            case 8:
                BrowserItem del = (BrowserItem) msg.obj;
                // The item is removed by object rather than by index, so its position need not be
                // current; a controller_action broadcast with an empty URL and type 2 then tells
                // receivers elsewhere about the change.
                BookmarkDao mbookdb = new BookmarkDao(bookMarkView.context);
                mbookdb.removeBookmark(del);
                bookMarkView.bookmarks.remove(del);
                Intent it = new Intent();
                it.putExtra("bookmark_url_key", "");
                it.putExtra("bookmark_type_key", 2);
                it.setAction("controller_action");
                bookMarkView.context.sendBroadcast(it);
                Toast.makeText(bookMarkView.context, R.string.bookmark_del_success, Toast.LENGTH_SHORT).show();
                Log.i("SearchBookMarkView", "adapter.notifyDataSetChanged()");
                bookMarkView.adapter.notifyDataSetChanged();
                break;
            case 9:
                BrowserItem addurl = (BrowserItem) msg.obj;
                MainAppDao maindb = new MainAppDao(bookMarkView.context);
                MainAppItem app = new MainAppItem();
                app.setTitle(addurl.getUrl());
                app.setIcon(addurl.getIcon());
                // title takes the raw URL while url takes its StringUtils.formatUrl form.
                app.setUrl(StringUtils.formatUrl(addurl.getUrl()));
                String error = maindb.addView(app);
                // addView reports its result as a string, and only a numeric value above zero
                // shows a toast, e.g. "3" shows the success text followed by 3, while "0" shows
                // nothing; onRefresh runs in every case.
                if (StringUtils.isNumeric(error) && Integer.valueOf(error) > 0) {
                    Toast.makeText(GlobalApplication.appContext,
                            bookMarkView.context.getString(R.string.bookmark_add_sucess) + error, Toast.LENGTH_SHORT).show();
                }
                bookMarkView.listener.onRefresh();
                break;
            default:
                break;
        }
    }
}
