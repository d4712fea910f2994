/*
 * Tests the tab home page on a freshly launched main activity: the shortcut grid of seeded sites
 * with a trailing add tile, its long-press menu, dragging a site into a folder, and the sites
 * page. Grid contents are checked against MainAppDao rows whose parent id is -1, and loads are
 * read from the shadow WebView's last loaded URL. launch() and inPopup() are shared with the other
 * tab tests, which need the same fresh database and the same way of reaching popup menus.
 */
package com.pelnemex.browser.fragment;

import static com.pelnemex.browser.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.pelnemex.browser.AddMainAppActivity;
import com.pelnemex.browser.MainFragmentActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.database.DataDaoTest;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.fragment.main.TabFragment;
import com.pelnemex.browser.ui.MyControlTouchGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;


/** The home page of a tab, started from the launcher: the shortcut grid and the sites page. */
@RunWith(RobolectricTestRunner.class)
public class TabHomePageTest {
    private MainFragmentActivity activity;
    private TabFragment tab;
    private MyControlTouchGridView grid;

    @Before
    public void setUp() {
        activity = launch();
        tab = activity.getMainController().getTabs().getCurrentTab();
        // control_gridview is the shortcut grid; its adapter holds one MainAppItem per top-level
        // row plus the add tile.
        grid = activity.findViewById(R.id.control_gridview);
    }

    private MainAppItem item(int position) {
        return (MainAppItem) grid.getAdapter().getItem(position);
    }

    @Test
    public void gridShowsTheSeededSitesAndOpensOneInTheTab() {
        assertTrue(tab.isHomePage());
        int count = grid.getAdapter().getCount();
        // One cell per row whose parent id is -1, plus the add tile at the end; with 10 top-level
        // rows the adapter would report 11.
        assertEquals(new MainAppDao(activity).findChildren(-1).size() + 1, count);
        assertEquals(activity.getString(R.string.bookmark_diglog_title), item(count - 1).getTitle());
        assertEquals("Ted", item(0).getTitle());

        // grid.getChildAt(0) is the first laid-out cell, which matches position 0 because the grid
        // has not been scrolled.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(100);
        assertEquals("http://www.ted.com/", shadowOf(tab.getWebView()).getLastLoadedUrl());
        assertFalse(tab.isHomePage());
    }

    @Test
    public void longPressMenuDeletesASite() {
        int rows = new MainAppDao(activity).findChildren(-1).size();
        MainAppItem first = item(0);
        // The long-press listener is called directly; the menu it opens lives in its own window,
        // which is why the item is looked up with inPopup.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        inPopup(activity, R.id.pulldown_menu_item3).performClick();
        idle(100);
        assertEquals(rows - 1, new MainAppDao(activity).findChildren(-1).size());
        // Both the row count and findById confirm that the row itself was removed, not only hidden
        // from the grid.
        assertNull(new MainAppDao(activity).findById(first.getId()));
    }

    @Test
    public void addTileOffersToAddASite() {
        int last = grid.getAdapter().getCount() - 1;
        // The last position is the add tile, so tapping it opens a menu rather than loading a
        // site.
        grid.performItemClick(grid.getChildAt(last), last, last);
        inPopup(activity, R.id.btn_menu_focus).performClick();
        idle(100);
        // getNextStartedActivity returns the intent Robolectric recorded for the next started
        // activity; its component must be the add-site screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddMainAppActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void sitesPageOpensAPickedSite() {
        GridView sites = activity.findViewById(R.id.sub_gridview);
        assertNotNull(sites.getAdapter());
        // The cell is built from the adapter outside the grid's layout; the click listener on its
        // text view still opens the site, which moves the tab off the home page.
        View cell = sites.getAdapter().getView(1, null, sites);
        cell.findViewById(R.id.category_text).performClick();
        idle(100);
        assertFalse(tab.isHomePage());
        assertTrue(shadowOf(tab.getWebView()).getLastLoadedUrl().startsWith("http"));
    }

    @Test
    public void draggingASiteOntoAFolderPutsItInside() {
        MainAppItem box = new MainAppItem();
        box.setTitle("Box");
        box.setIndex(2);
        // addView returns the new row id as a string; refresh and an idle make the grid reload its
        // rows.
        int boxId = Integer.parseInt(new MainAppDao(activity).addView(box));
        AppDataManager.getInstance().refresh();
        idle(100);
        // Count minus two is the cell just before the add tile, so the new folder must sort after
        // every seeded site; with 10 sites the count is 12 and the folder sits at 10.
        int boxPosition = grid.getAdapter().getCount() - 2;
        assertEquals(boxId, item(boxPosition).getId());
        MainAppItem site = item(0);

        View from = grid.getChildAt(0);
        View to = grid.getChildAt(boxPosition);
        // The drag needs this order: a down on the site, the long press that starts dragging, a
        // move over the folder and an up there. The idle lets the drop finish before the database
        // is read.
        touch(MotionEvent.ACTION_DOWN, from);
        grid.getOnItemLongClickListener().onItemLongClick(grid, from, 0, 0);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
        idle(500);
        // The dragged site now has the folder as its parent and is the folder's only child.
        assertEquals(boxId, new MainAppDao(activity).findById(site.getId()).getFatherId());
        assertEquals(1, new MainAppDao(activity).findChildren(boxId).size());
    }

    /** A finger on the middle of the cell, in window coordinates. */
    private void touch(int action, View cell) {
        // getLocationInWindow gives the cell's top-left corner, so adding half the width and
        // height aims at its centre: a 100x120 cell at (0, 200) gets (50, 260). The event comes
        // from the MotionEvent pool, so it is recycled once dispatched.
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The launcher activity on a fresh database (the shared helper of an earlier test is dropped). */
    static MainFragmentActivity launch() {
        DataDaoTest.closeSharedHelper();
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The long idle lets the launch-time loading run before tests touch the grid.
        idle(1500);
        return activity;
    }

    /** A view of a popup menu, which UUPopupWindow adds to the window manager as a window. */
    static View inPopup(Activity activity, int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        // Every window added through this window manager is searched in order and the first view
        // with the id wins; null means no open window has it.
        for (View window : windows.getViews()) {
            View found = window.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
