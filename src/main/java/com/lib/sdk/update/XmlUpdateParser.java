/*
 * Reads an update description XML with Android's pull parser and fills one UpdateInfo from it.
 * Text elements set the matching string fields. The changelog and ad elements open maps, and each
 * later item element adds its first attribute and its text to one of them. Tags not listed here
 * are passed over, and malformed XML surfaces as XmlPullParserException.
 */
package com.lib.sdk.update;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlUpdateParser
    implements UpdateParser
{
    public UpdateInfo parse(InputStream xmlStream)
        throws IOException, XmlPullParserException
    {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(xmlStream, "UTF-8");
        UpdateInfo updateInfo = null;
        int eventType = parser.getEventType();
        do
        {
            if(eventType == XmlPullParser.END_DOCUMENT)
                break;
            switch(eventType)
            {
            // START_DOCUMENT is the first event, so an UpdateInfo exists before any tag is read.
            case 0:
                updateInfo = new UpdateInfo();
                break;

            default:
                break;

            // START_TAG. nextText consumes the element's text and leaves the parser on its
            // END_TAG, which the next() call below moves past.
            case 2:
                String tagName = parser.getName();
                if(tagName.equals("version"))
                    updateInfo.version = parser.nextText();
                else
                if(tagName.equals("url"))
                    updateInfo.url = parser.nextText();
                else
                if(tagName.equals("fullupdate"))
                    updateInfo.fullUpdate = parser.nextText();
                else
                if(tagName.equals("installtype"))
                    updateInfo.installType = parser.nextText();
                else
                if(tagName.equals("changelog"))
                    updateInfo.changelog = new HashMap();
                else
                if(tagName.equals("ad"))
                    updateInfo.ads = new HashMap();
                else
                if(tagName.equals("item"))
                    if(updateInfo.ads != null)
                    {
                        // ads wins whenever it exists, so every item after an ad tag goes to ads,
                        // even one inside changelog. An item that comes before both tags is
                        // skipped. The key is the first attribute whatever its name, and an item
                        // with no attributes throws.
                        String key = parser.getAttributeValue(0);
                        String value = parser.nextText();
                        updateInfo.ads.put(key, value);
                    } else
                    if(updateInfo.changelog != null)
                    {
                        String key = parser.getAttributeValue(0);
                        String value = parser.nextText();
                        updateInfo.changelog.put(key, value);
                    }
                break;

            case 1: // '\001'
            case 3: // '\003'
                break;
            }
            eventType = parser.next();
        } while(true);
        return updateInfo;
    }
}
