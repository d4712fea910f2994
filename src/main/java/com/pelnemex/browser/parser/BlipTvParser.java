/*
 * Looks up a video by the digits that end the URL path after a "-". It fetches the site's RSS feed
 * for that id and uses regular expressions to read the title, picture, runtime and media:content
 * entries from the first <item>. Each media:content entry other than text/plain becomes a quality,
 * keyed by its MIME type plus size, and toQualityLabel maps known combinations to labels. A path
 * without such an id yields null; exceptions are printed and the partly filled VideoInfo is
 * returned.
 */
package com.pelnemex.browser.parser;

import android.text.TextUtils;

import com.pelnemex.browser.util2.HttpUtils;
import com.pelnemex.browser.util2.StringUtils;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BlipTvParser extends BaseParser {
    @Override
    public VideoInfo parse(String u) {
        VideoInfo videoInfo = new VideoInfo();
        try {
            URI uri = new URI(u);
            String path = uri.getPath();
            // The "$" anchors require the digits to end the path: "/show/episode-6012345" gives
            // "-6012345", then "6012345".
            String videoId = StringUtils.matchFirst("\\d+$", StringUtils.matchFirst("-\\d+$", path));

            if (TextUtils.isEmpty(videoId)) {
                videoInfo = null;
            } else {
                String rssUrl = String.format("http://blip.tv/rss/flash/%s", videoId);
                HttpUtils.fetchPage(rssUrl);

                String html = fetchDocument(rssUrl).getHtml();

                // All later matches search only inside this first item, so tags elsewhere in the
                // feed are ignored.
                html = StringUtils.matchFirst("<item>[\\s\\S]+?</item>",html);

                String title = StringUtils.matchFirst("<title>[\\s\\S]+?</title>",html);
                title = StringUtils.stripTags(title);

                String thumbnail = StringUtils.matchFirst("<blip:picture>[\\s\\S]+?</blip:picture>",html);
                thumbnail = StringUtils.stripTags(thumbnail);

                String duration = StringUtils.matchFirst("<blip:runtime>[\\s\\S]+?</blip:runtime>",html);
                duration = StringUtils.stripTags(duration);

                videoInfo.setUrl(u);
                videoInfo.setTitle(title);
                videoInfo.setThumbnail(thumbnail);

                if (!TextUtils.isEmpty(duration)) {
                    // The runtime must parse as an int. Non-numeric text throws here, so qualities
                    // are never set.
                    videoInfo.setDuration(StringUtils.formatDuration(Integer.parseInt(duration)));
                }

                ArrayList<String> items = StringUtils.matchAll("<media:content.*",html);
                Map<String, String> qualities = new LinkedHashMap<String, String>();
                for(String content : items) {
                    String url = StringUtils.matchFirst("\"http.*?\"",content).replace("\"","").trim();
                    String width = StringUtils.matchFirst("width=\"\\d+\"",content);
                    width = StringUtils.matchFirst("\\d+",width);
                    String height = StringUtils.matchFirst("height=\"\\d+\"",content);
                    height = StringUtils.matchFirst("\\d+",height);
                    String temp = StringUtils.matchFirst("type=\".*?\"",content);
                    String type = StringUtils.matchFirst("\".*?\"",temp).replace("\"","").trim();
                    // Text tracks are skipped. Width and height are appended only when both were
                    // found, so "video/mp4" with 480 and 270 becomes "video/mp4, 480x270".
                    if(!type.equals("text/plain")) {
                        if(!width.equals("") && !height.equals("")) {
                            type += ", " + width + "x" + height;
                        }
                        // Entries that map to the same label overwrite each other, so the last URL
                        // is kept.
                        qualities.put(toQualityLabel(type),url);
                    }
                }
                videoInfo.setQualities(qualities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoInfo;
    }

    /**
     * Maps four exact type-and-size strings to quality labels and returns any other string
     * unchanged, so unknown formats keep their raw description as the key.
     */
    private String toQualityLabel(String str) {
        if(str.equals("video/mpeg, 1280x720")) {
            str = "high_quality";
        }

        if(str.equals("video/mp4, 480x270")) {
            str = "low_quality";
        }

        if(str.equals("video/x-m4v, 640x360")) {
            str = "middle_quality";
        }

        if(str.equals("video/x-m4v, 1280x720")) {
            str = "high_quality";
        }
        return str;
    }
}
