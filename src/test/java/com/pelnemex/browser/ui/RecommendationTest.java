/*
 * Opens RecommendationActivity from the LocalSearch keypad and checks its three pager pages,
 * numbers, sites and settings, each starting the right activity for a tapped row. It also checks
 * that the screen's back button returns to LocalSearch. It reuses LocalSearchTest's reset and open
 * helpers, so the search data starts fresh and the keypad has loaded before its lists key is
 * pressed. Pages are found by adapter type, not by position, and rows are picked by their
 * displayed name.
 */
package com.pelnemex.browser.ui;

import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelnemex.browser.MainFragmentActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.model.HistoryItem;
import com.pelnemex.browser.model.ServiceCategory;
import com.pelnemex.browser.ui.sliplist.GroupedItemAdapter;
import com.pelnemex.browser.ui.sliplist.RecommendationActivity;
import com.pelnemex.browser.ui.sliplist.SettingsListAdapter;
import com.pelnemex.browser.ui.sliplist.WebsiteListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The recommendation screen, opened from the keypad: three lists whose entries open. */
@RunWith(RobolectricTestRunner.class)
public class RecommendationTest {

    @Before
    public void freshProcess() throws Exception {
        // Resets the same statics as LocalSearchTest, since the keypad screen is opened here too.
        LocalSearchTest.resetSearchData();
    }

    /** The page list (of the pager) that shows the adapter type. */
    private static ListView page(ViewPager pager, Class<?> adapter) {
        // Searches the pager's current children, since child order need not follow page order; a
        // page the pager has not created yet is not found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = ((ViewGroup) pager.getChildAt(i)).findViewById(R.id.list_view);
            if (adapter.isInstance(list.getAdapter())) {
                return list;
            }
        }
        throw new AssertionError("no page with " + adapter.getSimpleName());
    }

    /** Taps the row whose name is title and returns what the screen started. */
    private static Intent tap(RecommendationActivity screen, ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Number rows are ServiceCategory items; any other row is read as a HistoryItem.
            String name = item instanceof ServiceCategory ? ((ServiceCategory) item).getName()
                    : ((HistoryItem) item).getTitle();
            if (title.equals(name)) {
                // The position doubles as the id, as in LocalSearchTest.tap.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        throw new AssertionError(title + " not listed");
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void theListsKeyOpensNumbersSitesAndSettingsThatOpenTheirEntries() throws Exception {
        // Gives the APN settings component an ACTION_VIEW filter so the settings row resolves to
        // it; the zh-rCN locale supplies the Chinese row titles.
        ComponentName apn = new ComponentName("com.android.settings", "com.android.settings.ApnSettings");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(apn);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(apn, new IntentFilter(Intent.ACTION_VIEW));
        LocalSearch search = LocalSearchTest.open((Intent) null);
        // imb_shortcut1 is the lists key, and the screen under test is built from the very intent
        // it starts.
        search.findViewById(R.id.imb_shortcut1).performClick();
        Intent lists = shadowOf(search).getNextStartedActivity();
        assertEquals(RecommendationActivity.class.getName(), lists.getComponent().getClassName());

        RecommendationActivity screen = Robolectric.buildActivity(RecommendationActivity.class, lists).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The pager's adapter is set once loading is done, so no page is read before it exists.
        assertTrue(waitFor(() -> pager.getAdapter() != null));

        // A row on the numbers page opens the dialer with tel:110.
        Intent dial = tap(screen, page(pager, GroupedItemAdapter.class), "报警");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());

        // url_tab switches to the sites page; a site row opens in MainFragmentActivity with its
        // address in the url extra.
        screen.findViewById(R.id.url_tab).performClick();
        Intent site = tap(screen, page(pager, WebsiteListAdapter.class), "百度");
        assertEquals(MainFragmentActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://www.baidu.com/", site.getStringExtra("url"));

        screen.findViewById(R.id.setting_tab).performClick();
        // The settings tab moves the pager to page 2.
        waitFor(() -> pager.getCurrentItem() == 2);
        Intent setting = tap(screen, page(pager, SettingsListAdapter.class), "APN设置");
        assertEquals(apn, setting.getComponent());

        // Back finishes the screen and starts LocalSearch again.
        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(LocalSearch.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
