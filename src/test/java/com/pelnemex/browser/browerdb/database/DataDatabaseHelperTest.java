/*
 * Checks that the helper behind apwersoft_db builds its tables on first open and keeps every row
 * and id when it upgrades. Each test opens its own DatabaseHelper with a counting Seeder as the
 * callback, then reads the results back through the DAOs. The upgrade test writes a version-4 file
 * by hand and reopens it. The helper must move the file to version 5, calling onBackup once and
 * then onPopulate once. Bookmark, history and main_app rows must come through with their ids,
 * parents and counts unchanged.
 */
package com.pelnemex.browser.browerdb.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.database.callback.DatabaseCallback;
import com.pelnemex.browser.browerdb.model.BrowserItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** apwersoft_db: its tables, the seeding callback, and an upgrade that keeps every row's id. */
@RunWith(RobolectricTestRunner.class)
public class DataDatabaseHelperTest {
    private Context ctx;

    /** Seeds and backs up the way MainController does: home site 1 is put in and taken out. */
    static class Seeder implements DatabaseCallback {
        /**
         * Call counters that the tests compare with the number of times the helper ran each hook;
         * they start at zero for each new Seeder.
         */
        int populated;
        int backedUp;

        @Override
        public void onPopulate(SQLiteDatabase db) {
            populated++;
            ContentValues v = new ContentValues();
            v.put("main_view_id", 1);
            v.put("main_view_fatherid", -1);
            v.put("main_view_type", 1);
            v.put("main_view_index", 1);
            v.put("main_view_title", "Ted");
            v.put("main_view_url", "http://www.ted.com/");
            db.insert("main_app", null, v);
        }

        @Override
        public void onBackup(SQLiteDatabase db) {
            backedUp++;
            // Removing row 1 here means the next onPopulate can insert id 1 again without meeting
            // the row the upgrade kept.
            db.delete("main_app", "main_view_id = 1", null);
        }
    }

    /**
     * Runs both before and after every test, so a helper that DataDaoTest keeps open is closed
     * before this test opens or rewrites the database file, and again afterwards.
     */
    @Before
    @After
    public void dropSharedHelper() {
        ctx = RuntimeEnvironment.getApplication();
        DataDaoTest.closeSharedHelper();
    }

    @Test
    public void createMakesTheEightTablesAndSeedsThroughTheCallback() {
        Seeder seeder = new Seeder();
        DatabaseHelper helper = new DatabaseHelper(ctx, seeder);
        SQLiteDatabase db = helper.getWritableDatabase();
        Set<String> tables = new HashSet<>();
        // sqlite_master lists every table in the file, so this collects all table names regardless
        // of which statement created them.
        Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        for (String t : new String[]{"application", "main_app", "file", "system_set", "contact",
                "bookmark", "history", "cookie_tab"}) {
            assertTrue(t, tables.contains(t));
        }
        // A fresh create runs onPopulate exactly once and never runs onBackup.
        assertEquals(1, seeder.populated);
        assertEquals(0, seeder.backedUp);
        // Reads the seeded row through MainAppDao rather than the raw handle; for main_app,
        // getIcon is expected to return the stored main_view_url.
        assertEquals("http://www.ted.com/", new MainAppDao(ctx).findById(1).getIcon());
        helper.close();
    }

    @Test
    public void upgradeKeepsEveryRowWithItsIdAndSeedsAgain() {
        // The old database is built by hand at the path the helper uses, so the next helper open
        // finds an existing file.
        File file = ctx.getDatabasePath("apwersoft_db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The helper here is used only for the table-creating statements of onCreate; no callback
        // is involved, so nothing is seeded.
        new DatabaseHelper(ctx, null).onCreate(old);
        old.execSQL("insert into main_app (main_view_id, main_view_title, main_view_url, main_view_type, main_view_index, main_view_fatherid) values (1, 'Ted', 'http://www.ted.com/', 1, 1, -1)");
        old.execSQL("insert into main_app (main_view_id, main_view_title, main_view_url, main_view_type, main_view_index, main_view_fatherid) values (12, 'Mine', 'http://mine.example/', 1, 2, -1)");
        old.execSQL("insert into bookmark (bookmark_id, bookmark_url, bookmark_type, bookmark_fatherid, bookmark_index) values (7, 'Work', 2, -1, 1)");
        old.execSQL("insert into bookmark (bookmark_id, bookmark_url, bookmark_icon, bookmark_type, bookmark_fatherid, bookmark_index) values (8, 'Deep', 'http://deep.example/', 1, 7, 1)");
        old.execSQL("insert into history (history_id, history_url, history_icon, history_visitcount, history_time) values (5, 'Page', 'http://page.example/', 3, 1000)");
        // Recording version 4 makes the next open through the helper, which reports 5, take its
        // upgrade path.
        old.setVersion(4);
        old.close();

        Seeder seeder = new Seeder();
        DatabaseHelper helper = new DatabaseHelper(ctx, seeder);
        assertEquals(5, helper.getWritableDatabase().getVersion());
        helper.close();
        // The upgrade ran onBackup once, which dropped seeded row 1, and then onPopulate once,
        // which put it back.
        assertEquals(1, seeder.backedUp);
        assertEquals(1, seeder.populated);

        BookmarkDao bookmarks = new BookmarkDao(ctx);
        assertEquals("Work", bookmarks.findById(7).getUrl());
        BrowserItem deep = (BrowserItem) bookmarks.findChildren(7).get(0);
        assertEquals(8, deep.getId());
        // Bookmark 8's parent is 7, whose bookmark_url column holds "Work", so its path is
        // "/Work".
        assertEquals("/Work", bookmarks.getPath(8));
        BrowserItem page = (BrowserItem) new HistoryDao(ctx).findAll(HistoryDao.ORDER_BY_TIME).get(0);
        assertEquals(5, page.getId());
        assertEquals(3, page.getVisitCount());
        MainAppDao apps = new MainAppDao(ctx);
        assertNotNull(apps.findById(1));
        assertEquals("http://mine.example/", apps.findById(12).getIcon());
        // Rows 1 and 12 both have father id -1, so exactly two children of the root show that no
        // row was lost or duplicated by re-seeding.
        assertEquals(2, apps.findChildren(-1).size());
    }
}
