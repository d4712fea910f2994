/*
 * Exercises the update check started from Settings against a VendorApiHandler that is told which
 * version, APK file and changelog to offer. Each test gets a fresh server and settings screen.
 * tearDown stops the server and clears Robolectric's record of killed processes, so a kill in one
 * test is not seen by the next. Results arrive as dialogs, toasts, notifications and started
 * activities, so the helpers poll with waitFor.
 */
package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.idle;
import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnemex.browser.net.update.UpdateDownloader;
import com.pelnemex.standin.StandInServer;
import com.pelnemex.standin.VendorApiHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The update check from Settings ("Check for updates") against the vendor server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final VendorApiHandler vendor = new VendorApiHandler();
    private HttpServer server;
    private SettingActivity settings;

    @Before
    public void setUp() throws Exception {
        // Storage is set to mounted before the settings screen is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = StandInServer.startHttp("support.vendor.example", 80);
        server.createContext("/api/client", vendor);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        ShadowProcess.clearKilledProcesses();
    }

    private File apk(String name, String content) throws Exception {
        // A new temp directory for each call keeps offered files apart. Null content leaves the
        // file absent on disk, which the failed-download test relies on.
        File file = new File(Files.createTempDirectory("apk").toFile(), name);
        if (content != null) {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private Intent awaitInstall() throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the first non-null result is
        // stored in the one-element array for return.
        assertTrue(waitFor(() -> (started[0] = shadowOf(settings).getNextStartedActivity()) != null));
        return started[0];
    }

    private static void awaitToast(String text) throws Exception {
        // waitFor's result is ignored. The assertion that follows reports the actual latest toast
        // text when the wait times out.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionShowsItsChangelogThenDownloadsAndInstalls() throws Exception {
        // The app is 1.0; "1.10" is newer although its last part has two digits.
        File offered = apk("browser-1.10.apk", "apk bytes of 1.10");
        vendor.offerUpdate("1.10", offered, "<p>Faster tabs</p>");
        settings.findViewById(R.id.clear_layout).performClick();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version available", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        WebView changelog = (WebView) dialog.findViewById(R.id.message);
        assertTrue(shadowOf(changelog).getLastLoadData().data.contains("Faster tabs"));

        dialog.findViewById(R.id.btn_ok).performClick();
        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's notification must already be posted under id 100 right after OK is
        // clicked.
        assertNotNull(shadowOf(notifications).getNotification(100));
        Intent install = awaitInstall();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file handed to the installer must match the offered APK byte for byte.
        assertArrayEquals(Files.readAllBytes(offered.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // Handing over to the installer must end with the app's own process killed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void noNewerVersionOrAFailedCheckIsSaidOnlyOnTheManualCheck() throws Exception {
        vendor.offerUpdate("1.0", apk("browser-1.0.apk", "same"), "");
        settings.findViewById(R.id.clear_layout).performClick();
        awaitToast("You have the newest version");
        // The toast count after the manual check is the baseline. The silent checks below must not
        // add to it.
        int toasts = ShadowToast.shownToastCount();

        // At start the check is silent.
        new UpdateDownloader(settings).checkForUpdate(true);
        // The silent check still reaches the server, which makes two requests with the manual one.
        assertTrue(waitFor(() -> vendor.requests.size() == 2));
        idle(500);
        // With the server stopped, the next silent check fails, and that failure must also show no
        // toast.
        server.stop(0);
        new UpdateDownloader(settings).checkForUpdate(true);
        idle(1500);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // The same failure on a manual check must be reported to the user.
        settings.findViewById(R.id.clear_layout).performClick();
        awaitToast("Could not check for updates");
    }

    @Test
    public void aFailedDownloadIsOfferedAgainFromItsNotification() throws Exception {
        File offered = apk("browser-2.0.apk", null);
        vendor.offerUpdate("2.0", offered, "<p>New</p>");
        settings.findViewById(R.id.clear_layout).performClick();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
        awaitToast("The download did not complete, please try again later");

        // Creating the APK only now makes the first download fail and lets the retry from the
        // notification succeed.
        Files.write(offered.toPath(), "apk bytes of 2.0".getBytes(StandardCharsets.UTF_8));
        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification failed = shadowOf(notifications).getNotification(100);
        // The failure notification, still under id 100, carries the retry as its content intent.
        failed.contentIntent.send();
        Intent install = awaitInstall();
        assertEquals("apk bytes of 2.0", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()),
                StandardCharsets.UTF_8));
    }
}
