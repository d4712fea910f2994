/*
 * Wraps a jsoup Elements list. Every query builds a new wrapper instead of changing this one, so
 * calls chain, e.g. doc.child("video").first().attr("src").
 */
package com.pelnemex.browser.util2.markup.dom;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Elements of an HtmlDocument; first() and last() give one of them (none when there are none).
 * child(name) finds the elements with tag name below these; an element with no such element
 * below it but an attribute name gives that attribute's value as the found element's text.
 */
public class HtmlElements {
    private final Elements elements;

    HtmlElements(Elements elements) {
        this.elements = elements;
    }

    public String text() {
        // jsoup joins the texts of all the elements with spaces.
        return elements.text();
    }

    public String getText() {
        return elements.text();
    }

    public String getHtml() {
        return elements.html();
    }

    public String attr(String name) {
        // Read from the first element that has the attribute, or "" when none has it.
        return elements.attr(name);
    }

    public HtmlElements first() {
        Elements one = new Elements();
        if (!elements.isEmpty()) {
            one.add(elements.first());
        }
        return new HtmlElements(one);
    }

    public HtmlElements last() {
        Elements one = new Elements();
        if (!elements.isEmpty()) {
            one.add(elements.last());
        }
        return new HtmlElements(one);
    }

    public HtmlElements child(String name) {
        Elements found = new Elements();
        for (Element element : elements) {
            boolean below = false;
            for (Element e : element.getElementsByTag(name)) {
                // getElementsByTag includes the element itself, so it is skipped to keep only
                // descendants.
                if (e != element) {
                    found.add(e);
                    below = true;
                }
            }
            // Fallback for attribute-style data: for <video src="a.mp4">, child("src") gives a
            // detached <src> element whose text is "a.mp4".
            if (!below && element.hasAttr(name)) {
                found.add(new Element(name).text(element.attr(name)));
            }
        }
        return new HtmlElements(found);
    }
}
