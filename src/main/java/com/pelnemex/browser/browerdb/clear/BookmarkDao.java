/*
 * Reads and writes the bookmark table, where bookmarks and folders form a tree linked by
 * bookmark_fatherid and are ordered within a parent by bookmark_index. Adding a bookmark first
 * takes the next index under its parent, then looks for a duplicate, and returns either the new
 * row id or the folder path of the match, both as strings. Paths are built by walking parent rows
 * upward, and deleting a folder walks its children downward. Rows map to BrowserItem through
 * cursorToItem and the two ContentValues builders, which BaseDao calls for reads, updates and
 * inserts.
 */
package com.pelnemex.browser.browerdb.clear;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.pelnemex.browser.browerdb.database.DatabaseHelper;
import com.pelnemex.browser.browerdb.model.BrowserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * en 书签dao
 * zh BookmarkDao
 */
public class BookmarkDao extends BaseDao {
    /**
     * Holds every column that cursorToItem reads. A query with fewer columns would make
     * cursorToItem throw, because it uses getColumnIndexOrThrow.
     */
    private static final String[] BOOKMARK_COLUMNS = new String[]{"bookmark_id", "bookmark_icon", "bookmark_name", "bookmark_url", "bookmark_type", "bookmark_addtime", "bookmark_fatherid", "bookmark_index"};

    @Override
    public Object fromCursor(Cursor cursor) {
        return cursorToItem(cursor);
    }

    @Override
    public ContentValues toUpdateValues(Object bean) {
        // Updates write bookmark_id as well, so the row keeps the id from the item, which is the
        // same id the where clause in updateBookmark matches on.
        return toFullValues((BrowserItem) bean);
    }

    @Override
    public ContentValues toInsertValues(Object bean) {
        // Inserts leave bookmark_id out, so the insert itself does not set it.
        return toPartialValues((BrowserItem) bean);
    }

    public BookmarkDao(Context context) {
        super();
        DatabaseHelper mDbHelper = DatabaseHelper.getInstance(context);
        String table = "bookmark";

        init(mDbHelper, table);

    }

    /**
     * query all bookmarks ordered by index
     *
     * @return List
     */
    public List findAll() {
        // Passes no projection, so every column comes back for cursorToItem. Items from different
        // parents are mixed together and sorted only by their index.
        return queryOrdered("bookmark_index asc ");
    }

    public List findChildren(int fatherId) {
        // Returns only the direct children of one parent. A folder's subfolders appear here, but
        // their contents do not.
        return query(BOOKMARK_COLUMNS, "bookmark_fatherid = ? ",
                new String[] { fatherId + "" }, "bookmark_index asc ");
    }

    /**
     * recursively get the folders below a parent
     *
     * @param fatherId parent
     * @return folders of all levels
     */
    public List findChildrenRecursive(int fatherId) {
        // Collects folders only (type 2). The direct subfolders of fatherId come first, followed
        // by the whole list for each subfolder in turn. For folder 1 with subfolders 3 and 4,
        // where 3 holds folder 7, the result is 3, 4, 7.
        List<BrowserItem> resultList = new ArrayList<>();
        List<BrowserItem> bookmarkList = new ArrayList<>();
        List<BrowserItem> tempList = query(BOOKMARK_COLUMNS, "bookmark_type = ? and bookmark_fatherid = ? ",
                new String[]{"" + 2, fatherId + ""}, null);
        if (!tempList.isEmpty() && tempList.size() > 0) {
            resultList.addAll(tempList);
            for (BrowserItem item : tempList) {
                bookmarkList.addAll(findChildrenRecursive(item.getId()));
            }
        }

        resultList.addAll(bookmarkList);
        return resultList;
    }

    public List findFolders() {
        // Lists every folder in the table regardless of parent, with the highest id first.
        return query(BOOKMARK_COLUMNS, "bookmark_type = ? ", new String[]{"" + 2}, "bookmark_id desc ");
    }


