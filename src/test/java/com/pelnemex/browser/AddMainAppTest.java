/*
 * Robolectric tests that drive AddMainAppActivity and SecBookMarkActivity through their views and
 * then read the database tables directly to check the result. Each test opens the activity with a
 * mode and folder extra through open(), clicks list rows through pick(), and reads results back
 * with the DAOs. folder() creates a parent entry, and its returned id is passed as the folder
 * extra or compared with intent extras. setUp empties the bookmark, history and home-grid tables
 * and resets a static refresh flag, so every test starts from empty storage. Throughout, a
 * BrowserItem's url field holds the display title and its icon field holds the address.
 */
package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pelnemex.browser.ui.bookmark.BookmarkScreenTest.windows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.bookmark.BookMarkActivity;
import com.pelnemex.browser.ui.bookmark.SecBookMarkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** "Add to home / add bookmark": a typed address or a picked entry, and the one-folder screen. */
@RunWith(RobolectricTestRunner.class)
public class AddMainAppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the activity with both extras and runs it through setup() to a resumed, visible
     * state. Mode 0 with folder -1 targets the home grid, read back with findChildren(-1); mode 1
     * with a folder id targets that bookmark folder, as the first test shows.
     */
    static AddMainAppActivity open(int mode, int folderId) {
        Intent intent = new Intent(app(), AddMainAppActivity.class)
                .putExtra("enterHomePageTimer", mode).putExtra("folderid", folderId);
        AddMainAppActivity activity = Robolectric.buildActivity(AddMainAppActivity.class, intent).setup().get();
        idle(500);
        return activity;
    }

    /**
     * Clicks a row as a user would: performItemClick needs a row view, so the adapter builds a
     * fresh one for that position, and the position also serves as the row id. The idle afterwards
     * gives the click's work time to finish before the caller reads the database.
     */
    static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(500);
    }

    /**
     * Saves a type-2 item whose url field is the given name and parses the id string that
     * addBookmark returns. The tests use this id as a parent, so a non-numeric return would throw
     * NumberFormatException here.
     */
    static int folder(String name) {
        BrowserItem item = new BrowserItem();
        item.setUrl(name);
        item.setType(2);
        return Integer.parseInt(new BookmarkDao(app()).addBookmark(item));
    }

    /**
     * Reads the newest broadcast the application sent, checks its action and returns its
     * bookmark_type_key extra, or 0 if the extra is absent. With no broadcast sent, get(-1)
     * throws, so call this only after an action that broadcasts.
     */
    static int lastBroadcastType() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("controller_action", last.getAction());
        return last.getIntExtra("bookmark_type_key", 0);
    }

    @Before
    public void setUp() {
        new BookmarkDao(app()).deleteAll();
        new HistoryDao(app()).deleteAll();
        new MainAppDao(app()).deleteAll();
        // needRefresh is static and outlives each test, so it is reset here; otherwise a later
        // assertTrue on it could pass on a previous test's leftover value.
        BookMarkActivity.needRefresh = false;
    }

    @Test
    public void aTypedAddressGoesToTheHomeGridOrIntoTheGivenFolder() {
        AddMainAppActivity home = open(0, -1);
        ((EditText) home.findViewById(R.id.add_mainapp_url_et)).setText("http://www.example.com");
        home.findViewById(R.id.add_mainapp_confirm).performClick();
        idle(500);
        List<MainAppItem> grid = new MainAppDao(app()).findChildren(-1);
        assertEquals(1, grid.size());
        // Home mode stores a shortened title taken from the typed address and keeps the full
        // address in the icon field.
        assertEquals("example.com", grid.get(0).getTitle());
        assertEquals("http://www.example.com", grid.get(0).getIcon());
        assertTrue(home.isFinishing());

        // The second half repeats the flow in mode 1: the entry goes under the new folder, the
        // broadcast type is 2, the static refresh flag flips and the save toast shows.
        int reading = folder("Reading");
        AddMainAppActivity bookmark = open(1, reading);
        ((EditText) bookmark.findViewById(R.id.add_mainapp_url_et)).setText("http://www.news.example.org");
        bookmark.findViewById(R.id.add_mainapp_confirm).performClick();
        idle(500);
        List<BrowserItem> inFolder = new BookmarkDao(app()).findChildren(reading);
        assertEquals(1, inFolder.size());
        assertEquals("news.example", inFolder.get(0).getUrl());
        assertEquals("http://www.news.example.org", inFolder.get(0).getIcon());
        assertEquals(2, lastBroadcastType());
        assertTrue(BookMarkActivity.needRefresh);
        assertEquals(bookmark.getString(R.string.sava_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedHistoryOrRecentEntryKeepsItsAddress() {
        BrowserItem visit = new BrowserItem();
        visit.setUrl("Example page");
        visit.setIcon("http://page.example/");
        visit.setTime(System.currentTimeMillis());
        // One history row is enough, because both list picks below use index 0 and the recent page
        // later asserts exactly one item.
        new HistoryDao(app()).insert(visit);

        AddMainAppActivity home = open(0, -1);
        pick(home.historyListView, 0);
        List<MainAppItem> grid = new MainAppDao(app()).findChildren(-1);
        assertEquals(1, grid.size());
        assertEquals("Example page", grid.get(0).getTitle());
        assertEquals("http://page.example/", grid.get(0).getIcon());

        int reading = folder("Reading");
        AddMainAppActivity fromHistory = open(1, reading);
        pick(fromHistory.historyListView, 0);
        assertEquals("http://page.example/", ((BrowserItem) new BookmarkDao(app()).findChildren(reading).get(0)).getIcon());
        assertEquals(fromHistory.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

        // The bookmark table is emptied and the folder recreated, so the recent-page pick below
        // becomes the folder's only child at index 0.
        new BookmarkDao(app()).deleteAll();
        reading = folder("Reading");
        AddMainAppActivity fromRecent = open(1, reading);
        // The recent list lives in the first page view of the pager, reached through the adapter's
        // pages list rather than the activity layout.
        View recentPage = ((MyPagerAdapter) fromRecent.pager.getAdapter()).pages.get(0);
        assertEquals(1, fromRecent.recentItems.size());
        pick((ListView) recentPage.findViewById(R.id.add_mainapp_listview), 0);
        BrowserItem saved = (BrowserItem) new BookmarkDao(app()).findChildren(reading).get(0);
        assertEquals("Example page", saved.getUrl());
        assertEquals("http://page.example/", saved.getIcon());
        assertEquals(2, lastBroadcastType());
    }

    @Test
    public void aBookmarkFolderOpensTheOneFolderScreenWhichAddsClearsAndShowsItsPath() {
        int reading = folder("Reading");
        BrowserItem article = new BrowserItem();
        article.setUrl("Article");
        article.setIcon("http://article.example/");
        article.setFatherId(reading);
        new BookmarkDao(app()).addBookmark(article);

        AddMainAppActivity home = open(0, -1);
        // The folder's row index depends on how bookmarks is ordered, so this picks 0 or 1 by
        // comparing ids; it assumes the folder is in one of the first two rows.
        pick(home.bookmarkListView, home.bookmarks.get(0).getId() == reading ? 0 : 1);
        // Picking a folder row saves nothing; it starts SecBookMarkActivity with the folder id,
        // and that captured intent builds the next screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SecBookMarkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(reading, next.getIntExtra("folder_id", 0));

        SecBookMarkActivity sec = Robolectric.buildActivity(SecBookMarkActivity.class, next).setup().get();
        idle(500);
        assertEquals("Reading", ((TextView) sec.findViewById(R.id.activity_title)).getText().toString());
        ListView list = (ListView) sec.findViewById(R.id.third_bookmark_list).findViewById(R.id.favoriteList);
        assertEquals(1, list.getAdapter().getCount());

        sec.findViewById(R.id.add_button).performClick();
        idle(500);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_url)).setText("news.example/today");
        ((EditText) add.findViewById(R.id.et_title)).setText("Today");
        add.findViewById(R.id.tv_warning).performClick();
        idle(500);
        assertFalse(add.isShowing());
        List<BrowserItem> inFolder = new BookmarkDao(app()).findChildren(reading);
        assertEquals(2, inFolder.size());
        assertEquals("Today", inFolder.get(1).getUrl());
        assertEquals("http://news.example/today", inFolder.get(1).getIcon());
        assertEquals(2, list.getAdapter().getCount());

        // windows() returns the attached window views, so clicking the folder path must add
        // exactly one window, and that window holds the popup list.
        List<View> windows = windows(sec);
        int before = windows.size();
        sec.findViewById(R.id.folder_path).performClick();
        idle(500);
        windows = windows(sec);
        assertEquals(before + 1, windows.size());
        assertTrue(windows.get(windows.size() - 1).findViewById(R.id.bookmark_edit_pop_list).isAttachedToWindow());

        sec.findViewById(R.id.delete_button).performClick();
        idle(500);
        // Confirming the delete clears the folder's children, while the folder itself remains,
        // since findFolders still returns one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
        idle(1000);
        assertEquals(0, new BookmarkDao(app()).findChildren(reading).size());
        assertEquals(1, new BookmarkDao(app()).findFolders().size());
    }
}
