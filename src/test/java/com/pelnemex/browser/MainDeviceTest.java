/*
 * Drives voice search and QR scanning without real hardware. The test plays the other app's part:
 * it takes the Intent the activity started for a result and hands back a made-up result Intent.
 * For the scan, a real CaptureActivity is built from the request and given a camera bitmap made by
 * qrFrame. Its own result is then passed back to the main screen, which loads the decoded text in
 * the current tab.
 */
package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.idle;
import static com.pelnemex.browser.MainScreenTest.launcher;
import static com.pelnemex.browser.MainScreenTest.loadedUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelnemex.browser.activity.main.controller.MainController;
import com.pelnemex.browser.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Voice search and the QR scan: the device's recognizer and camera answer through Intents. */
@RunWith(RobolectricTestRunner.class)
public class MainDeviceTest {

    @Test
    public void voiceSearchOpensThePickedResult() {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class, launcher()).setup().get();
        // Advances the paused main looper so the start-up work posted during setup has run before
        // the test acts.
        idle(1500);
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new android.content.pm.ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.recognizer";
        recognizer.activityInfo.name = "Recognize";
        // Robolectric's package manager resolves no activity for the speech action unless one is
        // registered, so this gives the query a match.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        MainController main = activity.getMainController();

        main.gotoVoiceSearch();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("http://example.org/said", "something else")));
        // Delivers onActivityResult for the same request; the first phrase is a URL and the second
        // is filler, so picking position 0 must open that URL.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        // The recognized phrases are listed in the newest dialog, and the item click picks one of
        // them.
        ListView results = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.voice_result_list);
        shadowOf(results).performItemClick(0);
        idle(2000);
        assertEquals("http://example.org/said", loadedUrl(main.getTabs().getCurrentTab()));
    }

    @Test
    public void qrScanOpensTheDecodedTextAndANoCodeFrameCancels() throws Exception {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class, launcher()).setup().get();
        idle(1500);
        activity.getMainController().gotoCamera();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // the scanner asks the camera app for a picture and decodes the frame it gets
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's small picture comes back as a Bitmap under the "data" extra, as
        // ACTION_IMAGE_CAPTURE returns it; a successful decode leaves the capture screen with
        // RESULT_OK.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", qrFrame("http://example.org/scanned")));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();

        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, result);
        idle(2000);
        assertEquals("http://example.org/scanned", loadedUrl(activity.getMainController().getTabs().getCurrentTab()));

        // a frame without a code gives no result
        CaptureActivity blank = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        Intent camera2 = shadowOf(blank).getNextStartedActivityForResult().intent;
        // An all-white frame has no finder patterns to decode, so the capture screen must report
        // RESULT_CANCELED with no result Intent.
        Bitmap white = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        white.eraseColor(0xFFFFFFFF);
        shadowOf(blank).receiveResult(camera2, Activity.RESULT_OK, new Intent().putExtra("data", white));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(blank).getResultCode());
        assertNull(shadowOf(blank).getResultIntent());
    }

    /**
     * Encodes the text as a 160 by 160 QR matrix and copies it into a row-major pixel array, with
     * dark modules as opaque black and light ones as opaque white; for example, the module at x 3,
     * y 2 lands at index 2 * 160 + 3 = 323.
     */
    static Bitmap qrFrame(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        int[] pixels = new int[160 * 160];
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 160; x++) {
                pixels[y * 160 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, 160, 160, Bitmap.Config.ARGB_8888);
    }
}
