/*
 * Stores past search suggestions in a history_suggestion table of a private database and looks
 * them up. Every operation opens the database and closes it again. The constructor creates the
 * table when it is absent, so any instance can be used at once. getInstance keeps the first
 * instance created, bound to the context passed first.
 */
package com.pelnemex.browser.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnemex.browser.model.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class SuggestionHistory {
        private Context context;
        private static SuggestionHistory instance;

        public SuggestionHistory(Context context) {
            super();
            this.context = context;
            SQLiteDatabase database = openDatabase();
            database.execSQL("CREATE TABLE IF NOT EXISTS history_suggestion(" + "id INTEGER PRIMARY KEY, " + "suggestion_name TEXT, " + "suggestion_intime TEXT);");
            database.close();
        }

        public static SuggestionHistory getInstance(Context context) {
            if (instance == null)
                instance = new SuggestionHistory(context);
            return instance;
        }

        private SQLiteDatabase openDatabase() {
            return this.context.openOrCreateDatabase("easouSearchBox.db", Context.MODE_PRIVATE, null);
        }

        public void clearHistory() {
            SQLiteDatabase database = openDatabase();
            database.delete("history_suggestion", null, null);
            database.close();
        }

        /**
         * Returns at most 20 SettingItem entries with the newest suggestion_intime first. An empty
         * key matches every row; otherwise only names that start with key match. key must not be
         * null.
         */
        public List search(String key) {
            List suggestions = new ArrayList();
            SQLiteDatabase database = openDatabase();
            String selection = null;
            if (!(key.equals(""))) {
                // Quotes are doubled for the SQL literal. Example: it's becomes the pattern
                // it''s%.
                if (key.contains("'"))
                    key = key.replaceAll("'", "''");
                selection = "suggestion_name LIKE '" + key + "%'";
            }
            Cursor cursor = database.query("history_suggestion", null, selection, null, null, null, "suggestion_intime desc");
            int i = 0;
            // On an empty result isAfterLast is already true, so nothing is read.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                suggestions.add(readSuggestion(cursor));
                // The count is checked after adding, so the 20th row is kept and the loop stops
                // before the 21st.
                if (++i >= 20)
                    break;
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
            return suggestions;
        }

        private SettingItem readSuggestion(Cursor cursor) {
            String key = cursor.getString(cursor.getColumnIndex("suggestion_name"));
            SettingItem history = new SettingItem();
            // Any doubled quote in the stored name is turned back into a single one.
            if (key.contains("''"))
                key = key.replaceAll("''", "'");
            history.setKey(key);
            return history;
        }
}
