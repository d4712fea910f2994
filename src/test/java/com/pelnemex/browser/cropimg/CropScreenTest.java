/*
 * Drives the crop screen end to end under Robolectric with native graphics on a 360x640 dp screen.
 * The helpers open it the way the main menu's screenshot does: a static pending bitmap plus aspect
 * and circle extras in the intent. A test then waits until the crop box exists and the menu popup
 * is showing. The first test drags the box with synthetic touches, saves, and then checks several
 * results. It checks the stored path, the media scan, the saved pixels, and the thumbnail that
 * opens the picture viewer on the next capture. The second test shows that saving without storage
 * permission only starts the permissions screen.
 */
package com.pelnemex.browser.cropimg;

import static com.pelnemex.browser.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelnemex.browser.PermissionsActivity;
import com.pelnemex.browser.PictureActivity;
import com.pelnemex.browser.CropBitmapFactoryShadow;
import com.pelnemex.browser.R;
import com.pelnemex.browser.model.CropImagePrefs;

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

/** Capture → crop → save: the crop screen as the main menu's screenshot opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = CropBitmapFactoryShadow.class)
public class CropScreenTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Saving writes to external storage, so it must read as mounted or the save path cannot be
        // used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A capture whose left half is red and right half blue. */
    static Bitmap capture() {
        Bitmap b = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.RED);
        Paint p = new Paint();
        p.setColor(Color.BLUE);
        // Columns 180 to 359 are blue and 0 to 179 red, so any saved crop can be checked by where
        // the colour changes.
        c.drawRect(180, 0, 360, 640, p);
        return b;
    }

    /** Opens the crop screen the way MainController.openCropScreen does and waits for its box. */
    static CropScreen open(Application app) throws Exception {
        // The capture is handed over through a static field rather than the intent, so it must be
        // set before the activity is built.
        CropScreen.pendingBitmap = capture();
        Intent intent = new Intent(app, CropScreen.class);
        intent.putExtra("aspectX", 200);
        intent.putExtra("aspectY", 300);
        intent.putExtra("enterHomePageTimer", 1);
        // circleCrop is passed as the string "true", not a boolean extra.
        intent.putExtra("circleCrop", "true");
        final CropScreen screen = Robolectric.buildActivity(CropScreen.class, intent).setup().get();
        // The box and popup appear after setup returns, so the helper polls until both are ready
        // before any test touches them.
        assertTrue(waitFor(() -> screen.cropBox != null && screen.menuPopup.isShowing()));
        return screen;
    }

    private static void touch(CropScreenView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // metaState 0: a plain touch with no modifier keys.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void cropIsMovedSavedIntoTheCropFolderAndOpensInTheViewer() throws Exception {
        // Granting both storage permissions up front lets save go straight to writing instead of
        // asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final CropScreen screen = open(app);
        // With aspect 200x300 on a 360x640 capture the box starts centred: left (360-200)/2 = 80,
        // top (640-300)/2 = 170, giving right 280 and bottom 470.
        assertEquals(new Rect(80, 170, 280, 470), screen.cropBox.getCropRect());

        // Drag the box by its middle 40 px to the left.
        Rect onScreen = screen.cropBox.cropRect;
        // Down at the box's centre, two moves of 20 px each, then up: a drag of the whole box
        // rather than a resize of an edge.
        touch(screen.cropView, MotionEvent.ACTION_DOWN, onScreen.centerX(), onScreen.centerY());
        touch(screen.cropView, MotionEvent.ACTION_MOVE, onScreen.centerX() - 20, onScreen.centerY());
        touch(screen.cropView, MotionEvent.ACTION_MOVE, onScreen.centerX() - 40, onScreen.centerY());
        touch(screen.cropView, MotionEvent.ACTION_UP, onScreen.centerX() - 40, onScreen.centerY());
        final Rect crop = screen.cropBox.getCropRect();
        assertTrue("moved left: " + crop, crop.left < 80);
        // Moving keeps the width at 200; only the position changes.
        assertEquals(200, crop.width());

        screen.menuPopup.getContentView().findViewById(R.id.save).performClick();
        // Save ends by finishing the activity, so waiting for that means the file has been
        // written.
        assertTrue(waitFor(() -> screen.isFinishing()));

        String path = CropImagePrefs.getInstance().getLastCropImgPath(app);
        File saved = new File(path);
        // Crops are saved into a Pelnemex-browser folder directly under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pelnemex-browser"), saved.getParentFile());
        assertEquals(saved.getPath(), path);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        Bitmap png = BitmapFactory.decodeFile(path);
        assertEquals(crop.width(), png.getWidth());
        assertEquals(crop.height(), png.getHeight());
        // The picture is the crop of the capture: red left of x=180, blue right of it.
        assertEquals(Color.RED, png.getPixel(0, 10));
        assertEquals(Color.BLUE, png.getPixel(png.getWidth() - 1, 10));
        // The colour must change exactly at capture column 180. If crop.left is 40, column 139 of
        // the PNG is red and column 140 is blue.
        assertEquals(Color.RED, png.getPixel(179 - crop.left, 10));
        assertEquals(Color.BLUE, png.getPixel(180 - crop.left, 10));
        // After saving, the popup shows the new crop as its thumbnail.
        assertNotNull(screen.menuPopup.getThumbnailView().getDrawable());

        // The next capture shows that crop as its thumbnail, which opens the viewer on it.
        CropScreen next = open(app);
        // The path saved by the earlier screen is kept in CropImagePrefs, so a newly opened screen
        // shows that crop as its thumbnail and clicking it opens PictureActivity with the same
        // path.
        assertNotNull(next.menuPopup.getThumbnailView().getDrawable());
        next.menuPopup.getThumbnailView().performClick();
        Intent viewer = shadowOf(next).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(path, viewer.getStringExtra("CURR_IMG_PATH"));
    }

    @Test
    public void savingWithoutStoragePermissionAsksForItFirst() throws Exception {
        CropScreen screen = open(app);
        // No permissions were granted in this test, so save must ask for them instead of writing.
        screen.menuPopup.getContentView().findViewById(R.id.save).performClick();

        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());
        String[] perms = asked.getStringArrayExtra("extra_permission");
        // The request carries an array of permissions, and write storage is expected at index 1.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, perms[1]);
        assertFalse(screen.isFinishing());
        // Nothing was saved, so no crop path was recorded and the screen stays open.
        assertEquals(null, CropImagePrefs.getInstance().getLastCropImgPath(app));
    }
}
