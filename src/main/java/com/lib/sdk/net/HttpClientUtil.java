/*
 * Sends one HTTP request with Apache HttpClient and hands back the response body only on status
 * 200. sendRequest builds either a GET with the pairs in the query string or a POST with them as a
 * UTF-8 form body, chosen by an integer mode. postEntity posts an entity built by the caller and
 * buffers the reply before closing its client. Each call makes a new DefaultHttpClient, so no
 * connection or cookie state is shared between calls.
 */
package com.lib.sdk.net;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientUtil
{
    /**
     * i selects the method: 1 for GET, 2 for POST. Any status other than 200 gives null rather
     * than an exception, while network errors propagate as IOException. The returned entity still
     * streams from the open connection.
     */
    public static HttpEntity sendRequest(String s, List list, int i)
        throws IOException
    {
        HttpEntity httpentity;
        DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
        defaulthttpclient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        // Socket read timeout in milliseconds, which is 100 seconds.
        defaulthttpclient.getParams().setParameter("http.socket.timeout", 100000);
        HttpUriRequest httpurirequest;
        switch(i)
        {
        default:
            httpurirequest = null;
            break;

        case 1: // '\001'
            StringBuilder stringbuilder = new StringBuilder(s);
            if(list != null && !list.isEmpty())
            {
                stringbuilder.append('?');
                NameValuePair namevaluepair;
                // The update clause appends '&' after every pair, so the string always ends with
                // one extra separator.
                for(Iterator iterator = list.iterator(); iterator.hasNext(); stringbuilder.append('&'))
                {
                    namevaluepair = (NameValuePair)iterator.next();
                    stringbuilder.append(namevaluepair.getName()).append('=').append(namevaluepair.getValue());
                }

                // Drops that trailing '&'. For pairs a=1 and b=2 the URL becomes s?a=1&b=2.
                stringbuilder.deleteCharAt(-1 + stringbuilder.length());
            }
            httpurirequest = new HttpGet(stringbuilder.toString());
            break;

        case 2: // '\002'
            HttpPost httppost = new HttpPost(s);
            if(list != null && !list.isEmpty())
            {
                UrlEncodedFormEntity urlencodedformentity = new UrlEncodedFormEntity(list, "UTF-8");
                httppost.setEntity(urlencodedformentity);
            }
            httpurirequest = httppost;
            break;
        }
        HttpResponse httpresponse = defaulthttpclient.execute(httpurirequest);
        if(httpresponse.getStatusLine().getStatusCode() == 200)
            httpentity = httpresponse.getEntity();
        else
            httpentity = null;
        return httpentity;
    }

    public static HttpEntity postEntity(String s, HttpEntity httpentity)
        throws IOException
    {
        HttpEntity httpentity1;
        // A null entity short-circuits to null without opening a connection.
        if(httpentity == null)
        {
            httpentity1 = null;
        } else
        {
            DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(s);
            httppost.setEntity(httpentity);
            HttpResponse httpresponse = defaulthttpclient.execute(httppost);
            // Read into memory: the shutdown below closes the connection the entity streams from.
            if(httpresponse.getStatusLine().getStatusCode() == 200)
                httpentity1 = new BufferedHttpEntity(httpresponse.getEntity());
            else
                httpentity1 = null;
            // Runs whether or not the status was 200, and only after the body has been copied into
            // memory.
            defaulthttpclient.getConnectionManager().shutdown();
        }
        return httpentity1;
    }
}
