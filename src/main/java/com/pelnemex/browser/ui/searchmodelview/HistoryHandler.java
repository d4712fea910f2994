/*
 * Rebuilds and edits the browsing-history list on the main thread. Code 0 reads all history
 * through HistoryDao, sorts each entry into one of five date groups (today, yesterday, this week,
 * this month, earlier), installs a new adapter and decides which groups are expanded. Code 8
 * deletes an entry, queues another code 0 rebuild and broadcasts the change. Code 9 copies an
 * entry into MainAppDao and reports the result. State is shared with SearchHistoryView through its
 * groups, expandedStates, adapter and listView fields.
 */
package com.pelnemex.browser.ui.searchmodelview;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.adapter.ExpandableHistoryAdapter;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.model.SearchCategory;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class HistoryHandler extends Handler {
    final SearchHistoryView historyView;
    HistoryHandler(SearchHistoryView historyView, Looper looper) {
        super(looper);
        this.historyView = historyView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // obj carries the Boolean given to refreshData: true expands only today's group, and
            // false restores the expansion recorded from the previous groups.
            case 0:
                Log.i("SearchHistoryView", "handleMessage 0");
                boolean flag = (Boolean) msg.obj;
                // Checked flags are copied in group order before groups is cleared, because the
                // groups are about to be replaced by new SearchCategory objects.
                historyView.expandedStates.clear();
                Iterator iterator = historyView.groups.iterator();
                while (iterator.hasNext()) {
                    historyView.expandedStates.add(((SearchCategory) iterator.next()).isChecked());
                }
                historyView.groups.clear();

                // format date string
                StringBuffer today = new StringBuffer();
                // Builds today's date as yyyy.MM.dd with zero padding so it equals the
                // SimpleDateFormat output used below; Calendar.MONTH is zero-based, so a month
                // index of 2 becomes 3 and is written as "03".
                Calendar calendar = Calendar.getInstance();
                int todayYear = calendar.get(Calendar.YEAR);
                int todayMonth = calendar.get(Calendar.MONTH) + 1;
                int todayDay = calendar.get(Calendar.DATE);
                today.append(todayYear).append(".");
                if (todayMonth < 10) {
                    today.append("0");
                }
                today.append(todayMonth).append(".");
                if (todayDay < 10) {
                    today.append("0");
                }
                today.append(todayDay);

                StringBuffer yesterday = new StringBuffer();
                // The clone leaves today's calendar untouched, and adding -1 days rolls back
                // across month and year ends, e.g. the first day of a month gives the last day of
                // the previous month.
                Calendar yesterdayCalendar = (Calendar) calendar.clone();
                yesterdayCalendar.add(Calendar.DATE, -1);
                int yesterdayYear = yesterdayCalendar.get(Calendar.YEAR);
                int yesterdayMonth = yesterdayCalendar.get(Calendar.MONTH) + 1;
                int yesterdayDay = yesterdayCalendar.get(Calendar.DATE);
                yesterday.append(yesterdayYear).append(".");
                if (yesterdayMonth < 10) {
                    yesterday.append("0");
                }
                yesterday.append(yesterdayMonth).append(".");
                if (yesterdayDay < 10) {
                    yesterday.append("0");
                }
                yesterday.append(yesterdayDay);
                String todaystr = today.toString();
                String yesterdaystr = yesterday.toString();

                //Today
                SearchCategory sc_todayi = new SearchCategory();
                // The today and yesterday headers show their date in full-width parentheses; the
                // other three headers show only a label.
                sc_todayi.setName(historyView.context.getString(R.string.group_today) + "（" + todaystr + "）");
                //yesterday
                SearchCategory sc_yesi = new SearchCategory();
                sc_yesi.setName(historyView.context.getString(R.string.group_yesterday) + "（" + yesterdaystr + "）");
                //thisweek
                SearchCategory sc_week = new SearchCategory();
                sc_week.setName(historyView.context.getString(R.string.group_thisweek));
                //this month
                SearchCategory sc_month = new SearchCategory();
                sc_month.setName(historyView.context.getString(R.string.group_month));
                //long time ago
                SearchCategory sc_early = new SearchCategory();
                sc_early.setName(historyView.context.getString(R.string.group_early));

                List today_list = new ArrayList<BrowserItem>();
                List yesterday_list = new ArrayList<BrowserItem>();
                List week_list = new ArrayList<BrowserItem>();
                List month_list = new ArrayList<BrowserItem>();
                List early_list = new ArrayList<BrowserItem>();

                HistoryDao histdao = new HistoryDao(historyView.context);
                // Entries arrive newest first, and each bucket keeps that order because items are
                // appended in sequence.
                List<BrowserItem> list = histdao.findAll("history_time desc ");

                for (BrowserItem item : list) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
                    Date date = new Date(item.getTime());
                    String str = formatter.format(date);

                    // Exact string matches go to today and yesterday; any other entry is bucketed
                    // by the value StringUtils.daysBetween returns against today, e.g. 3 goes to
                    // this week, 12 to this month and 45 to earlier.
                    if (str.equals(todaystr)) {
                        today_list.add(item);
                    } else if (str.equals(yesterdaystr)) {
                        yesterday_list.add(item);
                    } else {
                        if (StringUtils.daysBetween(str, todaystr, "yyyy.MM.dd") < 7) {
                            week_list.add(item);
                        } else if (StringUtils.daysBetween(str, todaystr, "yyyy.MM.dd") < 30) {
                            month_list.add(item);
                        } else {
                            early_list.add(item);
                        }
                    }
                }
                sc_todayi.setItems(today_list);
                // Today starts checked, and the five groups are always added in this fixed order,
                // so index 0 is today's group.
                sc_todayi.setChecked(true);
                sc_yesi.setItems(yesterday_list);
                sc_week.setItems(week_list);
                sc_month.setItems(month_list);
                sc_early.setItems(early_list);
                historyView.groups.add(sc_todayi);
                historyView.groups.add(sc_yesi);
                historyView.groups.add(sc_week);
                historyView.groups.add(sc_month);
                historyView.groups.add(sc_early);
                // A new adapter is built on every rebuild rather than refreshing the old one, so
                // the adapter field changes each time.
                historyView.adapter = new ExpandableHistoryAdapter(historyView.context, historyView.groups);
                historyView.listView.setAdapter(historyView.adapter);
                if (!flag) {
                    // Saved states are applied only when their count matches the new group count,
                    // which excludes the first rebuild, when no groups existed yet; a restored
                    // flag overrides today's default check.
                    if (historyView.expandedStates.size() == historyView.groups.size()) {
                        for (int i = 0; i < historyView.groups.size(); i++) {
                            ((SearchCategory) historyView.groups.get(i)).setChecked(((Boolean) historyView.expandedStates.get(i)).booleanValue());
                            if (((Boolean) historyView.expandedStates.get(i)).booleanValue()) {
                                historyView.listView.expandGroup(i);
                            }
                        }
                    }
                } else if (historyView.listView != null) {
                    historyView.listView.expandGroup(0);
                }
                break;
            case 8:
                BrowserItem del = (BrowserItem) msg.obj;
                HistoryDao hdao = new HistoryDao(historyView.context);
                // refreshData only queues a rebuild, so the list keeps its old groups until that
                // message runs; the broadcast reports a change of type 3 with an empty URL under
                // the controller_action action.
                hdao.deleteById(del);
                historyView.refreshData(true);
                Intent it = new Intent();
                it.putExtra("bookmark_url_key", "");
                it.putExtra("bookmark_type_key", 3);
                it.setAction("controller_action");
                historyView.context.sendBroadcast(it);
                Toast.makeText(historyView.context, R.string.history_delete_sucess, Toast.LENGTH_SHORT).show();
                historyView.adapter.notifyDataSetChanged();
                break;
            case 9:
                BrowserItem addwap = (BrowserItem) msg.obj;
                MainAppDao mainappdb = new MainAppDao(historyView.context);
                MainAppItem app = new MainAppItem();
                // title takes the raw URL and url its StringUtils.formatUrl form; a numeric result
                // above zero shows the success text with that number appended, and any other
                // result shows the error toast.
                app.setTitle(addwap.getUrl());
                app.setIcon(addwap.getIcon());
                app.setUrl(StringUtils.formatUrl(addwap.getUrl()));
                String error = mainappdb.addView(app);
                if (StringUtils.isNumeric(error) && Integer.valueOf(error) > 0) {
                    Toast.makeText(GlobalApplication.appContext,
                            historyView.context.getString(R.string.bookmark_add_sucess) + error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GlobalApplication.appContext, R.string.bookmark_add_error, Toast.LENGTH_SHORT).show();
                }
                // AppState.isWap is set after every add attempt, whether or not it succeeded.
                AppState.isWap = true;
                break;
            default:
                break;
        }
    }
}
