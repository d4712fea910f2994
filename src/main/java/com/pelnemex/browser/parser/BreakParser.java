/*
 * Takes the digits after the first "-" in the URL path as the video id, then fetches the embed
 * page for that id. From the page's script values it reads the thumbnail, auth token, video URI
 * and title. The single stream URL is the video URI with ".wmv" turned into ".flv", followed by
 * "?" and the token, and is stored as middle quality. A path without the id yields null;
 * exceptions are printed and the partial result is returned.
 */
package com.pelnemex.browser.parser;

import com.pelnemex.browser.util2.HttpUtils;
import com.pelnemex.browser.util2.StringUtils;
import com.pelnemex.browser.util2.VideoLog;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

public class BreakParser extends BaseParser {
    @Override
    public VideoInfo parse(String u) {
        VideoInfo videoInfo = new VideoInfo();

        try {
            URI uri = new URI(u);
            String path = uri.getPath();
            String temp = StringUtils.matchFirst("-\\d+",path);
            String videoId = StringUtils.matchFirst("\\d+",temp);
            // An empty id means the path has no "-digits" part, so the URL is not treated as a
            // video page.
            if (videoId.equals("")) {
                videoInfo = null;
            } else {
                String newUrl = String.format("http://www.break.com/embed/%s/", videoId);
                String res = HttpUtils.fetchPage(newUrl);
                String thumbnail = extractScriptValue("thumbUri", res);
                VideoLog.info("thumbUri---"+thumbnail);
                String authToken = extractScriptValue("AuthToken", res);
                String videoUrl = extractScriptValue("videoUri", res);
                VideoLog.info("videoUri---"+videoUrl);
                String title = extractScriptValue("contentName", res);
                VideoLog.info("Title---"+title);
                Map<String, String> qualities = new LinkedHashMap<String, String>();
                // For example, a URI ".../clip.wmv" with token "t" becomes ".../clip.flv?t".
                String url = videoUrl.replace(".wmv",".flv") + "?" + authToken;
                qualities.put("middle_quality",url);

                videoInfo.setUrl(u);
                videoInfo.setTitle(title);
                videoInfo.setThumbnail(thumbnail);
                videoInfo.setQualities(qualities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoInfo;
    }
}
