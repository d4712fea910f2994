/*
 * Fetches the page for its title, which is the text before the first "-", and for its "thumbnail"
 * element. The share player URL is built from the third "_"-separated part of the URL. Failures
 * are printed and leave a partly filled or null result.
 */
package com.pelnemex.browser.parser;

import com.pelnemex.browser.util2.markup.dom.HtmlDocument;
import com.pelnemex.browser.util2.model.VideoInfo;

public class SohuParser extends BaseParser {
    public VideoInfo parse(String u) {
        VideoInfo videoInfo = null;
        try {
            HtmlDocument doc = fetchDocument(u);
            videoInfo = new VideoInfo();
            videoInfo.setSite("搜狐视频");
            videoInfo.setUrl(u);
            videoInfo.setTitle(doc.getText().split("-")[0].trim());
            String thumbnail = doc.select("thumbnail").attr("src");
            videoInfo.setThumbnail(thumbnail);
            // The URL needs at least two underscores; otherwise the index throws and the player
            // URL is left unset.
            String swfUrl = videoInfo.getUrl().split("_")[2];
            swfUrl = "http://share.vrs.sohu.com/" + swfUrl + "/v.swf&autoplay=false";
            videoInfo.setSwfUrl(swfUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoInfo;
    }
}
