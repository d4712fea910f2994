package com.pelnemex.browser.fragment;

import static com.pelnemex.browser.MainLooper.idle;
import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ListView;

import com.pelnemex.browser.MainFragmentActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.fragment.main.TabFragment;
import com.pelnemex.browser.model.SettingItem;
import com.pelnemex.browser.ui.QueryTextView;
import com.pelnemex.browser.util.SuggestionParser;
import com.pelnemex.standin.StandInServer;
import com.pelnemex.standin.SuggestionHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The address input over a tab, started from the launcher: going to an address and suggestions. */
@RunWith(RobolectricTestRunner.class)
public class TabInputTest {
    /**
     * Holds the suggestion word file, which the rule deletes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainFragmentActivity activity;
    private TabFragment tab;
    private QueryTextView box;
    /**
     * Set only by the suggestion test and null otherwise, which is why tearDown checks it.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        activity = TabHomePageTest.launch();
        tab = activity.getMainController().getTabs().getCurrentTab();
        activity.findViewById(R.id.home_search).performClick();
        idle(600);
        box = activity.findViewById(R.id.search_modelview_edittext);
        // Asserting here makes every test fail early if the home search click did not open the
        // box.
        assertTrue(box.isShown());
    }

    @After
    public void tearDown() {
        if (server != null) {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** Types text as a keyboard would: the last character arrives on its own. */
    private void type(String text) {
        // Requires at least one character: for empty text, length()-1 is -1 and substring throws.
        // For "  " this sets one space and then appends the other.
        box.setText(text.substring(0, text.length() - 1));
        box.append(text.substring(text.length() - 1));
    }

    private String loadedUrl() {
        // Idles before reading so that a load posted by the click has reached the WebView.
        idle(700);
        return shadowOf(tab.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void typedAddressOrWordsOpenInTheTab() {
        type("example.com");
        activity.findViewById(R.id.search_modelview_mysearchimg).performClick();
        assertEquals("http://example.com", loadedUrl());
        assertFalse(box.isShown());

        // Clicking the title bar reopens the box over the loaded page; the engine picked from the
        // corpus popup then decides the search address.
        activity.findViewById(R.id.titleview_title).performClick();
        idle(600);
        activity.findViewById(R.id.corpus_icon).performClick();
        ListView engines = (ListView) TabHomePageTest.inPopup(activity, R.id.list);
        engines.performItemClick(engines.getAdapter().getView(3, null, engines), 3, 3);
        type("red fox");
        // Only a key-up Enter is dispatched, and the expected URL shows the space between the
        // words encoded as +.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://www.youtube.com/results?search_query=red+fox", loadedUrl());
    }

    @Test
    public void blankEntryIsRefused() {
        type("  ");
        activity.findViewById(R.id.search_modelview_mysearchimg).performClick();
        idle(700);
        assertEquals(activity.getString(R.string.toast_no_url), ShadowToast.getTextOfLatestToast());
        // The tab is still on its home page, so the blank text loaded nothing.
        assertTrue(tab.isHomePage());
    }

    @Test
    public void historyAndRemoteSuggestionsArePickable() throws Exception {
        BrowserItem visited = new BrowserItem();
        visited.setUrl("Kittens");
        visited.setIcon("http://kittens.example/");
        visited.setTime(System.currentTimeMillis());
        new HistoryDao(activity).addVisit(visited);
        File words = tmp.newFile("words.txt");
        Files.write(words.toPath(), Arrays.asList("kite surfing", "dog", "kitchen sink"), StandardCharsets.UTF_8);
        // The handler answers /complete/search from the three written lines, and the server is
        // bound to the suggestion host so the app's request reaches it.
        server = StandInServer.startHttp("www.google.com", 80);
        server.createContext("/complete/search", new SuggestionHandler(words));

        type("kit");
        ListView list = activity.findViewById(R.id.searchmainview_linlayout);
        assertTrue(list.isShown());
        // History matches appear at once: row 1 holds the visited page's address, checked before
        // any waiting.
        assertEquals("http://kittens.example/", ((SettingItem) list.getAdapter().getItem(1)).getValue());
        // Remote suggestions come asynchronously, so the test waits until four rows exist, then
        // pins the count at exactly four so any extra row fails.
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 4));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("kitchen sink", ((SettingItem) list.getAdapter().getItem(3)).getValue());
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        // Picking a remote suggestion runs a search for its text instead of opening it as an
        // address.
        assertEquals("https://www.google.com/search?q=kitchen+sink", loadedUrl());
    }

    @Test
    public void aSuggestionWrittenWithAnEndTagIsReadLikeAnEmptyOne() throws Exception {
        String xml = "<toplevel><CompleteSuggestion><suggestion data=\"kite\"></suggestion></CompleteSuggestion></toplevel>";
        // The parser reads the data attribute, so an explicit end tag gives the same single item
        // as an empty element.
        List parsed = new SuggestionParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, parsed.size());
        assertEquals("kite", ((SettingItem) parsed.get(0)).getValue());
    }
}
