/*
 * Exercises the tab overview opened from the toolbar: adding a tab from its tap area, switching
 * with a card, closing with a card's thumbnail, and the cap on tab count. Each action is followed
 * by idle so the posted overview and tab changes have run before the checks.
 */
package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.idle;
import static com.pelnemex.browser.MainScreenTest.launcher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnemex.browser.activity.main.controller.MainController;
import com.pelnemex.browser.activity.main.controller.TabControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Tabs from the toolbar's tab button: the overview adds, picks and closes tabs; ten at most. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    static void openOverview(MainFragmentActivity activity) {
        activity.findViewById(R.id.ibtn_multi_windows).performClick();
        idle(1500);
    }

    static GridView grid(MainFragmentActivity activity) {
        return (GridView) activity.findViewById(R.id.grid);
    }

    @Test
    public void overviewAddsPicksAndClosesTabs() {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class, launcher()).setup().get();
        idle(1500);
        TabControl tabs = activity.getMainController().getTabs();
        View overview = activity.findViewById(R.id.fl_nav_screen_container);

        openOverview(activity);
        assertEquals(View.VISIBLE, overview.getVisibility());
        // the tap area adds a tab after the current one and goes to it
        activity.findViewById(R.id.ll_view_nav_tap_area).performClick();
        idle(1500);
        assertEquals(View.GONE, overview.getVisibility());
        assertEquals(2, tabs.getTabCount());
        // The new tab goes right after the home page tab at index 0, so it becomes index 1.
        assertEquals(1, tabs.getCurrentIndex());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_windows_count)).getText().toString());

        // a tap on the first card picks that tab
        openOverview(activity);
        // The grid has one card per open tab, in tab order, so child 0 is the home page tab.
        assertEquals(2, grid(activity).getChildCount());
        grid(activity).getChildAt(0).findViewById(R.id.tab_container).performClick();
        idle(1500);
        assertEquals(0, tabs.getCurrentIndex());
        assertEquals(View.GONE, overview.getVisibility());

        // the close button of the current card closes it, and its preview leaves the cache
        String closedId = tabs.getTab(0).getTabId();
        // Puts a preview in the controller's cache under the key prefix plus the tab id and
        // confirms it is there; the later null then proves the close removed it, rather than it
        // never being stored.
        activity.getMainController().cacheTabBitmap("MemoryCacheKey_" + closedId, tabs.getTab(0));
        assertNotNull(activity.getMainController().getCachedBitmap("MemoryCacheKey_" + closedId));
        openOverview(activity);
        // Index 0 is the current tab after the pick above; tapping its thumbnail closes it,
        // leaving one tab.
        grid(activity).getChildAt(0).findViewById(R.id.tab_thumbnail).performClick();
        idle(1500);
        assertEquals(1, tabs.getTabCount());
        assertNull(activity.getMainController().getCachedBitmap("MemoryCacheKey_" + closedId));
    }

    @Test
    public void atMostTenTabs() {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class, launcher()).setup().get();
        idle(1500);
        MainController main = activity.getMainController();
        // Starting from the home page tab, nine adds reach ten tabs; the tenth request is refused,
        // so the count stays at 10 and the limit toast shows.
        for (int i = 0; i < 10; i++) {
            main.switchToUrlTab("http://example.org/" + i, true);
            idle(100);
        }
        assertEquals(10, main.getTabs().getTabCount());
        assertEquals(activity.getString(R.string.tab_limit), ShadowToast.getTextOfLatestToast());
    }
}
