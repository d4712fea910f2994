/*
 * Background fetch for one suggestion request. run picks Baidu's endpoint for a Chinese default
 * locale and Google's toolbar endpoint otherwise. It stores the reply body in
 * SuggestionApi.lastResponse, parses it with the matching parser and posts the list to the
 * caller's Handler. A message is always sent, with a null list when the request, the status or the
 * parse fails, so the receiver must handle null.
 */
package com.pelnemex.browser.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelnemex.browser.util.StringUtils;
import com.pelnemex.browser.util.SuggestionParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class SuggestionThread extends Thread{
    String keyword;
    Handler handler;
    public SuggestionThread(String key,Handler handler) {
        this.handler = handler;
        keyword = key;
    }

    @Override
    public void run() {
        HttpClient client = new DefaultHttpClient();
        // The message carries the key exactly as given, before the trim and StringUtils.encode
        // applied to the copy used in the query.
        String keyWord = keyword;
        keyword = keyword.trim();
        keyword = StringUtils.encode(keyword);
        String url;
        if (Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
            url = "http://suggestion.baidu.com/su?wd=" + keyword;

        } else {
            url = "http://www.google.com/complete/search?output=toolbar&q=" + keyword;
        }
        url = url.trim();
        List list = null;
        Log.i("GetGoogleSearch", "GetXMLFromGoogle: url:" + url);
        try {
            Log.i("GetGoogleSearch", "time:start");
            long startTime = System.currentTimeMillis();
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = client.execute(httpGet);
            int resCode = response.getStatusLine().getStatusCode();
            // lastResponse is written before the status check, so it holds the body even for a
            // non-200 reply.
            SuggestionApi.lastResponse = EntityUtils.toString(response.getEntity(), "utf-8");
            Log.i("GetGoogleSearch", "resCode:" + resCode);
            Log.i("GetGoogleSearch", "result:" + SuggestionApi.lastResponse);
            long timeGet = System.currentTimeMillis();
            Log.i("GetGoogleSearch", "获取数据所用时间：" + (timeGet - startTime) + "ms");
            if (resCode == HttpStatus.SC_OK && SuggestionApi.lastResponse != null && !(SuggestionApi.lastResponse.equals(""))) {
                // The locale is tested again here, so the parser matches the endpoint chosen above
                // unless the default locale changes in between.
                if (!Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
                    SuggestionParser parser = new SuggestionParser();
                    // getBytes re-encodes the decoded text with the platform default charset
                    // before the XML parser reads it.
                    ByteArrayInputStream in = new ByteArrayInputStream(SuggestionApi.lastResponse.getBytes());
                    try {
                        list = parser.parse(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    list = SuggestionApi.parseBaiduSuggestions(SuggestionApi.lastResponse);
                }

            }
            long timeParser = System.currentTimeMillis();
            Log.i("GetGoogleSearch", "解析数据所用时间：" + (timeParser - timeGet) + "ms");
            // Aborting after the body has been fully read releases the connection held by this
            // request.
            httpGet.abort();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Message msgResult = new Message();
        // The receiving Handler reads what 130 and the "keyWord_key" string; the list arrives 300
        // ms after it is posted.
        msgResult.what = 130;
        Bundle bundle = new Bundle();
        bundle.putString("keyWord_key", keyWord);
        msgResult.setData(bundle);
        msgResult.obj = list;
        handler.sendMessageDelayed(msgResult, 300);
        // Thread.run does nothing here, because no Runnable was given to the constructor.
        super.run();
    }
}
