/*
 * Displays browsing history grouped in an expandable list on the search screen. Loading goes
 * through uiHandler: refreshData posts a message that HistoryHandler handles on the main thread,
 * while the child, group, long-click and scroll listeners react to the list.
 */
package com.pelnemex.browser.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.ExpandableHistoryAdapter;
import com.pelnemex.browser.model.SearchCategory;
import com.pelnemex.browser.ui.searchmodelview.SearchCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends Fragment {

    SearchCallback listener;
    List<SearchCategory> groups;
    List<Boolean> historyItems;
    ExpandableListView listView;
    ExpandableHistoryAdapter adapter;
    private final String tag = "SearchHistoryFragment";
    View rootView;
    Handler uiHandler;


    /**
     * The handler is created here on the main looper, so refreshData can be called from any
     * thread.
     */
    public SearchHistoryFragment() {
        historyItems = new ArrayList();
        uiHandler = new HistoryHandler(this, Looper.getMainLooper());
    }

    public void setListener(SearchCallback launchCallback) {
        this.listener = launchCallback;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("SearchHistoryFragment", "onCreateView");

        rootView = inflater.inflate(R.layout.fragment_history, null);
        listView = (ExpandableListView) rootView.findViewById(R.id.history_expandable_list);
        // groups is replaced by an empty list before the refresh is queued; the queued message
        // runs after onCreateView returns, when listView is already set.
        groups = new ArrayList();
        rootView.setBackgroundColor(getResources().getColor(R.color.launcher_background_color));

        refreshData(true);
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(new HistoryChildClickListener(this));
        listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
        listView.setOnGroupClickListener(new HistoryGroupClickListener(this));
        listView.setOnScrollListener(new HistoryScrollListener(this));
        return rootView;
    }

    public void refreshData(boolean isDelete) {
        Log.i("SearchHistoryFragment", "refresh data");
        // The message's what is 0 and its obj carries isDelete as a Boolean; sendMessage only
        // queues it.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = isDelete;
        uiHandler.sendMessage(msg);
    }

}
