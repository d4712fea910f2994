/*
 * Base for site parsers. A subclass implements parse and may call fetchDocument to load and wrap
 * an HTML page, extractScriptValue to read a value set in inline script, and getElementAttr to
 * read an attribute from the parsed page.
 */
package com.pelnemex.browser.parser;

import android.text.TextUtils;

import com.pelnemex.browser.util2.HttpUtils;
import com.pelnemex.browser.util2.markup.dom.HtmlDocument;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A site parser: parse(url) reads a video page and returns what it found, or null when the url
 * is not one of its pages. VideoCacheManager picks the parser by host.
 */
public abstract class BaseParser {

    public abstract VideoInfo parse(String url);

    /**
     * Fetches the page through HttpUtils.fetchPage; a page that cannot be had throws.
     */
    protected HtmlDocument fetchDocument(String url) throws IOException {
        String html = HttpUtils.fetchPage(url);
        if (TextUtils.isEmpty(html)) {
            throw new IOException("no page at " + url);
        }
        return new HtmlDocument(html);
    }

    /**
     * The value given to key in script text, as in {@code key: 'v'}, {@code "key": "v"} or
     * {@code key = v;}: a quoted value without its quotes, else the text up to the next comma,
     * semicolon, brace or line end. "" when key is not there.
     */
    protected String extractScriptValue(String key, String jsText) {
        // The lookbehind keeps key from matching the tail of a longer name, so key "id" does not
        // match "videoid: 5". Pattern.quote makes any regex characters in key literal. Only the
        // first occurrence is read: for key "title" and the text title: 'Hi', x=1 the second group
        // holds "Hi".
        Matcher matcher = Pattern.compile("(?<![\\w$])[\"']?" + Pattern.quote(key)
                + "[\"']?\\s*[:=]\\s*(?:\"([^\"]*)\"|'([^']*)'|([^,;}\\r\\n]+))").matcher(jsText);
        if (!matcher.find()) {
            return "";
        }
        // Only one alternative can match, so exactly one of the three groups is non-null.
        for (int i = 1; i <= 3; i++) {
            if (matcher.group(i) != null) {
                return matcher.group(i).trim();
            }
        }
        return "";
    }

    /**
     * The attribute attr of the element whose id (or class, or name) is idOrName; "" when none.
     */
    protected String getElementAttr(HtmlDocument doc, String idOrName, String attr) {
        return doc.select(idOrName).attr(attr);
    }
}
