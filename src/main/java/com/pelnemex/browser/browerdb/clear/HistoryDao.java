/*
 * Keeps one history row per visited address. addVisit stamps the visit time and looks for a row
 * whose history_icon matches the address in one of two spellings. It then either updates that row
 * with a raised visit count or inserts a new row. findIdByUrl loads the stored count into the item
 * before addVisit increments it, so the two must run in that order. Rows map to BrowserItem
 * through cursorToItem and the two ContentValues builders that BaseDao calls.
 */
package com.pelnemex.browser.browerdb.clear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelnemex.browser.browerdb.database.DatabaseHelper;
import com.pelnemex.browser.browerdb.model.BrowserItem;

import java.util.List;

/**
 * en 浏览记录dao
 * zh HistoryDao
 */
public class HistoryDao extends BaseDao {


    /**
     * Lists every column that cursorToItem reads. Any projection for a query that feeds
     * cursorToItem needs all six.
     */
    public static final String[] COLUMNS = new String[]{"history_id", "history_icon", "history_name", "history_time", "history_url", "history_visitcount"};

    /**
     * Sort clause that puts the newest visit first.
     */
    public static String ORDER_BY_TIME = "history_time desc ";



    public HistoryDao(Context context) {

        super();

        DatabaseHelper mDbHelper = DatabaseHelper.getInstance(context);
        String table = "history";

        init(mDbHelper, table);
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        return cursorToItem(cursor);
    }

    @Override
    public ContentValues toUpdateValues(Object bean) {
        return toFullValues((BrowserItem) bean);
    }

    @Override
    public ContentValues toInsertValues(Object bean) {
        return toPartialValues((BrowserItem) bean);
    }

    /**
     * query all history entries in the given order
     *
     * @return List
     */
    public List findAll(String order) {
        return queryOrdered(order);
    }

    // an already visited url only gets its visit count raised
    public int addVisit(BrowserItem vt) {
        int id = -1;
        // The time is set before the lookup, so both the update and the insert store this visit's
        // time.
        vt.setTime(System.currentTimeMillis());
        id = findIdByUrl(vt);

        if (id != -1) {
            vt.setId(id);
            vt.setVisitCount(vt.getVisitCount() + 1);
            // On this path the result is the number of updated rows, not the row id; only the
            // insert path returns an id. A row stored with count 3 is saved with 4.
            id = updateVisit(vt);
        } else {
            id = insert(vt);
        }
        return id;
    }

    @Override
    public int deleteAll() {
        int id = super.deleteAll();
        return id;
    }

    private int findIdByUrl(BrowserItem vt) {
        int id = -1;
        // History rows keep the title in url and the address in icon.
        String url = vt.getIcon();

        String realUrl1;
        String realUrl2;
        if (url.startsWith("http://")) {
            realUrl1 = url.substring(7, url.length());
            realUrl2 = url;
        } else if (url.startsWith("https://")) {
            realUrl1 = url;
            realUrl2 = url.substring(8, url.length());
        } else {
            realUrl1 = url;
            realUrl2 = "http://" + url;
        }

        String selection = "history_icon = ? or history_icon = ?";

        Cursor cursor = queryCursor(new String[]{"history_id", "history_visitcount"}, selection, new String[]{realUrl1, realUrl2}, null, null, null);
        // When several rows match, only the first row's id is used. Its stored count is loaded
        // into vt so that addVisit raises it.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
                vt.setVisitCount(cursor.getInt(1));
            }
        }
        closeCursor(cursor);
        return id;
    }

    private int updateVisit(BrowserItem vt) {
        return update(vt, "history_id = ?", new String[]{vt.getId() + ""});
    }


    public int deleteById(BrowserItem vt) {
        // Only the item's id is used to pick the row.
        return delete("history_id = ?", new String[]{vt.getId() + ""});
    }

    /**
     * Used for updates. It includes history_id, which equals the where argument in updateVisit.
     */
    public ContentValues toFullValues(BrowserItem vt) {
        ContentValues values = new ContentValues();
        values.put("history_visitcount", vt.getVisitCount());
        values.put("history_name", vt.getName());
        values.put("history_id", vt.getId());
        values.put("history_url", vt.getUrl());
        values.put("history_icon", vt.getIcon());
        values.put("history_time", vt.getTime());
        return values;
    }


    /**
     * All six history columns must be in the cursor; a missing one makes getColumnIndexOrThrow
     * throw.
     */
    public BrowserItem cursorToItem(Cursor cursor) {
        BrowserItem item = new BrowserItem();
        item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("history_id")));

        item.setName(cursor.getString(cursor.getColumnIndexOrThrow("history_name")));
        item.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("history_time")));
        item.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("history_url")));
        item.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("history_icon")));

        item.setVisitCount(cursor.getInt(cursor.getColumnIndexOrThrow("history_visitcount")));

        return item;
    }

    /**
     * Insert mapping without history_id. A new row stores whatever visit count the item already
     * holds.
     */
    public ContentValues toPartialValues(BrowserItem vt) {
        ContentValues values = new ContentValues();
        values.put("history_visitcount", vt.getVisitCount());
        values.put("history_name", vt.getName());
        values.put("history_url", vt.getUrl());
        values.put("history_icon", vt.getIcon());
        values.put("history_time", vt.getTime());
        return values;
    }


}
