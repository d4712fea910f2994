/*
 * Handles URLs with a numeric path segment. It fetches the page and takes the page text as the
 * title and og:image as the thumbnail. The first single-quoted http URL in a source src attribute
 * becomes the only stream, stored under an empty key. A URL without such digits yields null;
 * failures are printed and the partial result is returned.
 */
package com.pelnemex.browser.parser;

import android.text.TextUtils;

import com.pelnemex.browser.util2.StringUtils;
import com.pelnemex.browser.util2.markup.dom.HtmlDocument;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class SourceTagParser extends BaseParser {
    @Override
    public VideoInfo parse(String u) {
        VideoInfo videoInfo = new VideoInfo();

        try {
            String matchString = StringUtils.matchFirst("/\\d+",u);
            String vdieoId = StringUtils.matchFirst("\\d+",matchString);

            if (TextUtils.isEmpty(vdieoId)) {
                videoInfo = null;
            } else {
                HtmlDocument doc = fetchDocument(u);
                String title = doc.getText();

                String html = doc.getHtml();

                String thumbnail = StringUtils.extractMetaContent("og:image",html);

                videoInfo.setUrl(u);
                videoInfo.setTitle(title);
                videoInfo.setThumbnail(thumbnail);
                // Only single-quoted src values match, so a double-quoted src leaves qualities
                // unset.
                String sourceUrl = StringUtils.matchFirst("source\\s+src='http.*?'",html);
                String videoUrl = StringUtils.matchFirst("'http.*?'",sourceUrl).replace("'","");
                if(!TextUtils.isEmpty(videoUrl)) {
                    Map<String, String> qualities = new LinkedHashMap<String, String>();

                    qualities.put("",videoUrl);
                    videoInfo.setQualities(qualities);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoInfo;
    }
}
