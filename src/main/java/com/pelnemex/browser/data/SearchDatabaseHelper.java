/*
 * Builds and seeds the SQLite database search_db, where each source row is stored once for every
 * string that PinyinHelper.toPinyinArray returns for the item, with that string in the
 * HANZI2PINYIN column. onCreate creates the source tables and ten tables tem_0 to tem_9. It then
 * fills the sources from device queries and fixed lists. Last, initTempTables runs the SearchQuery
 * searches for every key of each T9Search.DIGIT_KEYS group and copies the hits into that group's
 * temp table. The temp tables can only be filled after the sources, because they are built by
 * searching them. onUpgrade drops the tables and reruns onCreate, getInstance hands out one shared
 * helper, and the main-thread handler can rerun initTempTables later on the database stored by
 * onCreate.
 */
package com.pelnemex.browser.data;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.CropInfo;
import com.pelnemex.browser.model.SiteDetail;
import com.pelnemex.browser.model.SiteItem;
import com.pelnemex.browser.model.SettingEntry;
import com.pelnemex.browser.model.HistoryItem;
import com.pelnemex.browser.model.SiteLink;
import com.pelnemex.browser.util.BrowserDataUtils;
import com.pelnemex.browser.util.HistoryDateUtils;
import com.pelnemex.browser.util.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 对main temp数据库和搜索数据库的创建
 */
public class SearchDatabaseHelper extends SQLiteOpenHelper {

    final int type = 0;
    /**
     * Set only in onCreate, so it holds the database passed to this instance's last onCreate call;
     * DatabaseHandler reads it when it rebuilds the temp tables.
     */
    SQLiteDatabase db;
    /**
     * Created lazily by getInstance and never reset by this class, so every later caller shares
     * the first helper.
     */
    static SearchDatabaseHelper instance;
    /**
     * Bound to the main looper, so a message with what 0 runs initTempTables on the main thread
     * against the stored db.
     */
    Handler handler = new DatabaseHandler(this, Looper
            .getMainLooper());
    /**
     * Kept from construction and used for string resources, the locale country, the settings
     * intent checks and the device queries that seed the tables.
     */
    private Context context;
    String tag = "MySQLHelper";

    public SearchDatabaseHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
        // The name and version arguments are ignored: every instance opens search_db at version
        // 36, and SQLiteOpenHelper calls onUpgrade when the stored version is lower.
        super(context, "search_db", factory, 36);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Stored so that DatabaseHandler can later rebuild the temp tables on the same database
        // object.
        this.db = db;

        Log.e(tag, "oncreate");
        //建立application的数据库
        StringBuffer appBuffer = new StringBuffer();
        // Every source table has an HANZI2PINYIN column with one search string per row, so one
        // item occupies as many rows as its name converts to.
        appBuffer.append("CREATE TABLE IF NOT EXISTS ").append("application")
                .append(" ( ").append("app_id")
                .append("  integer primary key autoincrement,").append("HANZI2PINYIN")
                .append(" text ,").append("app_name")
                .append(" text ,").append("app_package").append(" text )");
        db.execSQL(appBuffer.toString());

        //建立music 的数据库
        StringBuffer musicBuffer = new StringBuffer();
        musicBuffer.append("CREATE TABLE IF NOT EXISTS ").append("music").append("(")
                .append("music_id").append("  integer primary key autoincrement,")
                .append("music_name").append(" text , ")
                .append("HANZI2PINYIN").append(" text ,")
                .append("music_singer").append(" text ,")
                .append("music_url").append(" text )");
        db.execSQL(musicBuffer.toString());

        //建立file的数据库
        StringBuffer fileBuffer = new StringBuffer();
        // The file table uses the same column names as music; no method in this class inserts into
        // it.
        fileBuffer.append("CREATE TABLE IF NOT EXISTS ").append("file").append("(")
                .append("music_id").append("  integer primary key autoincrement,")
                .append("music_name").append(" text , ")
                .append("HANZI2PINYIN").append(" text ,")
                .append("music_url").append(" text )");
        db.execSQL(fileBuffer.toString());

