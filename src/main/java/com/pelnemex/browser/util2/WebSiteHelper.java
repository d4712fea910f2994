/*
 * Keeps the list of website domains, taken from a server API, from a copy cached in
 * SharedPreferences, or from two line-based asset files. init must run first: it stores the
 * context and reloads lastId, lastUpdateTime and the comma-joined websites string from
 * preferences. WebSiteLoader, started by loadWebsitesAsync on its own thread, uses this state to
 * choose between the cache and a fresh download. When that gives an empty list it falls back to
 * the assets, then sets websiteList and loaded on this shared instance.
 */
package com.pelnemex.browser.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSiteHelper {
    private final String logTag = "WebSiteHelper";
    /**
     * Epoch milliseconds of the last successful fetch. It stays 0 until the first one, which makes
     * isCacheExpired return true.
     */
    private long lastUpdateTime;

    //网址设置
    public List websiteList = new ArrayList();
    /**
     * downloadWebsiteList fills %d, %s and %d in that order with siteType, clientType and lastId.
     */
    String apiUrl = "http://support.vendor.example/api/client?type=%d&name=%s&id=%d";
    /**
     * client type
     */
    public String clientType = "android-browser";
    /**
     * API key
     */
    public final String apiKey = "YOUR_API_KEY";
    /**
     * site type
     */
    final int siteType = 13;
    /**
     * last id
     */
    private int lastId = 0;
    /**
     * SharedPreferences name
     */
    private final String prefsName = "PelnemexBrowser";
    /**
     * last id key
     */
    private final String lastIdKey = "last_id_key";
    /**
     * last time key
     */
    private final String lastTimeKey = "last_time_key";
    /**
     * website key
     */
    private final String websiteKey = "string_website_key";
    /**
     * cache days
     */
    private final int cacheDays = 3;

    /**
     * context
     */
    Context context;

    /**
     * Domains joined by commas, or "" when nothing is cached; getCachedWebsites splits this back
     * into a list.
     */
    String websites;

    /**
     * False while WebSiteLoader runs. The loader thread writes it, and callers read it through
     * isLoaded.
     */
    boolean loaded = false;
    
    
    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * only once.
     */
    public static WebSiteHelper getInstance() {
        return WebSiteHelperHolder.instance;
    }


    /**
     * loads the cached state from preferences.
     *
     * @param ctx context
     */
    public void init(Context ctx) {
        context = ctx;
        //init last ID
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        lastId = sharedPreferences.getInt(lastIdKey, 0);
        lastUpdateTime = sharedPreferences.getLong(lastTimeKey, 0);
        websites = sharedPreferences.getString(websiteKey, "");
    }

    /**
     * Returns "" if the connection or the read throws; fetchLatestWebsites then fails to parse it
     * and returns an empty list.
     */
    private String downloadWebsiteList() {
        String html = "";
        InputStream is = null;
        try {
            String urlStr = String.format(apiUrl, siteType, clientType, lastId);
            URL url = new URL(urlStr);
            Log.d(logTag, "downLoadOtherFile url:" + url.toString());
            URLConnection urlConn = url.openConnection();
            AppLogger.infoTagged(logTag, "连接完成==" + urlConn);

            is = urlConn.getInputStream();

            html = FileUtils.readStream(is);

        } catch (Exception e) {
            AppLogger.errorTagged(logTag, "getLatestWebSite error" + e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {

            }
        }

        return html;
    }

    /**
     * Integer division truncates, so 3.9 days gives 3 and the cache is not expired; days only
     * exceeds 3 after four whole days. A clock set back before lastUpdateTime gives a negative
     * count, which also means not expired.
     */
    public boolean isCacheExpired() {
        long now = System.currentTimeMillis();
        long days = (now - lastUpdateTime) / (24 * 60 * 60 * 1000);
        if (days > cacheDays) {
            return true;
        }

        return false;
    }

    /**
     * Expects {"state":1,"domains":[...],"id":n}. A different state or unparsable JSON returns an
     * empty list and leaves the stored state unchanged. If "id" is absent, getInt throws after the
     * list is filled, so the domains are returned but nothing is saved.
     */
    public List fetchLatestWebsites() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        List list = new ArrayList<String>();

        String html = downloadWebsiteList();
        //解析json

        try {
            JSONObject jsonObj = new JSONObject(html);
            if (jsonObj.getInt("state") == 1) {
                JSONArray arrays = jsonObj.getJSONArray("domains");

                StringBuffer sbSite = new StringBuffer();
                for (int i = 0; i < arrays.length(); i++) {
                    // Each element goes through toString, so a non-string entry such as a number
                    // is kept as its text.
                    String oneSite = arrays.get(i).toString();
                    list.add(oneSite);
                    sbSite.append(oneSite);
                    // A comma goes only between entries: ["a.com","b.com"] is stored as
                    // "a.com,b.com".
                    if (i != arrays.length() - 1) {
                        sbSite.append(",");
                    }
                }
                lastId = jsonObj.getInt("id");
                lastUpdateTime = System.currentTimeMillis();
                websites = sbSite.toString();
                editor.putString(websiteKey, websites);
                editor.putInt(lastIdKey, lastId);
                editor.putLong(lastTimeKey, lastUpdateTime);
                // commit writes synchronously, which here happens on the loader's background
                // thread.
                editor.commit();
            }
        } catch (JSONException e) {
        }

        return list;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Each call starts a new thread, and the loader resets loaded to false when it starts, so
     * callers poll isLoaded to see when websiteList is ready.
     */
    public void loadWebsitesAsync() {
        Thread thread = new Thread(new WebSiteLoader(this));
        thread.start();
    }

    /**
     * get websites which is cached
     *
     * @return string list of websites
     */
    final List  getCachedWebsites() {
        // StringTokenizer skips empty tokens: "a,,b" gives [a, b], and "" gives an empty list,
        // which sends the loader to the built-in assets.
        List list = new ArrayList<String>();

        StringTokenizer st = new StringTokenizer(websites, ",");
        while (st.hasMoreElements()) {
            list.add(st.nextToken());
        }

        return list;
    }

    /**
     * load webistes which is built in APK
     *
     * @return string list of websites
     */
    final List loadBuiltinWebsites() {
        List list = new ArrayList<String>();

        AssetManager am = context.getAssets();
        // Both assets are opened before either is read, so if the second cannot be opened, the
        // IOException skips both and the list comes back empty. Lines from the first file come
        // before those of the second, and blank lines and duplicates are kept.
        try {
            //adult site list
            InputStream porn = am.open("website/Porn_Sites.txt");
             //video download site list
            InputStream youtube = am.open("website/YouTubeDL_Sites.txt");
            if (porn != null) {
                InputStreamReader inputReader = new InputStreamReader(porn);
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = "";
                while ((line = bufReader.readLine()) != null) {
                    System.out.println("Line Porn:" + line);
                    list.add(line);
                }

                bufReader.close();
                inputReader.close();
                porn.close();
            }

            if(youtube != null){
                InputStreamReader inputReader = new InputStreamReader(youtube);
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = "";
                while ((line = bufReader.readLine()) != null) {
                    System.out.println("Line YouTube:" + line);
                    list.add(line);
                }

                bufReader.close();
                inputReader.close();
                youtube.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

}
