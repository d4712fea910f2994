/*
 * Adds the tapped entry of recentItems either as a main-app item or as a bookmark, then closes the
 * activity. With enterMode 0 it builds a MainAppItem, stores it through MainAppDao and signals
 * success with handler message 0. Otherwise it builds a BrowserItem under folderId and stores it
 * via bookmarkDb. On success it broadcasts controller_action, appends the item to the visible
 * bookmarks list, sets BookMarkActivity.needRefresh and shows add_success.
 */
package com.pelnemex.browser;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.bookmark.BookMarkActivity;
import com.pelnemex.browser.util.StringUtils;

class AddMainAppItemClickListener implements AdapterView.OnItemClickListener {
    final AddMainAppActivity activity;

    AddMainAppItemClickListener(AddMainAppActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (activity.enterMode == 0) {
            MainAppDao appDao = new MainAppDao(
                    activity);
            MainAppItem item = new MainAppItem();
            // The title keeps the unformatted url, and only setUrl goes through formatUrl.
            item.setTitle(activity.recentItems.get(position)
                    .getUrl());
            item.setUrl(StringUtils
                    .formatUrl(activity.recentItems.get(position)
                            .getUrl()));
            item.setIcon(activity.recentItems.get(position)
                    .getIcon());
            String ret = appDao.addView(item);
            // A non-numeric result from addView (an existing path or -1) is treated as failure.
            if (!StringUtils.isNumeric(ret)) {
                Toast.makeText(GlobalApplication.appContext,
                        activity.getString(R.string.add_fail),
                        Toast.LENGTH_SHORT).show();
            } else {
                activity.handler.sendEmptyMessage(0);
            }
        } else {
            BrowserItem bmItem = new BrowserItem();
            bmItem.setUrl(activity.recentItems.get(position)
                    .getUrl());
            bmItem.setIcon(activity.recentItems.get(position)
                    .getIcon());
            // folderId puts the new bookmark under the folder this activity is working on.
            bmItem.setFatherId(activity.folderId);
            // Logs the icon value at error level before each bookmark insert.
            Log.e("AddMainAppActivity",
                    "add book mark"
                            + activity.recentItems.get(position)
                            .getIcon());
            String ret = activity.bookmarkDb
                    .addBookmark(bmItem);
            // A non-numeric result from addBookmark (the existing path) is appended to the save_failed text.
            if (!StringUtils.isNumeric(ret)) {
                Toast.makeText(
                        GlobalApplication.appContext,
                        activity.getString(R.string.save_failed)
                                + ret, Toast.LENGTH_SHORT).show();
            } else {

                Intent intent = new Intent();
                // The broadcast carries an empty bookmark_url_key and a bookmark_type_key of 2
                // under the controller_action action.
                intent.putExtra("bookmark_url_key", "");
                intent.putExtra("bookmark_type_key", 2);
                intent.setAction("controller_action");
                activity.sendBroadcast(intent);
                // The same bmItem that was just stored is appended and the adapter notified, so
                // the row shows without a reload from the database.
                activity.bookmarks.add(bmItem);
                activity.bookmarkAdapter
                        .notifyDataSetChanged();
                // needRefresh is static, so BookMarkActivity can read it after this activity has
                // finished.
                BookMarkActivity.needRefresh = true;
                Toast.makeText(activity,
                        activity.getString(R.string.add_success),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // The activity closes in every case, also after a failed save.
        activity.finish();
    }
}
