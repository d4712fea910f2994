/*
 * Tests the bookmark, history and home-grid DAOs directly against the app's database.
 * DatabaseHelper keeps one shared instance, so it is closed and cleared both before and after
 * every test, and each test opens it again on its own context. The add methods return a string:
 * digits are the new row id. A refusal is a folder path such as / or /Work/Work, or -1, and id()
 * turns any refusal into a failed test.
 */
package com.pelnemex.browser.browerdb.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the bookmark, history and home-grid DAOs, on the real apwersoft_db. */
@RunWith(RobolectricTestRunner.class)
public class DataDaoTest {
    private Context ctx;

    @Before
    @After
    public void dropSharedHelper() {
        ctx = RuntimeEnvironment.getApplication();
        closeSharedHelper();
    }

    /** The DAOs share one helper that keeps the first test's context: each test gets its own. */
    public static void closeSharedHelper() {
        if (DatabaseHelper.instance != null) {
            DatabaseHelper.instance.close();
            DatabaseHelper.instance = null;
        }
    }

    /** A bookmark as the screens store it: title in url, address in icon. */
    private static BrowserItem page(String title, String address, int folder) {
        BrowserItem item = new BrowserItem();
        item.setUrl(title);
        item.setIcon(address);
        item.setFatherId(folder);
        return item;
    }

    private static BrowserItem folder(String name, int parent) {
        // A folder is a page with type 2 and an empty address.
        BrowserItem item = page(name, "", parent);
        item.setType(2);
        return item;
    }

