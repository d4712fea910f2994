/*
 * Builds and migrates the browser's SQLite schema of eight tables: application, main_app, file,
 * system_set, contact, bookmark, history and cookie_tab. On first open the framework calls
 * onCreate. On a version change onUpgrade lets the callback back up, then reads main_app, bookmark
 * and history into the three list fields through the DAOs, drops four tables and calls onCreate to
 * rebuild them. onCreate then runs the callback's onPopulate and reinserts the saved rows. The
 * lists are the only state passed from onUpgrade to onCreate, so the read must finish before the
 * drops.
 */
package com.pelnemex.browser.browerdb.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.database.callback.DatabaseCallback;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the database "apwersoft_db". On a version bump it copies main_app, bookmark and history
 * rows into memory, drops and re-creates tables, then writes the copies back, ids included, in
 * onCreate.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passed to every DAO constructed in the query and insert helpers below.
     */
    Context context;
    final int mode = Context.MODE_PRIVATE;

    String tag = "DatabaseHelper";

    /**
     * Shared helper built by getInstance with a null callback, so that instance never seeds or
     * backs up data.
     */
    static DatabaseHelper instance = null;

    /**
     * May be null; when it is, onPopulate and onBackup are simply not called.
     */
    DatabaseCallback listener;

    /**
     * Empty on a fresh install, so onCreate then writes only seed data; onUpgrade replaces these
     * lists with the old rows before onCreate reads them.
     */
    List mainApps = new ArrayList();
    List bookmarks = new ArrayList();
    List histories = new ArrayList();

    /**
     * The version number 5 is compared by SQLiteOpenHelper with the stored version on first open,
     * which picks onCreate, onUpgrade or, for a lower stored version, the default onDowngrade that
     * throws.
     */
    public DatabaseHelper(Context context, DatabaseCallback callback) {
        super(context, "apwersoft_db", null, 5);
        this.context = context;
        this.listener = callback;
    }

    /**
     * Runs for a new database and again from onUpgrade; all tables are created before the
     * transaction below, because the inserts need them to exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.i(tag, "数据库开始oncreate");
        StringBuffer sql;
        /**
         * 创建应用信息表
         */
        sql = new StringBuffer();
        // Every CREATE uses IF NOT EXISTS, so when onUpgrade calls this method, the tables it did
        // not drop (file, system_set, contact, cookie_tab) keep their old columns and rows.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("application").append(" ( ")
                .append("app_id").append("  integer primary key autoincrement,")
                .append("hanzi_pinyin").append(" text ,")
                .append("app_name").append(" text ,")
                .append("back_1").append(" text ,")
                .append("back_2").append(" text ,")
                .append("app_package").append(" text )");
        db.execSQL(sql.toString());

        /**
         * 创建主页应用表
         */
        sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("main_app").append("(")
                .append("main_view_id").append("  integer primary key autoincrement,")
                .append("main_view_title").append(" text , ")
                .append("main_view_icon").append(" text , ")
                .append("main_view_index").append(" integer , ")
                .append("main_view_type").append(" integer , ")
                .append("main_view_fatherid").append(" integer , ")
                .append("back_1").append(" text ,")
                .append("back_2").append(" text ,")
                .append("main_view_bg").append(" text , ")
                .append("main_view_url").append(" text )");

        db.execSQL(sql.toString());


        /**
         * 创建文件信息表
         */
        sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("file").append("(")
                .append("file_id").append("  integer primary key autoincrement,")
                .append("back_1").append(" text ,")
                .append("back_2").append(" text ,")
                .append("file_name").append(" text , ")
                .append("hanzi_pinyin").append(" text ,")
                .append("file_url").append(" text )");

        db.execSQL(sql.toString());


        /**
         * 创建系统设置表
         */
        sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("system_set").append("(")
                .append("system_set_id").append("  integer primary key autoincrement,")
                .append("hanzi_pinyin").append(" text ,")
                .append("system_set_action").append(" text ,")
                .append("system_set_mess").append("  text , ")
                .append("back_1").append(" text ,")
                .append("back_2").append(" text ,")
                .append("system_set_name").append(" text)");
        db.execSQL(sql.toString());

        /**
         * 创建联系人信息表
         */
        sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("contact").append("(")
                .append("contact_id").append("  integer primary key autoincrement,")
                .append("hanzi_pinyin").append(" text ,")
                .append("contact_name").append(" text ,")
                .append("contact_num").append("  text , ")
                .append("back_1").append(" text ,")
                .append("back_2").append(" text ,")
                .append("contact_uri").append(" text)");
        db.execSQL(sql.toString());

        /**
         * 创建书签信息表
         */
        sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("bookmark").append(" ( ")
                .append("bookmark_id").append("  integer primary key autoincrement,")
                .append("bookmark_name").append(" text ,")
                .append("bookmark_addtime").append(" integer ,")
                .append("bookmark_icon").append(" text ,")
                .append("bookmark_fatherid").append(" integer ,")
                .append("bookmark_index").append(" integer ,")
                .append("bookmark_type").append(" integer ,")
                .append("back_1").append(" text ,")
                .append("back_2").append(" text ,")
                .append("bookmark_url").append(" text )");
        db.execSQL(sql.toString());

        /**
         * 创建历史信息表
         */
        sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("history").append("(")
                .append("history_id").append("  integer primary key autoincrement,")
                .append("history_icon").append(" text ,")
                .append("history_name").append(" text, ")
                .append("history_visitcount").append(" INTEGER ,")
                .append("history_time").append(" INTEGER ,")
                .append("back_1").append(" text ,")
                .append("back_2").append(" text ,")
                .append("history_url").append(" text )");
        db.execSQL(sql.toString());

        /**
         * 创建cookie表
         */
        sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("cookie_tab").append("(")
                .append("cookie_id").append("  integer primary key autoincrement,")
                .append("cookie_url").append(" text ,")
                .append("cookie_data").append(" text, ")
                .append("back_1").append(" text ,")
                .append("back_2").append(" text )");
        db.execSQL(sql.toString());

        Log.e("DatabaseHelper", "impl  before");

        // SQLiteOpenHelper already wraps onCreate and onUpgrade in its own transaction, so this
        // one is nested and its writes commit only when the outer transaction does.
        db.beginTransaction();
        if (listener != null) {
            Log.i("DatabaseHelper", "添加数据");
            // Seed rows from the callback are inserted before any restored rows.
            listener.onPopulate(db);
        }
        Log.i("DatabaseHelper", "升级后原始数据添加");
        // The raw lists come from the DAOs' cursorToList, and these casts assume those element
        // types; a wrong type would fail here with ClassCastException.
        if (!mainApps.isEmpty()) {
            for (MainAppItem item : (List<MainAppItem>) mainApps) {
                insertMainApp(db, item);
            }

        }
        if (!bookmarks.isEmpty()) {
            for (BrowserItem item : (List<BrowserItem>) bookmarks) {
                insertBookmark(db, item);
            }
        }

        if (!histories.isEmpty()) {
            for (BrowserItem item : (List<BrowserItem>) histories) {
                insertHistory(db, item);
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Creates the helper only on the first call; later calls ignore their context argument and
     * return the same object.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        synchronized ("lock") {
            if (instance == null) {
                instance = new DatabaseHelper(context, null);
            }
            return instance;
        }
    }

    /**
     * 删除表
     *
     * @param db
     * @param tableName
     */
    private void dropTable(SQLiteDatabase db, String tableName) {
        // IF EXISTS keeps a drop from throwing when the old schema never had that table.
        StringBuffer sql = new StringBuffer();
        sql.append("drop table IF EXISTS " + tableName);
        db.execSQL(sql.toString());
    }

    /**
     * 版本更新：先读取原有数据，删除旧表后重新建表，再在onCreate中写回数据
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs before anything is read or dropped, so the callback still sees the old schema and
        // data.
        if (listener != null) {
            listener.onBackup(db);
        }

        // Must come before the drops, since querying a dropped table throws SQLiteException.
        mainApps = queryMainApps(db);
        bookmarks = queryBookmarks(db);
        histories = queryHistories(db);
        //数据表更新，删除原来的表，创建新表
        dropTable(db, "main_app");
        dropTable(db, "application");
        dropTable(db, "bookmark");
        dropTable(db, "history");
        // oldVersion and newVersion are not consulted, so every upgrade, from any version, does
        // the same full rebuild and restore.
        onCreate(db);


    }

    /**
     * 读取原始数据
     */
    private List queryMainApps(SQLiteDatabase db) {
        // The query with all nulls selects every column and row of main_app in no set order; the
        // DAO turns the cursor into the list and then closes it.
        List result = new ArrayList();
        MainAppDao mainAppDao = new MainAppDao(context);
        Cursor c = db.query("main_app", null, null, null, null, null, null);
        result = mainAppDao.cursorToList(c);
        mainAppDao.closeCursor(c);
        return result;
    }

    private List queryBookmarks(SQLiteDatabase db) {
        // Same read as queryMainApps, for every bookmark row.
        List result = new ArrayList();
        BookmarkDao bookmarkDao = new BookmarkDao(context);
        Cursor c = db.query("bookmark", null, null, null, null, null, null);
        result = bookmarkDao.cursorToList(c);
        bookmarkDao.closeCursor(c);
        return result;
    }

    private List queryHistories(SQLiteDatabase db) {
        // Same read as queryMainApps, for every history row.
        List result = new ArrayList();
        HistoryDao histotyDao = new HistoryDao(context);
        Cursor c = db.query("history", null, null, null, null, null, null);
        result = histotyDao.cursorToList(c);
        histotyDao.closeCursor(c);
        return result;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure instead of throwing, and the result is ignored
     * here, so the restore loop goes on.
     */
    private void insertHistory(SQLiteDatabase db, BrowserItem item) {
        HistoryDao historyDao = new HistoryDao(context);
        ContentValues values = historyDao.toFullValues(item);
        db.insert("history", null, values);
    }

    /**
     * Which columns are written, id included or not, depends on MainAppDao.toFullValues.
     */
    private void insertMainApp(SQLiteDatabase db, MainAppItem item) {
        MainAppDao mainAppDao = new MainAppDao(context);
        ContentValues values = mainAppDao.toFullValues(item);
        db.insert("main_app", null, values);
    }

    /**
     * Writes one saved bookmark back through BookmarkDao.toFullValues.
     */
    private void insertBookmark(SQLiteDatabase db, BrowserItem item) {
        BookmarkDao bookmarkDao = new BookmarkDao(context);
        ContentValues values = bookmarkDao.toFullValues(item);
        db.insert("bookmark", null, values);
    }
}
