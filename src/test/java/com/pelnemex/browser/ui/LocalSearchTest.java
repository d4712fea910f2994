/*
 * Drives the LocalSearch keypad screen through Robolectric. Each test resets the process-wide
 * search data, starts the screen, waits for its index to load, presses digit keys and then taps
 * result rows. The static helpers open, type, titles and tap are shared with RecommendationTest
 * and are used in that order: a screen comes from open, digits go through type, which waits for a
 * title to appear, and tap is only for a title that is listed. Results come from packages
 * installed on the shadow PackageManager, from built-in numbers, sites and settings, and from
 * songs that FakeMediaStore answers with. Each tap returns the intent the screen started.
 */
package com.pelnemex.browser.ui;

import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.pelnemex.browser.MainFragmentActivity;
import com.pelnemex.browser.MainLooper;
import com.pelnemex.browser.R;
import com.pelnemex.browser.data.SearchDatabaseHelper;
import com.pelnemex.browser.data.T9Search;
import com.pelnemex.browser.model.HistoryItem;
import com.pelnemex.browser.ui.set.LocalSearchSettingActivity;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.BrowserDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The T9 keypad search: keys narrow, delete widens, each kind of result opens what it is. */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {
    /**
     * The application context whose PackageManager is shadowed and whose preferences and
     * broadcasts the tests use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Songs the fake MediaStore answers with: title, artist, file. */
    static final List<String[]> songs = new ArrayList<>();

    /**
     * Answers every query with one row per song, whatever the URI or selection: an index as the
     * id, then title, artist and file.
     */
    public static class FakeMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            // The cursor takes the caller's projection, and addRow needs exactly as many values as
            // there are columns, so a query asking for other than four columns makes MatrixCursor
            // throw IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < songs.size(); i++) {
                cursor.addRow(new Object[] {i, songs.get(i)[0], songs.get(i)[1], songs.get(i)[2]});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a private static field by reflection; null is passed as the target, which works only
     * for a static field.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The search data's statics outlive a test; each test starts as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        resetSearchData();
    }

    /**
     * Restores the statics so a test sees what a fresh process would: the database helper and the
     * launcher package list are rebuilt on next use, and T9Search holds no running search and an
     * empty result list. The song list is cleared and the fake provider is registered again for
     * this test's application.
     */
    static void resetSearchData() throws Exception {
        setStatic(SearchDatabaseHelper.class, "instance", null);
        setStatic(BrowserDataUtils.class, "launcherPackages", null);
        setStatic(T9Search.class, "searching", false);
        setStatic(T9Search.class, "results", new LinkedList());
        T9Search.reset();
        songs.clear();
        // Registered under the authority "media" so the screen's music queries reach
        // FakeMediaStore, with the storage read permission granted next.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts the screen and waits until its loading overlay is gone and the keys work. */
    static LocalSearch open(Intent intent) throws Exception {
        return open(Robolectric.buildActivity(LocalSearch.class, intent));
    }

    static LocalSearch open(ActivityController<LocalSearch> screen) throws Exception {
        // setup() runs the lifecycle through create, start and resume, so the screen is showing
        // before the wait begins.
        LocalSearch search = screen.setup().get();
        // Idles the main looper first so work posted during startup runs before the polling
        // starts.
        MainLooper.idle(300);
        // All three must hold: the local database init preference has reached 102, the loading
        // overlay is gone, and the first digit key is enabled.
        assertTrue(waitFor(() -> AppPreferences.getLocalDbInit(search) == 102
                && search.findViewById(R.id.layout_loading_animation).getVisibility() == View.GONE
                && search.findViewById(R.id.imb_shortcut_number1).isEnabled()));
        return search;
    }

    /**
     * Reads the titles of all result rows in adapter order; every row is taken to be a
     * HistoryItem.
     */
    static List<String> titles(Activity search) {
        ListView list = search.findViewById(R.id.lst_search_results);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((HistoryItem) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Presses the keypad keys for the digits, then waits until the list shows the title. */
    static void type(Activity search, String digits, String expected) throws Exception {
        // Indexed by digit, so '2' presses imb_shortcut_number1 and '9' presses
        // imb_shortcut_number8, and "94" clicks number8 then number3. Digits 0 and 1 map to id 0,
        // which finds no view, so only 2 to 9 may be typed.
        int[] keys = {0, 0, R.id.imb_shortcut_number1, R.id.imb_shortcut_number2, R.id.imb_shortcut_number3,
                R.id.imb_shortcut_number4, R.id.imb_shortcut_number5, R.id.imb_shortcut_number6,
                R.id.imb_shortcut_number7, R.id.imb_shortcut_number8};
        for (char c : digits.toCharArray()) {
            search.findViewById(keys[c - '0']).performClick();
        }
        // Polls until the expected title is listed; on a timeout, the message shows the titles
        // that were found.
        assertTrue(titles(search).toString(), waitFor(() -> titles(search).contains(expected)));
    }

    /** Taps the result row with the title and returns what it started. */
    static Intent tap(Activity search, String title) {
        ListView list = search.findViewById(R.id.lst_search_results);
        // The title must be listed: otherwise indexOf returns -1 and getView is asked for that
        // position.
        int position = titles(search).indexOf(title);
        // The row's position doubles as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Null when the tap started no activity, as in the uninstalled-app case below.
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void keysNarrowTheResultsAndDeleteWidensThem() throws Exception {
        // The cast picks the Intent overload of open, so the screen starts with no intent.
        LocalSearch search = open((Intent) null);
        // "94" lists both built-in sites; adding "5" then keeps only the one whose letters still
        // match.
        type(search, "94", "Twitter");
        assertTrue(titles(search).contains("Wikipedia"));
        type(search, "5", "Wikipedia");
        assertTrue(waitFor(() -> !titles(search).contains("Twitter")));
        assertEquals("945", search.searchBox.getText().toString());

        // A click on iv_shortcut deletes the last digit, and the wider results for "94" come back.
        search.findViewById(R.id.iv_shortcut).performClick();
        assertTrue(waitFor(() -> titles(search).contains("Twitter")));
        assertEquals("94", search.searchBox.getText().toString());

        // Two more deletes empty the box, and an empty box lists nothing.
        search.findViewById(R.id.iv_shortcut).performClick();
        search.findViewById(R.id.iv_shortcut).performClick();
        assertTrue(waitFor(() -> titles(search).isEmpty()));

        type(search, "94", "Twitter");
        // A long click clears all digits at once.
        search.findViewById(R.id.iv_shortcut).performLongClick();
        assertEquals("", search.searchBox.getText().toString());
        assertTrue(titles(search).isEmpty());
    }

    @Test
    public void anAppResultLaunchesTheAppAndASiteOpensInTheBrowser() throws Exception {
        // A package with a label, source paths and an activity with the MAIN/LAUNCHER filter, so
        // the index lists it as an app titled Tester.
        PackageInfo tester = new PackageInfo();
        tester.packageName = "com.example.tester";
        tester.applicationInfo = new ApplicationInfo();
        tester.applicationInfo.packageName = tester.packageName;
        tester.applicationInfo.nonLocalizedLabel = "Tester";
        tester.applicationInfo.sourceDir = tester.applicationInfo.publicSourceDir = "/data/app/tester.apk";
        shadowOf(app.getPackageManager()).installPackage(tester);
        ComponentName main = new ComponentName(tester.packageName, "com.example.tester.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        LocalSearch search = open((Intent) null);
        // "83" are the keypad digits of T and e.
        type(search, "83", "Tester");
        // The tap launches the activity registered with the launcher filter.
        assertEquals(main, tap(search, "Tester").getComponent());
        // Uninstalled after it was indexed: its row stays and a tap says no app opens it.
        // (The activity goes first: Robolectric's launcher lookup trips over one left without its package.)
        shadowOf(app.getPackageManager()).removeActivity(main);
        shadowOf(app.getPackageManager()).removePackage(tester.packageName);
        assertNull(tap(search, "Tester"));
        assertEquals(app.getString(R.string.lbl_no_app), ShadowToast.getTextOfLatestToast());

        // Clears the digits before searching for a site.
        search.findViewById(R.id.iv_shortcut).performLongClick();
        type(search, "945", "Wikipedia");
        Intent site = tap(search, "Wikipedia");
        assertEquals(MainFragmentActivity.class.getName(), site.getComponent().getClassName());
        // The site opens in MainFragmentActivity with its address in the url extra; the assertion
        // message shows that address on failure.
        assertTrue(site.getStringExtra("url"), site.getStringExtra("url").contains("wikipedia.org"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aNumberDialsAndASettingOpensTheSettingsScreen() throws Exception {
        // Under zh-rCN the built-in numbers and settings carry the Chinese titles used below; the
        // APN settings component is given an ACTION_VIEW filter so that the settings row resolves
        // to it.
        ComponentName apn = new ComponentName("com.android.settings", "com.android.settings.ApnSettings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(apn);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(apn, new IntentFilter(Intent.ACTION_VIEW));

        LocalSearch search = open((Intent) null);
        type(search, "25", "报警");
        Intent dial = tap(search, "报警");
        // A number row opens the dialer with ACTION_DIAL and tel:110; it does not place a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
        // imb_shortcut2 also starts a dial intent.
        search.findViewById(R.id.imb_shortcut2).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(search).getNextStartedActivity().getAction());

        search.findViewById(R.id.iv_shortcut).performLongClick();
        type(search, "276", "APN设置");
        Intent setting = tap(search, "APN设置");
        assertEquals(apn, setting.getComponent());
        assertEquals(Intent.ACTION_VIEW, setting.getAction());
    }

    @Test
    public void reindexingFromItsSettingsFindsNewMusicThatPlaysInThePlayer() throws Exception {
        // Counts LOCAL_DB_FINISH broadcasts, so the test can wait for a rebuild that finishes
        // after the settings click.
        AtomicInteger rebuilt = new AtomicInteger();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rebuilt.incrementAndGet();
            }
        }, new IntentFilter("com.pelnemex.browser.LOCAL_DB_FINISH"), Context.RECEIVER_NOT_EXPORTED);
        ActivityController<LocalSearch> firstScreen = Robolectric.buildActivity(LocalSearch.class);
        LocalSearch first = open(firstScreen);
        // imb_shortcut_right opens the search settings; the intent carries Come_From_Exter set to
        // 100.
        first.findViewById(R.id.imb_shortcut_right).performClick();
        Intent settingsIntent = shadowOf(first).getNextStartedActivity();
        // The first screen is paused, as it would be with the settings screen in front.
        firstScreen.pause();
        assertEquals(100, settingsIntent.getIntExtra("Come_From_Exter", 0));

        // The song and the music setting are added only after the first index, so only a rebuild
        // can find them.
        songs.add(new String[] {"Yellow", "Coldplay", "/sdcard/Music/yellow.mp3"});
        AppPreferences.setSearchMusic(app, true);
        // Read before the settings screen starts, since the rebuild may finish while it is being
        // set up.
        int before = rebuilt.get();
        LocalSearchSettingActivity settings = Robolectric.buildActivity(LocalSearchSettingActivity.class,
                settingsIntent).setup().get();
        // local_search_item starts the rebuild and reopens the search screen; that intent is kept
        // so it can be passed to open.
        settings.findViewById(R.id.local_search_item).performClick();
        Intent reopened = shadowOf(settings).getNextStartedActivity();
        assertTrue(waitFor(() -> rebuilt.get() > before));

        LocalSearch search = open(reopened);
        // "93" are the digits of Y and e at the start of the song title.
        type(search, "93", "Yellow");
        Intent play = tap(search, "Yellow");
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("file:///sdcard/Music/yellow.mp3", play.getDataString());
        // The song plays through ACTION_VIEW with its file URI and the audio/MP3 type, and the
        // search screen stays open.
        assertEquals("audio/MP3", play.getType());
        assertFalse(search.isFinishing());
    }
}
