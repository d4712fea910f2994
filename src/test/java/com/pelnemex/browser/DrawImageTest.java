package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.pelnemex.browser.cropimg.CropScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

/** The drawing screen on a cropped capture: tools, undo/redo, save and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = CropBitmapFactoryShadow.class)
public class DrawImageTest {
    private DrawImage draw;
    private View canvasView;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A white capture whose bottom rows are 4 px black and white stripes.
        Bitmap capture = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        capture.eraseColor(Color.WHITE);
        for (int x = 0; x < 360; x++) {
            for (int y = 560; y < 640; y++) {
                if ((x / 4) % 2 == 0) {
                    capture.setPixel(x, y, Color.BLACK);
                }
            }
        }
        CropScreen.sharedBitmap = capture;
        draw = Robolectric.buildActivity(DrawImage.class).setup().get();
        canvasView = draw.findViewById(R.id.image_iv);
    }

    private void click(int id) {
        draw.findViewById(id).performClick();
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        canvasView.dispatchTouchEvent(e);
        e.recycle();
    }

    private void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    private int pixel(int x, int y) {
        return draw.screenBitmap.getPixel(x, y);
    }

    @Test
    public void everyToolDrawsWhatItSays() {
        int red = Color.rgb(250, 40, 40);
        drag(20, 20, 120, 20);                       // pen, red, 10 px
        assertEquals(red, pixel(70, 20));

        click(R.id.color_one);                       // blue
        click(R.id.rect);
        drag(50, 100, 150, 200);
        int blue = Color.rgb(40, 202, 255);
        assertEquals(blue, pixel(50, 150));
        assertEquals(blue, pixel(100, 200));
        assertEquals(Color.WHITE, pixel(100, 150));

        click(R.id.square);                          // circle through the two points
        drag(200, 100, 300, 100);
        assertEquals(blue, pixel(250, 50));
        assertEquals(Color.WHITE, pixel(250, 100));

        click(R.id.circle);                          // straight line
        click(R.id.stroke_three);                    // 50 px
        drag(20, 300, 120, 300);
        assertEquals(blue, pixel(70, 320));

        click(R.id.stroke_one);
        ((SeekBar) draw.findViewById(R.id.text_size)).setProgress(155);  // alpha 100
        drag(20, 400, 120, 400);
        int half = Color.red(pixel(70, 400));         // blue over white, partly transparent
        assertTrue("blended red " + half, half > 60 && half < 230);

        click(R.id.mutiple_draw);                    // mosaic over the stripes: their average
        drag(20, 580, 120, 580);
        int grey = pixel(64, 580);
        assertEquals(Color.red(grey), Color.blue(grey));
        assertTrue("grey " + grey, Color.red(grey) > 100 && Color.red(grey) < 155);
        assertEquals(Color.BLACK, pixel(304, 580));
        touch(MotionEvent.ACTION_DOWN, 150, 620);    // a slow mosaic drag, 2 px a move, paints too
        for (int x = 152; x <= 250; x += 2) {
            touch(MotionEvent.ACTION_MOVE, x, 620);
        }
        touch(MotionEvent.ACTION_UP, 250, 620);
        assertEquals("slow mosaic drag", grey, pixel(200, 620));

        click(R.id.all_clear);                       // text typed at the tap
        touch(MotionEvent.ACTION_DOWN, 200, 500);
        touch(MotionEvent.ACTION_UP, 200, 500);
        assertEquals(View.VISIBLE, draw.textInput.getVisibility());
        draw.textInput.setText("Hi");
        touch(MotionEvent.ACTION_DOWN, 200, 500);
        touch(MotionEvent.ACTION_UP, 200, 500);
        assertEquals(View.GONE, draw.textInput.getVisibility());
        boolean inked = false;
        for (int x = 200; x < 260 && !inked; x++) {
            for (int y = 440; y < 495 && !inked; y++) {
                inked = pixel(x, y) != Color.WHITE;
            }
        }
        assertTrue(inked);
        assertEquals(8, draw.drawingActions.size());
    }

    @Test
    public void undoAndRedoReplayStrokesIncludingMosaic() {
        Bitmap original = draw.screenBitmap.copy(Bitmap.Config.ARGB_8888, false);
        click(R.id.rect);
        drag(50, 100, 150, 200);
        click(R.id.mutiple_draw);
        drag(20, 580, 120, 580);
        Bitmap drawn = draw.screenBitmap.copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(drawn.sameAs(original));

        click(R.id.undo);
        assertEquals(Color.BLACK, pixel(64, 580));   // mosaic gone, rectangle kept
        assertNotEquals(Color.WHITE, pixel(50, 150));
        click(R.id.undo);
        assertTrue(draw.screenBitmap.sameAs(original));
        click(R.id.redo);
        click(R.id.redo);
        assertTrue(draw.screenBitmap.sameAs(drawn));
    }

    @Test
    public void textCommittedAfterAnUndoIsWhatTheNextUndoTakesBack() {
        int red = Color.rgb(250, 40, 40);
        drag(20, 20, 120, 20);
        drag(20, 100, 120, 100);
        click(R.id.all_clear);                       // text typed at the tap
        touch(MotionEvent.ACTION_DOWN, 200, 500);
        touch(MotionEvent.ACTION_UP, 200, 500);
        draw.textInput.setText("Hi");
        click(R.id.undo);                            // the second line goes
        click(R.id.clear_draw);                      // the pen commits the text
        click(R.id.undo);                            // the text goes, the first line stays
        assertEquals("first line after undoing the text", red, pixel(70, 20));
        assertEquals(Color.WHITE, pixel(70, 100));
        assertEquals(2, draw.drawingActions.size());   // the undone line is dropped
    }

    @Test
    public void saveWritesAPngAndShareSendsTheSavedFile() throws Exception {
        drag(20, 20, 120, 20);
        click(R.id.save);
        File[] saved = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertEquals(Color.rgb(250, 40, 40), android.graphics.BitmapFactory.decodeFile(saved[0].getPath()).getPixel(70, 20));

        click(R.id.mosaic);                          // share
        assertTrue(waitFor(() -> shadowOf(draw).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(draw).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File shared = new File(stream.getPath());
        assertTrue(shared.getName().startsWith("cropImage_share"));
        assertTrue(shared.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shared.getPath()));
    }

    @Test
    public void shareHandsAContentUriWhenTheAppTargetsNougatOrLater() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
        click(R.id.mosaic);
        assertTrue(waitFor(() -> shadowOf(draw).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(draw).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.pelnemex.browser.fileprovider", stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(draw.getContentResolver().openInputStream(stream).read() >= 0);
    }
}
