/*
 * Parses a suggestion XML stream into a list of SettingItem objects, one for each
 * CompleteSuggestion element. Each item takes its text from the first attribute of the suggestion
 * element inside it. The pull parser walks the events in order: it opens an item on the
 * CompleteSuggestion start tag, fills it on suggestion, and adds it to the list on the matching
 * end tag.
 */
package com.pelnemex.browser.util;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.pelnemex.browser.model.SettingItem;

public class SuggestionParser {

    public SuggestionParser() {
    }

    public List parse(InputStream in) throws IOException, XmlPullParserException {
        List settingItemList = null;
        SettingItem settingItem = null;

        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(in,"UTF-8");
        // The first event after setInput is START_DOCUMENT, which creates the list, so input with
        // no matching elements yields an empty list.
        int parserEvent = xmlParser.getEventType();

        while (parserEvent != XmlPullParser.END_DOCUMENT) {
            switch (parserEvent) {
                case XmlPullParser.START_DOCUMENT:
                    settingItemList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    String tag = xmlParser.getName();
                    // Tag names match case-sensitively. A suggestion tag outside any
                    // CompleteSuggestion finds settingItem null and throws NullPointerException.
                    if (tag.equals("CompleteSuggestion")) {
                        settingItem = new SettingItem();
                    }
                    else if (tag.equals("suggestion")) {
                        // The attribute is read on the start tag. Key and value are both set to the
                        // same string.
                        settingItem.setKey(xmlParser.getAttributeValue(0));
                        // getAttributeValue(0) takes the first attribute, whatever its name. When
                        // one CompleteSuggestion holds several suggestion tags, the last one wins.
                        settingItem.setValue(xmlParser.getAttributeValue(0));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlParser.getName().equals("CompleteSuggestion")) {
                        settingItemList.add(settingItem);
                        settingItem = null;
                    }
                    break;
            }
            parserEvent = xmlParser.next();
        }
        return settingItemList;
    }
}
