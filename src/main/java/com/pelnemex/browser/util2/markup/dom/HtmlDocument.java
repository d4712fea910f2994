/*
 * Keeps the fetched text and its jsoup tree together for the object's life. The constructor picks
 * the parser once, select walks every element, and child hands off to jsoup's tag search; both
 * wrap their results in HtmlElements.
 */
package com.pelnemex.browser.util2.markup.dom;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * A fetched page for the site parsers, parsed by jsoup. getHtml() is the text as it was fetched,
 * getText() the page title, select(name) the elements whose id, class or name attribute is name,
 * child(tag) every element with that tag. A page that starts with an XML declaration is parsed
 * as XML, so its tags keep their names.
 */
public class HtmlDocument {
    private final String html;
    private final Document document;

    public HtmlDocument(String html) {
        this.html = html;
        // Trimmed first, so a declaration after leading blank lines still selects the XML parser.
        Parser parser = html.trim().startsWith("<?xml") ? Parser.xmlParser() : Parser.htmlParser();
        // Empty base URI: relative links are not resolved, so jsoup's "abs:" attribute reads give
        // "".
        this.document = Jsoup.parse(html, "", parser);
    }

    public String getHtml() {
        return html;
    }

    public String getText() {
        return document.title();
    }

    public HtmlElements select(String name) {
        Elements found = new Elements();
        for (Element element : document.getAllElements()) {
            // Walks in document order, root included; an element matching on several attributes is
            // still added once.
            if (name.equals(element.id()) || element.hasClass(name) || name.equals(element.attr("name"))) {
                found.add(element);
            }
        }
        return new HtmlElements(found);
    }

    public HtmlElements child(String tag) {
        return new HtmlElements(document.getElementsByTag(tag));
    }
}
