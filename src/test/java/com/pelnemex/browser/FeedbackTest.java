/*
 * Tests the feedback screen end to end. Each test fills the e-mail and text fields and submits,
 * then reads what the HTTP handler recorded and which toast appeared. The upload runs off the main
 * thread, so results are polled with waitFor, which drives the main looper and also sleeps. A
 * fresh server per test keeps the recorded feedback list starting empty.
 */
package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.pelnemex.browser.ui.set.FeedbackSettingActivity;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.standin.StandInServer;
import com.pelnemex.standin.VendorApiHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Feedback from Settings, sent to the vendor server stand-in with or without the zipped logs. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final VendorApiHandler vendor = new VendorApiHandler();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The logs are zipped from the folders fixed when the Application started; with storage
        // not mounted then, they would be at the file system's root.
        assertNotEquals("/apo_crash", AppState.crashLogDir);
        // Listens for the vendor support host on port 80 and routes the client API path to the
        // handler; tearDown stops it with no delay so the next test can bind the same port.
        server = StandInServer.startHttp("support.vendor.example", 80);
        server.createContext("/api/client", vendor);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Starts the screen through create, start and resume, types both fields and taps submit; logs
     * are attached by default, and one click on the screenshot toggle turns them off so the sent
     * file is null.
     */
    private static FeedbackSettingActivity submit(String email, String text, boolean withLogs) {
        FeedbackSettingActivity screen = Robolectric.buildActivity(FeedbackSettingActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.email_edit)).setText(email);
        ((EditText) screen.findViewById(R.id.content_edit)).setText(text);
        if (!withLogs) {
            screen.findViewById(R.id.screenshot_toggle).performClick();
        }
        screen.findViewById(R.id.submit).performClick();
        return screen;
    }

    private static void awaitToast(String text) throws Exception {
        // waitFor returns false after 20 s rather than failing, so the following assertEquals is
        // what reports a wrong or missing toast, with both texts shown.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentWithTheLogsZipped() throws Exception {
        File log = new File(AppLogger.logFilePath);
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "a log line".getBytes(StandardCharsets.UTF_8));
        File crash = new File(AppState.crashLogDir, "crash_1.txt");
        crash.getParentFile().mkdirs();
        Files.write(crash.toPath(), "a crash".getBytes(StandardCharsets.UTF_8));

        // "Pages load slowly" has 17 characters, which the counter shows before the slash.
        FeedbackSettingActivity screen = submit("me@example.org", "Pages load slowly", true);
        assertEquals("17/250", ((TextView) screen.findViewById(R.id.text_count)).getText().toString());
        // The screen finishes as soon as submit is tapped, before the upload completes, so the
        // server side can only be checked by polling.
        assertTrue(screen.isFinishing());
        assertTrue(waitFor(() -> vendor.feedback.size() == 1));
        VendorApiHandler.Feedback sent = vendor.feedback.get(0);
        assertEquals("me@example.org", sent.data.getString("contact"));
        assertEquals("Pages load slowly", sent.data.getString("description"));
        List<String> zipped = new ArrayList<>();
        // The attached file arrives as raw zip bytes; each entry name is collected so that the
        // assertion message lists everything packed.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(sent.file))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                zipped.add(e.getName());
            }
        }
        assertTrue(zipped.toString(), zipped.contains("crash_1.txt") && zipped.contains(log.getName()));
        awaitToast("Thank you, your feedback was sent");
    }

    @Test
    public void aBadAddressIsPointedOutAndARefusedFeedbackShownAsFailed() throws Exception {
        submit("nobody", "Hello", false);
        // The address check only warns: the toast is already there when the click returns, yet the
        // feedback is still sent, without a file because the toggle was turned off.
        assertEquals("The e-mail address does not look valid", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> vendor.feedback.size() == 1));
        assertNull(vendor.feedback.get(0).file);
        awaitToast("Thank you, your feedback was sent");

        // The server refuses feedback without text.
        submit("me@example.org", "   ", false);
        awaitToast("Feedback could not be sent");
        // The count staying at one shows the handler recorded nothing for the refused request.
        assertEquals(1, vendor.feedback.size());
    }
}
