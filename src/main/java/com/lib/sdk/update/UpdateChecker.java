/*
 * Coordinates update checks and downloads and relays their results to an UpdateListener on the
 * main thread. checkUpdate and startDownload start CheckThread and DownloadTask, which call
 * sendMessage from their own threads. UpdateHandler is bound to the main looper and turns each
 * message code into a listener call. The checking flag is the shared stop signal for a running
 * download, and comparator, when set, overrides compareVersions during a check.
 */
package com.lib.sdk.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateChecker
{
    /**
     * Set true by startDownload and false by cancel. DownloadTask stops its loop when it reads
     * false.
     */
    boolean checking;
    private Context context;
    private Handler handler;
    /**
     * May be null, in which case UpdateHandler drops every message.
     */
    UpdateListener listener;
    /**
     * Holds only the latest download thread. Check threads are never stored here, so cancel does
     * not reach them.
     */
    private Thread worker;

    /**
     * When null, CheckThread falls back to compareVersions.
     */
    VersionComparator comparator;

    public UpdateChecker(Context context)
    {
        // Always the main looper, whichever thread builds the checker, so listener callbacks run
        // on the UI thread.
        handler = new UpdateHandler(this, Looper.getMainLooper());
        this.context = context;
    }

    public void setListener(UpdateListener listener)
    {
        this.listener = listener;
    }

    /**
     * Can be called from any thread. The message is queued and handled later on the main thread,
     * in the order it was sent.
     */
    final void sendMessage(int resultCode, int arg1, int arg2, Object obj)
    {
        Message message = handler.obtainMessage();
        message.what = resultCode;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        handler.sendMessage(message);
    }

    public void cancel()
    {
        // Clearing the flag is what ends DownloadTask's loop. The interrupt is sent only if the
        // worker is still running.
        checking = false;
        if(worker != null && worker.isAlive())
            worker.interrupt();
    }

    /**
     * Each call starts a new, untracked thread. Concurrent checks are not prevented, and each one
     * reports separately.
     */
    public void checkUpdate(String fullUrl, List params)
    {
        (new CheckThread(this, fullUrl, params)).start();
    }

    public void startDownload(UpdateInfo versionInfo, String saveDir, String saveName)
    {
        String url = versionInfo.url;
        // A missing URL reports a download failure at once through the handler, and no thread is
        // started.
        if(isBlank(url))
        {
            sendMessage(33, 0, 0, null);
        } else
        {
            checking = true;
            worker = new Thread(new DownloadTask(this, url, saveDir, saveName));
            worker.start();
        }
    }

    /**
     * Returns a positive number when version1 is newer, a negative one when it is older, and 0
     * when they are equal. Both strings must be dot-separated digits with at least one dot; "2" or
     * "1.0-beta" fail the pattern and give 0. Parts are compared as numbers, so "1.10" against
     * "1.9" gives 10 - 9 = 1. A part too long for an int throws NumberFormatException.
     */
    public int compareVersions(String version1, String version2)
    {
        int checkpoint = 0;
        if(version1 != null && version2 != null)
        {
            Pattern pattern = Pattern.compile("(\\d+\\.)+\\d+");
            Matcher matcher1 = pattern.matcher(version1);
            Matcher matcher2 = pattern.matcher(version2);
            if(matcher1.matches() && matcher2.matches())
            {
                String versionArray1[] = version1.split("\\.");
                String versionArray2[] = version2.split("\\.");
                // Only the shared prefix is compared part by part. The length rule below decides
                // the rest.
                int minLen = versionArray1.length > versionArray2.length ? versionArray2.length : versionArray1.length;
                int i = 0;
                do
                {
                    if(i >= minLen)
                        break;
                    String versionInfo1 = versionArray1[i];
                    String versionInfo2 = versionArray2[i];
                    if(versionInfo1 == null || versionInfo2 == null)
                        break;
                    if(!versionInfo1.equals(versionInfo2))
                    {
                        checkpoint = Integer.valueOf(versionInfo1).intValue() - Integer.valueOf(versionInfo2).intValue();
                        break;
                    }
                    i++;
                } while(true);
                // Equal up to the shorter one: the longer version is the newer ("1.0.1" > "1.0").
                if(checkpoint == 0)
                    checkpoint = versionArray1.length - versionArray2.length;
            }
        }
        return checkpoint;
    }

    public String getAppVersion()
    {
        String version;
        try
        {
            // The versionName from the manifest. It is null when the package lookup fails, and
            // compareVersions then treats the two versions as equal.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
            version = null;
        }
        return version;
    }

    public static boolean isBlank(String s)
    {
        boolean flag;
        // Whitespace-only strings count as blank, so "  " is treated like null.
        if(s == null || s.trim().equals(""))
            flag = true;
        else
            flag = false;
        return flag;
    }

    /**
     * Same contract as HttpClientUtil.sendRequest: mode 1 is a GET with a query string, mode 2 is
     * a POST form, and any status other than 200 gives null.
     */
    public static HttpEntity sendRequest(String s, List list, int i)
        throws IOException
    {
        HttpEntity httpentity;
        DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
        defaulthttpclient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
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
                for(Iterator iterator = list.iterator(); iterator.hasNext(); stringbuilder.append('&'))
                {
                    namevaluepair = (NameValuePair)iterator.next();
                    stringbuilder.append(namevaluepair.getName()).append('=').append(namevaluepair.getValue());
                }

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
}
