/*
 * Shows browsing history as expandable date groups. refreshData posts a code 0 message to
 * HistoryHandler, which rebuilds groups from the database and replaces the adapter; the listeners
 * share groups, adapter and listener through package-private fields. Construction inflates the
 * layout, queues a first refresh that expands today's group, and attaches click, long-click and
 * scroll listeners.
 */
package com.pelnemex.browser.ui.searchmodelview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.ExpandableHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryView extends LinearLayout {
    ExpandableListView listView;
    ExpandableHistoryAdapter adapter;
    Context context;
    List groups;
    /**
     * Holds the checked flags of the previous groups, in order, captured by the handler so that a
     * refresh with flag false can restore them.
     */
    List expandedStates = new ArrayList();
    SearchCallback listener;

    Handler handler = new HistoryHandler(this, Looper.getMainLooper());

    public SearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.history_main_layout, null);
        listView = (ExpandableListView) view.findViewById(R.id.main_history_listview);
        groups = new ArrayList();
        setBackgroundColor(getResources().getColor(R.color.mainview_background));
        // sendMessage only queues the rebuild on the main looper, so the rebuild runs later rather
        // than inside this call.
        refreshData(true);
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(new HistoryChildClickListener(this));
        listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
        listView.setOnGroupClickListener(new HistoryGroupClickListener(this));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnScrollListener(new HistoryScrollListener(this));
    }

    public void refreshData(boolean flag) {
        Log.i("SearchHistoryView", "refresh data");
        // Each call queues a separate full rebuild, so several calls in a row rebuild the list
        // several times.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = flag;
        handler.sendMessage(msg);
    }

}