        //建立系统设置的数据库
        StringBuffer systemBuffer = new StringBuffer();
        systemBuffer.append("CREATE TABLE IF NOT EXISTS ").append("system_set").append("(")
                .append("system_set_id").append("  integer primary key autoincrement,")
                .append("HANZI2PINYIN").append(" text ,").append("system_set_action").append(" text ,")
                .append("system_set_mess").append("  text , ")
                .append("system_set_name").append(" text)");
        db.execSQL(systemBuffer.toString());

        //建立通讯录的数据库
        StringBuffer contactBuffer = new StringBuffer();
        contactBuffer.append("CREATE TABLE IF NOT EXISTS ").append("contact").append("(")
                .append("contact_id").append("  integer primary key autoincrement,")
                .append("HANZI2PINYIN").append(" text ,").append("contact_name").
                append(" text ,")
                .append("contact_num").append("  text , ")
                .append("contact_uri").append(" text)");
        db.execSQL(contactBuffer.toString());

        //建立常用电话的数据库
        StringBuffer commentTelBuffer = new StringBuffer();
        commentTelBuffer.append("CREATE TABLE IF NOT EXISTS ").append("commnet_tel").append("(")
                .append("comment_tel_id").append("  integer primary key autoincrement,")
                .append("HANZI2PINYIN").append(" text ,").append("comment_tel_name").
                append(" text ,")
                .append("COMMENT_TEL_type").append(" integer ,")
                .append("comment_tel_num").append(" text)");
        db.execSQL(commentTelBuffer.toString());

        //建立常用网站的数据库
        StringBuffer commentUrlBuffer = new StringBuffer();
        commentUrlBuffer.append("CREATE TABLE IF NOT EXISTS ").append("comment_url").append("(")
                .append("comment_url_id").append("  integer primary key autoincrement,")
                .append("HANZI2PINYIN").append(" text ,").append("comment_url_domain").
                append(" text ,")
                .append("comment_url_uri").append(" text)");
        db.execSQL(commentUrlBuffer.toString());

        //建立10个临时表
        for (int i = 0; i < 10; i++) {
            createTempTable(i, db);
        }

