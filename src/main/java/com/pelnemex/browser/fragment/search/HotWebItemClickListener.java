package com.pelnemex.browser.fragment.search;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.AddMainAppActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.dialogs.FolderDialog;

class HotWebItemClickListener implements AdapterView.OnItemClickListener {
    final SearchHotWebFragment fragment;

    HotWebItemClickListener(SearchHotWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An index 2 tile (folder) opens FolderDialog for its id, and the choice made there goes to the
        // listener through HotWebAddListener.
        if (fragment.adapter.getAppAt(position).getIndex() == 2) {
            Log.i("SearchHotWebFragment", "gridview id " + fragment.adapter.getAppAt(position).getId());
            FolderDialog dialog = new FolderDialog(fragment.getActivity(), fragment.adapter.getAppAt(position).getId(), new HotWebAddListener(this));
            dialog.show();
        } else {
            String title = fragment.adapter.getAppAt(position).getTitle();
            String url = fragment.adapter.getAppAt(position).getIcon();
            // The add tile is recognized by an empty getIcon() together with the bookmark_diglog_title title.
            // It opens AddMainAppActivity instead of a page.
            if (url.equals("") && title.equals(fragment.getResources().getString(R.string.bookmark_diglog_title))) {
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), AddMainAppActivity.class);
                fragment.startActivity(intent);
            } else {
                BrowserItem item = new BrowserItem();
                // The address comes from fragment.getHotUrl(position), the same getIcon value read
                // above.
                item.setIcon(fragment.getHotUrl(position));
                if (fragment.listener != null) {
                    fragment.listener.onBookmarkSelected(item);
                }
            }
        }
    }
}
