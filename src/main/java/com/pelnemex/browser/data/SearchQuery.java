/*
 * Searches a local SQLite search database for apps, music, files, system settings, contacts and
 * saved pages by matching a keyword against each row's HANZI2PINYIN text, and also loads whole
 * tables and template rows. Each search method runs a LIKE query and splits the pinyin text on
 * END_FLAG. It then calls collectMatches to find every occurrence of the keyword in each piece,
 * adding one HistoryItem per occurrence to the caller's list with a fixed rank that marks the
 * result kind. The get methods pick a database helper from the current-table preference and run
 * their query inside a block synchronized on one shared string literal. loadTemplates builds a
 * tem_type filter from the same rank codes and the search-type preferences.
 */
package com.pelnemex.browser.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.HistoryItem;
import com.pelnemex.browser.model.ServiceCategory;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：负责从搜索数据库取出相应记录数据
 *
 */
public class SearchQuery {
    /** 拼音分隔符 */
    public static final String END_FLAG = "#";

    /**
     * 查找应用程序
     * @param word   关键字
     * @param list   搜索结果数据集合
     * @param db     搜索数据库
     */
    public static void searchApps(String word, List list, SQLiteDatabase db, Context context) {
        // Any Exception thrown while querying, splitting or cutting substrings is caught below, so
        // the method returns normally; items already added to list stay there.
        try {
            StringBuffer sb = new StringBuffer();
            // Only the pinyin column is tested; name and package are carried along to fill the
            // result item.
            sb.append("select ").append("app_name")
                    .append(" , ").append("HANZI2PINYIN")
                    .append(" , ").append("app_package")
                    .append(" from ").append("application")
                    .append(" where ").append("HANZI2PINYIN")
                    .append(" like ?");

            // The keyword is bound as a parameter and wrapped in %, so it may appear anywhere in
            // the pinyin text; a % or _ inside it still acts as a LIKE wildcard, while the indexOf
            // test below is literal, so such a row can match here and add no items.
            Cursor cursor = db.rawQuery(sb.toString(), new String[]{"%" + word + "%"});
            if (cursor.moveToFirst()) {
                do {
                    // Column 1 is HANZI2PINYIN, which may hold several spellings joined by
                    // END_FLAG; each piece is tested on its own, so one row can produce items from
                    // more than one piece.
                    String app_name = cursor.getString(1);   //查找到的原始记录
                    String str[] = app_name.split(END_FLAG); //以“#”作为标识，分割多个拼音字符串

                    for (int i = 0; i < str.length; i++) {
                        // For example, with word "ab" the piece "xabyab" passes, while "xyz" is
                        // skipped.
                        if (str[i].indexOf(word) != -1) {
                            //返回截取部分字符串
                            String subWord = str[i].substring(str[i].indexOf(word) + word.length());
                            List lst = new ArrayList();
                            lst.add(subWord);
                            //递归，继续截取字符串
                            collectMatches(lst, subWord, word);
                            // Each entry becomes its own result item that differs only in the
                            // comment, so a piece containing the keyword twice yields two items
                            // for the same app.
                            for (int j = 0; j < lst.size(); j++) {
                                HistoryItem book = new HistoryItem();
                                // Rank 107 marks app results; loadTemplates uses the same code
                                // when app search is enabled.
                                book.setRank(107);
                                book.setTitle(cursor.getString(0));
                                // The author is a localized label read from resources rather than
                                // a column, so context must be non-null for any matching row.
                                book.setAuthor(context.getResources().getString(R.string.app));
                                book.setSubtitle(app_name);
                                book.setComment((String)lst.get(j));
                                // The package name is stored in the image URL field; the subtitle
                                // keeps the full pinyin text with its separators.
                                book.setImageUrl(cursor.getString(2));
                                book.setTags(word);
                                list.add(book);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            // The same message is logged for every kind of exception, including a failed query,
            // and the exception itself is not passed on.
            AppLogger.error("substring 过界了");
        }
    }

    /**
     * 查找音频
     * @param word   关键字
     * @param list   搜索结果数据集合
     * @param db     搜索数据库
     */
    public static void searchMusic(String word, List list, SQLiteDatabase db) {
        // Same matching steps as searchApps; only the table, the pinyin column index, the rank and
        // the field mapping differ.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("select ").append("music_name")
                    .append(" , ").append("music_singer")
                    .append(" , ").append("music_url")
                    .append(" , ").append("HANZI2PINYIN")
                    .append(" from ").append("music")
                    .append(" where ").append("HANZI2PINYIN")
                    .append(" like ?");

            Cursor cursor = db.rawQuery(sb.toString(), new String[]{"%" + word + "%"});
            if (cursor.moveToFirst()) {
                do {
                    // Here the pinyin text is column 3, the last selected column.
                    String app_name = cursor.getString(3);   //查找到的原始记录
                    String str[] = app_name.split(END_FLAG); //以“#”作为标识，分割多个拼音字符串

                    for (int i = 0; i < str.length; i++) {
                        if (str[i].indexOf(word) != -1) {
                            //返回截取部分字符串
                            String subWord = str[i].substring(str[i].indexOf(word) + word.length());
                            List lst = new ArrayList();
                            lst.add(subWord);
                            collectMatches(lst, subWord, word);
                            for (int j = 0; j < lst.size(); j++) {
                                HistoryItem book = new HistoryItem();
                                // Rank 100 marks music results and matches the tem_type that
                                // loadTemplates adds when music search is on.
                                book.setRank(100);
                                book.setTitle(cursor.getString(0));
                                // The singer goes into the author field and the music URL into the
                                // image URL field.
                                book.setAuthor(cursor.getString(1));
                                book.setImageUrl(cursor.getString(2));
                                book.setSubtitle(app_name);
                                book.setComment((String)lst.get(j));
                                book.setTags(word);
                                list.add(book);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            AppLogger.error("substring 过界了");
        }
    }

    /**
     * 查找文件
     * @param word   关键字
     * @param list   搜索结果数据集合
     * @param db     搜索数据库
     */
    public static void searchFiles(String word, List list, SQLiteDatabase db) {
        // Unlike searchApps, this method has no try block, so a query or substring exception
        // propagates to the caller.
        StringBuffer sb = new StringBuffer();
        sb.append("select ").append("music_name")
                .append(" , ").append("music_url")
                .append(" , ").append("HANZI2PINYIN")
                .append(" from ").append("file")
                .append(" where ").append("HANZI2PINYIN")
                .append(" like ?");

        Cursor cursor = db.rawQuery(sb.toString(), new String[]{"%" + word + "%"});
        if (cursor.moveToFirst()) {
            do {
                // Column 2 is the pinyin text; the same column also fills the image URL below.
                String app_name = cursor.getString(2);   //查找到的原始记录
                String str[] = app_name.split(END_FLAG); //以“#”作为标识，分割多个拼音字符串
                for (int i = 0; i < str.length; i++) {
                    if (str[i].indexOf(word) != -1) {
                        //返回截取部分字符串
                        String subWord = str[i].substring(str[i].indexOf(word) + word.length());
                        List lst = new ArrayList();
                        lst.add(subWord);
                        collectMatches(lst, subWord, word);
                        for (int j = 0; j < lst.size(); j++) {
                            HistoryItem book = new HistoryItem();
                            // Rank 99 marks file results; loadTemplates never adds tem_type 99 to
                            // its filter.
                            book.setRank(99);
                            book.setTitle(cursor.getString(0));
                            book.setAuthor(cursor.getString(1));
                            book.setImageUrl(cursor.getString(2));
                            book.setSubtitle(app_name);
                            book.setComment((String)lst.get(j));
                            book.setTags(word);
                            list.add(book);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * 查找系统设置
     * @param word   关键字
     * @param list   搜索结果数据集合
     * @param db     搜索数据库
     */
    public static void searchSettings(String word, List list, SQLiteDatabase db) {
        // There is no try block, so exceptions reach the caller.
        StringBuffer sb = new StringBuffer();
        sb.append("select ").append("system_set_name")
                .append(" , ").append("system_set_mess")
                .append(" , ").append("system_set_action")
                .append(" , ").append("HANZI2PINYIN")
                .append(" from ").append("system_set")
                .append(" where ").append("HANZI2PINYIN")
                .append(" like ?");

        Cursor cursor = db.rawQuery(sb.toString(), new String[]{"%" + word + "%"});
        if (cursor.moveToFirst()) {
            do {
                // The pinyin text is column 3 because three setting columns come first.
                String app_name = cursor.getString(3);   //查找到的原始记录
                String str[] = app_name.split(END_FLAG); //以“#”作为标识，分割多个拼音字符串
                for (int i = 0; i < str.length; i++) {
                    if (str[i].indexOf(word) != -1) {
                        //返回截取部分字符串
                        String subWord = str[i].substring(str[i].indexOf(word) + word.length());
                        List lst = new ArrayList();
                        lst.add(subWord);
                        collectMatches(lst, subWord, word);
                        for (int j = 0; j < lst.size(); j++) {
                            HistoryItem book = new HistoryItem();
                            // Rank 106 marks settings, the message becomes the author and the
                            // action string goes into the image URL field.
                            book.setRank(106);
                            book.setTitle(cursor.getString(0));
                            book.setAuthor(cursor.getString(1));
                            book.setImageUrl(cursor.getString(2));
                            book.setSubtitle(app_name);
                            book.setComment((String)lst.get(j));
                            book.setTags(word);
                            list.add(book);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * 查找联系人
     * @param word   关键字
     * @param list   搜索结果数据集合
     * @param db     搜索数据库
     */
    public static void searchTelephones(String word, List list, SQLiteDatabase db) {
        // Contact search follows the searchApps pattern, with pinyin in column 1 and the number in
        // column 2.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("select ").append("comment_tel_name")
                    .append(" , ").append("HANZI2PINYIN")
                    .append(" , ").append("comment_tel_num")
                    .append(" from ").append("commnet_tel")
                    .append(" where ").append("HANZI2PINYIN")
                    .append(" like ?");

            Cursor cursor = db.rawQuery(sb.toString(), new String[]{"%" + word + "%"});
            if (cursor.moveToFirst()) {
                do {
                    String app_name = cursor.getString(1);   //查找到的原始记录
                    String str[] = app_name.split(END_FLAG); //以“#”作为标识，分割多个拼音字符串
                    for (int i = 0; i < str.length; i++) {
                        if (str[i].indexOf(word) != -1) {
                            //返回截取部分字符串
                            String subWord = str[i].substring(str[i].indexOf(word) + word.length());
                            List lst = new ArrayList();
                            lst.add(subWord);
                            collectMatches(lst, subWord, word);
                            for (int j = 0; j < lst.size(); j++) {
                                HistoryItem book = new HistoryItem();
                                // Rank 102 marks contact results, and loadTemplates always
                                // includes tem_type 102.
                                book.setRank(102);
                                book.setTitle(cursor.getString(0));
                                book.setSubtitle(app_name);
                                book.setComment((String)lst.get(j));
                                // The phone number fills both the image URL and the author field.
                                book.setImageUrl(cursor.getString(2));
                                book.setAuthor(cursor.getString(2));
                                book.setTags(word);
                                list.add(book);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            AppLogger.error("substring 过界了");
        }
    }

    /**
     * 查找页面
     * @param word   关键字
     * @param list   搜索结果数据集合
     * @param db     搜索数据库
     */
    public static void searchUrls(String word, List list, SQLiteDatabase db) {
        // Saved pages are matched on the pinyin of their domain; the uri is column 2.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("select ").append("comment_url_domain")
                    .append(" , ").append("HANZI2PINYIN")
                    .append(" , ").append("comment_url_uri")
                    .append(" from ").append("comment_url")
                    .append(" where ").append("HANZI2PINYIN")
                    .append(" like ?");

            Cursor cursor = db.rawQuery(sb.toString(), new String[]{"%" + word + "%"});
            if (cursor.moveToFirst()) {
                do {
                    String app_name = cursor.getString(1);   //查找到的原始记录
                    String str[] = app_name.split(END_FLAG); //以“#”作为标识，分割多个拼音字符串
                    for (int i = 0; i < str.length; i++) {
                        if (str[i].indexOf(word) != -1) {
                            //返回截取部分字符串
                            String subWord = str[i].substring(str[i].indexOf(word) + word.length());
                            List lst = new ArrayList();
                            lst.add(subWord);
                            collectMatches(lst, subWord, word);
                            for (int j = 0; j < lst.size(); j++) {
                                HistoryItem book = new HistoryItem();
                                // Rank 105 marks page results, and the uri fills both the image
                                // URL and the author field.
                                book.setRank(105);
                                book.setTitle(cursor.getString(0));
                                book.setSubtitle(app_name);
                                book.setComment((String)lst.get(j));
                                book.setImageUrl(cursor.getString(2));
                                book.setAuthor(cursor.getString(2));
                                book.setTags(word);
                                list.add(book);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            AppLogger.error("substring 过界了");
        }
    }

    /**
     * 当关键字匹配多项拼音时，递归截取重复部分
     * @param list    数据集合
     * @param word    待截取部分字符串
     * @param str2    关键字
     */
    private static void collectMatches(List list, String word, String str2) {
        // Finds the next occurrence of str2 in word and recurses on the text after it. For word
        // "abab" and str2 "ab" it adds "ab", then "", then stops, because "" does not contain
        // "ab". str2 must be non-empty: an empty one matches at index 0 and leaves the remainder
        // unchanged, so the recursion would not advance.
        if (word.indexOf(str2) != -1) {
            String sub = word.substring(word.indexOf(str2) + str2.length());
            list.add(sub);
            // Recursion depth equals the number of further occurrences, and each call only
            // shortens the remainder.
            collectMatches(list, sub, str2);
        }
    }

    /**
     * 返回系统设置列表
     */
    public static List getSystemSettings(Context context) {
        // The database is opened, queried and closed inside one synchronized block, so the list is
        // complete before the connection closes.
        List list;
        // 当前表为 1 时使用共享的数据库帮助类，否则新建一个
        if (AppPreferences.getCurrentTable(context) == 1) {
            // Java interns string literals, so every synchronized ("lock") block in this class
            // uses one monitor, as does any other code that locks on the same literal; this
            // serializes the open, query and close steps.
            synchronized ("lock") {
                // Table 1 reuses the helper returned by getInstance; any other value builds a new
                // helper with null and zero arguments on each call.
                SearchDatabaseHelper dbhelper = SearchDatabaseHelper.getInstance(context);
                SQLiteDatabase db = dbhelper.getWritableDatabase();
                list = querySystemSettings(db);
                db.close();
            }
        } else {
            synchronized ("lock") {
                SearchDatabaseHelper dbhelper = new SearchDatabaseHelper(context, null, null, 0);
                SQLiteDatabase db = dbhelper.getWritableDatabase();
                list = querySystemSettings(db);
                db.close();
            }
        }

        return list;
    }

    /**
     * Reads every system_set row, with no keyword filter.
     */
    private static List querySystemSettings(SQLiteDatabase db) {
        List list = new ArrayList();
        StringBuffer sb = new StringBuffer();
        sb.append("select ").append("system_set_name")
                .append(" , ").append("system_set_mess")
                .append(" , ").append("system_set_action")
                .append(" from ").append("system_set")
                .append("");

        Cursor cursor = db.rawQuery(sb.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                HistoryItem book = new HistoryItem();
                book.setTitle(cursor.getString(0));
                book.setAuthor(cursor.getString(1));
                book.setImageUrl(cursor.getString(2));
                // Duplicates are skipped only as far as HistoryItem's equals treats two items as
                // equal; contains scans the list, so the loop does work that grows with the square
                // of the row count.
                if (!list.contains(book))
                    list.add(book);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }

    /**
     * Works like getSystemSettings, taking the same lock and choosing the helper the same way, but
     * returns ServiceCategory entries built from the contact table.
     */
    public static List getCommentTels(Context context) {
        List list;
        if (AppPreferences.getCurrentTable(context) == 1) {
            synchronized ("lock") {
                SearchDatabaseHelper dbhelper = SearchDatabaseHelper.getInstance(context);
                SQLiteDatabase db = dbhelper.getWritableDatabase();
                list = queryCommentTels(db);
                db.close();
            }
        } else {
            synchronized ("lock") {
                SearchDatabaseHelper dbhelper = new SearchDatabaseHelper(context, null, null, 0);
                SQLiteDatabase db = dbhelper.getWritableDatabase();
                list = queryCommentTels(db);
                db.close();
            }
        }

        return list;
    }

    /**
     * Reads every contact row: name into name, number into code and type into level.
     */
    private static List queryCommentTels(SQLiteDatabase db) {
        List list = new ArrayList();
        StringBuffer sb = new StringBuffer();
        sb.append("select ").append("comment_tel_name")
                .append(" , ").append("comment_tel_num")
                .append(" , ").append("COMMENT_TEL_type")
                .append(" from ").append("commnet_tel")
                .append("");

        Cursor cursor = db.rawQuery(sb.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                ServiceCategory book = new ServiceCategory();
                book.setName(cursor.getString(0));
                book.setCode(cursor.getString(1));
                // getInt reads the type column as an integer, so the column is expected to hold
                // numbers.
                book.setLevel(cursor.getInt(2));
                if (!list.contains(book))
                    list.add(book);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }

    /**
     * Works like getSystemSettings for the saved-page table.
     */
    public static List getCommentUrls(Context context) {
        List list;
        if (AppPreferences.getCurrentTable(context) == 1) {
            synchronized ("lock") {
                SearchDatabaseHelper dbhelper = SearchDatabaseHelper.getInstance(context);
                SQLiteDatabase db = dbhelper.getWritableDatabase();
                list = queryCommentUrls(db);
                db.close();
            }
        } else {
            synchronized ("lock") {
                SearchDatabaseHelper dbhelper = new SearchDatabaseHelper(context, null, null, 0);
                SQLiteDatabase db = dbhelper.getWritableDatabase();
                list = queryCommentUrls(db);
                db.close();
            }
        }

        return list;
    }

    /**
     * Reads every saved page; the domain becomes the title and the uri fills both the image URL
     * and the author field.
     */
    private static List queryCommentUrls(SQLiteDatabase db) {
        List list = new ArrayList();
        StringBuffer sb = new StringBuffer();
        sb.append("select ").append("comment_url_domain")
                .append(" , ").append("comment_url_uri")
                .append(" from ").append("comment_url")
                .append("");

        Cursor cursor = db.rawQuery(sb.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                HistoryItem book = new HistoryItem();
                book.setTitle(cursor.getString(0));
                book.setImageUrl(cursor.getString(1));
                book.setAuthor(cursor.getString(1));
                if (!list.contains(book))
                    list.add(book);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }

    /**
     * Appends template rows of the enabled result kinds from tableName to list without clearing
     * list first.
     */
    public static void loadTemplates(List list, SQLiteDatabase db, String tableName, Context context){
        // A null or empty table name adds nothing and leaves list unchanged.
        if(tableName != null && !tableName.equals("")){
            StringBuffer condition = new StringBuffer();
            // Types 102, 105 and 104 are always included; the preference checks below can only
            // widen the filter with further OR terms.
            condition.append("tem_type")
                    .append(" = ").append(102)
                    .append(" or ").append("tem_type")
                    .append(" = ").append(105)
                    .append(" or ").append("tem_type")
                    .append(" = ").append(104);
            // Each enabled search kind adds its rank code, the same values the search methods
            // above assign (107 apps, 101 contacts, 100 music, 106 settings).
            if (AppPreferences.isSearchApp(context)) {
                condition.append(" or ").append("tem_type")
                        .append(" = ").append(107);
            }
            if (AppPreferences.isSearchContact(context)) {
                condition.append(" or ").append("tem_type")
                        .append(" = ").append(101);
            }
            if (AppPreferences.isSearchMusic(context)) {
                condition.append(" or ").append("tem_type")
                        .append(" = ").append(100);
            }
            if (AppPreferences.isSearchSet(context)) {
                condition.append(" or ").append("tem_type")
                        .append(" = ").append(106);
            }

            // tableName is placed into the SQL text as given, so it must name a table that has
            // every selected tem_ and pinyin column.
            StringBuffer columns = new StringBuffer();
            columns.append("select ").append("tem_message")
                    .append(" , ").append("tem_url")
                    .append(" , ").append("tem_type")
                    .append(" , ").append("tem_title")
                    .append(" , ").append("HANZI2PINYIN")
                    .append(" , ").append("tem_pinyin")
                    .append(" , ").append("tem_keyword")
                    .append(" from ").append(tableName)
                    .append(" where ").append(condition.toString());

            // The filter uses only the constant codes appended above, so no bind arguments are
            // needed.
            Cursor cursor = db.rawQuery(columns.toString(), null);
            // moveToFirst already fails on an empty cursor, so the count check only skips that
            // call on an empty result.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    HistoryItem his = new HistoryItem();
                    his.setAuthor(cursor.getString(0));
                    his.setImageUrl(cursor.getString(1));
                    // The stored tem_type becomes the rank, so template items carry the same kind
                    // codes as live search results.
                    his.setRank(cursor.getInt(2));
                    his.setTitle(cursor.getString(3));
                    // Unlike the search methods, the subtitle, comment and tags come straight from
                    // stored columns instead of from keyword matching.
                    his.setSubtitle(cursor.getString(4));
                    his.setComment(cursor.getString(5));
                    his.setTags(cursor.getString(6));
                    list.add(his);
                } while (cursor.moveToNext());
            }
            // The cursor is closed, but db stays open; the caller owns the database.
            cursor.close();
        }
    }
}
