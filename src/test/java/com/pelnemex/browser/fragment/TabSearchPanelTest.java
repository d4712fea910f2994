/*
 * Tests the panel that appears under the address input, on a freshly launched activity seeded with
 * one bookmark and one history visit. setUp writes both rows, marks the main controller's data and
 * icons as changed, and only then opens the input, so the panel's pages list the new rows. Each
 * test taps an entry and reads the URL the tab's WebView loaded last.
 */
package com.pelnemex.browser.fragment;

import static com.pelnemex.browser.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.pelnemex.browser.MainFragmentActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.fragment.main.TabFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search panel under the address input: bookmarks, history, hot sites and recommended sites. */
@RunWith(RobolectricTestRunner.class)
public class TabSearchPanelTest {
    private MainFragmentActivity activity;
    private TabFragment tab;

    @Before
    public void setUp() {
        activity = TabHomePageTest.launch();
        tab = activity.getMainController().getTabs().getCurrentTab();
        // As in the other tab tests, the url field holds the title and the icon field the address
        // that opening the entry loads.
        BrowserItem mark = new BrowserItem();
        mark.setUrl("Marked page");
        mark.setIcon("http://marked.example/");
        new BookmarkDao(activity).addBookmark(mark);
        BrowserItem visit = new BrowserItem();
        visit.setUrl("Visited page");
        visit.setIcon("http://visited.example/");
        visit.setTime(System.currentTimeMillis());
        new HistoryDao(activity).addVisit(visit);
        // Both change flags are set before the panel opens, so the panel reflects the two new
        // rows.
        activity.getMainController().markDataChanged();
        activity.getMainController().markIconChanged();
        activity.findViewById(R.id.home_search).performClick();
        idle(600);
    }

    private String loadedUrl() {
        idle(700);
        return shadowOf(tab.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void bookmarkPageListsAndOpensBookmarks() {
        ListView list = activity.findViewById(R.id.homepage_list_view);
        // Only the bookmark added in setUp is listed, so a fresh launch adds no bookmarks of its
        // own.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("http://marked.example/", loadedUrl());
    }

    @Test
    public void historyPageOpensAnEntryAndItsMenuDeletesIt() {
        activity.findViewById(R.id.tabHistory).performClick();
        idle(100);
        ExpandableListView list = activity.findViewById(R.id.history_expandable_list);
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // Flat position 1 is the first child, since position 0 is the header of the first group.
        list.performItemClick(row, 1, 0);
        assertEquals("http://visited.example/", loadedUrl());

        // The title reopens the input so the history page is back on screen for the long press.
        activity.findViewById(R.id.titleview_title).performClick();
        idle(600);
        row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // The long-press listener must report the event as handled; its menu's action_eight item
        // then removes the entry, leaving history empty.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0));
        TabHomePageTest.inPopup(activity, R.id.action_eight).performClick();
        idle(100);
        assertEquals(0, new HistoryDao(activity).findAll(HistoryDao.ORDER_BY_TIME).size());
    }

    @Test
    public void hotSitesAndRecommendedSitesOpen() {
        GridView hot = activity.findViewById(R.id.shortcut_gridview_apps);
        // The hot-site grid has the same cells as the home grid: one per top-level row plus the
        // add tile.
        assertEquals(new MainAppDao(activity).findChildren(-1).size() + 1, hot.getAdapter().getCount());
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        assertEquals("http://www.ted.com/", loadedUrl());

        activity.findViewById(R.id.titleview_title).performClick();
        idle(600);
        GridView recommended = (GridView) ((View) activity.findViewById(R.id.main_category_list))
                .findViewById(R.id.category_gridview);
        recommended.getAdapter().getView(1, null, recommended).findViewById(R.id.category_text).performClick();
        String url = loadedUrl();
        // Because loadedUrl returns the last loaded URL, a match with the first site would mean
        // the tap loaded nothing new.
        assertTrue(url, url.startsWith("http") && !url.equals("http://www.ted.com/"));
    }
}
