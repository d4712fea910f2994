/*
 * Carries out the bookmark list actions that arrive as messages, keyed by msg.what, against the
 * SearchBookMarkFragment it holds. Each editing case works on the fragment's shared bookmarks list
 * and adapter in a fixed order. The database change through BookmarkDao comes first, then the
 * in-memory list is brought in line, and notifyDataSetChanged comes last so the list view redraws
 * from the updated list. A case takes either a list position in arg1 or a BrowserItem in obj.
 * Codes other than 1, 2, 3, 5, 6, 7, 8 and 9 are ignored.
 */
package com.pelnemex.browser.fragment.search;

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

/**
 * The looper passed to the constructor picks the thread that runs handleMessage. It has to be the
 * main looper, because the cases show toasts and dialogs and notify the adapter.
 */
class BookmarkHandler extends Handler {
    final SearchBookMarkFragment fragment;

    BookmarkHandler(SearchBookMarkFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int position;
        switch (msg.what) {
            // Removes the bookmark at arg1 from the database and then from the list. The position
            // must still be valid in fragment.bookmarks, or get throws IndexOutOfBoundsException.
            case 1:
                position = msg.arg1;
                BookmarkDao dao = new BookmarkDao(fragment.getActivity());
                BrowserItem item = fragment.bookmarks.get(position);
                dao.removeBookmark(item);
                fragment.bookmarks.remove(fragment.bookmarks.get(position));
                Toast.makeText(fragment.getActivity(), R.string.remove_bookmark, Toast.LENGTH_SHORT).show();
                Log.i("SearchBookMarkFragment", "adapter.notifyDataSetChanged()");
                fragment.adapter.notifyDataSetChanged();
                break;
            // Opens an InputDialog seeded with the current getUrl() value of the entry at arg1.
            // The dialog is handed uiHandler and that position.
            case 2:
                position = msg.arg1;
                new InputDialog(fragment.getActivity(), fragment.uiHandler, position, fragment.bookmarks.get(position).getUrl(), 1).show();
                break;
            // Takes the text from obj and the position from arg1, and stores the text as the
            // entry's getUrl() value before writing it with updateBookmark. The same object is
            // then removed and re-added at the same index so list order is unchanged, e.g. an
            // entry at position 2 stays at index 2.
            case 3:
                String newTitle = msg.obj.toString();
                position = msg.arg1;
                BrowserItem replacebook = fragment.bookmarks.get(position);
                replacebook.setUrl(newTitle);
                new BookmarkDao(fragment.getActivity()).updateBookmark(replacebook);
                fragment.bookmarks.remove(fragment.bookmarks.get(position));
                fragment.bookmarks.add(position, replacebook);
                Log.i("SearchBookMarkFragment", "adapter.notifyDataSetChanged()");
                fragment.adapter.notifyDataSetChanged();
                break;
            // EditBookmarkDialog receives the shared list, the position and the adapter themselves
            // rather than this handler.
            case 5:
                position = msg.arg1;
                new EditBookmarkDialog(fragment.getActivity(), fragment.bookmarks,
                        position, fragment.adapter, R.style.MyMaskDialog).show();
                break;
            // The clipboard text is the address_copyied string followed by the item's getIcon()
            // value. Case 7 opens that same value as the URL.
            case 6:
                BrowserItem copy_item = (BrowserItem) msg.obj;
                StringUtils.copyToClipboard(fragment.getActivity().getResources().getString(R.string.address_copyied) + copy_item.getIcon(), fragment.getActivity());
                break;
            // Passes the item's getIcon() value to the fragment's listener as the URL to open.
            case 7:
                BrowserItem open_item = (BrowserItem) msg.obj;
                fragment.listener.onUrlSelected(open_item.getIcon());
                break;
            // Unlike case 1, this removes by the BrowserItem object in obj, so no position is
            // needed. It also sends a controller_action broadcast carrying bookmark_type_key 2 and
            // an empty bookmark_url_key.
            case 8:
                BrowserItem text_item = (BrowserItem) msg.obj;
                BookmarkDao bookmarkDao = new BookmarkDao(fragment.getActivity());
                bookmarkDao.removeBookmark(text_item);
                fragment.bookmarks.remove(text_item);
                Intent remove_intent = new Intent();
                remove_intent.putExtra("bookmark_url_key", "");
                remove_intent.putExtra("bookmark_type_key", 2);
                remove_intent.setAction("controller_action");
                fragment.getActivity().sendBroadcast(remove_intent);
                Toast.makeText(fragment.getActivity(), R.string.bookmark_delete_success, Toast.LENGTH_SHORT).show();
                Log.i("SearchBookMarkFragment", "adapter.notifyDataSetChanged()");
                fragment.adapter.notifyDataSetChanged();
                break;
            case 9:
                // Builds the main-screen entry with title from getUrl(), icon from getIcon() and
                // url from formatUrl(getUrl()). A new id from addView counts as success; otherwise
                // the result is appended to the failure toast. The listener refresh runs
                // either way.
                BrowserItem quick_item = (BrowserItem) msg.obj;
                MainAppDao mainAppDao = new MainAppDao(fragment.getActivity());
                MainAppItem mainitem = new MainAppItem();
                mainitem.setTitle(quick_item.getUrl());
                mainitem.setIcon(quick_item.getIcon());
                mainitem.setUrl(StringUtils.formatUrl(quick_item.getUrl()));
                String ires = mainAppDao.addView(mainitem);
                // A returned "0" is numeric but not above zero, so it takes the failure branch and
                // the toast reads save_failed followed by 0.
                if (StringUtils.isNumeric(ires) && Integer.valueOf(ires) > 0) {
                    Toast.makeText(fragment.getActivity(), R.string.add_main_app_success, Toast.LENGTH_SHORT).show();
                } else {
                    // The failure toast uses GlobalApplication.appContext instead of the activity
                    // as its context.
                    Toast.makeText(GlobalApplication.appContext, fragment.getActivity().getString(R.string.save_failed) + ires, Toast.LENGTH_SHORT).show();
                }
                if(fragment.listener != null){
                    fragment.listener.onRefresh();
                }
                break;
            default:
                break;
        }
    }
}