        // All seeding runs in one transaction, which commits only because setTransactionSuccessful
        // is reached before endTransaction; initTempTables comes last because it searches the rows
        // inserted just before it.
        db.beginTransaction();
        insertSettings(db);
        insertMusic(db);
        insertApps(db);
        insertDefaultTelNumbers(db);
        insertCommentUrls(db);
        initTempTables(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 获得database的实例
     *
     * @param context
     * @return
     */
    public static synchronized SearchDatabaseHelper getInstance(Context context) {
        // The method is already synchronized on the class, and the extra lock is an interned
        // string literal. Only the first caller's context is kept: a later call with another
        // context gets back the same instance.
        synchronized ("lock") {
            if (instance == null) {
                instance = new SearchDatabaseHelper(context, null, null, 36);
            }
            return instance;
        }

    }

    /**
     * 对切词的数据库建立临时的存储数据
     *
     * @param db
     */
    public void initTempTables(SQLiteDatabase db) {
        Log.e("init", "temptable");
        // For each group i, a fresh list collects the hits of every key in T9Search.DIGIT_KEYS[i]
        // across all six searches, and the whole list is then written to the temp table for index
        // i. The new list per group keeps one group's hits out of the next group's table.
        for (int i = 0; i < 10; i++) {
            List<HistoryItem> data = new ArrayList<>();
            for (int j = 0; j < T9Search.DIGIT_KEYS[i].length; j++) {
                // Each key is passed with a leading "~". The same data list goes to every search
                // and is the list inserted afterwards, so whatever the searches add builds up
                // across all keys of the group.
                SearchQuery.searchApps("~" + T9Search.DIGIT_KEYS[i][j], data, db, context);
                SearchQuery.searchMusic("~" + T9Search.DIGIT_KEYS[i][j], data, db);
                SearchQuery.searchFiles("~" + T9Search.DIGIT_KEYS[i][j], data, db);
                SearchQuery.searchSettings("~" + T9Search.DIGIT_KEYS[i][j], data, db);
                SearchQuery.searchTelephones("~" + T9Search.DIGIT_KEYS[i][j], data, db);
                SearchQuery.searchUrls("~" + T9Search.DIGIT_KEYS[i][j], data, db);
            }
            // Rows are added to whatever the table already holds; this method deletes nothing
            // first.
            insertTemplates(db, SearchDatabaseHelper.getTempTableName(i), data);
        }
    }

    /**
     * 建立临时数据库
     *
     * @param i
     * @param db
     */
    private void createTempTable(int i, SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        String temp_name = SearchDatabaseHelper.getTempTableName(i);
        // The column layout matches insertTemplates, which fills every column except tem_id from a
        // HistoryItem. Change both together when adding a column.
        buffer.append("CREATE TABLE IF NOT EXISTS ").append(temp_name).append("(")
                .append("tem_id").append("  integer primary key autoincrement,")
                .append("HANZI2PINYIN").append(" text ,")
                .append("tem_message").append(" text ,")
                .append("tem_title").append(" text , ")
                .append("tem_type").append(" integer , ")
                .append("tem_pinyin").append(" text , ")
                .append("tem_keyword").append(" text ,").append("tem_url")
                .append(" text )");
        db.execSQL(buffer.toString());
    }

    /**
     * 插入系统设置的数据
     *
     * @param db
     * @param values
     * @param title
     * @param label
     * @param access
     * @param actionclass
     */
    private void insertSystemSetting(SQLiteDatabase db, ContentValues values, String title, String label,
                                     String access, String actionclass) {
        // The strings come from the actionclass argument, which insertSettings fills with the
        // entry title; one system_set row is written for each string.
        String[] arrayName = PinyinHelper.toPinyinArray(actionclass);
        for (int i = 0; i < arrayName.length; i++) {
            // The caller's ContentValues is cleared for each row so that no key from the previous
            // row carries over.
            values.clear();
            // system_set_mess holds the same resource string on every row, while name gets the
            // label and action gets the value passed as access.
            values.put("system_set_mess", context.getResources().getString(R.string.setting_title));
            values.put("system_set_name", label);
            values.put("system_set_action", access);
            values.put("HANZI2PINYIN", arrayName[i]);
            db.insert("system_set", null, values);
        }
    }

    /**
     * 向系统设置中插入数据
     *
     * @param db
     */
    private void insertSettings(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // With a null db the method has already returned before it loads the entries, so nothing
        // is read or inserted.
        List<SettingEntry> settingEntryList = SettingEntry.loadEntries(context);
        // One Intent is reused, and only its component changes per entry. An entry is inserted
        // only when HistoryDateUtils.isIntentResolvable returns true for its com.android.settings
        // component, so the rows vary by device.
        Intent intent = new Intent("/");
        intent.setAction("android.intent.action.VIEW");
        for (int i = 0; i < settingEntryList.size(); i++) {
            intent.setComponent(new ComponentName("com.android.settings", settingEntryList.get(i).className));
            if (HistoryDateUtils.isIntentResolvable(context, intent)) {
                // In argument order the class name becomes access and the title becomes
                // actionclass, so the class name is what is stored as the action and the title is
                // what is converted to pinyin.
                insertSystemSetting(db, values, settingEntryList.get(i).title, settingEntryList.get(i).label,
                        settingEntryList.get(i).className, settingEntryList.get(i).title);
            }
        }
    }

    /**
     * 向音乐的数据表中插入数据
     *
     * @param db
     */
    public void insertMusic(SQLiteDatabase db) {
        List<SiteItem> audios = BrowserDataUtils.getAudioFiles(context);
        for (SiteItem item : audios) {
            // Name and url are joined with "#" so that both parts go into the conversion together.
            String all = item.getName() + "#" + item.getUrl();
            String[] arrayName = PinyinHelper.toPinyinArray(all);

            for (int i = 0; i < arrayName.length; i++) {
                // A new ContentValues is made per row. An audio item whose text converts to three
                // strings produces three rows with the same name, url and icon but different
                // HANZI2PINYIN.
                ContentValues values = new ContentValues();
                values.put("music_name", item.getName());
                // The columns follow the getters used here: music_singer takes getUrl and
                // music_url takes getIcon.
                values.put("music_singer", item.getUrl());
                values.put("music_url", item.getIcon());
                values.put("HANZI2PINYIN", arrayName[i]);
                db.insert("music", null, values);
            }
        }
    }

    /**
     * 向应用的数据库表中插入数据
     *
     * @param db
     */

    public void insertApps(SQLiteDatabase db) {
        List<SiteDetail> allInstalledApps = BrowserDataUtils.getInstalledApps(context);
        for (SiteDetail item : allInstalledApps) {
            String[] arrayName = PinyinHelper.toPinyinArray(item.getName());
            // An app whose name converts to null is skipped and gets no rows.
            if (arrayName != null) {
                for (int i = 0; i < arrayName.length; i++) {
                    ContentValues values = new ContentValues();
                    values.put("app_name", item.getName());
                    // The package column is filled from the item's getUrl value.
                    values.put("app_package", item.getUrl());
                    values.put("HANZI2PINYIN", arrayName[i]);
                    db.insert("application", null, values);
                }
            }
        }
    }


    /**
     * 向默认的联系电话中插入数据，都是常用的数据
     * 具体哪些数据主要由国内和国外来区分
     *
     * @param db
     */
    private void insertDefaultTelNumbers(SQLiteDatabase db) {
        if (db == null) return;
        // Only a configuration country equal to "cn", ignoring case, seeds the numbers; for every
        // other country this method inserts nothing.
        String locale = context.getResources().getConfiguration().locale.getCountry();
        Log.e("locale url ", locale);
        if (locale.equalsIgnoreCase("cn")) {
            //CN
            ContentValues values = new ContentValues();
            // Each call writes one row for each pinyin string of "name#number", and the last
            // argument is stored unchanged in COMMENT_TEL_type.
            insertCommentTel(values, db, "招商银行", "95555", 101);
            insertCommentTel(values, db, "中国银行", "95566", 101);
            insertCommentTel(values, db, "工商银行", "95588", 101);
            insertCommentTel(values, db, "建设银行", "95533", 101);
            insertCommentTel(values, db, "农业银行", "95599", 101);
            insertCommentTel(values, db, "交通银行", "95559", 101);
            insertCommentTel(values, db, "光大银行", "95595", 101);
            insertCommentTel(values, db, "华夏银行", "95577", 101);
            insertCommentTel(values, db, "民生银行", "95568", 101);
            insertCommentTel(values, db, "中国邮政储蓄银行", "95580", 101);
            insertCommentTel(values, db, "上海浦东发展银行", "95528", 101);
            insertCommentTel(values, db, "广东发展银行", "95508", 101);
            insertCommentTel(values, db, "广州农村商业银行", "961111", 101);
            insertCommentTel(values, db, "深圳发展银行", "95501", 101);
            insertCommentTel(values, db, "兴业银行", "95561", 101);
            insertCommentTel(values, db, "中信银行", "95558", 101);
            insertCommentTel(values, db, "平安银行", "400-669-9999", 101);
            insertCommentTel(values, db, "花旗银行", "800-830-1880", 101);
            insertCommentTel(values, db, "东亚银行", "800-830-3811", 101);
            insertCommentTel(values, db, "浦发银行", "95528", 101);

            insertCommentTel(values, db, "中国人寿", "95519", 102);
            insertCommentTel(values, db, "太平人寿", "95589", 101);
            insertCommentTel(values, db, "泰康人寿", "95522", 102);
            insertCommentTel(values, db, "新华人寿", "95522", 102);
            insertCommentTel(values, db, "泰康人寿", "95567", 102);
            insertCommentTel(values, db, "信诚人寿", "400-883-8838", 102);
            insertCommentTel(values, db, "太平洋保险", "95500", 102);
            insertCommentTel(values, db, "泰康人寿", "95522", 102);

            insertCommentTel(values, db, "供电局", "95598", 103);
            insertCommentTel(values, db, "劳动和社会保障局", "12333", 103);

            insertCommentTel(values, db, "报警", "110", 104);
            insertCommentTel(values, db, "火警", "119", 104);
            insertCommentTel(values, db, "急救", "120", 104);
            insertCommentTel(values, db, "交通事故", "122", 104);
            insertCommentTel(values, db, "天气预报", "12121", 104);
            insertCommentTel(values, db, "报时服务", "12117", 104);

            insertCommentTel(values, db, "中国移动客服", "10086", 105);
            insertCommentTel(values, db, "中国联通客服", "10010", 105);
            insertCommentTel(values, db, "中国电信客服", "10000", 105);
            insertCommentTel(values, db, "中国网通客服", "10060", 105);
            insertCommentTel(values, db, "联通充值", "10011", 105);
            insertCommentTel(values, db, "联通话费查询", "1001011", 105);
            insertCommentTel(values, db, "移动综合信息服务", "12580", 105);
            insertCommentTel(values, db, "移动充值", "13801380000", 105);
            insertCommentTel(values, db, "电信114", "118114", 105);
            insertCommentTel(values, db, "联通114", "116114", 105);
            insertCommentTel(values, db, "查号台", "114", 105);

            insertCommentTel(values, db, "中国邮政快递", "11185", 106);
            insertCommentTel(values, db, "申通快递", "400-889-5543", 106);
            insertCommentTel(values, db, "EMS特快专递", "11185", 106);
            insertCommentTel(values, db, "顺丰快递", "400-811-1111", 106);
            insertCommentTel(values, db, "圆通快递", "021-69777888", 106);
            insertCommentTel(values, db, "中通快递", "021-39777777", 106);
            insertCommentTel(values, db, "韵达快运", "021-39207888", 106);
            insertCommentTel(values, db, "天天快递", "021-67662333", 106);
            insertCommentTel(values, db, "汇通快运", "021-62963636", 106);
            insertCommentTel(values, db, "速尔快递", "400-882-2168", 106);
            insertCommentTel(values, db, "德邦物流", "400-830-5555", 106);
            insertCommentTel(values, db, "宅急送", "400-6789-000", 106);
            insertCommentTel(values, db, "中铁快运", "95572", 106);
            insertCommentTel(values, db, "UPS", "400-820-8388", 106);
            insertCommentTel(values, db, "DHL", "400-810-8000", 106);
            insertCommentTel(values, db, "新邦物流", "400-8000-222", 106);
            insertCommentTel(values, db, "TNT", "400-820-9868", 106);
            insertCommentTel(values, db, "民航快递", "400-817-4008", 106);
            insertCommentTel(values, db, "邮政客服", "11185", 106);

            insertCommentTel(values, db, "中国国际航空", "95539", 107);
            insertCommentTel(values, db, "南方航空", "95539", 107);
            insertCommentTel(values, db, "东方航空", "95530", 107);
            insertCommentTel(values, db, "海南航空", "950718", 107);
            insertCommentTel(values, db, "山东航空", "400-609-6777", 107);
            insertCommentTel(values, db, "上海航空", "95530", 107);
            insertCommentTel(values, db, "深圳航空", "95080", 107);
            insertCommentTel(values, db, "四川航空", "400-8300-9999", 107);
            insertCommentTel(values, db, "厦门航空", "95557", 107);
            insertCommentTel(values, db, "春秋航空", "400-8206-222", 107);


            insertCommentTel(values, db, "铁道部火车票订票", "95105105", 108);
            insertCommentTel(values, db, "铁道部客服", "12306", 108);

            insertCommentTel(values, db, "神舟租车", "400-616-6666", 109);
            insertCommentTel(values, db, "一嗨租车", "400-888-6608", 109);
            insertCommentTel(values, db, "易到租车", "400-111-1777", 109);

            insertCommentTel(values, db, "肯德基", "4008-223-823", 110);
            insertCommentTel(values, db, "麦当劳", "4008-517-517", 110);
            insertCommentTel(values, db, "必胜客", "4008-123-123", 110);
            insertCommentTel(values, db, "真功夫", "4006-927-927", 110);
            // The shared values are cleared once the last call has finished.
            values.clear();
        }
    }

    /**
     * 向常用网站的数据表中插入数据：默认热门网站（BrowserDataUtils.getDefaultSites）中的每个链接
     *
     * @param db
     */
    private void insertCommentUrls(SQLiteDatabase db) {
        // Groups from getDefaultSites are cast to CropInfo and their items to SiteLink, so an
        // element of any other type throws ClassCastException here.
        for (Object group : BrowserDataUtils.getDefaultSites(context)) {
            for (Object o : ((CropInfo) group).getItems()) {
                SiteLink link = (SiteLink) o;
                // "subclass" entries are category headers without an address.
                if (!"link".equals(link.getIcon())) {
                    continue;
                }
                // The name and url are joined with "#" as for music.
                String[] arrayNames = PinyinHelper.toPinyinArray(link.getName() + "#" + link.getUrl());
                // The null check in the loop condition means a null conversion writes no rows
                // instead of failing.
                for (int j = 0; arrayNames != null && j < arrayNames.length; j++) {
                    ContentValues values = new ContentValues();
                    values.put("comment_url_domain", link.getName());
                    values.put("comment_url_uri", link.getUrl());
                    values.put("HANZI2PINYIN", arrayNames[j]);
                    db.insert("comment_url", null, values);
                }
            }
        }
    }

    /**
     * 向常用电话的数据库中插入数据
     *
     * @param values
     * @param db
     * @param name
     * @param num
     * @param type
     */
    private void insertCommentTel(ContentValues values, SQLiteDatabase db, String name, String num, int type) {
        // Example: name "X" and number "110" give "X#110"; if that converts to two strings, two
        // rows are written with the same name, number and type and different HANZI2PINYIN values.
        String all = name + "#" + num;
        String[] arrayNames = PinyinHelper.toPinyinArray(all);
        for (int j = 0; j < arrayNames.length; j++) {
            // Clearing the shared ContentValues keeps a row from carrying keys over from the
            // caller's previous use.
            values.clear();
            values.put("comment_tel_name", name);
            values.put("comment_tel_num", num);
            values.put("HANZI2PINYIN", arrayNames[j]);
            values.put("COMMENT_TEL_type", type);
            db.insert("commnet_tel", null, values);
        }
    }

    /**
     * 更新数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The drops cover every table onCreate creates except file, plus main_view, which onCreate
        // does not create. Because onCreate uses CREATE TABLE IF NOT EXISTS, file and its rows
        // survive an upgrade.
        StringBuffer buffer = new StringBuffer();
        buffer.append("drop table IF EXISTS ").append("application");
        db.execSQL(buffer.toString());

        StringBuffer buffer2 = new StringBuffer();
        buffer2.append("drop table IF EXISTS ").append("music");
        db.execSQL(buffer2.toString());

        StringBuffer buffer3 = new StringBuffer();
        buffer3.append("drop table IF EXISTS ").append("main_view");
        db.execSQL(buffer3.toString());

        StringBuffer buffer7 = new StringBuffer();
        buffer7.append("drop table IF EXISTS ").append("system_set");
        db.execSQL(buffer7.toString());

        StringBuffer buffer8 = new StringBuffer();
        // These ten names must match what getTempTableName returns for indexes 0 to 9, or onCreate
        // would add rows to temp tables that were never dropped.
        buffer8.append("drop table IF EXISTS ").append("tem_0");
        db.execSQL(buffer8.toString());

        StringBuffer buffer9 = new StringBuffer();
        buffer9.append("drop table IF EXISTS ").append("tem_1");
        db.execSQL(buffer9.toString());

        StringBuffer buffer10 = new StringBuffer();
        buffer10.append("drop table IF EXISTS ").append("tem_2");
        db.execSQL(buffer10.toString());

        StringBuffer buffer11 = new StringBuffer();
        buffer11.append("drop table IF EXISTS ").append("tem_3");
        db.execSQL(buffer11.toString());

        StringBuffer buffer12 = new StringBuffer();
        buffer12.append("drop table IF EXISTS ").append("tem_4");
        db.execSQL(buffer12.toString());

        StringBuffer buffer13 = new StringBuffer();
        buffer13.append("drop table IF EXISTS ").append("tem_5");
        db.execSQL(buffer13.toString());

        StringBuffer buffer14 = new StringBuffer();
        buffer14.append("drop table IF EXISTS ").append("tem_6");
        db.execSQL(buffer14.toString());

        StringBuffer buffer15 = new StringBuffer();
        buffer15.append("drop table IF EXISTS ").append("tem_7");
        db.execSQL(buffer15.toString());

        StringBuffer buffer16 = new StringBuffer();
        buffer16.append("drop table IF EXISTS ").append("tem_8");
        db.execSQL(buffer16.toString());

        StringBuffer buffer17 = new StringBuffer();
        buffer17.append("drop table IF EXISTS ").append("tem_9");
        db.execSQL(buffer17.toString());

        StringBuffer buffer18 = new StringBuffer();
        buffer18.append("drop table IF EXISTS ").append("commnet_tel");
        db.execSQL(buffer18.toString());

        StringBuffer buffer19 = new StringBuffer();
        buffer19.append("drop table IF EXISTS ").append("comment_url");
        db.execSQL(buffer19.toString());

        StringBuffer buffer20 = new StringBuffer();
        buffer20.append("drop table IF EXISTS ").append("contact");
        db.execSQL(buffer20.toString());


        // Recreating runs the full seeding again, so an upgrade rereads installed apps, audio,
        // settings and default sites, then rebuilds the temp tables from them.
        onCreate(db);
    }


    /**
     * 插入搜索的模板
     *
     * @param db
     * @param temp_name
     * @param mHistory
     */
    private void insertTemplates(SQLiteDatabase db, String temp_name, List<HistoryItem> mHistory) {
        // A null or empty table name or a null list writes nothing, and an empty list writes
        // nothing because the loop never runs.
        if (temp_name == null || temp_name.equals("") || mHistory == null) {
            return;
        }
        // One ContentValues is reused and cleared for each item, so every row holds only the
        // current item's fields.
        ContentValues values = new ContentValues();
        for (int i = 0; i < mHistory.size(); i++) {
            HistoryItem item = mHistory.get(i);
            values.clear();
            // The HistoryItem fields map to the columns as follows: subtitle to HANZI2PINYIN,
            // author to tem_message, title to tem_title, image url to tem_url, rank to tem_type,
            // comment to tem_pinyin and tags to tem_keyword.
            values.put("HANZI2PINYIN", item.getSubtitle());
            values.put("tem_message", item.getAuthor());
            values.put("tem_title", item.getTitle());
            values.put("tem_url", item.getImageUrl());
            values.put("tem_type", item.getRank());
            values.put("tem_pinyin", item.getComment());
            values.put("tem_keyword", item.getTags());
            db.insert(temp_name, null, values);
        }
    }

    /**
     * 通过temp名称的int值来获取表的名称
     *
     * @param temp
     * @return
     */
    public static String getTempTableName(int temp) {
        // Indexes outside 0 to 9 keep this default: getTempTableName(12) and getTempTableName(-1)
        // both return "tem_0", so such an index reads and writes the first table.
        String temp_name = "tem_0";
        switch (temp) {
            case 0:
                temp_name = "tem_0";
                break;
            case 1:
                temp_name = "tem_1";
                break;
            case 2:
                temp_name = "tem_2";
                break;
            case 3:
                temp_name = "tem_3";
                break;
            case 4:
                temp_name = "tem_4";
                break;
            case 5:
                temp_name = "tem_5";
                break;
            case 6:
                temp_name = "tem_6";
                break;
            case 7:
                temp_name = "tem_7";
                break;
            case 8:
                temp_name = "tem_8";
                break;
            case 9:
                temp_name = "tem_9";
                break;
        }
        return temp_name;
    }
}
