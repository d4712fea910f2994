package com.pelnemex.browser.parser;

import android.text.TextUtils;

import com.pelnemex.browser.util2.HttpUtils;
import com.pelnemex.browser.util2.StringUtils;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A YouTube watch url (http://www.youtube.com/watch?v=ID): reads the video's get_video_info
 * answer, a query string whose url_encoded_fmt_stream_map lists the streams, each a query string
 * with url, quality and type. Null when the id is missing or the answer has no streams.
 */
public class YoutubeParser extends BaseParser {
    @Override
    public VideoInfo parse(String u) {
        // For ".../watch?v=abc-1&t=3" the match is "?v=abc-1" and stripping the "?v=" prefix
        // leaves "abc-1".
        String videoId = StringUtils.matchFirst("[?&]v=[\\w-]+", u).replaceFirst("^[?&]v=", "");
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        Map query = HttpUtils.parseQueryString(HttpUtils.fetchPage("http://www.youtube.com/get_video_info?video_id=" + videoId));
        String streams = (String) query.get("url_encoded_fmt_stream_map");
        if (TextUtils.isEmpty(streams)) {
            return null;
        }
        // LinkedHashMap keeps the streams in the order the answer lists them. A later stream with
        // the same quality and type replaces the earlier url but keeps the earlier position.
        Map<String, String> qualities = new LinkedHashMap<String, String>();
        for (String stream : streams.split(",")) {
            Map fields = HttpUtils.parseQueryString(stream);
            String url = (String) fields.get("url");
            if (!TextUtils.isEmpty(url)) {
                // "video/mp4; codecs=..." is shown as "video/mp4".
                String type = fields.get("type") == null ? "" : ((String) fields.get("type")).split(";")[0];
                // The key looks like "hd720, video/mp4". A stream with no quality field gets
                // "null" in the key, because string concatenation turns null into "null".
                qualities.put(fields.get("quality") + ", " + type, url);
            }
        }
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setUrl(u);
        videoInfo.setTitle((String) query.get("title"));
        videoInfo.setThumbnail((String) query.get("thumbnail_url"));
        String seconds = (String) query.get("length_seconds");
        // A length such as "12.5" fails isDigitsOnly, so the duration is left unset instead of
        // being parsed.
        if (!TextUtils.isEmpty(seconds) && TextUtils.isDigitsOnly(seconds)) {
            videoInfo.setDuration(StringUtils.formatDuration(Integer.parseInt(seconds)));
        }
        videoInfo.setQualities(qualities);
        return videoInfo;
    }
}
