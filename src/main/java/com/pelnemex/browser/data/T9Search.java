/*
 * Incremental keypad-digit search over the local tables, driven entirely by static state shared
 * with SearchWorker. enqueueKey queues keys, and the worker feeds them to handleKey, which pushes
 * one match list per typed digit onto stateStack. The first digit loads that digit's temp table,
 * and each later digit filters the previous list by the letters in DIGIT_KEYS. Key 10 pops a list.
 * The worker sorts the top list into results, which search hands back at once. checkDbState and
 * resetDatabase coordinate with DbResetTask through AppPreferences values.
 */
package com.pelnemex.browser.data;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.pelnemex.browser.model.HistoryItem;
import com.pelnemex.browser.util.AppPreferences;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class T9Search {

    /**
     * Row n lists digit n and then its letters, and expandKey tries every entry in the row, the
     * digit included. Key 10 has no row, so it must never reach expandKey.
     */
    public static final char[][] DIGIT_KEYS = {{'0'}, {'1'}, {'2', 'a', 'b',
            'c'}, {'3', 'd', 'e', 'f'}, {'4', 'g', 'h', 'i'}, {'5', 'j', 'k',
            'l'}, {'6', 'm', 'n', 'o'}, {'7', 'p', 'q', 'r', 's'}, {'8', 't',
            'u', 'v'}, {'9', 'w', 'x', 'y', 'z'}};

    public static int dbState;
    /**
     * One match list per typed digit; the last entry matches the whole input.
     */
    static final List stateStack = new LinkedList();
    /**
     * Guarded by lock, which enqueueKey and SearchWorker both take.
     */
    static Queue pendingKeys = new LinkedList();
    static List results = new LinkedList();
    /**
     * Typed digits in order, sent with each LOCAL_SEARCH_FINAL broadcast.
     */
    static ArrayList keyIndexes = new ArrayList();
    static boolean searching = false;
    static Object lock = new Object();
    private static StringBuffer currentInput = new StringBuffer();

    public static void enqueueKey(int key, Context context) {
        synchronized (lock) {
            pendingKeys.offer(key);
            if (!searching) {
                // Flagged before the thread runs, so a key pressed meanwhile starts no second worker
                // that would handle keys out of order.
                searching = true;
                SearchWorker thread = new SearchWorker(context);
                thread.start();
            }
        }
    }

    static void handleKey(int key, Context context) {
        // 10 removes the last key
        if (key == 10) {
            // With two or more lists the previous one becomes the top again; with fewer, the stack
            // and the input are both emptied.
            if (stateStack.size() >= 2) {
                List oldState = (List) stateStack.get(stateStack.size() - 2);
                stateStack.remove(stateStack.size() - 1);
                currentInput.delete(currentInput.length() - 1,
                        currentInput.length());
            } else {
                stateStack.clear();
                currentInput.delete(0, currentInput.length());
                List rets = new LinkedList();
            }
            if (keyIndexes.size() > 0) {
                keyIndexes.remove(keyIndexes.size() - 1);
            }
        } else {
            keyIndexes.add(key);
            // append(int) adds the decimal digit, so keys 2 then 6 make currentInput "26", which
            // search compares with its keys.
            currentInput.append(key);
            List rets = new LinkedList();
            // Only the first digit queries the database, using the fresh helper for table 1 and
            // the shared one otherwise, as DbResetTask does. Both lock on the same interned "lock"
            // string, so a query does not overlap a rebuild.
            if (stateStack.size() == 0) {
                if (AppPreferences.getCurrentTable(context) == 1) {
                    synchronized ("lock") {
                        SQLiteDatabase slave = (new SearchDatabaseHelper(
                                context, null, null, 0)).getWritableDatabase();
                        queryKey(key, rets, slave, context);
                        slave.close();
                    }
                } else {
                    synchronized ("lock") {
                        SQLiteDatabase master = SearchDatabaseHelper
                                .getInstance(context).getReadableDatabase();
                        queryKey(key, rets, master, context);
                        master.close();
                    }
                }
            } else {
                expandKey(key, rets);
            }
            // An empty list is still pushed, so key 10 pops exactly one entry per digit.
            stateStack.add(rets);
        }
    }

    public static void reset() {
        stateStack.clear();
        pendingKeys.clear();
        keyIndexes.clear();
        results = new LinkedList();
        currentInput.delete(0, currentInput.length());
    }

    /**
     * Keeps the first of any items that are equal by HistoryItem.equals, copying each one kept.
     * Then it regroups them by rank in the fixed order 107, 106, 101, 102, 105, 104, 100, and
     * drops other ranks. Input order is kept inside each group. Example: ranks 100, 106, 107 come
     * out as 107, 106, 100.
     */
    static List sortResults(List results) {
        List last = new LinkedList();
        for (int i = 0; i < results.size(); i++) {
            if (!last.contains(results.get(i))) {
                last.add(((HistoryItem) results.get(i)).copy());
            }
        }

        List rank4CommentTag = new LinkedList();
        List comments = new LinkedList();
        List rank3StartTag = new LinkedList();
        List rank2LetterTag = new LinkedList();
        List rank1CommentTag = new LinkedList();
        List rank1StartTag = new LinkedList();
        List rank0 = new LinkedList();

        for (int i = 0; i < last.size(); i++) {
            switch (((HistoryItem) last.get(i)).getRank()) {
                case 107:
                    rank4CommentTag.add(last.get(i));
                    break;
                case 100:
                    comments.add(last.get(i));
                    break;
                case 102:
                    rank3StartTag.add(last.get(i));
                    break;
                case 101:
                    rank2LetterTag.add(last.get(i));
                    break;
                case 105:
                    rank1CommentTag.add(last.get(i));
                    break;
                case 106:
                    rank1StartTag.add(last.get(i));
                    break;
                case 104:
                    rank0.add(last.get(i));
                    break;
                default:
                    break;
            }
        }
        last.clear();

        last.addAll(rank4CommentTag);
        last.addAll(rank1StartTag);
        last.addAll(rank2LetterTag);
        last.addAll(rank3StartTag);
        last.addAll(rank1CommentTag);
        last.addAll(rank0);
        last.addAll(comments);

        return last;
    }

    /**
     * Matches every entry of the pressed digit's row against every item of the top list. The same
     * item may be added more than once; sortResults later drops equal copies.
     */
    private static void expandKey(int key, List rets) {
        List oldState = (List) stateStack.get(stateStack.size() - 1);
        for (int keyIndex = 0; keyIndex < DIGIT_KEYS[key].length; keyIndex++) {
            for (int oldIndex = 0; oldIndex < oldState.size(); oldIndex++) {
                HistoryItem element = (HistoryItem) oldState.get(oldIndex);
                matchKey(rets, element, "" + DIGIT_KEYS[key][keyIndex]);
            }
        }
    }

    /**
     * The two checks are independent, so one item can give two entries. Example: comment ~abc~d
     * with letter a: its first tag is ~a, so a copy keeps bc~d and gains tag ~a; it does not start
     * with a, so there is no second entry.
     */
    private static void matchKey(List rets, HistoryItem element, String letter) {
        String letterTag = "~" + letter;
        String comment = element.getComment();
        if (comment != null) {
            // The first tag in the comment is ~letter
            if (comment.indexOf(letterTag) != -1
                    && comment.indexOf(letterTag) == comment.indexOf("~")) {
                HistoryItem item = element.copy();
                item.setComment(comment.substring(comment.indexOf(letterTag)
                        + letterTag.length()));
                item.appendTag(letterTag, true);
                rets.add(item);
            }
            // The comment starts with the letter
            if (comment.indexOf(letter) == 0) {
                HistoryItem item = element.copy();
                // A one-character comment is kept as it is rather than emptied.
                if (comment.length() > 1)
                    item.setComment(comment.substring(1));
                item.appendTag(letter, false);
                rets.add(item);
            }
        }
    }

    private static void queryKey(int key, List rets, SQLiteDatabase db,
                                 Context context) {
        String table = SearchDatabaseHelper.getTempTableName(key);
        SearchQuery.loadTemplates(rets, db, table, context);
    }

    /**
     * Always returns the last computed list at once; when the keys differ from the current input,
     * a worker refreshes it later (the running one, if any).
     */
    public static List search(Context context, String keys) {
        if (keys.equals(currentInput.toString())) {
            return results;
        } else if (!searching) {
            searching = true;
            SearchWorker thread = new SearchWorker(context);
            thread.start();
            return results;
        } else {
            return results;
        }
    }

    /**
     * change becomes DbResetTask's action: 1 switches tables, 2 refreshes the current one.
     */
    public static void resetDatabase(Context context, int change) {
        DbResetTask task = new DbResetTask(context, change);
        task.execute("");
    }

    /**
     * 判断当前数据是否可使用
     */
    public static boolean checkDbState(Context context) {
        boolean result = false;

        dbState = AppPreferences.getLocalDbInit(context);
        int currentTable = AppPreferences.getCurrentTable(context);
        // For state 100 the shared helper is opened and closed, the finished state for the current
        // table is stored, and LOCAL_DB_FINISH is broadcast; this call still returns false.
        if (dbState == 100) {
            synchronized ("lock") {
                SearchDatabaseHelper.getInstance(context).getReadableDatabase()
                        .close();
                if (currentTable == 1) {
                    AppPreferences.setLocalDbInit(context, 102);
                } else {
                    AppPreferences.setLocalDbInit(context, 202);
                }
                Intent intent = new Intent("com.pelnemex.browser.LOCAL_DB_FINISH");
                context.sendBroadcast(intent);
                SearchDatabaseHelper.getInstance(context).getReadableDatabase()
                        .close();
            }

        } else if ((dbState == 101 && currentTable == 1)
                || (dbState == 201 && currentTable == 2)) {
            // the table in use is still being rebuilt
        } else {
            result = true;
        }

        return result;
    }

}
