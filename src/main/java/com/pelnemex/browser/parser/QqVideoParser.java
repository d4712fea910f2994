/*
 * Fills the site, title, player URL and thumbnail for a video page in one of two ways. A URL
 * without "?vid=" is fetched and read through its VIDEO_INFO and COVER_INFO script objects. A URL
 * with it takes the id from the query, and the title and thumbnail come from the getinfo response
 * for that id. Failures are printed and the partly filled result is returned.
 */
package com.pelnemex.browser.parser;

import com.pelnemex.browser.util2.markup.dom.HtmlDocument;
import com.pelnemex.browser.util2.model.VideoInfo;

public class QqVideoParser extends BaseParser {
    public VideoInfo parse(String u) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setSite("QQ视频");
        try {
            videoInfo.setUrl(u);

            if (u.indexOf("?vid=") == -1) {
                HtmlDocument doc = fetchDocument(u);
                String page = doc.getHtml();
                // Each object is cut from its marker to the first "}", so extractScriptValue sees
                // only that object.
                String html = page.substring(page.indexOf("VIDEO_INFO={"));
                html = html.substring(0, html.indexOf("}") + 1);

                // The title is the page text before the first "-".
                videoInfo.setTitle(doc.getText().split("-")[0].trim());
                String swfUrl = extractScriptValue("vid", html);
                swfUrl = "http://static.video.qq.com/TPout.swf?vid=" + swfUrl;
                videoInfo.setSwfUrl(swfUrl);
                html = page.substring(page.indexOf("COVER_INFO = {"));
                html = html.substring(0, html.indexOf("}") + 1);
                String thumbnail = extractScriptValue("pic", html);
                videoInfo.setThumbnail(thumbnail);
            } else {
                String vid = "vid=";
                int index = u.indexOf(vid);
                if (index == -1) {
                    videoInfo = null;
                } else {
                    // Everything after "vid=" becomes the id, including any later query
                    // parameters.
                    String videoId = u.substring(index + vid.length());
                    HtmlDocument doc = fetchDocument("http://vv.video.qq.com/getinfo?platform=1&vids=" + videoId);
                    System.out.println(doc);
                    String swfUrl = "http://static.video.qq.com/TPout.swf?vid=" + videoId;
                    videoInfo.setSwfUrl(swfUrl);
                    String title = doc.child("ti").first().getHtml();
                    videoInfo.setTitle(title);
                    // The url of the last "ui" entry gets its host swapped, and a fixed-size image
                    // name for the id is appended to it.
                    String thumbnail = doc.child("ui").last().child("url").getText().replace("video.store.qq.com", "vpic.video.qq.com");
                    thumbnail = thumbnail + "/" + videoId + "_160_90_3.jpg";
                    videoInfo.setThumbnail(thumbnail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoInfo;
    }
}
