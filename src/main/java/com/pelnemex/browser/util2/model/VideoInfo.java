/*
 * Serializable result of one page lookup, filled by the site parsers and VideoCacheManager and
 * read by the download code. The public request fields start as "", so they are never null unless
 * reassigned.
 */
package com.pelnemex.browser.util2.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a site parser found on a video page. getVideos() maps a stream name (a quality or a file
 * name) to the stream URL; the download code sends userAgent, cookies and referer with each
 * stream request, and getUrl() is the page a failed download is parsed again from.
 */
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userAgent = "";
    public String cookies = "";
    public String referer = "";
    /**
     * More than one stream: the title bar offers them in VideoPopup instead of asking once.
     */
    public boolean multiVideo;

    private String url;
    private String title;
    private String thumbnail;
    private String duration;
    private String site;
    private String swfUrl;
    /**
     * A LinkedHashMap, so iteration follows insertion order, e.g. the order a parser added the
     * qualities.
     */
    private Map<String, String> videos = new LinkedHashMap<String, String>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSwfUrl(String swfUrl) {
        this.swfUrl = swfUrl;
    }

    public Map<String, String> getVideos() {
        return videos;
    }

    public void setQualities(Map<String, String> qualities) {
        // Stores the given map itself, not a copy; a null map makes getVideos() return null, which
        // VideoCacheManager checks before use.
        this.videos = qualities;
    }
}
