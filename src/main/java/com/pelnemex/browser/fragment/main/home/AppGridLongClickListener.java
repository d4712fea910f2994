/*
 * Long-press handler that opens the matching menu for a grid item and starts dragging it;
 * returning false leaves the press unhandled, while true consumes it.
 */
package com.pelnemex.browser.fragment.main.home;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.activity.main.data.AppDataManager;

class AppGridLongClickListener implements AdapterView.OnItemLongClickListener {

    final AppFragment appFragment;

    AppGridLongClickListener(AppFragment fragment) {
        appFragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int i, long l) {

        Log.i("AppFragment", "gridview onItemLongClick");
        // The last entry of the list never opens a menu or starts a drag.
        if (appFragment.dragView!=null&&AppDataManager.getInstance().getRefreshedList().size() <1 ||i == AppDataManager.getInstance().getRefreshedList().size() - 1) {
            return false;
        }

        // Items with index 1 get the app menu and all others the folder menu. refreshItemRects
        // then captures the current layout for hit tests.
        if (AppDataManager.getInstance().getRefreshedList().get(i).getIndex()==1) {
            appFragment.showAppMenu(view, i);
        } else {
            appFragment.showFolderMenu(view, i);
        }

        appFragment.startDrag(i, view);
        appFragment.refreshItemRects();
        return true;
    }
}
