/*
 * Reports zero rows, so a list using it asks for no items or views; getItem and getView are there
 * only to complete the BaseAdapter contract.
 */
package com.pelnemex.browser.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter without rows. The tab overview sets it on its tab grid to empty the grid while the
 * thumbnail zoom plays; the grid gets its NavScreenAdapter back when the overview is rebuilt.
 */
public class TabAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
