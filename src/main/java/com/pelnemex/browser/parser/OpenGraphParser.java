/*
 * Handles generic video pages through their Open Graph meta tags and an embedded flashvars value.
 * A path segment starting with "yt-" is handed to YoutubeParser as a watch URL, and a URL
 * containing "/watch/<digits>" returns null at once. Otherwise, the page's title, og:url, og:image
 * and video:duration fill the result. Each "mediaURL" object in the decoded flashvars that has an
 * "access" field becomes a quality. Exceptions are printed and the partly filled result is
 * returned.
 */
package com.pelnemex.browser.parser;

import android.text.TextUtils;

import com.pelnemex.browser.util2.HttpUtils;
import com.pelnemex.browser.util2.StringUtils;
import com.pelnemex.browser.util2.markup.dom.HtmlDocument;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class OpenGraphParser extends BaseParser {
    @Override
    public VideoInfo parse(String u) {
        VideoInfo videoInfo = new VideoInfo();
        try {
            //处理yt链接
            String[] us = u.split("/");
            for(String aus : us) {
                if(aus.startsWith("yt-")) {
                    String vId = aus.replace("yt-","").trim();
                    u = "http://www.youtube.com/watch?v=" + vId;
                    YoutubeParser tryParser = new YoutubeParser();
                    VideoInfo tryVideo = tryParser.parse(u);
                    return tryVideo;
                }
            }

            String vimeoId = StringUtils.matchFirst("\\d+",StringUtils.matchFirst("/watch/\\d+",u));
            if(!(TextUtils.isEmpty(vimeoId))) {
                return null;
            }

            HtmlDocument doc = fetchDocument(u);
            String title = doc.getText().replace("- Video","").trim();

            String html = doc.getHtml();

            // The result URL comes from og:url rather than from the input, so the two may differ.
            String videoUrl = StringUtils.extractMetaContent("og:url",html);
            String thumbnail = StringUtils.extractMetaContent("og:image",html);
            String duration = StringUtils.extractMetaContent("video:duration",html);
            duration = StringUtils.matchFirst("\\d+",duration);
            if(!TextUtils.isEmpty(duration)) {
                duration = StringUtils.formatDuration(Integer.parseInt(duration));
            }

            videoInfo.setTitle(title);
            videoInfo.setThumbnail(thumbnail);
            videoInfo.setUrl(videoUrl);
            videoInfo.setDuration(duration);

            // The flashvars attribute value is URL-decoded, then narrowed to the JSON object that
            // holds "mediaURL".
            String vimeoJson = StringUtils.matchFirst("name=\"flashvars\" value=\"[\\s\\S]+?\"",html);
            vimeoJson = HttpUtils.urlDecode(vimeoJson);
            vimeoJson = StringUtils.matchFirst("\\{.*mediaURL.*?\\}",vimeoJson);

            ArrayList<String> files = StringUtils.matchAll("mediaURL.*?\\}",vimeoJson);
            Map<String, String> qualities = new LinkedHashMap<String, String>();
            int i = 0;
            for (String file : files) {
                // Removing backslashes lets escaped quotes and slashes match the patterns below.
                file = file.replace("\\", "");
                if (file.contains("\"access\"")) {
                    String url = StringUtils.matchFirst("\"http.*?\"",file).replace("\"","").trim();
                    String key = StringUtils.matchFirst("\"key\":\".*?\"",file).replace("\"key\":","").replace("\"","").trim();
                    String value = StringUtils.matchFirst("\"value\":\".*?\"",file).replace("\"value\":","").replace("\"","").trim();
                    // Each URL gets its access key and value as one query parameter. Qualities are
                    // keyed "0", "1", and so on in page order.
                    url = url + "?" + key + "=" + value;
                    qualities.put(Integer.toString(i), url);
                    i++;
                }
            }

            videoInfo.setQualities(qualities);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoInfo;
    }

}
