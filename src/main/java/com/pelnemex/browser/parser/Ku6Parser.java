/*
 * Fetches the page and takes the title from the first space-separated word of its text. The player
 * URL is built from the page path, and the thumbnail is the "cover" value in the script that
 * starts at "document.domain". Failures are printed and leave the result null or partly filled.
 */
package com.pelnemex.browser.parser;

import com.pelnemex.browser.util2.markup.dom.HtmlDocument;
import com.pelnemex.browser.util2.model.VideoInfo;

public class Ku6Parser extends BaseParser {
    public VideoInfo parse(String u) {
        VideoInfo videoInfo = null;


        try {
            HtmlDocument doc = fetchDocument(u);
            videoInfo = new VideoInfo();
            videoInfo.setSite("酷6视频");
            videoInfo.setUrl(u);
            videoInfo.setTitle(doc.getText().split(" ")[0].trim());
            String swfUrl = getElementAttr(doc, "swf_url", "value");
            videoInfo.setSwfUrl(swfUrl);
            // Replaces the swf_url value set just above. The id is the last path segment before
            // ".html", so ".../show/abc.html" gives "abc".
            swfUrl = "http://player.ku6.com/refer/" + u.substring(u.lastIndexOf("/") + 1, u.indexOf(".html")) + "/v.swf ";
            videoInfo.setSwfUrl(swfUrl);
            String html = doc.getHtml();
            html = html.substring(html.indexOf("document.domain"));
            html = html.substring(0, html.indexOf("</script>"));
            String thumbnail = extractScriptValue("cover", html);
            videoInfo.setThumbnail(thumbnail.replaceAll("\"", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoInfo;
    }
}
