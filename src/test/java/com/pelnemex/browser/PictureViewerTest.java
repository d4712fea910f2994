/*
 * Fills a folder under external storage with two solid-color PNGs, twenty empty text files and a
 * subfolder, then opens PictureActivity on the red picture and checks which bitmap each ImageView
 * shows. The list of picture paths is filled after the screen is up, so the test polls for it with
 * waitFor before reading it. It then feeds a swipe through dispatchTouchEvent and advances the
 * main looper 400 ms, so the flip has run before the second view and the flipper's shown child are
 * checked.
 */
package com.pelnemex.browser;

import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The picture viewer opened on one saved crop: it finds the others and flings between them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = CropBitmapFactoryShadow.class)
public class PictureViewerTest {

    /**
     * Writes a 20x30 bitmap filled with one color as PNG. PNG is lossless, so every pixel read
     * back equals the color passed in.
     */
    private static void png(File f, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Pixel (5,5) lies inside the 20x30 picture, so a solid fill gives back the exact color. The
     * cast requires the view to hold a BitmapDrawable.
     */
    private static int shownColor(android.widget.ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void opensOnTheGivenPictureAndFlingsToTheNext() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "Pelnemex-browser");
        dir.mkdirs();
        File green = new File(dir, "b.png");
        File red = new File(dir, "a.png");
        png(green, Color.GREEN);
        png(red, Color.RED);
        // Files that are no pictures share the folder, so list positions and picture positions
        // differ.
        for (int i = 0; i < 20; i++) {
            new FileOutputStream(new File(dir, "note" + i + ".txt")).close();
        }
        new File(dir, "sub").mkdir();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class);
        intent.putExtra("CURR_IMG_PATH", red.getPath());
        final PictureActivity viewer = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        assertEquals(Color.RED, shownColor(viewer.imageA));
        // The wait ends once at least two paths are listed. The next line then requires exactly
        // two, which proves that no text file and not the subfolder was counted.
        assertTrue(waitFor(() -> viewer.imagePaths != null && viewer.imagePaths.size() >= 2));
        assertEquals(2, viewer.imagePaths.size());
        // index must point at the opened file within the list of pictures, not at its place among
        // all 23 entries of the folder.
        assertEquals(red.getPath(), viewer.imagePaths.get(viewer.index));

        // A right-to-left fling shows the other picture.
        long t = SystemClock.uptimeMillis();
        // The swipe runs 250 px to the left in 30 ms, from x 300 to x 50 at a fixed y. The viewer
        // has to read this as a right-to-left fling.
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // After the fling the second image view must be the one shown, holding the green picture.
        assertTrue(viewer.showingB);
        assertEquals(Color.GREEN, shownColor(viewer.imageB));
        assertEquals(1, viewer.flipper.getDisplayedChild());
    }
}