    /**
     * Raw List because the DAOs return either BrowserItem or MainAppItem. Bookmark titles come
     * from getUrl, where they are stored, and grid titles from getTitle.
     */
    private static List<String> titles(List items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) {
            out.add(o instanceof BrowserItem ? ((BrowserItem) o).getUrl() : ((MainAppItem) o).getTitle());
        }
        return out;
    }

    private static int id(String result) {
        // A refusal such as / fails here, and the message shows the returned string.
        assertTrue("not an id: " + result, result.matches("\\d+"));
        return Integer.parseInt(result);
    }

    @Test
    public void bookmarksRefuseTheSameAddressAndSameFolderNameOnly() {
        BookmarkDao dao = new BookmarkDao(ctx);
        // The same title twice at the root is allowed because the addresses differ.
        id(dao.addBookmark(page("News", "http://a.example/", -1)));
        id(dao.addBookmark(page("News", "https://b.example/", -1)));
        // the same address, written without its scheme: refused with the folder it is in
        assertEquals("/", dao.addBookmark(page("Other", "a.example/", -1)));

        // a folder can be made where entries exist, and a bookmark's title does not block it
        int work = id(dao.addBookmark(folder("Work", -1)));
        id(dao.addBookmark(folder("News", -1)));
        // A second root folder named Work is refused with the root path, yet the same name one
        // level down is accepted.
        assertEquals("/", dao.addBookmark(folder("Work", -1)));
        int sub = id(dao.addBookmark(folder("Work", work)));
        id(dao.addBookmark(page("Deep", "c.example", sub)));
        // c.example is already in the inner Work folder, so adding it at the root with a scheme is
        // refused with that folder's path. Addresses are compared across all folders, scheme
        // ignored.
        assertEquals("/Work/Work", dao.addBookmark(page("Again", "http://c.example", -1)));

        // The three folders are Work, News and the inner Work.
        assertEquals(3, dao.findFolders().size());
        // findChildren lists direct children only: the inner Work, not Deep.
        assertEquals(Arrays.asList("Work"), titles(dao.findChildren(work)));
        assertEquals(3, dao.findChildrenRecursive(-1).size());
        assertEquals(1, dao.findChildren(sub).size());
    }

    @Test
    public void bookmarksMoveAndAFolderIsDeletedWithItsContents() {
        BookmarkDao dao = new BookmarkDao(ctx);
        int a = id(dao.addBookmark(folder("A", -1)));
        int b = id(dao.addBookmark(folder("B", a)));
        id(dao.addBookmark(page("p1", "p1.example", b)));
        id(dao.addBookmark(page("p2", "p2.example", a)));
        int p3 = id(dao.addBookmark(page("p3", "p3.example", -1)));

        BrowserItem moved = dao.findById(p3);
        moved.setFatherId(b);
        // Setting the index one past the highest index in B places p3 after p1.
        moved.setIndex(dao.getMaxIndex(b) + 1);
        dao.updateBookmark(moved);
        assertEquals(Arrays.asList("p1", "p3"), titles(dao.findChildren(b)));
        // Once p3 has moved, folder A is all that is left at the root.
        assertEquals(Arrays.asList("A"), titles(dao.findChildren(-1)));

        // Removing A also removes B, p1, p2 and the moved p3, which leaves the table empty.
        dao.removeBookmark(dao.findById(a));
        assertEquals(0, dao.findAll().size());
    }

    @Test
    public void historyCountsVisitsOfOnePageAndKeepsOtherPagesApart() {
        HistoryDao dao = new HistoryDao(ctx);
        // Addresses are compared with the scheme ignored and titles are not compared. The three
        // a.example visits become one row with count 2, the first visit counting as 0, and the
        // first stored address is kept. b.example, which shares the title, stays a separate row at
        // 0.
        dao.addVisit(page("Home", "http://a.example/", -1));
        dao.addVisit(page("Home", "http://b.example/", -1));
        dao.addVisit(page("Home page", "a.example/", -1));
        dao.addVisit(page("Home", "http://a.example/", -1));

        List rows = dao.findAll("history_visitcount desc");
        assertEquals(2, rows.size());
        BrowserItem top = (BrowserItem) rows.get(0);
        assertEquals("http://a.example/", top.getIcon());
        assertEquals(2, top.getVisitCount());
        assertEquals(0, ((BrowserItem) rows.get(1)).getVisitCount());

        // Deleting the merged row leaves only the b.example row.
        dao.deleteById(top);
        assertEquals(1, dao.findAll(HistoryDao.ORDER_BY_TIME).size());
    }

    @Test
    public void homeGridReadsSeededSitesAndKeepsFoldersAndDuplicatesApart() {
        // a row as MainController.onPopulate seeds it
        ContentValues seed = new ContentValues();
        seed.put("main_view_id", 1);
        seed.put("main_view_fatherid", -1);
        seed.put("main_view_type", 1);
        seed.put("main_view_index", 1);
        seed.put("main_view_bg", "");
        seed.put("main_view_title", "Ted");
        seed.put("main_view_url", "http://www.ted.com/");
        // The row is inserted through the shared helper, bypassing addView, so findById must read
        // a raw seeded row.
        DatabaseHelper.getInstance(ctx).getWritableDatabase().insert("main_app", null, seed);

        MainAppDao dao = new MainAppDao(ctx);
        MainAppItem ted = dao.findById(1);
        // The main_view_url column comes back as the item's icon, and main_view_index as its
        // index.
        assertEquals("http://www.ted.com/", ted.getIcon());
        assertEquals(1, ted.getIndex());

        MainAppItem again = new MainAppItem();
        again.setTitle("TED");
        again.setIcon("www.ted.com/");
        // The same site with a different title case and no scheme is refused with the root path.
        assertEquals("/", dao.addView(again));

        MainAppItem site = new MainAppItem();
        site.setTitle("Vimeo");
        site.setIcon("http://vimeo.com/");
        site.setUrl("main_app_wordicon_start{\"word\":\"V\",\"enterHomePageTimer\":2}");
        int siteId = id(dao.addView(site));
        // addView stores this site with type 2 and keeps its url text unchanged.
        assertEquals(2, dao.findById(siteId).getType());
        assertEquals(site.getUrl(), dao.findById(siteId).getUrl());

        MainAppItem box = new MainAppItem();
        box.setTitle("Fun");
        box.setIcon("");
        box.setIndex(2);
        int boxId = id(dao.addView(box));
        MainAppItem box2 = new MainAppItem();
        box2.setTitle("Fun");
        box2.setIndex(2);
        // A second item with no address, the same title and the same index is refused with -1, not
        // with a path.
        assertEquals("-1", dao.addView(box2));

        MainAppItem inside = dao.findById(siteId);
        inside.setFatherId(boxId);
        dao.updateView(inside);
        // Moving the site into Fun gives that folder one child.
        assertEquals(1, dao.countChildren(boxId));
        // At the root only Ted and Fun remain, in that order.
        assertEquals(Arrays.asList("Ted", "Fun"), titles(dao.findChildren(-1)));

        dao.removeView(dao.findById(boxId));
        // Removing Fun also removes the site inside it, so only Ted is left at the root.
        assertNull(dao.findById(siteId));
        assertEquals(1, dao.findChildren(-1).size());
    }
}
