/*
 * Drives the settings screens through their views and checks the outcome in AppPreferences, the
 * cookie manager, the bookmark and history DAOs, and the intents each screen starts. Screens that
 * load their switches on a background thread are built first, then passed through
 * awaitInitThreads, and only then are their switches touched. Each preference check after a click
 * polls with waitFor rather than asserting at once.
 */
package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.idle;
import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.FixedWebView;
import com.pelnemex.browser.ui.LocalSearch;
import com.pelnemex.browser.ui.set.AboutActivity;
import com.pelnemex.browser.ui.set.CatchSettingActivity;
import com.pelnemex.browser.ui.set.FeedbackSettingActivity;
import com.pelnemex.browser.ui.set.LocalSearchSettingActivity;
import com.pelnemex.browser.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The settings hub, the privacy screen, the local-search switches and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The settings screens load their switches from a thread (named "abcdefg") that waits for the
     * switch to be laid out: wait for it to end and for its messages to be handled.
     */
    static void awaitInitThreads() throws Exception {
        // Returns true as soon as no live thread has that name, so a thread that has already ended
        // passes at once. waitFor's result is ignored here, so a thread that never ends does not
        // fail at this step.
        waitFor(() -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if ("abcdefg".equals(t.getName()) && t.isAlive()) {
                    return false;
                }
            }
            return true;
        });
        idle(600);
    }

    private static View switchIn(android.app.Activity screen, int containerId) {
        // Relies on the switch being the container's first child.
        return ((ViewGroup) screen.findViewById(containerId)).getChildAt(0);
    }

    /** Answers the open confirm dialog with its "OK" button. */
    private static void confirm() {
        // Takes the most recently shown dialog, so call it right after the click that opens the
        // confirm dialog. A different last dialog fails the OK-label check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView ok = (TextView) dialog.findViewById(R.id.tv_remind_confirm);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
    }

    @Test
    public void rowsOpenTheirScreensAndTheCookieSwitchKeepsItsPreference() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        awaitInitThreads();
        // rows and screens are parallel arrays: the row at index i must start the screen at index
        // i. Each getNextStartedActivity call takes that one intent off the queue.
        int[] rows = {R.id.catchConfig_layout, R.id.localsearch_layout, R.id.path_layout,
                R.id.feedback_layout, R.id.about_layout};
        Class<?>[] screens = {CatchSettingActivity.class, LocalSearchSettingActivity.class,
                MainPathActivity.class, FeedbackSettingActivity.class, AboutActivity.class};
        Intent opened = null;
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            opened = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Index 1 is the local-search row. Its intent must carry 101 in Come_From_Exter,
            // unlike the 100 used below for an opening from local search.
            if (i == 1) {
                assertEquals(101, opened.getIntExtra("Come_From_Exter", 0));
            }
        }
        // After the loop, opened holds the about screen's intent, which is reused to build that
        // screen.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        // Cookies start enabled, so a single click on the primary switch must turn the preference
        // off.
        assertTrue(AppPreferences.isCookieEnabled(app));
        settings.primarySwitch.performClick();
        assertTrue(waitFor(() -> !AppPreferences.isCookieEnabled(app)));
        // A FixedWebView built after the change must leave the cookie manager refusing cookies.
        new FixedWebView(settings);
        assertFalse(CookieManager.getInstance().acceptCookie());

        settings.findViewById(R.id.setting_back_layout).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearBookmarksAndClearHistoryEmptyWhatTheirLabelsSay() throws Exception {
        // Bookmarks keep the title in url and the address in icon, while the history visit below
        // keeps the address in url and the title in name.
        BrowserItem bookmark = new BrowserItem();
        bookmark.setUrl("Example");
        bookmark.setIcon("http://example.org/");
        new BookmarkDao(app).addBookmark(bookmark);
        BrowserItem visit = new BrowserItem();
        visit.setUrl("http://example.org/");
        visit.setName("Example");
        new HistoryDao(app).addVisit(visit);

        CatchSettingActivity screen = Robolectric.buildActivity(CatchSettingActivity.class).setup().get();
        screen.findViewById(R.id.clear_bookmark_item).performClick();
        confirm();
        // Clearing bookmarks must leave the one history row in place. Only the second clear
        // empties history.
        assertEquals(0, new BookmarkDao(app).findAll().size());
        assertEquals(1, new HistoryDao(app).findAll(HistoryDao.ORDER_BY_TIME).size());

        screen.findViewById(R.id.clear_history_item).performClick();
        confirm();
        assertEquals(0, new HistoryDao(app).findAll(HistoryDao.ORDER_BY_TIME).size());
    }

    @Test
    public void stealthModeIsKeptAndOnlyTurningItOnByHandWipesCookies() throws Exception {
        // The main screen's WebView set-up has made the cookie sync manager before settings open.
        CookieSyncManager.createInstance(app);
        CookieManager.getInstance().setCookie("http://example.org/", "a=1");
        AppPreferences.setStealthMode(app, true);

        CatchSettingActivity screen = Robolectric.buildActivity(CatchSettingActivity.class).setup().get();
        awaitInitThreads();
        // Opening the screen with stealth already on must leave the existing cookie alone.
        assertEquals("a=1", CookieManager.getInstance().getCookie("http://example.org/"));
        assertTrue(AppPreferences.isStealthMode(app));

        View stealth = switchIn(screen, R.id.toggle_container);
        stealth.performClick();
        assertTrue(waitFor(() -> !AppPreferences.isStealthMode(app)));
        // Turning stealth off keeps the cookie. Turning it back on by hand then clears it, so
        // getCookie returns null.
        assertEquals("a=1", CookieManager.getInstance().getCookie("http://example.org/"));
        stealth.performClick();
        assertTrue(waitFor(() -> AppPreferences.isStealthMode(app)));
        assertNull(CookieManager.getInstance().getCookie("http://example.org/"));
    }

    @Test
    public void localSearchSwitchesKeepTheirPreferences() throws Exception {
        // Come_From_Exter 100 marks this screen as opened from local search, which decides where
        // back leads.
        Intent intent = new Intent(app, LocalSearchSettingActivity.class).putExtra("Come_From_Exter", 100);
        LocalSearchSettingActivity screen = Robolectric.buildActivity(LocalSearchSettingActivity.class, intent)
                .setup().get();
        awaitInitThreads();
        // One click on each of the three switches must leave search-app and search-set off and
        // search-music on.
        switchIn(screen, R.id.history_toggle_container).performClick();
        switchIn(screen, R.id.suggestion_toggle_container).performClick();
        switchIn(screen, R.id.url_toggle_container).performClick();
        assertTrue(waitFor(() -> !AppPreferences.isSearchApp(app) && AppPreferences.isSearchMusic(app)
                && !AppPreferences.isSearchSet(app)));

        // Opened from the local search screen, back returns there.
        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(LocalSearch.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
