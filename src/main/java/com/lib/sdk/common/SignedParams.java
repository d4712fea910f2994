/*
 * Builds the form fields of a signed request. The payload is encoded with DataEncoder and hashed
 * with UserIdHasher, and both are sent together with a type number and a timestamp.
 */
package com.lib.sdk.common;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.lib.sdk.update.DataEncoder;
import com.lib.sdk.util.UserIdHasher;

public class SignedParams
{
    /**
     * Returns null when s is null, when i lies outside 1 to 4, or when encoding throws. Otherwise
     * it returns four pairs in the order data, hash, type, ts. The same l goes into the hash input
     * and into the ts field.
     */
    public static List buildParams(String s, long l, int i)
    {
        ArrayList arraylist = null;
        if(s != null && i >= 1 && i <= 4)
        {
            String s1;
            try
            {
                s1 = DataEncoder.encode(s, "KEY_HERE");
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                return null;
            }
            // hash over the encoded data, the key and the timestamp
            String s2 = UserIdHasher.hash((new StringBuilder(String.valueOf(s1))).append("KEY_HERE").append(l).toString());
            arraylist = new ArrayList();
            arraylist.add(new BasicNameValuePair("data", s1));
            arraylist.add(new BasicNameValuePair("hash", s2));
            arraylist.add(new BasicNameValuePair("type", (new StringBuilder(String.valueOf(i))).toString()));
            arraylist.add(new BasicNameValuePair("ts", (new StringBuilder(String.valueOf(l))).toString()));
        }
        return arraylist;
    }
}
