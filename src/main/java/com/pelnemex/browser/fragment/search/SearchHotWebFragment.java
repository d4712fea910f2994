/*
 * Shows a grid of site shortcuts on the search screen, built from AppDataManager's refreshed list.
 * Taps go to HotWebItemClickListener, while getHotUrl and access$2900 expose a tile's address and
 * title to other classes in the package.
 */
package com.pelnemex.browser.fragment.search;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.adapter.AppShortcutGridAdapter;
import com.pelnemex.browser.ui.searchmodelview.SearchCallback;

public class SearchHotWebFragment extends Fragment {

    SearchCallback listener;
    View rootView;
    GridView gridView;
    AppShortcutGridAdapter adapter;
    View emptyView;

    /**
     * Static entry to the private getAppTitle for callers outside this class.
     */
    static String access$2900(SearchHotWebFragment fragment, int position) {
        return fragment.getAppTitle(position);
    }

    public void setListener(SearchCallback launchCallback) {
        this.listener = launchCallback;
    }

    public void refreshApps() {
        Log.i("SearchHotWebFragment", "refreshApp");
        // Returns early only when both adapter and gridView are null; otherwise a new adapter is
        // built from a fresh list and set on the grid.
        if ((this.adapter == null) && (this.gridView == null))
        {
            Log.i("SearchHotWebFragment", "控件是空的。。。。。");
            return;
        }

        adapter = new AppShortcutGridAdapter(getActivity(), AppDataManager.getInstance().getRefreshedList());
        gridView.setAdapter(adapter);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("SearchHotWebFragment", "onCreateView");

        rootView = inflater.inflate(R.layout.activity_shortcuts, null);
        gridView = (GridView) rootView.findViewById(R.id.shortcut_gridview_apps);
        RelativeLayout parent = (RelativeLayout) rootView.findViewById(R.id.parent);
        emptyView = inflater.inflate(R.layout.shortcuts_empty_view, null);
        // -1 is MATCH_PARENT, so the empty view fills the parent; it starts hidden.
        parent.addView(emptyView, new ViewGroup.LayoutParams(-1, -1));
        emptyView.setVisibility(View.GONE);

        this.adapter = new AppShortcutGridAdapter(getActivity(), AppDataManager.getInstance().getRefreshedList());
        // Color 0 is transparent, so tapping a tile shows no selector highlight.
        this.gridView.setSelector(new ColorDrawable(0));

        gridView.setAdapter(this.adapter);
        gridView.setOnItemClickListener(new HotWebItemClickListener(this));
        return rootView;
    }

    /**
     * The address of the tile at position; MainAppItem keeps a tile's address in its icon field.
     */
    String getHotUrl(int position) {
        return adapter.getAppAt(position).getIcon();
    }

    /**
     * Reads the title of the item at position from the current adapter.
     */
    private String getAppTitle(int position) {
        return adapter.getAppAt(position).getTitle();
    }
}
