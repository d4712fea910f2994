/*
 * Checks how StringUtils turns typed text into the addresses the browser opens and turns a title
 * into a home-grid word icon. Text that looks like an address keeps or gains a scheme, other text
 * becomes a search on the engine picked by index, and a title becomes a marker prefix followed by
 * JSON that HomePageConfig reads.
 */
package com.pelnemex.browser.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelnemex.browser.model.HomePageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How typed text and titles become the addresses the browser stores and opens. */
@RunWith(RobolectricTestRunner.class)
public class CoreStringUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addressesAreKeptOrGivenAScheme() {
        assertEquals("https://example.com/a?b=c", StringUtils.buildSearchUrl(context, " https://example.com/a?b=c ", 0));
        assertEquals("http://example.com/page", StringUtils.buildSearchUrl(context, "example.com/page", 3));
        assertEquals("about:blank", StringUtils.formatUrl(context, "about:blank", 0));
        // Text that is only spaces yields an empty string.
        assertEquals("", StringUtils.buildSearchUrl(context, "  ", 0));
    }

    @Test
    public void otherTextIsSearchedWithTheChosenEngine() {
        // The query is form-encoded: the space becomes + and & becomes %26.
        assertEquals("https://www.google.com/search?q=red+%26+blue",
                StringUtils.buildSearchUrl(context, "red & blue", 0));
        assertEquals("https://www.youtube.com/results?search_query=cats",
                StringUtils.processUrl(context, "cats", 3));
        // An engine index out of range falls back to the first engine.
        assertEquals("https://www.google.com/search?q=cats", StringUtils.formatQuery(context, "cats", 9));
    }

    @Test
    public void aTitleBecomesTheWordIconTheHomeGridDraws() {
        // The one-argument formatUrl gives the marker then JSON; with the marker removed,
        // HomePageConfig reads the word E, the title's first letter in upper case, and buildUrl
        // gives the same string.
        String spec = StringUtils.formatUrl("example page");
        assertEquals(0, spec.indexOf("main_app_wordicon_start"));
        HomePageConfig config = new HomePageConfig().fromJson(spec.replace("main_app_wordicon_start", ""));
        assertEquals("E", config.getWord());
        assertEquals(spec, StringUtils.buildUrl("example page"));
    }
}
