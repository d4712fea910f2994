/*
 * Stores the sites and folders of the home grid in the main_app table. Each entry points to its
 * parent through main_view_fatherid, and -1 marks the top level. addView gives a new entry the
 * next position under its parent and rejects two kinds of duplicate: a site whose address is
 * already stored anywhere, or a folder whose title is already used. Otherwise it inserts the
 * entry. Removal deletes a site alone, or a folder together with its direct children. Reads and
 * writes go through cursorToView and the two ContentValues builders that BaseDao calls.
 */
package com.pelnemex.browser.browerdb.clear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.pelnemex.browser.browerdb.database.DatabaseHelper;
import com.pelnemex.browser.browerdb.model.MainAppItem;

import java.util.List;

/**
 * en 主应用dao
 * zh 主应用DAO
 * The home grid keeps the site address in icon, the kind (1 site, 2 folder) in index and the
 * position in type; the columns keep the seeded meaning (main_view_url address, main_view_type
 * kind, main_view_index position).
 */
public class MainAppDao extends BaseDao {


    /**
     * Holds every column that cursorToView reads.
     */
    private static final String[] COLUMNS = new String[]{"main_view_bg",
            "main_view_id", "main_view_fatherid", "main_view_index",
            "main_view_title", "main_view_type", "main_view_url",
            "main_view_icon"};

    String TAG = "MainAppDaoImpl";

    @Override
    public Object fromCursor(Cursor cursor) {
        return cursorToView(cursor);
    }

    @Override
    public ContentValues toUpdateValues(Object bean) {
        return toFullValues((MainAppItem) bean);
    }

    @Override
    public ContentValues toInsertValues(Object bean) {
        return toPartialValues((MainAppItem) bean);
    }

    public MainAppDao(Context context) {

        super();

        DatabaseHelper mDbHelper = DatabaseHelper.getInstance(context);
        String table = "main_app";

        init(mDbHelper, table);

    }

    /**
     * Returns "" when no row has the address. It returns "/" when the first match is at the top
     * level or its parent row cannot be found, and otherwise "/" plus the parent's title. Only one
     * parent level is used.
     */
    private String getPathByUrl(MainAppItem buw) {
        String path = "";
        String url = buw.getIcon();
        String url1;
        String url2;
        if (url.startsWith("http://")) {
            url1 = url.substring(7, url.length());
            url2 = url;
        } else if (url.startsWith("https://")) {
            url1 = url;
            url2 = url.substring(8, url.length());
        } else {
            url1 = url;
            url2 = "http://" + url;
        }
        String selection = "main_view_url = ? or main_view_url = ? ";

        Cursor cursor = queryCursor(new String[]{"main_view_fatherid"}, selection, new String[]{url1, url2}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int fatherid = cursor.getInt(0);
                if (fatherid == -1) {
                    path = "/";
                } else {
                    MainAppItem mainAppItem = findById(fatherid);
                    if (mainAppItem != null) {
                        path = "/" + mainAppItem.getTitle();
                    } else {
                        path = "/";
                    }
                }
            }
        }
        closeCursor(cursor);

