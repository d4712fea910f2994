/*
 * Cuts the "var videoinfo" object out of the page, strips quotes and newlines, and fills the
 * title, thumbnail and an embeddable player URL from it. A URL with a "#" fragment instead takes
 * the player id from the fragment and the thumbnail from the page's "listP01" element. Any failure
 * is printed. The result is null if the failure comes before it is created, and partly filled
 * otherwise.
 */
package com.pelnemex.browser.parser;

import com.pelnemex.browser.util2.markup.dom.HtmlDocument;
import com.pelnemex.browser.util2.model.VideoInfo;

public class IfengParser extends BaseParser {
    public VideoInfo parse(String u) {
        VideoInfo videoInfo = null;
        try {
            HtmlDocument doc = fetchDocument(u);
            String html = doc.getHtml();
            html = html.substring(html.indexOf("var videoinfo"));
            html = html.substring(0, html.indexOf("}") + 1);
            // Keeps only the text between the first "{" and the next "}", so the fields read as
            // "key:value" pairs separated by commas.
            html = html.substring(html.indexOf("{") + 1, html.indexOf("}", html.indexOf("{"))).replaceAll("\"", "").replaceAll("\n", "").trim();
            videoInfo = new VideoInfo();
            videoInfo.setSite("凤凰视频");
            videoInfo.setUrl(u);
            videoInfo.setTitle(extractScriptValue("name", html));
            if (u.indexOf("#") == -1) {
                String[] items = html.split(",");
                // The thumbnail is the sixth comma-separated field with its first four characters
                // dropped, so it depends on the field order in the page.
                String thumbnail = items[5].substring(4, items[5].length());
                videoInfo.setThumbnail(thumbnail);
                String swfUrl = "http://v.ifeng.com/include/exterior.swf?guid="
                        + extractScriptValue("id", html) + "&AutoPlay=false";
                videoInfo.setSwfUrl(swfUrl);
            } else {
                String swfUrl = u.substring(u.lastIndexOf("#") + 1);
                swfUrl = "http://v.ifeng.com/include/exterior.swf?guid=" + swfUrl + "&AutoPlay=false";
                videoInfo.setSwfUrl(swfUrl);
                videoInfo.setThumbnail(doc.select("listP01").child("img").first().child("src").getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoInfo;
    }
}
