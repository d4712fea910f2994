/*
 * Sends reports to the support endpoint over HTTP POST and returns the reply body as a string.
 * Each method asks ReportPayloads for the signed name/value list. It then either posts that list
 * through HttpClientUtil or, when a file may go along, packs the same pairs into a multipart form.
 * All three methods return null when there is no reply entity or the request fails. The network
 * call runs on the calling thread, since nothing here starts another.
 */
package com.pelnemex.browser.net;

import android.util.Log;

import com.lib.sdk.net.HttpClientUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

public class HttpPoster {

    /**
     * 向服务器发送数据
     */
    public static String postFeedback(String contact, String description, boolean anonumous) {
        String result = null;
        List<NameValuePair> postData = ReportPayloads.buildFeedback(contact, description, anonumous);
        try {
            HttpEntity entity = HttpClientUtil.sendRequest("http://support.vendor.example/api/client", postData, 2);
            if (entity != null) {
                // Decodes with the charset the reply declares, or the library default when it
                // declares none.
                result = EntityUtils.toString(entity);
                Log.e("HttpPostLog", "postMsg return result:" + result);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 发送统计数据
     */
    public static String postStatistics(long start) {
        String result = null;
        List<NameValuePair> postData = ReportPayloads.buildStatistics(start, System.currentTimeMillis());
        try {
            Log.i("HttpPostLog", "postData 开始发送统计数据");
            HttpEntity entity = HttpClientUtil.sendRequest("http://support.vendor.example/api/client", postData, 2);
            if (entity != null) {
                result = EntityUtils.toString(entity);
                Log.i("HttpPostLog", "postData return result:" + result);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Posts the feedback pairs as multipart text fields. The file at path is attached under the
     * field name "file" only when path is non-null and the file exists; otherwise the form goes
     * without it. Any exception, including one thrown while building the form, lands in the catch
     * and yields null.
     */
    public static String postFeedbackWithFile(String contact, String description, String path, boolean anonumous) {
        File file = null;
        try {
            MultipartEntity multipartEntity = new MultipartEntity();

            List<NameValuePair> postData = ReportPayloads.buildFeedback(contact, description, anonumous);
            for (NameValuePair nameValuePair : postData) {
                multipartEntity.addPart(nameValuePair.getName(), new StringBody(nameValuePair.getValue()));
            }

            String result = null;
            Log.i("HttpPostLog", "postMsgAndFile:start");
            if (path != null) {
                file = new File(path);
                if (file.exists()) {
                    Log.i("HttpPostLog", "postMsgAndFile:" + file.getAbsolutePath());
                    multipartEntity.addPart("file", new FileBody(file));
                }
            }

            HttpEntity httpEntity = HttpClientUtil.postEntity("http://support.vendor.example/api/client", multipartEntity);
            if (httpEntity != null) {
                // UTF-8 is used only when the reply names no charset of its own.
                result = EntityUtils.toString(httpEntity, "utf-8");
                Log.i("HttpPostLog", "postMsgAndFile return result:" + result);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

}
