package com.pelnemex.browser.cropimg;

import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnemex.browser.DrawImage;
import com.pelnemex.browser.CropBitmapFactoryShadow;
import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.dialogs.LinkDialog;
import com.pelnemex.browser.ui.dialogs.ShareDialog;
import com.pelnemex.standin.ImageHostHandler;
import com.pelnemex.standin.StandInServer;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Upload of a crop to the image host, and the link it answers with. TLS is the JVM's own (not
 * Conscrypt), which trusts the stand-in's key through javax.net.ssl.trustStore.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = CropBitmapFactoryShadow.class)
public class ImageUploadTest {
    private Application app;
    private HttpsServer server;
    private ImageHostHandler host;
    private File store;
    /**
     * Held so teardown can restore whatever socket factory other tests expect.
     */
    private SSLSocketFactory previousTls;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh temp folder per test, so lastStoredName always names a file this run wrote.
        store = Files.createTempDirectory("imagehost").toFile();
        host = new ImageHostHandler(store);
        server = StandInServer.startHttps("i.imagehost.example", 443);
        // Uploads go to /api/upload on i.imagehost.example port 443; ImageHostHandler stores each
        // body under the folder above and records its form fields.
        server.createContext("/api/upload", host);
        // The JVM may have made its default TLS context before the stand-in's key was named as
        // trusted, so https connections get one that trusts it.
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        // Both javax.net.ssl.trustStore and javax.net.ssl.trustStorePassword must be set for the
        // run; without either, setup fails here or when opening the file.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            trusted.load(in, password);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);
        // Only HttpsURLConnection's default is replaced; the JVM-wide default SSLContext is left
        // as it was.
        previousTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The server is stopped before the factory is restored; stopping an already stopped server
        // in the failure test is harmless to the teardown order.
        HttpsURLConnection.setDefaultSSLSocketFactory(previousTls);
    }

    @Test
    public void uploadedCropComesBackAsALinkToWhatTheHostStored() throws Exception {
        // Reuses the crop screen setup, so the uploaded image is the red and blue capture.
        CropScreen screen = CropScreenTest.open(app);
        screen.menuPopup.getContentView().findViewById(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        ((EditText) share.findViewById(R.id.share_title_edit)).setText("my page");
        share.findViewById(R.id.confirm_button).performClick();

        // The upload runs off the main thread, so the test polls until the link dialog replaces
        // the share dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof LinkDialog));
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text)).getText().toString();
        assertEquals("my page", host.lastFields.get("title"));
        assertEquals("Android Browser", host.lastFields.get("app_name"));
        // The link uses plain http on imagehost.example with the stored name and a from parameter,
        // even though the upload went over https.
        String link = "http://imagehost.example/" + host.lastStoredName + "?from=";
        assertTrue(shown, shown.contains(link));
        File sent = new File(store, host.lastStoredName);
        assertTrue(sent.length() > 0);
        // The bytes the host stored must equal temp.jpg in the log directory, so the upload sends
        // that file unchanged.
        assertArrayEquals(Files.readAllBytes(new File(new File(com.pelnemex.browser.util.AppLogger.getLogDirectory()),
                "temp.jpg").toPath()), Files.readAllBytes(sent.toPath()));
    }

    @Test
    public void aFailedUploadSaysSo() throws Exception {
        server.stop(0);                              // the image host is down
        // DrawImage takes its picture from this static field, so it must be set before the
        // activity is built.
        CropScreen.sharedBitmap = CropScreenTest.capture();
        DrawImage draw = Robolectric.buildActivity(DrawImage.class).setup().get();
        draw.findViewById(R.id.effect).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.confirm_button).performClick();

        // The failure arrives asynchronously, so the test polls until the latest toast carries the
        // send_failed text.
        assertTrue(waitFor(() -> app.getString(R.string.send_failed).equals(ShadowToast.getTextOfLatestToast())));
    }
}
