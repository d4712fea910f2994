/*
 * Turns text into single-line Base64 of its UTF-8 bytes, using the standard alphabet with padding,
 * so "hi" encodes to aGk=.
 */
package com.lib.sdk.update;

import android.util.Base64;

/**
 * Encodes the report JSON for the "data" form field: Base64 (no line breaks) of its UTF-8 bytes.
 * The key is the placeholder "KEY_HERE"; it takes part only in the request hash (SignedParams),
 * so the server reads data back with a plain Base64 decode.
 */
public class DataEncoder
{
    public static String encode(String data, String key) throws Exception
    {
        // getBytes with a charset name is the only source of the declared exception, and UTF-8 is
        // always available.
        return Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
