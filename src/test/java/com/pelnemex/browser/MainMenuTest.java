/*
 * Checks each entry of the main popup menu by tapping it and asserting the effect. Most items
 * start another activity, read back with nextStarted, while others change preferences, the
 * clipboard, the WebView or the bookmark store. Every tap consumes the next started Intent, so the
 * assertions must follow the tap order. The page test drives the WebView client callbacks by hand
 * to give the current tab an address and a title.
 */
package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.idle;
import static com.pelnemex.browser.MainScreenTest.launcher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.cropimg.CropScreen;
import com.pelnemex.browser.downloadmanger.DownloadInfo;
import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.downloadmanger.DownloadMangerActivity;
import com.pelnemex.browser.fragment.main.TabFragment;
import com.pelnemex.browser.ui.LocalSearch;
import com.pelnemex.browser.ui.bookmark.BookMarkActivity;
import com.pelnemex.browser.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The main menu from the toolbar's menu button: each item reaches its action. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** Opens the menu with the toolbar button and taps the item with that id. */
    static void tapMenuItem(MainFragmentActivity activity, int itemId) {
        activity.findViewById(R.id.ibtn_menu).performClick();
        idle(500);
        // The menu button stays selected while the popup is showing, which confirms the menu
        // opened before an item is looked up.
        assertTrue(activity.findViewById(R.id.ibtn_menu).isSelected());
        // The popup is attached as its own window, so it is found among the shadow window
        // manager's views, where the last one added is the newest.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View menu = windows.get(windows.size() - 1);
        menu.findViewById(itemId).performClick();
        idle(500);
    }

    /**
     * Pops the next started Intent and turns its component class name into a Class for comparison
     * with the expected activity; if nothing was started, the Intent is null and the call throws.
     */
    static Class<?> nextStarted(MainFragmentActivity activity) throws ClassNotFoundException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void menuItemsReachTheHandlersActions() throws Exception {
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class, launcher()).setup();
        MainFragmentActivity activity = controller.get();
        idle(1500);

        tapMenuItem(activity, R.id.popup_menu_page_one_forward);
        assertEquals(BookMarkActivity.class, nextStarted(activity));
        tapMenuItem(activity, R.id.popup_menu_page_one_item_home);
        Intent history = shadowOf(activity).getNextStartedActivity();
        // The history screen is told apart by its His_KEY extra being 1; the default of 0 makes a
        // missing extra fail.
        assertEquals(1, history.getIntExtra("His_KEY", 0));
        tapMenuItem(activity, R.id.popup_menu_page_one_new_tab);
        assertEquals(DownloadMangerActivity.class, nextStarted(activity));
        tapMenuItem(activity, R.id.popup_menu_page_one_shortcut);
        assertEquals(LocalSearch.class, nextStarted(activity));
        tapMenuItem(activity, R.id.popup_menu_page_one_setting);
        assertEquals(SettingActivity.class, nextStarted(activity));

        tapMenuItem(activity, R.id.popup_menu_page_two_item_night_mode);
        // The night item saves the mode in preferences and shows the v_night overlay at once.
        assertTrue(AppPreferences.isNightMode(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_night).getVisibility());
        // the recreated screen shows the saved night mode
        activity = controller.recreate().get();
        idle(1500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_night).getVisibility());

        tapMenuItem(activity, R.id.popup_menu_page_two_item_rotate);
        // The rotate item ends with the activity finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageItemsActOnTheCurrentPage() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/page"));
        view.setClass(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class, view).setup().get();
        idle(2000);
        TabFragment tab = activity.getMainController().getTabs().getCurrentTab();
        // the page loads (Robolectric's WebView leaves the page events to the host)
        shadowOf(tab.getWebView()).getWebViewClient().onPageStarted(tab.getWebView(), "http://example.org/page", null);
        shadowOf(tab.getWebView()).getWebViewClient().onPageFinished(tab.getWebView(), "http://example.org/page");
        shadowOf(tab.getWebView()).getWebChromeClient().onReceivedTitle(tab.getWebView(), "Scores");

        // The timing_exit item copies the current address to the clipboard; the contains check
        // allows surrounding text.
        tapMenuItem(activity, R.id.popup_menu_page_one_timing_exit);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("http://example.org/page"));

        tapMenuItem(activity, R.id.popup_menu_page_one_item_refresh);
        // Counts reload calls on the tab's WebView, so the single tap must cause exactly one
        // reload.
        assertEquals(1, shadowOf(tab.getWebView()).getReloadInvocations());

        // the dialog offers the page's address and title; OK saves them as the bookmark
        BookmarkDao bookmarks = new BookmarkDao(activity);
        // Emptying the store first makes element 0 of findAll the bookmark this dialog saves.
        bookmarks.deleteAll();
        tapMenuItem(activity, R.id.popup_menu_page_one_item_backward);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning).performClick();
        idle(500);
        BrowserItem saved = (BrowserItem) bookmarks.findAll().get(0);
        assertEquals("Scores", saved.getUrl());
        assertEquals("http://example.org/page", saved.getIcon());

        tapMenuItem(activity, R.id.popup_menu_page_two_item_night);
        assertEquals(CropScreen.class, nextStarted(activity));
    }

    @Test
    public void downloadBadgeShowsWhileDownloadsAreUnread() {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class, launcher()).setup().get();
        idle(1500);
        View badge = activity.findViewById(R.id.night_mode_mask);
        DownloadManager downloads = DownloadManager.getInstance();
        // One completed record gives the badge something unread; each flag change is posted, so
        // idle(100) lets the view update before its visibility is read.
        downloads.getRecordInfo().addCompleted(new DownloadInfo());

        downloads.setCompletedReadFlags(false);
        idle(100);
        assertEquals(View.VISIBLE, badge.getVisibility());
        downloads.setCompletedReadFlags(true);
        idle(100);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
