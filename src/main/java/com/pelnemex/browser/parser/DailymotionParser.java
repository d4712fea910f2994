/*
 * Extracts a video id from the URL, fetches the page when an id is found, and parses the JSON
 * assigned to __DMP_CONFIG__ in its script. From that JSON's metadata it takes the poster, title,
 * duration and the first stream of the best listed quality. It stores that stream under a key made
 * of the title plus a file extension. Without an id or the config, an empty quality map is
 * returned. Any exception, including a missing quality array, makes the result null.
 */
package com.pelnemex.browser.parser;

import android.util.Log;

import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util2.HttpUtils;
import com.pelnemex.browser.util2.StringUtils;
import com.pelnemex.browser.util2.VideoLog;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailymotionParser extends BaseParser {
    @Override
    public VideoInfo parse(String u) {

        VideoInfo videoInfo;
        String videoID;

        try {

            VideoLog.info("dailymotion url: " + u);

            videoInfo = new VideoInfo();
            videoInfo.setUrl(u);
            // Two URL shapes are read: a "#video=<id>" fragment, or a "video/<id>" or
            // "playlist/<id>" path segment whose prefix is stripped, so "/video/x7abc" gives
            // "x7abc".
            if (u.contains("#video=")) {
                videoID = StringUtils.matchFirst("#video=[0-9a-zA-Z]+",u).replace("#video=","").trim();
            } else {
                videoID = StringUtils.matchFirst("(video|playlist)/[0-9a-zA-Z]+",u).replace("_","");
                videoID = videoID.replace("video/","");
                videoID = videoID.replace("playlist/", "").trim();
            }
            VideoLog.info("dailymotion videoID: " + videoID);

            String html = "";

            // With no id, html stays empty, the config marker is never found, and only the URL and
            // an empty map are set.
            if (!(videoID.equals(""))) {
                Log.d("url", "videoID只是检查是否是视频");
                html = HttpUtils.fetchPage(u);
            }

            Map<String, String> map = new LinkedHashMap<String, String>();
            VideoLog.verbose("dailymotion: html:" + html);
            if (html.contains("var __DMP_CONFIG__ =")) {
                String strJson = "var __DMP_CONFIG__ =";

                // The JSON text runs from just after the marker up to and including the brace of
                // the first "};".
                String json = html.substring(html.indexOf(strJson) + strJson.length());
                String json0 = json.substring(0, json.indexOf("};") + 1);

                AppLogger.writeToFile("strJson:" + json0);

                JSONObject jsonObject = new JSONObject(json0);
                String title = "";
                String url = "";
                String videoType = ".mp4";
                if (jsonObject.has("metadata")) {
                    JSONObject jsonMetadata = jsonObject.getJSONObject("metadata");
                    // 获取封面
                    if (jsonMetadata.has("poster_url")) {
                        String thumbnail = jsonMetadata.optString("poster_url", "");
                        videoInfo.setThumbnail(thumbnail);
                    }

                    // 获取video title
                    if (jsonMetadata.has("title")) {
                        title = jsonMetadata.optString("title", "");
                        VideoLog.info("dailymotion title: " + title);
                    }

                    // 获取video duration
                    if (jsonMetadata.has("duration")) {
                        String duration = jsonMetadata.optString("duration", "");
                        videoInfo.setDuration(""+duration);
                    }

                    // 获取video qualities
                    if (jsonMetadata.has("qualities")) {
                        // Qualities are tried from 1080 down to 240 and then "auto", and only the
                        // first key found is used. If none is present, jsonVideos stays null, the
                        // length check throws, and the catch turns this into a null result.
                        JSONArray jsonVideos = null;
                        JSONObject jsonQualities = jsonMetadata.getJSONObject("qualities");
                        if (jsonQualities.has("1080")) {
                            jsonVideos = jsonQualities.getJSONArray("1080");
                        } else if (jsonQualities.has("720")) {
                            jsonVideos = jsonQualities.getJSONArray("720");
                        } else if (jsonQualities.has("480")) {
                            jsonVideos = jsonQualities.getJSONArray("480");
                        } else if (jsonQualities.has("380")) {
                            jsonVideos = jsonQualities.getJSONArray("380");
                        } else if (jsonQualities.has("240")) {
                            jsonVideos = jsonQualities.getJSONArray("240");
                        } else if (jsonQualities.has("auto")) {
                            jsonVideos = jsonQualities.getJSONArray("auto");
                        }
                        if (jsonVideos.length() > 0) {
                            JSONObject jsonVideo = jsonVideos.getJSONObject(0);
                            url = jsonVideo.getString("url");

                            // The extension follows the stream's "type" text and defaults to
                            // ".mp4", so a type of "video/mp4" gives "Title.mp4".
                            String type = jsonVideo.optString("type","");
                            if (type.contains("mp4")) {
                                videoType = ".mp4";
                            } else if (type.contains("flv")) {
                                videoType = ".flv";
                            } else if (type.contains("mov")) {
                                videoType = ".mov";
                            }
                            videoInfo.setTitle(title + videoType);
                            // The title with its extension doubles as the quality key, and only
                            // one stream is ever added.
                            map.put(videoInfo.getTitle(), url);
                        }
                    }
                }
            }
            // The map is set even when nothing was found, so callers get an empty map rather than
            // no map.
            videoInfo.setQualities(map);
        } catch (Exception e) {
            e.printStackTrace();
            videoInfo = null;
        }

        return videoInfo;
    }
}
