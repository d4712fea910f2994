/*
 * Rebuilds the history page and carries out history entry actions that arrive as messages for the
 * SearchHistoryFragment it holds. Message 0 reads all history newest first through HistoryDao and
 * sorts it into five fixed groups: today, yesterday, this week, this month and earlier. It places
 * each entry by comparing its day string with today's, installs a fresh ExpandableHistoryAdapter,
 * then decides which groups are expanded. The groups list and the historyItems list of expansion
 * flags live on the fragment and are shared with the click listeners, which toggle the same flags.
 * Messages 7, 8 and 9 open an entry, delete it, or add it to the main screen; other codes are
 * ignored.
 */
package com.pelnemex.browser.fragment.search;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.ExpandableHistoryAdapter;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.model.SearchCategory;
import com.pelnemex.browser.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * handleMessage runs on the thread of the looper passed in. That has to be the main looper, since
 * message 0 sets the adapter and expands groups.
 */
class HistoryHandler extends Handler {
    final SearchHistoryFragment fragment;

    HistoryHandler(SearchHistoryFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Log.i("SearchHistoryFragment", "handleMessage 0");
                // Before onCreateView there is no list to fill (the pager creates its pages on
                // first layout); onCreateView then refreshes the page itself.
                if (fragment.listView == null) {
                    break;
                }
                // msg.obj must be a Boolean. True means only the today group is expanded
                // afterwards; false means the previous expansion state is put back.
                boolean isSave = (boolean) msg.obj;
                // The checked flag of each old group is copied to historyItems before the groups
                // are cleared. On the first call groups is empty, so historyItems ends up empty
                // too.
                fragment.historyItems.clear();
                for (SearchCategory ds : fragment.groups) {
                    fragment.historyItems.add(ds.isChecked());
                }
                fragment.groups.clear();
                // Builds today as year.MM.dd with zero padding, e.g. month 3 and day 5 give the
                // year followed by .03.05. This is the same pattern the SimpleDateFormat below
                // produces, so plain string equality can match entries.
                StringBuffer todayS = new StringBuffer();
                StringBuffer yesterdayS = new StringBuffer();
                Calendar mycal = Calendar.getInstance();
                int year = mycal.get(Calendar.YEAR);
                int month = mycal.get(Calendar.MONTH) + 1;
                int day = mycal.get(Calendar.DATE);
                todayS.append(year);
                todayS.append(".");
                if (month < 10) {
                    todayS.append("0");
                }
                todayS.append(month);
                todayS.append(".");
                if (day < 10) {
                    todayS.append("0");
                }
                todayS.append(day);
                if (day == 1) {
                    // yesterday lies in the previous month (or year)
                    mycal.add(Calendar.DATE, -1);
                    year = mycal.get(Calendar.YEAR);
                    month = mycal.get(Calendar.MONTH) + 1;
                    day = mycal.get(Calendar.DATE);
                } else {
                    // Any other day just steps back one within the same month and year, e.g. day
                    // 12 becomes 11.
                    day = day - 1;
                }
                yesterdayS.append(year);
                yesterdayS.append(".");
                if (month < 10) {
                    yesterdayS.append("0");
                }
                yesterdayS.append(month);
                yesterdayS.append(".");
                if (day < 10) {
                    yesterdayS.append("0");
                }
                yesterdayS.append(day);
                String todays = todayS.toString();
                String yesterdays = yesterdayS.toString();

                SearchCategory todayGroup = new SearchCategory();
                // The today and yesterday headers show the date string after the label, inside
                // full-width parentheses.
                todayGroup.setName(fragment.getContext().getString(R.string.today) + "（" + todays + "）");
                SearchCategory yesterday = new SearchCategory();
                yesterday.setName(fragment.getContext().getString(R.string.yesterday) + "（" + yesterdays + "）");
                SearchCategory thisWeek = new SearchCategory();
                thisWeek.setName(fragment.getContext().getString(R.string.this_week));
                SearchCategory thisMonth = new SearchCategory();
                thisMonth.setName(fragment.getContext().getString(R.string.this_month));
                SearchCategory loadLong = new SearchCategory();
                loadLong.setName(fragment.getContext().getString(R.string.more_earlier));

                List<BrowserItem> todayList = new ArrayList<>();
                List<BrowserItem> yesterdayList = new ArrayList<>();
                List<BrowserItem> thisWeekList = new ArrayList<>();
                List<BrowserItem> thisMonthList = new ArrayList<>();
                List<BrowserItem> loadLongList = new ArrayList<>();

                HistoryDao historyDao = new HistoryDao(fragment.getActivity());
                // Because findAll is given "history_time desc", entries inside each group stay
                // newest first.
                List<BrowserItem> querBookmarks = historyDao.findAll("history_time" + " desc ");
                // sort each entry into a group by its age in days
                for (final BrowserItem item : querBookmarks) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                    String t = format.format(new Date(item.getTime()));
                    // Today and yesterday are matched exactly, and anything else is placed by the
                    // count from StringUtils.daysBetween. For example, a count of 5 lands in this
                    // week, 12 in this month and 40 in the earlier group.
                    if (t.equals(todays)) {
                        todayList.add(item);
                    } else if (t.equals(yesterdays)) {
                        yesterdayList.add(item);
                    } else if (StringUtils.daysBetween(t, todays, "yyyy.MM.dd") < 7) {
                        thisWeekList.add(item);
                    } else if (StringUtils.daysBetween(t, todays, "yyyy.MM.dd") < 30) {
                        thisMonthList.add(item);
                    } else {
                        loadLongList.add(item);
                    }
                }

