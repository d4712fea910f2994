/*
 * Fetches the page and cuts out the itemData object up to its first "}". From that object it
 * builds the player URL from "icode" and takes the thumbnail from "pic". The title is the page
 * text before the first "_". Failures are printed and leave a null or partly filled result.
 */
package com.pelnemex.browser.parser;

import com.pelnemex.browser.util2.markup.dom.HtmlDocument;
import com.pelnemex.browser.util2.model.VideoInfo;

public class TudouParser extends BaseParser {
    public VideoInfo parse(String u) {
        VideoInfo videoInfo = null;
        try {
            HtmlDocument doc = fetchDocument(u);
            videoInfo = new VideoInfo();
            videoInfo.setSite("土豆视频");
            videoInfo.setUrl(u);
            String html = doc.getHtml();
            html = html.substring(html.indexOf("itemData"));
            html = html.substring(0, html.indexOf("}") + 1);
            videoInfo.setTitle(doc.getText().split("_")[0].trim());
            String swfUrl = extractScriptValue("icode", html);
            swfUrl = "http://www.tudou.com/v/" + swfUrl + "/v.swf";
            videoInfo.setSwfUrl(swfUrl);
            String thumbnail = extractScriptValue("pic", html);
            videoInfo.setThumbnail(thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoInfo;
    }
}