    /**
     * Reads max(bookmark_index) among the children of one parent. addBookmark adds one to it so
     * the new entry goes last.
     */
    public int getMaxIndex(int fatherid) {

        int value = 0;
        Cursor cursor = queryCursor(new String[]{" max(bookmark_index)"}, "bookmark_fatherid = ?",
                new String[]{"" + fatherid}, null, null, null);
        // max() yields one row even when the parent has no children, with NULL in its column.
        // value stays 0 only if no row is read.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);
            }
        }
        closeCursor(cursor);

        return value;
    }

    public BrowserItem findById(int id) {
        // When no row has this id, the result is a blank BrowserItem rather than null.
        BrowserItem model = new BrowserItem();
        Cursor cursor = queryCursor(BOOKMARK_COLUMNS, "bookmark_id = ?",
                new String[]{"" + id}, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                model = cursorToItem(cursor);
            }
        }
        closeCursor(cursor);

        return model;


    }

    /**
     * add bookmark
     * if exist already, return the existing path
     *
     * @param buw bookmark to add
     * @return new id, or the path of the existing bookmark
     */
    public String addBookmark(BrowserItem buw) {
        Log.e("BookMarkDaoImpl", "addBookMark ");
        // The index is set from the parent's current maximum before the duplicate check, so buw is
        // changed even when it turns out to be a duplicate and nothing is inserted. With children
        // at indexes 1 to 4, the new entry gets 5.
        int maxValue = getMaxIndex(buw.getFatherId()) + 1;
        Log.e("BookMarkDaoImpl", "addBookMark index " + maxValue);

        buw.setAddTime(System.currentTimeMillis());
        buw.setIndex(maxValue);

        String path = findExistingPath(buw);
        Log.e("BookMarkDaoImpl", "addBookMark path " + path);
        // An empty path means no match was found. Otherwise the path of the first match comes back
        // in place of an id, for example "/News" for a match inside the top-level folder News.
        if (path.equals("")) {
            int id = insert(buw);
            // insert gives -1 when no values are built or the database rejects the row, and that
            // comes back as "-1".
            return id + "";
        } else {
            return path;
        }
    }

    /**
     * search bookmark path exist or not
     *
     * @param buw bookmark to look for
     * @return path of the existing bookmark, or "" if none
     */
    public String findExistingPath(BrowserItem buw) {
        // Bookmarks keep the title in url and the address in icon; a folder's name is its url.
        String url = buw.getIcon();
        String url2;
        if (url.startsWith("http://")) {
            url2 = url.substring(7, url.length());
        } else if (url.startsWith("https://")) {
            url2 = url.substring(8, url.length());
        } else {
            url2 = "http://" + url;
        }

        String selection;
        String[] selectionArgs;
        // Type 1 entries match by address anywhere in the tree. Folders match by name among the
        // folders of the same parent only. Only the first matching row is used.
        if (buw.getType() == 1) {
            selection = "bookmark_icon = ? or bookmark_icon = ?";
            selectionArgs = new String[]{url, url2};
        } else {
            selection = "bookmark_url = ? and bookmark_type = 2 and bookmark_fatherid = " + buw.getFatherId();
            selectionArgs = new String[]{String.valueOf(buw.getUrl())};
        }

        Cursor cursor = queryCursor(new String[]{"bookmark_id"}, selection, selectionArgs, null, null, null);

        String path = "";
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // Only the id is read here; getPath queries the row again to find its parent.
                path = getPath(cursor.getInt(0));
            }
        }
        closeCursor(cursor);

        return path;
    }

    /**
     * builds the folder path of a bookmark, following at most five parents
     *
     * @param id bookmark id
     * @return path
     */
    public String getPath(int id) {
        // Walks upward from the row's parent, prepending each ancestor's bookmark_url. It returns
        // "" if the id has no row and "/" for a top-level row.
        String path = "";

        Cursor cursor = queryCursor(new String[]{"bookmark_name", "bookmark_fatherid"}, "bookmark_id = ?",
                new String[]{"" + id}, null, null, null);
        Log.e("BookMarkDaoImpl", "getPath " + id);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int fatherid = cursor.getInt(1);
                Log.e("BookMarkDaoImpl", "getPath fatherid:" + fatherid);

                if (fatherid != -1) {
                    // The counter allows at most five ancestor lookups. It drops to 4, 3, 2, 1 and
                    // 0 on the passes that run, and the loop breaks when it reaches -1, so
                    // ancestors above the fifth are left out of the path.
                    int i = 5;
                    while (fatherid != -1) {
                        i--;
                        if (i < 0) {
                            break;
                        }

                        Cursor cursor1 = queryCursor(new String[]{"bookmark_url", "bookmark_fatherid"}, "bookmark_id = ?",
                                new String[]{"" + fatherid}, null, null, null);
                        // When a parent row is not found, fatherid keeps its value and the same id
                        // is queried again until the counter runs out.
                        if (cursor1 != null && cursor1.getCount() > 0) {
                            if (cursor1.moveToFirst()) {
                                fatherid = cursor1.getInt(1);
                                Log.e("BookMarkDaoImpl", "getPath fatherid1:" + fatherid);
                                // Each step prepends, so for a row in folder B inside top-level
                                // folder A the path grows from "/B" to "/A/B".
                                path = "/" + cursor1.getString(0) + path;
                            }
                        }

                        closeCursor(cursor1);

                    }
                } else {
                    // A parent id of -1 marks the top level, which gets the root path.
                    path = "/";
                }
            }
        }


        closeCursor(cursor);

        return path;

    }

    /**
     * update bookmark
     *
     * @param bookmark bookmark to update
     * @return updated rows
     */
    public int updateBookmark(BrowserItem bookmark) {
        // Every column is written from the item, not only the ones that changed.
        return update(bookmark, "bookmark_id = ?",
                new String[]{bookmark.getId() + ""});
    }

    public int removeBookmark(BrowserItem buw) {
        int value;
        // A type 1 entry is deleted alone; any other type is treated as a folder whose subtree
        // goes first. The returned count covers only the row with this id, not its descendants.
        if (buw.getType() == 1) {
            value = delete("bookmark_id = ?",
                    new String[]{buw.getId() + ""});
        } else {
            List ls = findChildren(buw.getId());
            deleteBookmarks(ls);
            value = delete("bookmark_id = ?",
                    new String[]{buw.getId() + ""});
        }

        return value;
    }

    /**
     * Recurses into the children of each type 2 item first, then deletes the listed rows with one
     * IN clause, so descendants go before their folder. For ids 4 and 7 the clause is "bookmark_id
     * in( 4 , 7)". The count covers only this list, not rows removed by the recursive calls. An
     * empty list runs no delete and returns 0.
     */
    public  int deleteBookmarks(List bookmarks) {

        int value = 0;
        StringBuffer str = new StringBuffer();
        if (bookmarks.size() != 0) {
            int i = 0;
            str.append("bookmark_id in( ");
            for (Object object : bookmarks) {
                BrowserItem item = (BrowserItem) object;
                if (item.getType() == 2) {
                    deleteBookmarks(findChildren(item.getId()));
                }

                // The last item closes the parenthesis, and the break ends the loop before i is
                // raised again.
                if (i == bookmarks.size() - 1) {
                    str.append(item.getId() + ")");
                    break;
                } else {
                    str.append(item.getId() + " , ");
                }
                i++;
            }
            Log.e("BookMarkDaoImpl", "deleteBookMarks sql:" + str.toString());
            value = delete(str.toString(), null);
        }

        return value;
    }


    public ContentValues toFullValues(BrowserItem buw) {
        ContentValues values = new ContentValues();
        values.put("bookmark_id", buw.getId());
        values.put("bookmark_name", buw.getName());
        values.put("bookmark_url", buw.getUrl());
        values.put("bookmark_icon", buw.getIcon());
        values.put("bookmark_type", buw.getType());
        values.put("bookmark_addtime", buw.getAddTime());
        values.put("bookmark_fatherid", buw.getFatherId());
        values.put("bookmark_index", buw.getIndex());
        return values;
    }


    /**
     * Reads only the current row and does not move the cursor. All eight bookmark columns must be
     * present in the cursor.
     */
    public BrowserItem cursorToItem(Cursor cursor) {
        BrowserItem item = new BrowserItem();
        item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("bookmark_id")));
        item.setName(cursor.getString(cursor.getColumnIndexOrThrow("bookmark_name")));
        item.setAddTime(cursor.getLong(cursor.getColumnIndexOrThrow("bookmark_addtime")));
        item.setType(cursor.getInt(cursor.getColumnIndexOrThrow("bookmark_type")));
        item.setFatherId(cursor.getInt(cursor.getColumnIndexOrThrow("bookmark_fatherid")));
        item.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("bookmark_index")));
        item.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("bookmark_url")));
        item.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("bookmark_icon")));

        return item;
    }

    /**
     * Same mapping as toFullValues without bookmark_id, used for inserts.
     */
    public ContentValues toPartialValues(BrowserItem bookmark) {
        ContentValues values = new ContentValues();
        values.put("bookmark_name", bookmark.getName());
        values.put("bookmark_url", bookmark.getUrl());
        values.put("bookmark_icon", bookmark.getIcon());
        values.put("bookmark_type", bookmark.getType());
        values.put("bookmark_addtime", bookmark.getAddTime());
        values.put("bookmark_fatherid", bookmark.getFatherId());
        values.put("bookmark_index", bookmark.getIndex());
        return values;

    }

}