        return path;
    }

    /**
     * query the views below a parent, ordered by index
     *
     * @return List
     */
    public List findChildren(int fatherId) {
        // Returns only the direct children of one parent, ordered by stored position.
        return query(COLUMNS, "main_view_fatherid = ?", new String[]{fatherId + ""}, "main_view_index ASC ");
    }

    /**
     * count the views of main page by fatherid
     *
     * @param fatherId parent id
     * @return count num
     */
    public int countChildren(int fatherId) {
        // count() yields one row even when there are no children, so value reads 0 in that case.
        Cursor cursor = queryCursor(new String[]{"count(main_view_id)"}, "main_view_fatherid = ?", new String[]{fatherId + ""}, null, null, "main_view_index ASC ");
        int value = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);
            }
            closeCursor(cursor);
        }
        return value;
    }

    public MainAppItem findById(int id) {
        // Returns null when no row has this id; getPathByUrl falls back to "/" on null.
        Cursor cursor = queryCursor(COLUMNS, "main_view_id = ?", new String[]{id + ""}, null, null, null);
        MainAppItem item = null;
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                closeCursor(cursor);
                return item;
            } else {
                cursor.moveToFirst();
                item = cursorToView(cursor);
                closeCursor(cursor);
            }
        }
        return item;
    }

    public String addView(MainAppItem view) {
        // The position is the parent's highest main_view_index plus one, stored through setType.
        // It is set before the duplicate checks, so the item changes even when it is rejected.
        int maxValue = getMaxIndex(view.getFatherId()) + 1;

        view.setType(maxValue);
        // Kind 1 is a site, and a match anywhere returns its path instead of an id. Any other kind
        // is treated as a folder, and a title already in use gives "-1".
        if (view.getIndex() == 1) {
            String path = getPathByUrl(view);
            if (!path.equals("")) {
                return path;
            }
        } else {
            if (existsFolderTitle(view)) {
                return "-1";
            }
        }

        // No duplicate was found, so the new row id comes back as text, or "-1" if the insert
        // fails.
        int id = insert(view);
        return id + "";
    }

    //检查文件夹名是否存在，存在的情况下不添加
    private boolean existsFolderTitle(MainAppItem view) {
        boolean isExists = false;
        String title = view.getTitle();
        // Titles are checked against all folders, not only those under the same parent, and any
        // one match is enough.
        String selection = "main_view_title = ? and main_view_type = 2 ";
        Cursor cursor = queryCursor(new String[]{"main_view_id"}, selection, new String[]{title}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            isExists = true;
        }
        closeCursor(cursor);
        return isExists;
    }

    public int getMaxIndex(int fatherid) {

        int maxvalue = 0;
        // max() over no rows still returns one row holding NULL; maxvalue stays 0 only when no row
        // is read.
        Cursor cursor = queryCursor(new String[]{" max(main_view_index)"}, "main_view_fatherid = ?", new String[]{fatherid + ""}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                maxvalue = cursor.getInt(0);
            }
        }
        closeCursor(cursor);

        return maxvalue;
    }

    @Override
    public int deleteAll() {
        return super.deleteAll();
    }

    public int updateView(MainAppItem view) {
        // Writes every column from the item, including main_view_id.
        return update(view, "main_view_id = ?", new String[]{view.getId() + ""});
    }

    public int removeView(MainAppItem view) {
        int value = 0;

        // A site (kind 1) is deleted alone and that count is returned. For a folder, the folder
        // row is deleted first, and the returned count covers only its direct children, because
        // deleteViews does not descend further.
        if (view.getIndex() == 1) {
            value = delete("main_view_id = ?", new String[]{view.getId() + ""});
        } else {
            delete("main_view_id = ?", new String[]{view.getId() + ""});
            List mainAppList = findChildren(view.getId());
            value = deleteViews(mainAppList);
        }

        return value;
    }

    public int deleteById(int id) {
        return delete("main_view_id = ?", new String[]{id + ""});
    }

    /**
     * Deletes all listed ids with one IN clause. For ids 4 and 7 it builds "main_view_id in (4 , 7
     * ) ". The children of listed folders are not looked at.
     */
    public int deleteViews(List views) {
        int value = 0;
        StringBuffer str = new StringBuffer();
        int i = 0;
        str.append("main_view_id in (");

        for (Object object : views) {
            MainAppItem item = (MainAppItem) object;

            // The last id is written without a separator and the loop ends; the closing
            // parenthesis is added after the loop.
            if (i == views.size() - 1) {
                str.append(item.getId());
                break;
            } else {
                str.append(item.getId() + " , ");
            }
            i++;
        }
        str.append(" ) ");
        String whereClause = str.toString();
        Log.e(TAG, "whereClause" + whereClause);
        value = delete(whereClause, null);

        return value;
    }

    /**
     * Update mapping. The item's type goes to main_view_index and its index to main_view_type,
     * matching cursorToView so that values survive a round trip.
     */
    public ContentValues toFullValues(MainAppItem view) {
        ContentValues values = new ContentValues();
        values.put("main_view_bg", view.getBg());
        values.put("main_view_fatherid", view.getFatherId());
        values.put("main_view_index", view.getType());
        values.put("main_view_id", view.getId());
        values.put("main_view_title", view.getTitle());

        values.put("main_view_url", view.getIcon());
        values.put("main_view_type", view.getIndex());
        // icon 不单独保存 数据直接跟bg 一致
        values.put("main_view_icon", view.getBg());
        return values;
    }


    /**
     * Reads with the same swapped mapping that toFullValues writes.
     */
    public MainAppItem cursorToView(Cursor cursor) {
        MainAppItem item = new MainAppItem();
        try {
            item.setBg(cursor.getString(cursor.getColumnIndexOrThrow("main_view_bg")));
            item.setFatherId(cursor.getInt(cursor.getColumnIndexOrThrow("main_view_fatherid")));
            item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("main_view_index")));
            item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("main_view_id")));
            item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("main_view_title")));

            item.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("main_view_url")));
            item.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("main_view_type")));
            // bg is read twice, and the main_view_icon value wins. Both builders write bg into
            // both columns, so rows written here hold the same value in each.
            item.setBg(cursor.getString(cursor.getColumnIndexOrThrow("main_view_icon")));
        } catch (Exception e) {
            Log.e(TAG, "某列不存在:" + (e.getMessage() == null ? "Null msg" : e.getMessage()));
        }
        return item;
    }

    /**
     * Insert mapping: the same as toFullValues without main_view_id.
     */
    public ContentValues toPartialValues(MainAppItem view) {
        ContentValues values = new ContentValues();
        values.put("main_view_bg", view.getBg());
        values.put("main_view_fatherid", view.getFatherId());
        values.put("main_view_index", view.getType());
        // ID不保存
        values.put("main_view_title", view.getTitle());
        values.put("main_view_url", view.getIcon());
        values.put("main_view_type", view.getIndex());
        // icon 不单独保存 数据直接跟bg 一致
        values.put("main_view_icon", view.getBg());
        return values;
    }


}
