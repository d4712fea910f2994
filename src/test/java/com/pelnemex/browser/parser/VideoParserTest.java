/*
 * Checks that VideoCacheManager.getVideoInfo picks a parser for a URL's host, reads that parser's
 * pages from a local HTTP server, and turns them into a VideoInfo title and stream map. Each test
 * registers the pages it needs on the shared FileHandler before asking for a URL, then compares
 * the stream map's toString, so both the keys and their order matter. The handler also records
 * each request line. That lets tests check which path and query a parser asked for, and that a
 * cached result causes no second fetch. The server is started fresh for every test and stopped
 * after it.
 */
package com.pelnemex.browser.parser;

import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelnemex.browser.util2.WebSiteHelper;
import com.pelnemex.browser.util2.cache.VideoCacheManager;
import com.pelnemex.browser.util2.model.VideoInfo;
import com.pelnemex.standin.FileHandler;
import com.pelnemex.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/** Video pages the run makes, read through VideoCacheManager by the parser for their host. */
@RunWith(RobolectricTestRunner.class)
public class VideoParserTest {
    /**
     * Base of every thumbnail and stream URL written into the served pages, so an expected stream
     * URL is built by appending a file name.
     */
    private static final String V = "http://files.standin.example/v/";
    /**
     * Serves the pages registered with page(path, type, body) and keeps the request list the tests
     * read; a new instance per test means requests.get(0) is always that test's first fetch.
     */
    private final FileHandler site = new FileHandler();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the HTTP server for this host on port 80; every page a test registers is served
        // from its root context.
        server = StandInServer.startHttp("files.standin.example", 80);
        server.createContext("/", site);
    }

    @After
    public void tearDown() {
        // A delay of zero stops the server at once, so port 80 is free for the next test's setUp.
        server.stop(0);
    }

    @Test
    public void scriptValuesOfAnEmbedPage() throws Exception {
        // The script object mixes quoted JSON keys with a bare AuthToken assignment, and the
        // parser has to read both from the same script text.
        site.page("/embed/2712345/", "text/html", "<html><script>var embedVars = {\"contentName\": \"Funny Clip\",\n"
                + "\"thumbUri\": \"" + V + "t.jpg\", \"videoUri\": \"" + V + "clip.wmv\", AuthToken = 'token=abc';}</script></html>");
        // The values come from the page registered at /embed/2712345/, which matches the id at the
        // end of this page URL.
        VideoInfo info = VideoCacheManager.getVideoInfo("http://www.break.com/video/funny-clip-2712345");
        assertEquals("Funny Clip", info.getTitle());
        // Traced: clip.wmv becomes clip.flv, and the AuthToken value token=abc is appended after a
        // question mark; the result is the only entry, under middle_quality.
        assertEquals("{middle_quality=" + V + "clip.flv?token=abc}", info.getVideos().toString());
        assertFalse(info.multiVideo);

        // Sina's values are in the script that sets document.domain, whatever scripts come before it.
        site.page("/sina/1.html", "text/html", "<html><script>var stats = 1;</script><h1 id=\"videoTitle\">Sina Clip</h1>"
                + "<script>document.domain = 'sina.com.cn'; var $SCOPE = {pic: '" + V + "s.jpg'};</script></html>");
        // SinaParser is called directly, so its result is neither taken from nor put into the
        // cache.
        VideoInfo sina = new SinaParser().parse("http://files.standin.example/sina/1.html");
        assertNotNull("no info from a Sina page with a script before document.domain", sina);
        assertEquals("Sina Clip", sina.getTitle());
    }

    @Test
    public void openGraphMetaAndFlashvarsStreams() throws Exception {
        // Two files, each with a signing key and value that the parser appends to its mediaURL.
        String vars = "{\"files\":[{\"mediaURL\":\"" + V + "a.mp4\",\"access\":\"public\",\"key\":\"sig\",\"value\":\"1\"},"
                + "{\"mediaURL\":\"" + V + "b.mp4\",\"access\":\"public\",\"key\":\"sig\",\"value\":\"2\"}]}";
        site.page("/4321", "text/html", "<html><head><title>Clip - Video</title>"
                + "<meta property=\"og:url\" content=\"http://vimeo.com/4321\">"
                + "<meta property=\"og:image\" content=\"" + V + "og.jpg\"></head>"
                + "<body><param name=\"flashvars\" value=\"" + URLEncoder.encode(vars, "UTF-8") + "\"></body></html>");
        VideoInfo info = VideoCacheManager.getVideoInfo("http://vimeo.com/4321");
        // The page title "Clip - Video" loses its " - Video" suffix, and the URL comes from
        // og:url.
        assertEquals("Clip", info.getTitle());
        assertEquals("http://vimeo.com/4321", info.getUrl());
        // Streams are keyed by their index in the files array, 0 and 1, and each URL gains ?sig=
        // with its value.
        assertEquals("{0=" + V + "a.mp4?sig=1, 1=" + V + "b.mp4?sig=2}", info.getVideos().toString());
        assertTrue(info.multiVideo);
        // Each stream of a page with several is kept too, as VideoPopup looks its rows up again.
        assertEquals("{1=" + V + "b.mp4?sig=2}", VideoCacheManager.getVideoInfo(V + "b.mp4?sig=2").getVideos().toString());
    }

    @Test
    public void sourceTagOfAnyOtherSiteIsReadOnceAndKept() throws Exception {
        site.page("/watch/77", "text/html", "<html><head><title>Tagged</title></head><body><video>"
                + "<source src='" + V + "tagged.mp4' type='video/mp4'></video></body></html>");
        String url = "http://files.standin.example/watch/77";
        VideoInfo info = VideoCacheManager.getVideoInfo(url);
        assertEquals("Tagged", info.getTitle());
        // A stream found in a source tag has an empty key, which is why the map prints as {=...}.
        assertEquals("{=" + V + "tagged.mp4}", info.getVideos().toString());
        // getByUrl reads the cache without fetching, so getting the same instance shows
        // getVideoInfo stored its result under the page URL.
        assertSame(info, VideoCacheManager.getByUrl(url));
        // getVideoInfo fetched the page once, and the getByUrl lookup added no request.
        assertEquals(1, site.requests.size());
        // A video file is its own stream; a page without streams gives nothing.
        assertEquals("{movie.mp4=" + V + "movie.mp4}", VideoCacheManager.getVideoInfo(V + "movie.mp4").getVideos().toString());
        assertEquals(null, VideoCacheManager.getByUrl("http://files.standin.example/watch/78"));
    }

    @Test
    public void jsonOfTheHtml5Endpoint() throws Exception {
        site.page("/m/html5", "application/json", "{\"src\":\"" + V + "bili.mp4?k=1\",\"img\":\"" + V + "b.jpg\",\"cid\":\"9\"}");
        // The aid comes from av2247139 in the path and the page from the #page=2 fragment, as the
        // request line asserted next shows.
        VideoInfo info = VideoCacheManager.getVideoInfo("http://www.bilibili.com/video/av2247139.html#page=2");
        assertEquals("GET /m/html5?aid=2247139&page=2", site.requests.get(0));
        // The JSON answer has no title, so the file name of src without its query, bili.mp4,
        // serves as both the title and the stream key.
        assertEquals("bili.mp4", info.getTitle());
        assertEquals("{bili.mp4=" + V + "bili.mp4?k=1}", info.getVideos().toString());
        // A sub-page of the video keeps the same aid.
        VideoCacheManager.getVideoInfo("http://www.bilibili.com/video/av2247139/index_2.html");
        assertEquals("GET /m/html5?aid=2247139&page=1", site.requests.get(1));
    }

    @Test
    public void xmlFeedAndXmlAnswer() throws Exception {
        site.page("/rss/flash/6543", "text/xml", "<?xml version=\"1.0\"?>\n<rss><channel><item><title>Blip Clip</title>\n"
                + "<blip:picture>" + V + "p.jpg</blip:picture><blip:runtime>125</blip:runtime>\n"
                + "<media:content url=\"" + V + "low.mp4\" type=\"video/mp4\" width=\"480\" height=\"270\"/>\n"
                + "<media:content url=\"" + V + "mid.m4v\" type=\"video/x-m4v\" width=\"640\" height=\"360\"/>\n"
                + "<media:content url=\"" + V + "notes.txt\" type=\"text/plain\"/>\n</item></channel></rss>");
        // The feed read is the one registered at /rss/flash/6543, matching the number at the end
        // of the episode path.
        VideoInfo info = VideoCacheManager.getVideoInfo("http://blip.tv/show/episode-6543");
        assertEquals("Blip Clip", info.getTitle());
        // Only the two video entries are kept, the 480-wide one as low_quality and the 640-wide
        // one as middle_quality; the text/plain entry is dropped.
        assertEquals("{low_quality=" + V + "low.mp4, middle_quality=" + V + "mid.m4v}", info.getVideos().toString());

        site.page("/getinfo", "text/xml", "<?xml version=\"1.0\"?><root><vl><vi><ti>QQ Clip</ti>"
                + "<ul><ui><url>http://video.store.qq.com/1</url></ui></ul></vi></vl></root>");
        // QqVideoParser is called directly; its title is read from the ti element of the XML
        // answer served at /getinfo.
        assertEquals("QQ Clip", new QqVideoParser().parse("http://v.qq.com/play.html?vid=abc").getTitle());
    }

    @Test
    public void videoUrlsAndPagesOfTheSupportedSites() throws Exception {
        // isVideoPageUrl depends on the supported-site list, so the test first waits until
        // WebSiteHelper reports that list loaded.
        assertTrue(waitFor(() -> WebSiteHelper.getInstance().isLoaded()));
        assertTrue(VideoCacheManager.isVideoPageUrl("http://www.dailymotion.com/video/x2"));
        assertFalse(VideoCacheManager.isVideoPageUrl("http://news.example/a"));
        // The extension check ignores case and the query string: clip.MP4?t=1 counts as a video,
        // but clip.html does not.
        assertTrue(VideoCacheManager.isVideoUrl("http://news.example/a/clip.MP4?t=1"));
        assertFalse(VideoCacheManager.isVideoUrl("http://news.example/a/clip.html"));
    }
}
