/*
 * Runs bookmark and history actions for a HistoryView on the Looper it is given, dispatching on
 * the message code. Code 7 opens an entry's URL, code 8 deletes an entry from the database and
 * from the shown list, and code 9 adds the entry's page to the main app list. Each handled message
 * must carry a BrowserItem in obj, or the cast fails.
 */
package com.pelnemex.browser.ui.bookmark;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.util.StringUtils;

class BookmarkHandler extends Handler {

    final HistoryView view;

    BookmarkHandler(HistoryView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than 7, 8 and 9 match no case and are ignored.
        switch (msg.what) {
            case 7:
                BrowserItem item = (BrowserItem) msg.obj;
                view.openHistoryUrl(item.getUrl(), item.getIcon());
                break;
            case 8:
                BrowserItem entry = (BrowserItem) msg.obj;
                // The database row is deleted before the in-memory entry is removed.
                // notifyDataSetChanged runs last, so the adapter redraws from a list that no
                // longer holds the entry.
                new HistoryDao(view.context).deleteById(entry);
                view.displayList.remove(entry);
                view.openHistoryFolder();
                Toast.makeText(view.context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                view.historyAdapter.notifyDataSetChanged();
                break;
            case 9:
                BrowserItem browserItem = (BrowserItem) msg.obj;
                MainAppDao mainAppDao = new MainAppDao(view.context);
                MainAppItem mainAppItem = new MainAppItem();
                // The page URL doubles as the title, while the stored URL is its normalized form.
                mainAppItem.setTitle(browserItem.getUrl());
                mainAppItem.setIcon(browserItem.getIcon());
                mainAppItem.setUrl(StringUtils.normalizeUrl(browserItem.getUrl()));
                // A non-numeric result is an error text appended to the main_addview_title prefix;
                // AppDataManager is refreshed only when it is the new id.
                String err = mainAppDao.addView(mainAppItem);
                if (!StringUtils.isNumeric(err)) {
                    Toast.makeText(GlobalApplication.appContext, view.context.getString(R.string.main_addview_title) + err, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GlobalApplication.appContext, R.string.main_page_add_success, Toast.LENGTH_SHORT).show();
                    AppDataManager.getInstance().refresh();
                }
                break;
        }
    }
}
