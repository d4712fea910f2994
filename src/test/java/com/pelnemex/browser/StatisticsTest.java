/*
 * Starts the local vendor server before each test and stops it after, so every test gets a fresh
 * request record. Between the two it runs the main screen from the launcher intent to destroy.
 * Because the handler records every request and report, the test can require exactly one request
 * at start, beginning with 4:, with no toast shown, and exactly one statistics report after
 * destroy.
 */
package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.idle;
import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.pelnemex.standin.StandInServer;
import com.pelnemex.standin.VendorApiHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** What the main screen tells the vendor server: a silent update check at start, statistics at the end. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final VendorApiHandler vendor = new VendorApiHandler();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startHttp("support.vendor.example", 80);
        server.createContext("/api/client", vendor);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void theMainScreenChecksSilentlyAtStartAndReportsOnceWhenDestroyed() throws Exception {
        ActivityController<MainFragmentActivity> main =
                Robolectric.buildActivity(MainFragmentActivity.class, RuntimeEnvironment.getApplication()
                        .getPackageManager().getLaunchIntentForPackage("com.pelnemex.browser")).setup();
        assertTrue(waitFor(() -> vendor.requests.size() == 1 && vendor.requests.get(0).startsWith("4:")));
        // Idling after the request gives any toast from the silent check time to appear, so the
        // zero count means something.
        idle(1500);
        assertEquals(0, ShadowToast.shownToastCount());

        main.pause().stop().destroy();
        assertTrue(waitFor(() -> vendor.statistics.size() == 1));
        JSONObject report = vendor.statistics.get(0);
        assertEquals("Android Browser", report.getString("app_name"));
        // The report's end time may equal its start time but must never come before it.
        assertTrue(report.getLong("end_time") >= report.getLong("start_time"));
        // The pause lets a second report arrive, if one were sent, before the count is checked
        // again.
        Thread.sleep(500);
        assertEquals(1, vendor.statistics.size());
    }
}
