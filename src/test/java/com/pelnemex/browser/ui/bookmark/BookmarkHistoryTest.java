/*
 * Drives the history tab of BookMarkActivity against the real HistoryDao. Visits are inserted
 * straight into the DB, the screen is opened on the history tab, and then the day grouping, a tap,
 * the long-press menu actions and the clear-all dialog are checked against both the DB and the
 * list adapter. The helpers and the static controller come from BookmarkScreenTest, so reset must
 * run first to clear rows and statics left by other tests.
 */
package com.pelnemex.browser.ui.bookmark;

import static com.pelnemex.browser.MainLooper.idle;
import static com.pelnemex.browser.ui.bookmark.BookmarkScreenTest.app;
import static com.pelnemex.browser.ui.bookmark.BookmarkScreenTest.lastBroadcast;
import static com.pelnemex.browser.ui.bookmark.BookmarkScreenTest.menu;
import static com.pelnemex.browser.ui.bookmark.BookmarkScreenTest.open;
import static com.pelnemex.browser.ui.bookmark.BookmarkScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The history tab of the bookmarks screen. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryTest {

    /**
     * Milliseconds in one day, used to date visits today, one day back and ten days back.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    /** A visit as the browser stores it: title in url, address in icon. */
    static void visit(String title, String address, long time) {
        BrowserItem item = new BrowserItem();
        item.setUrl(title);
        item.setIcon(address);
        item.setTime(time);
        new HistoryDao(app()).insert(item);
    }

    static BookMarkActivity openHistory() throws Exception {
        // The "His_KEY" extra of 1 opens the screen on the history tab, and the test takes
        // R.id.bookmark_favorite being selected as the sign that it did.
        BookMarkActivity activity = open(new Intent(app(), BookMarkActivity.class).putExtra("His_KEY", 1));
        assertTrue(activity.findViewById(R.id.bookmark_favorite).isSelected());
        return activity;
    }

    @Before
    public void setUp() {
        BookmarkScreenTest.reset();
    }

    @Test
    public void historyIsGroupedByDayOpensDeletesAddsToHomeAndClears() throws Exception {
        long now = System.currentTimeMillis();
        visit("Old page", "http://old.example/", now - 10 * DAY);
        visit("Yesterday page", "http://yesterday.example/", now - DAY);
        visit("Now page", "http://now.example/", now);
        BookMarkActivity activity = openHistory();
        ListView list = (ListView) activity.historyView.findViewById(R.id.history_list_view);

        List<BrowserItem> shown = activity.historyView.displayList;
        // Three visits give six rows because each day group gets a header row whose url holds its
        // label: Today at 0 and Now page at 1, Yesterday at 2 and its visit at 3, Older at 4 and
        // Old page at 5.
        assertEquals(6, shown.size());
        assertEquals(activity.getString(R.string.today), shown.get(0).getUrl());
        assertEquals("Now page", shown.get(1).getUrl());
        assertEquals(activity.getString(R.string.yesterday), shown.get(2).getUrl());
        assertEquals(activity.getString(R.string.older), shown.get(4).getUrl());
        assertEquals("Old page", shown.get(5).getUrl());

        // Tapping the Now page row (1) broadcasts type 1 with the address read from icon, then
        // finishes the screen. The finished activity is destroyed through the shared controller
        // before a fresh one is opened.
        tap(list, 1);
        Intent result = lastBroadcast();
        assertEquals(1, result.getIntExtra("bookmark_type_key", 0));
        assertEquals("http://now.example/", result.getStringExtra("bookmark_url_key"));
        assertTrue(activity.isFinishing());
        BookmarkScreenTest.controller.destroy();

        activity = openHistory();
        list = (ListView) activity.historyView.findViewById(R.id.history_list_view);
        menu(activity, list, 1, R.id.action_nine);
        // Adding to home (action_nine) stores a top-level home item (parent -1) with the visit's
        // title and address.
        List<MainAppItem> home = new MainAppDao(app()).findChildren(-1);
        assertEquals("Now page", home.get(0).getTitle());
        assertEquals("http://now.example/", home.get(0).getIcon());
        // Deleting (action_eight) removes one visit from the DB (3 to 2). The list loses only that
        // row (6 to 5), so the Today header stays, and type 3 is broadcast.
        menu(activity, list, 1, R.id.action_eight);
        assertEquals(2, new HistoryDao(app()).findAll(HistoryDao.ORDER_BY_TIME).size());
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(3, lastBroadcast().getIntExtra("bookmark_type_key", 0));

        // Clear asks for confirmation in a dialog; only the confirm button empties both the DB and
        // the list and broadcasts type 3 again.
        activity.findViewById(R.id.history_clear).performClick();
        idle(500);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_remind_confirm).performClick();
        idle(500);
        assertEquals(0, new HistoryDao(app()).findAll(HistoryDao.ORDER_BY_TIME).size());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(3, lastBroadcast().getIntExtra("bookmark_type_key", 0));
    }
}
