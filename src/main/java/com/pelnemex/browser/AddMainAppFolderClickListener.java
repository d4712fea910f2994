/*
 * Handles a tap on a row of the activity's bookmarks list. When enterMode is 0, a row of type 2
 * opens SecBookMarkActivity for that entry, and any other row is stored through MainAppDao as a
 * main-app item. With any other enterMode the tap only shows the edit_folder toast. Every branch
 * ends by finishing the activity.
 */
package com.pelnemex.browser;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.bookmark.SecBookMarkActivity;
import com.pelnemex.browser.util.StringUtils;

class AddMainAppFolderClickListener implements
        AdapterView.OnItemClickListener {
    final AddMainAppActivity activity;

    AddMainAppFolderClickListener(AddMainAppActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (activity.enterMode == 0) {
            // position is used as an index straight into bookmarks, and each field is read from
            // that entry again.
            if (activity.bookmarks.get(position)
                    .getType() == 2) {
                Intent intent = new Intent(activity,
                        SecBookMarkActivity.class);
                // The entry's url value is sent as folder_name and its id as folder_id.
                intent.putExtra("folder_name",
                        activity.bookmarks.get(position)
                                .getUrl());
                intent.putExtra("folder_id",
                        activity.bookmarks.get(position)
                                .getId());
                activity.startActivity(intent);
            } else {
                MainAppDao appDao = new MainAppDao(
                        activity);
                MainAppItem item = new MainAppItem();
                // The title is the raw url, and only the url passes through formatUrl, so the
                // stored title and url can differ.
                item.setTitle(activity.bookmarks.get(
                        position).getUrl());
                item.setIcon(activity.bookmarks.get(
                        position).getIcon());
                item.setUrl(StringUtils
                        .formatUrl(activity.bookmarks.get(
                                position).getUrl()));
                String ret = appDao.addView(item);
                // A non-numeric result from addView (an existing path or -1) counts as failure.
                if (!StringUtils.isNumeric(ret)) {
                    Toast.makeText(GlobalApplication.appContext,
                            activity.getString(R.string.add_fail),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Message 0 on the activity's handler reports a successful add, and it is sent
                    // before the finish below.
                    activity.handler.sendEmptyMessage(0);
                }
            }
        } else {
            Toast.makeText(activity,
                    activity.getString(R.string.edit_folder),
                    Toast.LENGTH_SHORT).show();
        }
        // finish runs on every branch, including after a failed add and right after startActivity
        // for a folder.
        activity.finish();
    }
}
