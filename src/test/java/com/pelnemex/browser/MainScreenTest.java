/*
 * Starts the main activity the way the launcher or another app would, then checks the tabs it
 * opens and how the back key steps through overlay, tab and exit. launcher and loadedUrl are
 * shared with the other screen tests. loadedUrl reports the last address passed to a tab's
 * WebView, since Robolectric's WebView loads nothing itself.
 */
package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.browser.activity.main.controller.MainController;
import com.pelnemex.browser.fragment.main.TabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** The main screen from the launcher: start, links from other apps, the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Resolves the package's launcher Intent from the manifest, so the activity starts as a tap on
     * the home screen icon would start it.
     */
    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelnemex.browser");
    }

    static String loadedUrl(TabFragment tab) {
        return shadowOf(tab.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void launcherShowsTheHomePageTabWithTheToolbar() {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class, launcher()).setup().get();
        idle(1500);
        TabFragment tab = activity.getMainController().getTabs().getCurrentTab();
        assertTrue(tab.isAdded());
        assertTrue(tab.isHomePage());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom_bar).getVisibility());
        // The counter on the tab button shows the number of open tabs, here the home page tab
        // alone.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_windows_count)).getText().toString());
    }

    @Test
    public void urlsFromOtherAppsAndScreensOpenInATab() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/from-app"));
        view.setClass(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class, view).setup();
        idle(2000);
        MainController main = controller.get().getMainController();
        // A VIEW Intent adds a tab next to the home page tab, so the count is 2, and that tab is
        // marked as coming from another app.
        assertEquals(2, main.getTabs().getTabCount());
        assertEquals("other_app", main.getTabs().getCurrentTab().getSource());
        assertEquals("http://example.org/from-app", loadedUrl(main.getTabs().getCurrentTab()));

        // newIntent reaches the running activity, and a "url" extra opens one more tab, giving 3.
        controller.newIntent(new Intent().putExtra("url", "http://example.org/from-screen"));
        idle(1000);
        assertEquals(3, main.getTabs().getTabCount());
        assertEquals("http://example.org/from-screen", loadedUrl(main.getTabs().getCurrentTab()));
    }

    @Test
    public void backClosesATabFromAnotherAppAndExitsFromHomeOnASecondPress() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/page"));
        view.setClass(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class, view).setup().get();
        idle(2000);
        MainController main = activity.getMainController();
        // One key-down event is reused for every press; onKeyDown is called directly, so no key-up
        // or dispatch is involved.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // the input overlay goes first
        main.getActivity().findViewById(R.id.fl_input_container).setVisibility(View.VISIBLE);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_input_container).getVisibility());
        // Hiding the overlay uses up the press, so both tabs stay open.
        assertEquals(2, main.getTabs().getTabCount());

        // the page has no history: the tab another app opened closes and the task goes back
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle(500);
        assertEquals(1, main.getTabs().getTabCount());
        assertFalse(activity.isFinishing());

        // on the home page: a toast first, the second press within 2 s exits
        main.switchToTab(0);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(activity.getString(R.string.toast_back_twict), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The clock is not advanced between the two presses, so the second falls well inside the 2
        // s window and finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
