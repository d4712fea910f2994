/*
 * Describes one search engine by name, type, URL and two icon resource ids.
 */
package com.pelnemex.browser.model;

public class SearchEngine {
    private String name;
    private int type;
    private String url;
    private int iconId;
    private int selectedIconId;

    public SearchEngine() {

    }

    public SearchEngine(String name, int type, int iconId, int selectedIconId,
                        String url) {

        this.name = name;
        this.type = type;
        this.iconId = iconId;
        this.selectedIconId = selectedIconId;
        this.url = url;

    }

    /**
     * Never returns null: a null URL is replaced by an empty string, which stays stored.
     */
    public String getUrl() {
        if (url == null) {
            url = "";
        }
        return url;
    }

}
