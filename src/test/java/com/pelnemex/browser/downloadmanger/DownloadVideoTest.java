/*
 * Drives a tab through video pages against a local HTTP server and checks the download path from
 * end to end. Each test registers pages and stream files with the FileHandler. It then opens a
 * page address through open(), which fires the WebView client callbacks by hand, and taps the
 * title-bar download button. One stream goes through a confirm dialog, while several streams open
 * a popup window whose rows, or its download-all control, queue downloads. Results are read from
 * the download manager's completed list and from file sizes in the downloads directory, with
 * waitFor polling until each condition holds.
 */
package com.pelnemex.browser.downloadmanger;

import static com.pelnemex.browser.downloadmanger.DownloadEngineTest.content;
import static com.pelnemex.browser.MainLooper.idle;
import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.pelnemex.browser.MainFragmentActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.fragment.main.TabFragment;
import com.pelnemex.browser.ui.FixedWebView;
import com.pelnemex.browser.util2.WebSiteHelper;
import com.pelnemex.standin.FileHandler;
import com.pelnemex.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

/** A video page in a tab: the title-bar button, the one-stream dialog, the popup of several streams. */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoTest {
    /**
     * Prefix of every stream address the pages name; its host is the one the server in setUp
     * answers, so the app's downloads reach the registered files.
     */
    private static final String V = "http://files.standin.example/v/";
    /**
     * Serves whatever pages and files a test registers; it is mounted at the root context in
     * setUp, so its paths match the request paths.
     */
    private final FileHandler site = new FileHandler();
    private HttpServer server;
    private File dir;
    /**
     * Holds the source files that content() creates and the FileHandler serves; downloads go to
     * dir instead, so a size check on dir passes only if the bytes were downloaded.
     */
    private File streams;
    private MainFragmentActivity activity;
    private TabFragment tab;

    @Before
    public void setUp() throws Exception {
        dir = DownloadEngineTest.freshDownloads();
        streams = Files.createTempDirectory("streams").toFile();
        server = StandInServer.startHttp("files.standin.example", 80);
        server.createContext("/", site);
        activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The tab is used only once WebSiteHelper reports itself loaded; a false result from
        // waitFor fails the setup.
        assertTrue(waitFor(() -> WebSiteHelper.getInstance().isLoaded()));
        tab = activity.getMainController().getTabs().getCurrentTab();
    }

    @After
    public void tearDown() {
        // A zero delay stops the server at once, freeing the host and port for the next test's
        // setup.
        server.stop(0);
    }

    /**
     * Robolectric's WebView loads nothing, so after openBrowserView the page-started and
     * visited-history callbacks are fired directly, with an idle after each step to let posted
     * work run. The title-bar download button is returned so callers can check whether the address
     * was taken as a video page.
     */
    private View open(String url) {
        tab.openBrowserView(url);
        idle(100);
        FixedWebView web = tab.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.doUpdateVisitedHistory(web, url, false);
        idle(100);
        return activity.findViewById(R.id.titleBar_download);
    }

    @Test
    public void buttonShowsOnAVideoPageAndItsOneStreamDownloadsAfterAsking() throws Exception {
        // An ordinary news address leaves the button hidden, which the video address below then
        // turns visible.
        assertEquals(View.GONE, open("http://news.example/story/1").getVisibility());
        // The embed page names a .wmv address, yet only /v/clip.flv is registered with 2048 bytes,
        // so the size check below shows the stream was fetched from the .flv path.
        site.page("/embed/2712399/", "text/html", "<script>var v = {\"contentName\": \"Funny Clip\", \"videoUri\": \""
                + V + "clip.wmv\", \"AuthToken\": \"token=abc\"};</script>");
        site.file("/v/clip.flv", content(streams, "clip.flv", 2048));
        View button = open("http://www.break.com/video/funny-clip-2712399");
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        final List<DownloadInfo> done = DownloadManager.getInstance().getRecordInfo().getCompletedList();
        assertTrue(waitFor(() -> done.size() == 1));
        // The saved name is middle_quality.mp4 whatever the stream path, and the record keeps the
        // page address, not the stream address.
        assertEquals(2048, new File(dir, "middle_quality.mp4").length());
        assertEquals("http://www.break.com/video/funny-clip-2712399", done.get(0).getPageUrl());
    }

    @Test
    public void severalStreamsOpenThePopupThatDownloadsOneRowOrAll() throws Exception {
        // Two streams in a flashvars JSON; it is URL-encoded into the param value, so the app has
        // to decode it before parsing.
        String vars = "{\"files\":[{\"mediaURL\":\"" + V + "a.mp4\",\"access\":\"public\",\"key\":\"sig\",\"value\":\"1\"},"
                + "{\"mediaURL\":\"" + V + "b.mp4\",\"access\":\"public\",\"key\":\"sig\",\"value\":\"2\"}]}";
        site.page("/4399", "text/html", "<html><head><title>Two - Video</title></head><body>"
                + "<param name=\"flashvars\" value=\"" + URLEncoder.encode(vars, "UTF-8") + "\"></body></html>");
        site.file("/v/a.mp4", content(streams, "a.mp4", 1500)).file("/v/b.mp4", content(streams, "b.mp4", 2500));
        open("http://vimeo.com/4399").performClick();
        // Popup windows are added to the window manager rather than to the activity's view tree,
        // so the private mViews list of WindowManagerGlobal is read by reflection.
        final Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        assertTrue(waitFor(() -> popupList(views) != null));
        ListView list = popupList(views);
        assertEquals(2, list.getAdapter().getCount());

        // The row view is built from the adapter and its download control tapped; the saved names
        // 0.mp4 and later 1.mp4 carry each stream's place in the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.download).performClick();
        final List<DownloadInfo> done = DownloadManager.getInstance().getRecordInfo().getCompletedList();
        assertTrue(waitFor(() -> done.size() == 1));
        assertEquals(1500, new File(dir, "0.mp4").length());

        ((View) list.getParent()).findViewById(R.id.text_download_all).performClick();
        // Download all brings the completed list to two and adds the 2500-byte second stream as
        // 1.mp4.
        assertTrue(waitFor(() -> done.size() == 2));
        assertEquals(2500, new File(dir, "1.mp4").length());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.loadingDown)));
        // The parse toast is formatted with the stream count, here 2, and is polled until it has
        // been shown.
        assertTrue(waitFor(() -> ShadowToast.showedToast(String.format(activity.getString(R.string.loadingParse), 2))));
    }

    /** The video list of the popup window on screen, if one is. */
    private static ListView popupList(Field views) throws Exception {
        // Only a shown root counts, so a dismissed or hidden popup that still holds a video_list
        // is skipped; null lets waitFor keep polling.
        for (Object root : (List<?>) views.get(WindowManagerGlobal.getInstance())) {
            ListView list = ((View) root).findViewById(R.id.video_list);
            if (list != null && ((View) root).isShown()) {
                return list;
            }
        }
        return null;
    }
}
