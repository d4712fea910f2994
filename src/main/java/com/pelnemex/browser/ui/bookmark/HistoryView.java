/*
 * Lists browsing history in today, yesterday and older sections, each led by a header item, using
 * a SearchSuggestionAdapter over displayList. getHistory builds the three lists with their
 * headers, reads all history newest first from HistoryDao and passes it to groupHistoryByDate,
 * which fills displayList; this runs once in initLayout before the adapter is made. Taps and long
 * presses go to HistoryItemClickListener and HistoryItemLongClickListener, and results reach the
 * main screen through BookMarkActivity.setResultToMain, so the context must be a BookMarkActivity
 * for those paths.
 */
package com.pelnemex.browser.ui.bookmark;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.SearchSuggestionAdapter;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.menu.PopupDismissListener;
import com.pelnemex.browser.util.HistoryDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * history list in history mode
 */
public class HistoryView extends RelativeLayout implements PopupDismissListener {
    private ListView listView;
    SearchSuggestionAdapter historyAdapter;
    private List allHistory;
    private List todayList;
    private List yesterdayList;
    private List olderList;
    List<BrowserItem> displayList;
    Context context;
    Handler handler = new BookmarkHandler(this, Looper.getMainLooper());

    /**
     * 1 inflates activity_history; 0 inflates activity_bookmark_history and relabels its
     * create_folder text with the history string.
     */
    int mode = 0;

    public HistoryView(Context context, AttributeSet attrs, int mode) {
        super(context, attrs);
        this.mode = mode;
        this.context = context;
        initLayout();
        bindListeners();
    }

    private void initLayout() {
        if (mode == 1) {
            addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_history, null));
        } else if (mode == 0) {
            addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_bookmark_history, null));
            TextView tv = (TextView) findViewById(R.id.create_folder);
            tv.setText(getContext().getResources().getString(R.string.history));
        }

        // displayList must be filled before the adapter is created, since the adapter is given
        // that list and refreshList later only notifies it.
        getHistory();
        historyAdapter = new SearchSuggestionAdapter(getContext(), displayList);

        listView = (ListView) findViewById(R.id.history_list_view);
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(historyAdapter);

        updateListVisibility();
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
    }

    /**
     * Leaves selection mode, clears the shared selected items, then sends the URL with flag 4 and
     * finishes the host.
     */
    final void openHistoryUrl(String title, String url) {
        ((BookMarkActivity) context).exitSelectionMode();
        BookMarkActivity.selectedItems.clear();

        Log.i("HistoryView", "url:" + url);
        ((BookMarkActivity) context).setResultToMain(4, url);
        ((BookMarkActivity) context).finish();
    }

    public void openHistoryFolder() {
        ((BookMarkActivity) context).setResultToMain(3, "");
    }

    /**
     * Sends the URL with flag 1 and finishes the host; unlike openHistoryUrl it does not touch
     * selection state.
     */
    final void openHistoryItem(String title, String url) {
        Log.i("HistoryView", "url:" + url);
        ((BookMarkActivity) context).setResultToMain(1, url);
        ((BookMarkActivity) context).finish();
    }

    /**
     * group history items by date
     */
    private void groupHistoryByDate() {
        // Each item's time, taken as epoch milliseconds by Date, is formatted as yyyy.MM.dd and
        // compared as a string with the HistoryDateUtils today and yesterday values, so those must
        // use the same pattern. For example an item from two days ago matches neither and goes to
        // olderList.
        String todayStr = HistoryDateUtils.getToday();
        String yesterdayStr = HistoryDateUtils.getYesterday();
        BrowserItem item;
        for (int i = 0; i < allHistory.size(); i++) {
            item = (BrowserItem) allHistory.get(i);
            String timeStr = new SimpleDateFormat("yyyy.MM.dd").format(new Date(item.getTime()));
            if (timeStr.equals(todayStr)) {
                todayList.add(item);
            } else if (timeStr.equals(yesterdayStr)) {
                yesterdayList.add(item);
            } else {
                olderList.add(item);
            }
        }

        ((BrowserItem) todayList.get(todayList.size() - 1)).setFolder(true);
        ((BrowserItem) yesterdayList.get(yesterdayList.size() - 1)).setFolder(true);
        ((BrowserItem) olderList.get(olderList.size() - 1)).setFolder(true);

        // Before this, the last entry of each section is flagged as a folder, which is the header
        // itself when a section has no history. Each list starts with its header, so a size above
        // 1 means at least one history item and empty sections are left out; two items from today
        // give a today list of 3, all added.
        if (todayList.size() > 1) {
            displayList.addAll(todayList);
        }
        if (yesterdayList.size() > 1) {
            displayList.addAll(yesterdayList);
        }
        if (olderList.size() > 1) {
            displayList.addAll(olderList);
        }
    }

    private void getHistory() {
        displayList = new LinkedList();
        todayList = new LinkedList();
        // Each section header is a BrowserItem holding the section name in its url field, with
        // type -1.
        BrowserItem browserItem = new BrowserItem();
        browserItem.setUrl(getContext().getResources().getString(R.string.today));
        browserItem.setType(-1);

        todayList.add(browserItem);

        yesterdayList = new LinkedList();
        browserItem = new BrowserItem();
        browserItem.setUrl(getContext().getResources().getString(R.string.yesterday));
        browserItem.setType(-1);
        yesterdayList.add(browserItem);

        olderList = new LinkedList();
        browserItem = new BrowserItem();
        browserItem.setUrl(getContext().getResources().getString(R.string.older));
        browserItem.setType(-1);
        olderList.add(browserItem);

        HistoryDao historyDao = new HistoryDao(context);
        // Sorted by history_time descending, so within each section the newest entry comes first.
        allHistory = historyDao.findAll("history_time desc ");
        groupHistoryByDate();
    }

    private void updateListVisibility() {
        // A null or empty list hides the ListView rather than showing no rows.
        if (displayList == null || displayList.size() <= 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    public void refreshList() {
        updateListVisibility();
        historyAdapter.notifyDataSetChanged();
        invalidate();
    }

    public void clearHistory() {
        // The in-memory list is emptied before the stored history is deleted, then refreshList
        // hides the list and flag 3 is sent to the main screen.
        displayList.clear();
        HistoryDao historyDao = new HistoryDao(context);
        historyDao.deleteAll();
        refreshList();
        openHistoryFolder();
    }

    @Override
    public void onDismiss() {
    }
}
