/*
 * Hooks for DatabaseHelper: onPopulate seeds new tables, and onBackup runs before an upgrade.
 */
package com.pelnemex.browser.browerdb.database.callback;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseCallback {
    void onPopulate(SQLiteDatabase sqLiteDatabase);

    void onBackup(SQLiteDatabase sqLiteDatabase);

}
