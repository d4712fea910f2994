/*
 * Maps a url to a VideoInfo through one static HashMap keyed by the url's md5, shared by all
 * threads and locked on the map itself. getVideoInfo checks the map, then builds a result outside
 * the lock, either from the url alone when its path names a video file or through the parser
 * parserFor picks by host; only results with at least one stream are stored. getInfo drops a
 * page's entry and takes the same path, and getByUrl turns an IOException into null.
 */
package com.pelnemex.browser.util2.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.pelnemex.browser.parser.AnythumbParser;
import com.pelnemex.browser.parser.BaseParser;
import com.pelnemex.browser.parser.BilibiliParser;
import com.pelnemex.browser.parser.BlipTvParser;
import com.pelnemex.browser.parser.BreakParser;
import com.pelnemex.browser.parser.DailymotionParser;
import com.pelnemex.browser.parser.IfengParser;
import com.pelnemex.browser.parser.Ku6Parser;
import com.pelnemex.browser.parser.OpenGraphParser;
import com.pelnemex.browser.parser.QqVideoParser;
import com.pelnemex.browser.parser.SinaParser;
import com.pelnemex.browser.parser.SohuParser;
import com.pelnemex.browser.parser.SourceTagParser;
import com.pelnemex.browser.parser.TudouParser;
import com.pelnemex.browser.util2.StringUtils;
import com.pelnemex.browser.util2.WebSiteHelper;
import com.pelnemex.browser.util2.VideoLog;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves a url to its video streams and keeps the result per url (key: md5 of the url). A url
 * of a video file is its own single stream; a page is read by the parser for its host (pages of
 * other sites by SourceTagParser, then OpenGraphParser). Lookups block on the network, so callers
 * run them off the UI thread.
 */
public class VideoCacheManager {
    /**
     * Compared with the lowercased path only, so a query string or fragment never hides the
     * extension.
     */
    private static final String[] VIDEO_TYPES = {".mp4", ".flv", ".f4v", ".3gp", ".m3u8", ".mov", ".webm", ".mkv", ".avi", ".wmv", ".m4v", ".rmvb"};

    /**
     * Entries leave only through getInfo; every page looked up, and every stream of a multi-stream
     * page, stays for the life of the process.
     */
    private static final Map<String, VideoInfo> cache = new HashMap<String, VideoInfo>();

    /**
     * The url's path ends in a video file type, e.g. "http://host/a/clip.mp4?t=1".
     */
    public static boolean isVideoUrl(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase();
        for (String type : VIDEO_TYPES) {
            // Suffix match only, so "/clip.mp4.html" is not a video url.
            if (path.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The url's host is, or is under, a site of WebSiteHelper's supported-site list.
     */
    public static boolean isVideoPageUrl(String url) {
        String host = Uri.parse(url).getHost();
        // Null list entries are skipped below, and blank names never match in hostIn.
        List sites = WebSiteHelper.getInstance().websiteList;
        if (TextUtils.isEmpty(host) || sites == null) {
            return false;
        }
        for (Object site : sites) {
            // Trimmed so stray spaces around a list entry do not prevent a match.
            if (site != null && hostIn(host, site.toString().trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null when nothing could be found.
     */
    public static VideoInfo getByUrl(String url) {
        try {
            return getVideoInfo(url);
        } catch (IOException e) {
            VideoLog.error("getByUrl " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the page again, replacing what is kept for it: used when a stream stopped working.
     */
    public static VideoInfo getInfo(String pageUrl) throws IOException {
        // Only the page's own entry is dropped; entries stored for its individual streams remain.
        synchronized (cache) {
            cache.remove(StringUtils.md5(pageUrl));
        }
        return getVideoInfo(pageUrl);
    }

    /**
     * The kept result for url, else a new one. Throws when url gives no stream.
     */
    public static VideoInfo getVideoInfo(String url) throws IOException {
        String key = StringUtils.md5(url);
        // The lock covers only the lookup, so slow network parsing does not block other lookups;
        // two threads asking for one url may both parse it, and the later put wins.
        synchronized (cache) {
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
        }
        VideoInfo info;
        if (isVideoUrl(url)) {
            // A direct file url becomes a one-stream result named after its last path segment,
            // e.g. "clip.mp4".
            info = streamInfo(Uri.parse(url).getLastPathSegment(), url);
        } else {
            // A null host falls through parserFor to SourceTagParser.
            BaseParser parser = parserFor(Uri.parse(url).getHost());
            info = parser.parse(url);
            // Only the generic source-tag reader gets a second try: Open Graph tags are read when
            // it finds no stream, while an empty result from a site parser goes straight to the
            // check below.
            if (parser instanceof SourceTagParser && (info == null || info.getVideos().isEmpty())) {
                info = new OpenGraphParser().parse(url);
            }
        }
        // Empty results are never stored, so a later call tries the network again.
        if (info == null || info.getVideos() == null || info.getVideos().isEmpty()) {
            throw new IOException("no video at " + url);
        }
        // Derived from the stream count, replacing any value the parser set.
        info.multiVideo = info.getVideos().size() > 1;
        synchronized (cache) {
            cache.put(key, info);
            // VideoPopup resolves each row's stream url again, so each stream is kept as well.
            if (info.multiVideo) {
                for (Map.Entry<String, String> entry : info.getVideos().entrySet()) {
                    // Each stream url gets its own md5 key, so a later getVideoInfo on it returns
                    // a one-stream result titled with the stream name, without parsing.
                    cache.put(StringUtils.md5(entry.getValue()), streamInfo(entry.getKey(), entry.getValue()));
                }
            }
        }
        return info;
    }

    /**
     * Fills the map from getVideos() in place, which relies on the LinkedHashMap a new VideoInfo
     * starts with.
     */
    private static VideoInfo streamInfo(String name, String streamUrl) {
        VideoInfo info = new VideoInfo();
        info.setTitle(name);
        info.getVideos().put(name, streamUrl);
        return info;
    }

    /**
     * Each site is tested with hostIn, so subdomains count: "v.qq.com" and "qq.com" both give
     * QqVideoParser.
     */
    private static BaseParser parserFor(String host) {
        if (host == null) {
            host = "";
        }
        if (hostIn(host, "anythumb.com")) {
            return new AnythumbParser();
        } else if (hostIn(host, "bilibili.com")) {
            return new BilibiliParser();
        } else if (hostIn(host, "blip.tv")) {
            return new BlipTvParser();
        } else if (hostIn(host, "break.com")) {
            return new BreakParser();
        } else if (hostIn(host, "dailymotion.com")) {
            return new DailymotionParser();
        } else if (hostIn(host, "ifeng.com")) {
            return new IfengParser();
        } else if (hostIn(host, "ku6.com")) {
            return new Ku6Parser();
        } else if (hostIn(host, "qq.com")) {
            return new QqVideoParser();
        } else if (hostIn(host, "sina.com.cn")) {
            return new SinaParser();
        } else if (hostIn(host, "sohu.com")) {
            return new SohuParser();
        } else if (hostIn(host, "tudou.com")) {
            return new TudouParser();
        } else if (hostIn(host, "vimeo.com")) {
            // This site goes straight to the Open Graph reader, without SourceTagParser first.
            return new OpenGraphParser();
        }
        return new SourceTagParser();
    }

    private static boolean hostIn(String host, String site) {
        // The dot prefix stops partial-label matches: "notqq.com" is not under "qq.com", but
        // "v.qq.com" is; an empty site never matches.
        return site.length() > 0 && (host.equalsIgnoreCase(site) || host.toLowerCase().endsWith("." + site.toLowerCase()));
    }
}
