/*
 * Resolves a video page URL to the site's HTML5 JSON endpoint and turns the JSON reply into a
 * VideoInfo. parse either rewrites an "/video/av<id>...html" URL into an endpoint URL with the aid
 * and page number, or uses an endpoint URL as it is. Any other URL yields null without a request.
 * buildVideoInfo reads "src" and "img" from the reply, and returns null when the body or "src" is
 * empty.
 */
package com.pelnemex.browser.parser;

import android.text.TextUtils;

import com.pelnemex.browser.util2.HttpUtils;
import com.pelnemex.browser.util2.VideoLog;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BilibiliParser extends BaseParser {

    @Override
    public VideoInfo parse(String targetUrl) {
        String newTargetUrl = null;
        VideoInfo result = null;
        VideoLog.debug("bilibili 解析"+targetUrl);
        if (targetUrl.contains("/video/av") && targetUrl.contains(".html")) { // url: http://www.bilibili.com/video/av2247139/#page=5
            String aidRegex = "/video/av";
            // The aid is the text after the last "/video/av", up to the next "/" or the last ".html", e.g.
            // "/video/av123.html" and "/video/av123/index_2.html" give "123".
            String aid = targetUrl.subSequence(targetUrl.lastIndexOf(aidRegex) + aidRegex.length(), targetUrl.lastIndexOf(".html")).toString();
            // Cuts off any sub-path so that only the part before the next "/" remains.
            if (aid.contains("/")) {
                aid = aid.substring(0, aid.indexOf("/"));
            }
            if (TextUtils.isEmpty(aid)) {
                return result;
            }

            String currentPage = "1";
            // 提取出当前页数
            String pageRegex = "#page=";
            // Everything after the last "#page=" is taken as the page, so "#page=5" gives "5".
            // Without it, page 1 is requested.
            if (targetUrl.contains(pageRegex)) {
                int index = targetUrl.lastIndexOf(pageRegex);
                currentPage = targetUrl.subSequence(index + pageRegex.length(), targetUrl.length()).toString();
            }
            newTargetUrl = String.format("http://www.bilibili.com/m/html5?aid=%s&page=%s", aid, currentPage);
        } else if (targetUrl.contains("/m/html5?aid=")) {  // url: http://www.bilibili.com/m/html5?aid=1223523&page=1
            newTargetUrl = targetUrl;
        }

        if (!TextUtils.isEmpty(newTargetUrl)) {
            String res = HttpUtils.fetchPage(newTargetUrl);
            result = buildVideoInfo(newTargetUrl, res);
        }

        return result;
    }

    /**
     * Returns null when the reply is empty or has no "src". A JSON parse failure is printed and
     * leaves src null, which also yields null.
     */
    private VideoInfo buildVideoInfo(String targetUrl, String res) {
        String title = null;
        String img = null;
        String src = null;
        VideoInfo result = null;

        JSONObject jsonObject;
        if (!TextUtils.isEmpty(res)) {
            try {
                jsonObject = new JSONObject(res);
                src = jsonObject.optString("src");
                img = jsonObject.optString("img");
                jsonObject.optString("cid");

            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (!TextUtils.isEmpty(src)) {

                // The title is the last path segment of src before its query string:
                // ".../abc/clip.mp4?x=1" gives "clip.mp4". It stays null when "?" is missing or at
                // index 0, or when that path ends in "/".
                int endIndex = src.lastIndexOf("?");
                if (endIndex > 0) {
                    CharSequence substr = src.subSequence(0, endIndex);
                    if (!substr.toString().endsWith("/")) {
                        title = substr.subSequence(substr.toString().lastIndexOf("/") + 1, substr.length()).toString();
                    }
                }

                Map<String, String> qualities = new HashMap<String, String>();
                // The single quality is keyed by that title, so the key may be null.
                qualities.put(title, src);

                result = new VideoInfo();
                result.setUrl(targetUrl);
                result.setThumbnail(img);
                result.setQualities(qualities);
                result.setTitle(title);
            }
        }

        return result;
    }
}
