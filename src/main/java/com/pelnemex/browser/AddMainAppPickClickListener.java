/*
 * Adds the tapped entry of historyItems either as a main-app item or as a bookmark, then closes
 * the activity. With enterMode 0 it stores a MainAppItem through MainAppDao and sends handler
 * message 0 on success. Otherwise it stores a BrowserItem under folderId via bookmarkDb. On
 * success it sets BookMarkActivity.needRefresh, appends the item to the shown bookmarks, notifies
 * the adapter and broadcasts controller_action.
 */
package com.pelnemex.browser;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.bookmark.BookMarkActivity;
import com.pelnemex.browser.util.StringUtils;

class AddMainAppPickClickListener implements
        AdapterView.OnItemClickListener {
    final AddMainAppActivity activity;

    AddMainAppPickClickListener(AddMainAppActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (activity.enterMode == 0) {
            MainAppDao appDao = new MainAppDao(
                    activity);
            MainAppItem item = new MainAppItem();
            // The title is the raw url, and only the stored url is passed through formatUrl.
            item.setTitle(activity.historyItems.get(position)
                    .getUrl());
            item.setIcon(activity.historyItems.get(position)
                    .getIcon());
            item.setUrl(StringUtils
                    .formatUrl(activity.historyItems.get(position)
                            .getUrl()));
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
            bmItem.setUrl(activity.historyItems.get(position)
                    .getUrl());
            bmItem.setIcon(activity.historyItems.get(position)
                    .getIcon());
            // The new bookmark goes under the activity's current folderId.
            bmItem.setFatherId(activity.folderId);

            String ret = activity.bookmarkDb
                    .addBookmark(bmItem);
            // A non-numeric result from addBookmark (the existing path) is shown after save_failed.
            if (!StringUtils.isNumeric(ret)) {
                Toast.makeText(
                        GlobalApplication.appContext,
                        activity.getString(R.string.save_failed)
                                + ret, Toast.LENGTH_SHORT).show();
            } else {
                // needRefresh is static, so BookMarkActivity can read it after this activity has
                // gone.
                BookMarkActivity.needRefresh = true;
                activity.bookmarks.add(bmItem);
                activity.bookmarkAdapter
                        .notifyDataSetChanged();
                // The broadcast has an empty bookmark_url_key and a bookmark_type_key of 2, the
                // same extras as the recent-items listener sends.
                Intent intent = new Intent();
                intent.putExtra("bookmark_url_key", "");
                intent.putExtra("bookmark_type_key", 2);
                intent.setAction("controller_action");
                activity.sendBroadcast(intent);
                Toast.makeText(activity,
                        activity.getString(R.string.add_success),
                        Toast.LENGTH_SHORT).show();
            }

        }
        // finish runs on every branch, including after a failed save.
        activity.finish();
    }
}
