/*
 * Fetches the page and takes the title from its "videoTitle" element. The thumbnail and
 * outside-player URL come from the script that follows "document.domain". Failures are printed;
 * the result is null if the fetch or the slicing fails before it is created.
 */
package com.pelnemex.browser.parser;

import com.pelnemex.browser.util2.markup.dom.HtmlDocument;
import com.pelnemex.browser.util2.model.VideoInfo;

public class SinaParser extends BaseParser {
    public VideoInfo parse(String u) {
        VideoInfo videoInfo = null;
        try {
            HtmlDocument doc = fetchDocument(u);
            String html = doc.getHtml();
            // The script text starts 2 characters past "document.domain" and ends at the first
            // "</script>" after that point.
            int start = html.indexOf("document.domain") + 2;
            html = html.substring(start, html.indexOf("</script>", start));
            videoInfo = new VideoInfo();
            videoInfo.setSite("新浪视频");
            videoInfo.setUrl(u);
            videoInfo.setTitle(doc.select("videoTitle").text());
            String thumbnail = extractScriptValue("pic", html);
            videoInfo.setThumbnail(thumbnail);
            // The "swfOutsideUrl" value is used unchanged as the player URL.
            String swfUrl = extractScriptValue("swfOutsideUrl", html);
            videoInfo.setSwfUrl(swfUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoInfo;
    }
}
