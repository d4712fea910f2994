package com.pelnemex.browser.downloadmanger;

import static com.pelnemex.browser.downloadmanger.DownloadEngineTest.HOST;
import static com.pelnemex.browser.downloadmanger.DownloadEngineTest.content;
import static com.pelnemex.browser.MainLooper.idle;
import static com.pelnemex.browser.downloadmanger.DownloadEngineTest.openScreen;
import static com.pelnemex.browser.downloadmanger.DownloadEngineTest.rowState;
import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.bookmark.BookMarkPopup;
import com.pelnemex.standin.FileHandler;
import com.pelnemex.standin.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/** The download screen: pause, cancel, resume all and stop all; open, select and delete finished files. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {
    private final FileHandler files = new FileHandler();
    private HttpServer server;
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = DownloadEngineTest.freshDownloads();
        server = StandInServer.startHttp("files.standin.example", 80);
        server.createContext("/", files);
    }

    @After
    public void tearDown() {
        files.release();
        server.stop(0);
        DownloadEngineTest.closeScreen();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view each time, so clicks act on current data.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void rowsPauseAndCancelAndTheBarStopsAndResumesAll() throws Exception {
        File site = Files.createTempDirectory("site").toFile();
        files.file("/a.bin", content(site, "a.bin", 3000)).file("/b.bin", content(site, "b.bin", 3000));
        // Holding the handler keeps both downloads unfinished while the buttons are clicked.
        files.hold();
        final DownloadManager manager = DownloadManager.getInstance();
        manager.downloadFile(HOST + "/a.bin", "a.bin", 0, "", "", "", "", "");
        manager.downloadFile(HOST + "/b.bin", "b.bin", 0, "", "", "", "", "");
        DownloadMangerActivity screen = openScreen();
        ListView list = screen.findViewById(R.id.expanded_listView);
        final List<DownloadInfo> tasks = manager.getRecordInfo().getDownloadingList();

        // Clicking a row's check view pauses only that row: the first task goes to status 16 while
        // the second stays at 2.
        row(list, 0).findViewById(R.id.checkedView).performClick();
        assertEquals(16, tasks.get(0).getStatus());
        assertEquals(2, tasks.get(1).getStatus());
        // cancelselect is the bar button that stops every running download.
        screen.findViewById(R.id.cancelselect).performClick();
        files.release();
        // Both threads have ended once both asked and each set its speed back to 0.
        assertTrue(waitFor(() -> files.requests.size() == 2 && tasks.get(0).getCategory() == 0 && tasks.get(1).getCategory() == 0));
        assertEquals("Paused", rowState(screen, 0));
        assertEquals("Paused", rowState(screen, 1));

        // The cancel view asks for confirmation, which the next line gives.
        row(list, 1).findViewById(R.id.cancelView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning).performClick();
        assertEquals(1, tasks.size());
        // Cancelling removes the task and deletes its partial .temp file.
        assertFalse(new File(dir, "b.bin.temp").exists());

        // The size reached before pausing is the offset the resumed request must start from.
        long done = tasks.get(0).getDownloadedSize();
        // dmedit resumes every paused download.
        screen.findViewById(R.id.dmedit).performClick();
        // The screen is closed before the download ends, so no refresh runs over a list the
        // download thread is changing.
        DownloadEngineTest.closeScreen();
        assertTrue(waitFor(() -> manager.getRecordInfo().getCompletedList().size() == 1));
        // The resumed request asks for bytes from the recorded size onward, for example "Range:
        // bytes=1500-" if 1500 bytes were saved.
        assertTrue(files.requests.contains("GET /a.bin Range: bytes=" + done + "-"));
        assertArrayEquals(Files.readAllBytes(new File(site, "a.bin").toPath()), Files.readAllBytes(new File(dir, "a.bin").toPath()));
    }

    @Test
    public void finishedFilesOpenAndAreSelectedAndDeletedWithOrWithoutTheFile() throws Exception {
        List<DownloadInfo> done = DownloadManager.getInstance().getRecordInfo().getCompletedList();
        File[] saved = {content(dir, "one.txt", 10), content(dir, "two.txt", 20), content(dir, "three.txt", 30)};
        for (File f : saved) {
            DownloadInfo info = new DownloadInfo();
            info.setFileName(f.getName());
            info.setFilePath(f.getPath());
            info.setTotalSize(f.length());
            info.setStatus(8);
            done.add(info);
        }
        DownloadMangerActivity screen = openScreen();
        screen.findViewById(R.id.quickid).performClick();
        // The tab switch takes effect after queued work runs, so the looper is idled before the
        // tab is checked.
        idle(400);
        assertEquals(1, screen.currentTab);
        // Showing the finished tab marks all completed records as read.
        assertEquals(0, DownloadManager.getInstance().countUnreadCompleted());
        ListView finished = screen.findViewById(R.id.finishList);
        TextView count = screen.findViewById(R.id.dmfilecount);

        // Newest first: row 0 is three.txt.
        finished.performItemClick(row(finished, 0), 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(saved[2]), open.getData());

        // A long press opens the selection panel with the pressed row already selected, so the
        // count reads "selected" plus 1.
        finished.getOnItemLongClickListener().onItemLongClick(finished, row(finished, 0), 0, 0);
        assertTrue(screen.panelOpen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.topPanel).getVisibility());
        assertEquals(screen.getString(R.string.book_mark_selected) + 1, count.getText().toString());
        screen.findViewById(R.id.dmdelete).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        // Clicking the checkbox once before confirming leaves three.txt on disk, while only its
        // record is removed.
        check.findViewById(R.id.layout_checkbox).performClick();
        check.findViewById(R.id.tv_warning).performClick();
        idle(700);
        assertFalse(screen.panelOpen);
        assertEquals(2, done.size());
        // Only the record went; the file stays.
        assertTrue(saved[2].exists());

        finished.getOnItemLongClickListener().onItemLongClick(finished, row(finished, 0), 0, 0);
        count.performClick();
        assertTrue(screen.bottomBar.isShowing);
        // popupView is private, so reflection is the only way to reach the bottom bar's menu list.
        Field popupView = BookMarkPopup.class.getDeclaredField("popupView");
        popupView.setAccessible(true);
        ListView menu = ((View) popupView.get(screen.bottomBar)).findViewById(R.id.bookmark_edit_pop_list);
        // Menu item 0 selects every row, so the count goes from 1 to 2.
        menu.performItemClick(null, 0, 0);
        assertEquals(screen.getString(R.string.book_mark_selected) + 2, count.getText().toString());
        screen.findViewById(R.id.dmdelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning).performClick();
        idle(700);
        // This delete is confirmed without touching the checkbox, so both records and their files,
        // one.txt and two.txt, are removed.
        assertEquals(0, done.size());
        assertFalse(saved[0].exists());
        assertFalse(saved[1].exists());
    }
}
