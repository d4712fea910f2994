package com.pelnemex.browser.downloadmanger;

import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.fragment.main.web.WebFragment;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.standin.FileHandler;
import com.pelnemex.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

/** The download engine against the file stand-in: a page's file, the queue, unknown lengths, a restart. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    static final String HOST = "http://files.standin.example";
    final FileHandler files = new FileHandler();
    HttpServer server;
    File dir;

    /** Storage mounted with room, the save folder and record file in a fresh folder, no records kept. */
    static File freshDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1 << 20 is 1,048,576 for each count passed, so free-space checks see room for every file
        // these tests use.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        File dir = Files.createTempDirectory("downloads").toFile();
        AppPreferences.setSavePath(app, dir.getPath());
        // The record file goes into the fresh folder too, so records from earlier tests are never
        // loaded.
        DownloadInfoManager.infoPath = new File(dir, "downloadInfo").getPath();
        // Clearing the singletons makes the next getInstance read the new save path and record
        // file.
        restart();
        return dir;
    }

    /** Forgets the records in memory, as a new process would. */
    static void restart() throws Exception {
        // Both classes keep their singleton in a static field named instance; nulling it through
        // reflection forces a fresh one that reloads records from disk.
        for (Class<?> c : new Class<?>[] {DownloadInfoManager.class, DownloadManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static File content(File dir, String name, int size) throws Exception {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Bytes depend on position and on the name's length, so files with different names
            // hold different data; for "a.bin" (length 5) bytes 0 and 1 are 5 and 36.
            data[i] = (byte) (i * 31 + name.length());
        }
        File f = new File(dir, name);
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * Kept static so closeScreen can tear the activity down from tearDown even when a test never
     * closed it.
     */
    static ActivityController<DownloadMangerActivity> screen;

    static DownloadMangerActivity openScreen() throws Exception {
        DownloadEngineTest.screen = Robolectric.buildActivity(DownloadMangerActivity.class).setup();
        final DownloadMangerActivity screen = DownloadEngineTest.screen.get();
        // The adapters are created after setup returns, so callers only get the screen once both
        // exist.
        assertTrue(waitFor(() -> screen.downloadListAdapter != null && screen.taskListAdapter != null));
        return screen;
    }

    static String rowState(DownloadMangerActivity screen, int row) {
        ListView list = screen.findViewById(R.id.expanded_listView);
        // Each call builds a fresh row view from the adapter, so the state text is read from
        // current data rather than a stale view.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.downloadstate)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        dir = freshDownloads();
        server = StandInServer.startHttp("files.standin.example", 80);
        // "/" matches every path, so requests without a more specific context go to the file
        // handler.
        server.createContext("/", files);
    }

    @After
    public void tearDown() {
        // Releasing before stopping lets any request the handler is still holding finish instead
        // of hanging.
        files.release();
        server.stop(0);
        closeScreen();
    }

    /**
     * Leaves the screen. Its lists show the live task list, which download threads change, so a
     * run closes it before downloads end out of sight of the refresh.
     */
    static void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    @Test
    public void fileOfferedByAPageIsConfirmedDownloadedAndShownUnread() throws Exception {
        File source = content(Files.createTempDirectory("site").toFile(), "report.pdf", 5000);
        files.file("/docs/report.pdf", source);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFragment page = new WebFragment();
        // commitNow attaches the fragment at once, so its WebView and download listener exist on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // Simulates the page offering report.pdf with a content length of 5000 and an attachment
        // disposition.
        shadowOf(page.getWebView()).getDownloadListener().onDownloadStart(HOST + "/docs/report.pdf", "Agent/1",
                "attachment; filename=\"report.pdf\"", "application/pdf", 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Download from files.standin.example: report.pdf?",
                ((TextView) dialog.findViewById(R.id.tv_remind)).getText().toString());
        // tv_warning is the confirm button of the prompt; clicking it starts the download.
        dialog.findViewById(R.id.tv_warning).performClick();

        final File saved = new File(dir, "report.pdf");
        final DownloadInfoManager records = DownloadManager.getInstance().getRecordInfo();
        // The completed list is filled by the download thread, so the test polls until exactly one
        // entry appears.
        assertTrue(waitFor(() -> records.getCompletedList().size() == 1));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved.toPath()));
        // Data is written to a .temp file first, and that file must be gone once the download
        // completes under its own name.
        assertFalse(new File(dir, "report.pdf.temp").exists());
        // A finished record carries status 8.
        assertEquals(8, records.getCompletedList().get(0).getStatus());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));

        DownloadMangerActivity screen = openScreen();
        TextView badge = screen.findViewById(R.id.unread_newpicture_text);
        // The badge counts completed files not yet viewed; one here.
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void atMostThreeRunTheFourthWaitsAndAnUnknownLengthCompletes() throws Exception {
        File site = Files.createTempDirectory("site").toFile();
        for (int i = 1; i <= 3; i++) {
            files.file("/f" + i + ".bin", content(site, "f" + i + ".bin", 3000));
        }
        // live.mp4 is registered with stream rather than file, which this test uses for the
        // download whose length is not known in advance.
        files.stream("/live.mp4", content(site, "live.mp4", 4500));
        // Holding is set before anything is queued and released only after the screen closes, so
        // the first three are still running while row 3 is checked.
        files.hold();
        DownloadManager manager = DownloadManager.getInstance();
        for (String name : new String[] {"f1.bin", "f2.bin", "f3.bin", "live.mp4"}) {
            // Four downloads are queued; only three run at once, so the fourth waits.
            manager.downloadFile(HOST + "/" + name, name, 0, "", "", "", "", "");
        }
        DownloadMangerActivity screen = openScreen();
        // Row 3 is the fourth download, which the cap of three leaves in the Waiting state.
        assertEquals("Waiting", rowState(screen, 3));
        assertEquals(4, screen.downloadListAdapter.getCount());

        // The screen is closed before the downloads can end, so no refresh runs over a list the
        // threads are changing.
        closeScreen();
        files.release();
        assertTrue(waitFor(() -> manager.getRecordInfo().getCompletedList().size() == 4));
        assertEquals(4500, new File(dir, "live.mp4").length());
        for (DownloadInfo info : manager.getRecordInfo().getCompletedList()) {
            // Every completed record's total equals the file on disk, including live.mp4, whose
            // length was known only when it ended.
            assertEquals(new File(info.getFilePath()).length(), info.getTotalSize());
        }
        assertEquals(3000, new File(dir, "f3.bin").length());
    }

    @Test
    public void aFileTheServerCutsShortIsNotRecordedCompleted() throws Exception {
        // This context is more specific than "/", so it wins for /cut.bin. It promises 5000 bytes,
        // sends 2000 and closes.
        server.createContext("/cut.bin", exchange -> {
            exchange.sendResponseHeaders(200, 5000);
            exchange.getResponseBody().write(new byte[2000]);
            exchange.close();
        });
        DownloadManager manager = DownloadManager.getInstance();
        manager.downloadFile(HOST + "/cut.bin", "cut.bin", 0, "", "", "", "", "");
        // The record is fetched straight after queuing; it is the only one, so index 0 is safe.
        DownloadInfo info = manager.getRecordInfo().getDownloadingList().get(0);
        // 2 is the status a queued or running record has here; the test polls until the thread
        // leaves it.
        assertTrue(waitFor(() -> info.getStatus() != 2));
        // The short body ends with status 16, not the completed status 8.
        assertEquals(16, info.getStatus());
        assertEquals(0, manager.getRecordInfo().getCompletedList().size());
        // No file appears under the final name, since the record was never completed.
        assertFalse(new File(dir, "cut.bin").exists());
    }

    @Test
    public void recordsSurviveARestartAndAStoppedDownloadResumesWithARange() throws Exception {
        File source = content(Files.createTempDirectory("site").toFile(), "movie.mp4", 3000);
        files.file("/movie.mp4", source);
        DownloadInfoManager before = DownloadManager.getInstance().getRecordInfo();
        DownloadInfo running = new DownloadInfo();
        running.setFileName("movie.mp4");
        running.setFilePath(new File(dir, "movie.mp4").getPath());
        running.setDownloadUrl(HOST + "/movie.mp4");
        running.setTotalSize(3000);
        running.setStatus(2);
        // The .temp file holds the first 1000 of 3000 bytes, as a download stopped part way would
        // leave it.
        Files.write(new File(dir, "movie.mp4.temp").toPath(), Arrays.copyOf(Files.readAllBytes(source.toPath()), 1000));
        DownloadInfo gone = new DownloadInfo();
        gone.setFilePath(new File(dir, "deleted.mp4").getPath());
        // A completed record whose file, deleted.mp4, is never created.
        gone.setStatus(8);
        before.getTaskList().add(running);
        before.getCompletedList().add(gone);
        // Writing the records out is needed because restart drops everything held in memory.
        before.save();

        restart();
        DownloadManager manager = DownloadManager.getInstance();
        DownloadInfo loaded = manager.getRecordInfo().getDownloadingList().get(0);
        // A record saved while running comes back with status 16, not 2.
        assertEquals(16, loaded.getStatus());
        // Percent comes from the partial file: 1000 of 3000 bytes is 33 after rounding down.
        assertEquals(33, loaded.getPercent());
        // The completed record whose file is missing is not loaded.
        assertEquals(0, manager.getRecordInfo().getCompletedList().size());

        manager.addDownload(loaded);
        assertTrue(waitFor(() -> manager.getRecordInfo().getCompletedList().size() == 1));
        // Exactly one request was made, and it asked only for the bytes from offset 1000, the
        // length of the .temp file.
        assertEquals(Arrays.asList("GET /movie.mp4 Range: bytes=1000-"), files.requests);
        // The resumed download appended the rest to the partial file, so the result matches the
        // source byte for byte.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(dir, "movie.mp4").toPath()));
    }
}
