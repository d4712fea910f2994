/*
 * Fetches web content over HTTP and returns each response body as a UTF-8 string, and splits and
 * decodes query strings. fetchPage makes up to five attempts: URLs with the Vimeo player host go
 * through the Apache client path, and all others go through HttpURLConnection. request sends a
 * single GET, or a form POST when it is given non-empty data. Both download paths set the
 * process-wide http.agent property before connecting, and they return an empty string instead of
 * throwing when an exception is caught.
 */
package com.pelnemex.browser.util2;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.browser.util.AppState;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Http utilities
 */
public class HttpUtils {
	
	
	/**
	 * Public and not final, so other code can reassign it. doRequest uses it only when it gets no
	 * userAgent and AppState.savedPath is empty; doVimeoRequest uses it whenever it gets no
	 * userAgent.
	 */
	public static String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.0.1; Galaxy Nexus Build/ITL41D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";

    /**
     * request data
     *
     * @param url
     * @param postData post method if is not null
     */
    public static String request(String url, String postData) {
        // Passes no user agent, so doRequest falls back to AppState.savedPath or USER_AGENT, and
        // unlike fetchPage there is no retry.
        return doRequest(url, postData, null);
    }

    public static String fetchPage(String url) {
    	String result = null;
    	   // Attempts run back to back with no pause, and the loop stops at the first non-empty
    	   // body. Both helpers return "" on failure, so a server answering 404 every time gets
    	   // five requests and fetchPage returns "". A null url throws NullPointerException at
    	   // contains.
    	   for (int i = 0; i < 5; i++) {
    		   
	    	   // This is a substring test, so a URL with the Vimeo player host anywhere in it,
	    	   // even in its query, takes the Apache client path.
	    	   if(url.contains("player.vimeo.com")){
	    		   result = doVimeoRequest(url, null, null);
	    		}else{
	    		    result = doRequest(url, null, null); 
	    		}
    		   
               if (!TextUtils.isEmpty(result)) {
                   break;
               }
           }

           return result;
    }

    private static String doRequest(String url, String postData, String userAgent) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        String result = "";
        try {
            // The agent is chosen in this order: the explicit userAgent, then AppState.savedPath,
            // then USER_AGENT. A system property is process-wide, so the value stays set for later
            // connections on any thread.
            if(userAgent!=null && userAgent.length() > 0) {
                System.setProperty("http.agent", userAgent);
            }
            else{
        	Log.d("HttpUtils", "Constant.USER_AGENT:"+AppState.savedPath);
        	if(!TextUtils.isEmpty(AppState.savedPath)){
        		System.setProperty("http.agent", AppState.savedPath);
        	}else{
        		System.setProperty("http.agent", USER_AGENT);
        	}
            }

            URL urlstr = new URL(url);

            Log.i("HttpUtils", "doRequest:" + url);
            HttpURLConnection conn = (HttpURLConnection) urlstr.openConnection();

            conn.setConnectTimeout(30000); // 设置超时时间
            // setDefaultUseCaches changes the default for connections created after this one,
            // while setUseCaches(false) turns caching off for this connection only.
            conn.setDefaultUseCaches(true);
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(true); // 自动跟随重定向
            conn.setUseCaches(false);

            // 将post请求数据
            if (postData != null && postData.length() > 0) {
                // Only a non-empty postData switches to POST. writeBytes keeps only the low byte
                // of each char, so postData should already be ASCII, e.g. URL-encoded form data.
                // Only a POST may allow output: Android's connection turns a GET that does into a POST.
                conn.setDoOutput(true); // 设置此方法,允许向服务器输出内容
                conn.setRequestMethod("POST"); // post方式提交数据
                // 在请求之前设置属性
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");// 设置发送POST请求格式
                conn.setRequestProperty("charset", "utf-8");

                DataOutputStream dos = new DataOutputStream(
                        conn.getOutputStream());
                dos.writeBytes(postData);
                dos.flush();
                dos.close();
            }

            // getResponseCode sends the request and reads the status. For an error status,
            // getInputStream below throws (FileNotFoundException for 404), so the body of an error
            // page is never read and result stays "".
            Log.d("doRequest", "conn code:" + conn.getResponseCode());

            out = new ByteArrayOutputStream();
            in = conn.getInputStream();
            byte[] data = new byte[2048];
            int nRead = 0;
            while ((nRead = in.read(data)) != -1) {
                out.write(data, 0, nRead);
            }
            // The whole body is decoded as UTF-8, whatever charset the server declares.
            result = out.toString("UTF-8");

        } catch (FileNotFoundException e) {
        	 e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
            	if(out!=null)
                out.close();
            } catch (Exception e) {

            }
            try {
                if(in!=null)
                    in.close();
            } catch (Exception e) {

            }
        }
        // The result is "" rather than null whenever an exception was caught above.
        return result;
    }

    //获取vimeo页面内容
    private static String doVimeoRequest(String url, String postData, String userAgent) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        String result = "";
        try {
            if(userAgent!=null && userAgent.length() > 0) {
                System.setProperty("http.agent", userAgent);
            }
            else{
                System.setProperty("http.agent", USER_AGENT);
            }

            Log.i("doVimeoRequest",url);
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            // Unlike doRequest, execute returns normally for error statuses, so the body of an
            // error page becomes the result, and that non-empty result stops fetchPage's retries.
            HttpResponse httpResponse = httpClient.execute(httpGet);

            out = new ByteArrayOutputStream();

            in = httpResponse.getEntity().getContent();
            byte[] data = new byte[2048];
            int nRead = 0;
            while ((nRead = in.read(data)) != -1) {
                out.write(data, 0, nRead);
            }
            result = out.toString("UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(out!=null)
                    out.close();
            } catch (Exception e) {

            }
            try {
                if(in!=null)
                    in.close();
            } catch (Exception e) {

            }
        }
        return result;
    }


    /**
     * parse query string to map
     */
    public static Map parseQueryString(String queryString) {
        // A null input gives null, and "" gives a map with the single entry "" -> "". Example:
        // "a=1&b&c=x%20y" gives a=1, b="" and c="x y".
        if (queryString == null) {
            return null;
        } else {
            VideoLog.info("parseQueryString:" + queryString);

            Map queryMap = new HashMap<String, String>();
            String queryParts[] = queryString.split("&");
            for (String pair : queryParts) {
                // split cuts at every '=', but only keyValue[1] is kept, so "k=a=b" maps k to "a".
                // split drops trailing empty strings, so "k=" also has length 1 and maps to "".
                // When a key repeats, the later pair overwrites the earlier one.
                String keyValue[] = pair.split("=");
                String key = urlDecode(keyValue[0]);
                String value = keyValue.length == 1 ? "" : urlDecode(keyValue[1]);
                queryMap.put(key, value);
                Log.i("key:value", key + " : " + value);
            }
            return queryMap;
        }
    }

    public static String urlDecode(String text) {
        try {
            // URLDecoder turns '+' into a space. A malformed % escape throws
            // IllegalArgumentException, which this method does not catch. The catch covers only an
            // unknown charset name, and in that case the text is returned unchanged.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        return text;
    }
}