                todayGroup.setItems(todayList);
                // Today starts checked, but the restore below may overwrite it with the saved
                // flag.
                todayGroup.setChecked(true);
                yesterday.setItems(yesterdayList);
                thisWeek.setItems(thisWeekList);
                thisMonth.setItems(thisMonthList);
                loadLong.setItems(loadLongList);

                // The order of these adds fixes the group indexes, 0 for today through 4 for
                // earlier. The restore loop and expandGroup(0) rely on those indexes.
                fragment.groups.add(todayGroup);
                fragment.groups.add(yesterday);
                fragment.groups.add(thisWeek);
                fragment.groups.add(thisMonth);
                fragment.groups.add(loadLong);
                // fragment.adapter is replaced on every rebuild, so code that notifies it must
                // read the field again rather than keep an old reference.
                fragment.adapter = new ExpandableHistoryAdapter(fragment.getActivity(), fragment.groups);
                fragment.listView.setAdapter(fragment.adapter);
                if (!isSave) {
                    // Flags are restored only when the saved count matches the five new groups. On
                    // the first rebuild historyItems is empty, so nothing is expanded here.
                    if (fragment.historyItems.size() == fragment.groups.size()) {
                        for (int i = 0; i < fragment.groups.size(); i++) {
                            fragment.groups.get(i).setChecked(fragment.historyItems.get(i));
                            if (fragment.historyItems.get(i)) {
                                fragment.listView.expandGroup(i);
                            }
                        }
                    }
                } else {
                    if (fragment.listView != null) {
                        fragment.listView.expandGroup(0);
                    }
                }
                break;
            // Opens the entry by handing its getIcon() value to onUrlSelected.
            case 7:
                BrowserItem open_item = (BrowserItem) msg.obj;
                fragment.listener.onUrlSelected(open_item.getIcon());
                break;
            // Deletes the entry in obj by id and calls refreshData(true) before broadcasting. The
            // controller_action broadcast carries bookmark_type_key 3 here, where the bookmark
            // page's delete sends 2.
            case 8:
                BrowserItem text_item = (BrowserItem) msg.obj;
                HistoryDao deleteDao = new HistoryDao(fragment.getActivity());
                deleteDao.deleteById(text_item);
                fragment.refreshData(true);
                Intent remove_intent = new Intent();
                remove_intent.putExtra("bookmark_url_key", "");
                remove_intent.putExtra("bookmark_type_key", 3);
                remove_intent.setAction("controller_action");
                fragment.getActivity().sendBroadcast(remove_intent);
                Toast.makeText(fragment.getActivity(), R.string.history_deleted, Toast.LENGTH_SHORT).show();

                fragment.adapter.notifyDataSetChanged();
                break;
            case 9:
                // The same add as in BookmarkHandler: a new id from addView means success,
                // and the listener refresh runs either way.
                BrowserItem quick_item = (BrowserItem) msg.obj;
                MainAppDao mainAppDao = new MainAppDao(fragment.getActivity());
                MainAppItem mainitem = new MainAppItem();
                mainitem.setTitle(quick_item.getUrl());
                mainitem.setIcon(quick_item.getIcon());
                mainitem.setUrl(StringUtils.formatUrl(quick_item.getUrl()));
                String ires = mainAppDao.addView(mainitem);
                if (StringUtils.isNumeric(ires) && Integer.valueOf(ires) > 0) {
                    Toast.makeText(fragment.getActivity(), R.string.add_main_app_success, Toast.LENGTH_SHORT).show();
                } else {
                    // Unlike BookmarkHandler, this failure toast uses the activity as its context.
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.save_failed) + ires, Toast.LENGTH_SHORT).show();
                }
                if(fragment.listener != null){
                    fragment.listener.onRefresh();
                }
                break;
            default:
                break;
        }
    }
}
