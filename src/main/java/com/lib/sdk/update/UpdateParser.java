/*
 * Contract for turning an update XML stream into an UpdateInfo. XmlUpdateParser implements it.
 */
package com.lib.sdk.update;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public interface UpdateParser
{
    public abstract UpdateInfo parse(InputStream xml)
        throws IOException, XmlPullParserException;
}
