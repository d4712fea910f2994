/*
 * A single shared instance, created lazily, builds the list of search engines from parallel tables
 * of display names, icon ids and URLs. It picks one of two URL tables by the device language.
 * getInstance stores the context in a static field before the first construction, because
 * loadEngines reads that field.
 */
package com.pelnemex.browser.model;

import android.content.Context;

import com.pelnemex.browser.R;

import java.util.ArrayList;
import java.util.Locale;

public class SearchEngines {

    public static Context appContext;

    public static SearchEngines instance = null;

    public ArrayList engines = new ArrayList();

    /**
     * The icon tables and both URL tables are parallel arrays indexed by engine position.
     * loadEngines loops to iconIds.length, so the other arrays must be at least that long.
     */
    public static int[] iconIds = {
            R.drawable.search_engines_buttons_google,
            R.drawable.search_engines_buttons_yahoo,
            R.drawable.right_hub_button_icon_picture,
            R.drawable.right_hub_button_icon_youku,
            R.drawable.right_hub_button_icon_google};

    public static int[] selectedIconIds = {
            R.drawable.search_engines_buttons_google,
            R.drawable.search_engines_buttons_yahoo,
            R.drawable.right_hub_button_icon_picture,
            R.drawable.right_hub_button_icon_youku,
            R.drawable.right_hub_button_icon_google};

    private String[] englishUrls = {"https://www.google.com/search?q=",
            "https://search.yahoo.com/search/?vs=music.yahoo.com&q=",
            "https://www.google.com/search?&site=imghp&tbm=isch&source=hp&q=",
            "https://www.youtube.com/results?search_query=",
            "https://play.google.com/store/search?q="};

    private String[] chineseUrls = {"https://m.baidu.com/s?word=",
            "http://music.baidu.com/search/",
            "http://image.baidu.com/search/wiseala?tn=wiseala&from=index&fmpage=search&word=",
            "https://v.baidu.com/v?ie=utf-8&word=",
            "https://play.google.com/store/search?q="};

    /**
     * Position of the selected engine in engines, starting at the first entry.
     */
    public int selectedIndex = 0;


    private SearchEngines() {
        loadEngines();
    }

    /**
     * Each call replaces appContext, but the list is built only once. A language change after that
     * needs an explicit loadEngines call.
     */
    public static SearchEngines getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new SearchEngines();
        }
        return instance;
    }

    /**
     * Assigns a new list rather than clearing the old one, so earlier references to the old list
     * stay unchanged. The string-array resource must have at least as many entries as iconIds.
     */
    public void loadEngines() {
        engines = new ArrayList();


        // Only the language code "zh" selects the second URL table; for example, "en" uses the
        // first. Every engine gets type 0.
        if (Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
            for (int i = 0; i < iconIds.length; i++) {
                engines
                        .add(new SearchEngine(appContext.getResources()
                                .getStringArray(
                                        R.array.search_engines_entries)[i], 0,
                                iconIds[i], selectedIconIds[i], chineseUrls[i]));
            }
        } else {
            for (int i = 0; i < iconIds.length; i++) {
                engines
                        .add(new SearchEngine(appContext.getResources()
                                .getStringArray(
                                        R.array.search_engines_entries)[i], 0,
                                iconIds[i], selectedIconIds[i], englishUrls[i]));
            }
        }
    }

}
