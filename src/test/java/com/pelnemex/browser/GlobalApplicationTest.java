/*
 * Checks that the Application created from the manifest publishes itself and fills the static
 * build info fields during startup.
 */
package com.pelnemex.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelnemex.browser.util.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    @Test
    public void startsFromTheManifestAndReadsItsBuildInfo() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        // Robolectric builds the manifest's Application before the test runs, so the cast holds
        // and the static getter must return that same object.
        assertSame(app, GlobalApplication.getInstance());
        assertTrue(AppState.versionName, AppState.versionName.endsWith("(build 2026-12-15)"));
        assertEquals("android-browser", AppState.deviceModel);
        // no assets/channelid.txt ships, so the channel falls back
        assertEquals("nwoe", app.channelId);
    }
}
