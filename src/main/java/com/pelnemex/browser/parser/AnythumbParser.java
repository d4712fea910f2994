/*
 * Builds a VideoInfo for a URL that carries a numeric path segment. The digits after the first "/"
 * become the id, which selects a thumbnail URL. The page is fetched for its title, and the first
 * "'file'" entry in its markup gives a single stream URL. A URL with no such id yields null; an
 * exception is printed and the partly filled result is still returned.
 */
package com.pelnemex.browser.parser;

import android.text.TextUtils;

import com.pelnemex.browser.util2.StringUtils;
import com.pelnemex.browser.util2.markup.dom.HtmlDocument;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnythumbParser extends BaseParser {
    @Override
    public VideoInfo parse(String u) {
        VideoInfo result = new VideoInfo();
        try {
            // Nested match: for example "/v/12345/clip" gives "/12345", then "12345".
            String videoId = StringUtils.matchFirst("\\d+", StringUtils.matchFirst("/\\d+", u));
            if (!TextUtils.isEmpty(videoId)) {
                HtmlDocument doc = fetchDocument(u);
                String title = doc.getText();
                String html = doc.getHtml();

                String thumbnail = String.format("http://us1.anythumb.com/192x144-%s.jpg", videoId);
                result.setUrl(u);
                result.setTitle(title);
                result.setThumbnail(thumbnail);

                // The checks below treat an empty string as "no file entry", in which case
                // qualities stay unset.
                String temp = StringUtils.matchFirst("'file'.*",html);
                temp = temp.replace("'file':","");
                if (!(temp.equals(""))) {
                    // The stream URL is the quoted text after "'file':" with its quotes stripped,
                    // stored under an empty quality key.
                    String url = StringUtils.matchFirst("'.*'",temp).replace("'","").trim();
                    Map<String, String> qualities = new LinkedHashMap<String, String>();
                    qualities.put("", url);
                    result.setQualities(qualities);
                }

            } else {
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
