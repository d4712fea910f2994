/*
 * Runs a crop screen: it takes the picture to crop from the intent's "data" extra, then from the
 * intent's content URI, then from the static pendingBitmap, and closes when all three are empty.
 * The picture goes to the CropScreenView, and a background thread runs a layout-wait job behind a
 * progress dialog. A menu popup showing the last saved crop as a thumbnail opens through handler
 * message 100, which is posted 500 ms after creation and again each time the options menu would
 * open. getCroppedBitmap cuts the crop box's rectangle out of sourceBitmap, and save and share
 * each run on their own new thread.
 */
package com.pelnemex.browser.cropimg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.model.CropImagePrefs;
import com.pelnemex.browser.ui.CropMenuPopup;
import com.pelnemex.browser.ui.dialogs.LoadingDialog;
import com.pelnemex.browser.util.AppLog;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.PermissionChecker;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class CropScreen extends MonitoredActivity {

    public static Bitmap sharedBitmap;
    /**
     * Fallback source image, read only when neither the extras nor the intent URI give a bitmap,
     * and cleared in onCreate once taken so a later launch does not pick it up again.
     */
    public static Bitmap pendingBitmap;
    static final String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private ImageView previewImage;
    /**
     * Requested output size from the extras; a 0 in either one means no fixed output size in
     * getCroppedBitmap.
     */
    private int outputX;
    private int outputY;
    Bitmap sourceBitmap;
    int aspectX;
    int aspectY;
    /**
     * While true, CropScreenView ignores every touch gesture.
     */
    boolean busy;
    boolean cropping = false;

    CropBox cropBox;
    CropBox cropOverlay;

    /**
     * Bundle.getInt gives 0 for a missing key, so this initial 1 only survives when the intent has
     * no extras at all.
     */
    int enterHomePageTimer = 1;
    View rootView;
    CropScreenView cropView;
    PermissionChecker helper;
    LoadingDialog loadingDialog;
    CropMenuPopup menuPopup;
    private boolean scale;

    private boolean scaleUpIfNeeded = true;
    /**
     * CropScreenHandler answers this code by calling showMenu.
     */
    private final int messageCode = 100;

    final Handler handler = new CropScreenHandler(this);

    boolean finishRequested = false;

    private int padding = 20;

    @Override
    public void finish() {
        // The popup is dismissed before the activity goes, so it is not left attached to a closing
        // window.
        if(menuPopup != null) menuPopup.dismiss();
        super.finishDirectly();
    }

    public void showMenu() {
        if (menuPopup != null) {
            // The x offset moves the popup left from the anchor; for example, a 1080 px wide
            // screen and a 600 px popup give -540 + 300 + 30 = -210.
            menuPopup.showAtLocation((View) findViewById(R.id.menuTopTrigger),
                    Gravity.BOTTOM, -AppState.screenWidth / 2 + menuPopup.getWidth() / 2 + 30, 0);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Publishes this instance in a static field so code outside the activity can reach the
        // running crop screen.
        GlobalApplication.cropScreen = this;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(this).inflate(
                R.layout.screen_crop, null);
        setContentView(rootView);

        previewImage = (ImageView) rootView
                .findViewById(R.id.previewImage);

        menuPopup = new CropMenuPopup(CropScreen.this, menuClickListener);
        menuPopup.setFocusable(false);
        helper = new PermissionChecker(CropScreen.this);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        if (bitmap != null) {
            bitmapHeight = bitmap.getHeight();
        }

        // Show the most recently saved crop as the menu thumbnail
        String path = CropImagePrefs.getInstance().getLastCropImgPath(getApplicationContext());
        if (path != null) {
            Bitmap bitmap1 = BitmapFactory.decodeFile(path);
            if (bitmap1 != null) {
                // Asking for a thumbnail at the bitmap's own width and height means no downscaling
                // happens here.
                bitmap1 = ThumbnailUtils.extractThumbnail(bitmap1,
                        bitmap1.getWidth(), bitmap1.getHeight());
                if (bitmap1 != null) {
                    menuPopup.setThumbnail(bitmap1);
                }
            }
        }

        cropView = (CropScreenView) findViewById(R.id.cropview);
        // The view hides this preview image on the first touch-down.
        cropView.overlayView = this.previewImage;
        cropView.setClickable(true);
        cropView.cropActivity = this;
        cropView.setListener(cropListener);

        try {
            // setLayerType is missing on older platform levels, and the NoSuchMethodError catch
            // lets the screen still open there.
            cropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (NoSuchMethodError ignore) {
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            sourceBitmap = (Bitmap) extras.getParcelable("data");
            aspectX = extras.getInt("aspectX");
            aspectY = extras.getInt("aspectY");
            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");
            enterHomePageTimer = extras.getInt("enterHomePageTimer");
            // Both flags default to true when the extras lack them, which picks the native-size
            // crop path in getCroppedBitmap.
            scale = extras.getBoolean("scale", true);
            scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);
        }

        if (sourceBitmap == null) {
            InputStream is = null;
            try {
                // Any failure here, including a null URI or an unreadable stream, is swallowed and
                // leaves sourceBitmap null for the next fallback.
                Uri uri = intent.getData();
                is = getContentResolver().openInputStream(uri);
                sourceBitmap = BitmapFactory.decodeStream(is);
            } catch (Exception ignore) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        if (sourceBitmap == null) {
            sourceBitmap = pendingBitmap;
            pendingBitmap = null;
        }

        // With no image at all, the screen logs and finishes, and the return keeps startCrop from
        // running on a null bitmap.
        if (sourceBitmap == null) {
            AppLog.error("截图图片为空噢..........");
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startCrop();

        // Posts code 100 so the menu popup opens half a second after creation.
        handler.sendEmptyMessageDelayed(messageCode, 500);
    }

    private CropStateCallback cropListener = new CropScreenListener(this);

    private View.OnClickListener menuClickListener = new CropActionListener(this);

    Runnable screenRunnable = new CropRectRunnable(this);

    /**
     * Skips the work if the activity is already finishing; passing true to setBitmap also resets
     * any earlier zoom and pan.
     */
    private void startCrop() {
        if (isFinishing())
            return;
        cropView.setBitmap(sourceBitmap, true);
        showProgress(this, null, getString(R.string.crop_screen_pls_wait),
                new LayoutWaitRunnable(this), handler);
    }

    /**
     * The dialog is indeterminate and cannot be cancelled; the job, the dialog and the handler all
     * go to a ProgressTask on a new thread.
     */
    private static void showProgress(MonitoredActivity activity,
                                      String title, String message, Runnable job, Handler handler) {
        final ProgressDialog dialog = ProgressDialog.show(activity, title, message,
                true, false);

        Thread thread = new Thread(new ProgressTask(activity, job, dialog, handler));
        thread.start();
    }

    /**
     * Each call starts a separate thread, so repeated taps run saves at the same time.
     */
    public void startSaveThread() {
        Thread thread = new Thread(new SaveImageRunnable(this));
        thread.start();
    }

    final void startLoadThread() {
        Thread thread = new Thread(new SaveAndShareRunnable(this));
        thread.start();
    }

    /**
     * Free space on external storage in bytes. The block size is widened to long before the
     * multiply, so 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000, which would
     * not fit in an int.
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableStorage() {
        StatFs StatFs = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        long blockSize = StatFs.getBlockSize();
        long availableBlocks = StatFs.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * The name is the image_name string followed by the year, the 1-based month (Calendar.MONTH
     * starts at 0), the day, the hour, the minute and the second, joined with no padding or
     * separators, then ".png".
     */
    public String createFileName() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return getString(R.string.image_name) + c.get(Calendar.YEAR)
                + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DAY_OF_MONTH)
                + c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE)
                + c.get(Calendar.SECOND) + ".png";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Output is RGB_565, so any alpha is dropped. A fixed output size without scaling centres the
     * crop 1:1 in an outputX by outputY canvas; otherwise the crop is copied at native size and,
     * when scale is set, fitted to the output size.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap croppedImage = null;
        if (outputX != 0 && outputY != 0 && !scale) {
            croppedImage = Bitmap.createBitmap(outputX, outputY,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(croppedImage);

            Rect srcRect = cropBox.getCropRect();
            Rect dstRect = new Rect(0, 0, outputX, outputY);
            // A positive half-difference shrinks the source to its centre, and a negative one
            // shrinks the destination instead. Source 300x200 into 100x100 gives 100 and 50, so
            // the middle 100x100 is drawn. Source 60x60 into 100x100 gives -20, so it lands at
            // 20..80 and the margin is left unpainted.
            int width = (srcRect.width() - dstRect.width()) / 2;
            int height = (srcRect.height() - dstRect.height()) / 2;
            srcRect.inset(Math.max(0, width), Math.max(0, height));
            dstRect.inset(Math.max(0, -width), Math.max(0, -height));

            canvas.drawBitmap(sourceBitmap, srcRect, dstRect, null);
        } else {
            Rect r = cropBox.getCropRect();
            int width = r.width();
            int height = r.height();

            croppedImage = Bitmap.createBitmap(width, height,
                    Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(croppedImage);
            Rect dstRect = new Rect(0, 0, width, height);
            canvas.drawBitmap(sourceBitmap, r, dstRect, null);

            if (outputX != 0 && outputY != 0 && scale) {
                Matrix matrix = new Matrix();
                // recycle is true, so the native-size intermediate is recycled whenever fitBitmap
                // returns a different bitmap.
                croppedImage = fitBitmap(matrix, croppedImage, outputX, outputY, scaleUpIfNeeded, true);
            }
        }

        return croppedImage;
    }

    /**
     * Fits b into width x height. Without upscaling, a bitmap smaller in either dimension is
     * centred at 1:1. Otherwise the bitmap is scaled so it covers the target and is then
     * centre-cropped. The caller's matrix m is overwritten and used as the scaling matrix.
     */
    private static Bitmap fitBitmap(Matrix m, Bitmap b, int width, int height, boolean scaleUpIfNeeded, boolean recycle) {
        Bitmap croppedBitmap = null;
        int widthDifference = b.getWidth() - width;
        int heightDifference = b.getHeight() - height;

        if (!scaleUpIfNeeded && (widthDifference < 0 || heightDifference < 0)) {
            croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(croppedBitmap);

            // Bitmap is smaller than the target: center it without scaling up
            int xOffset = Math.max(0, widthDifference / 2);
            int yOffset = Math.max(0, heightDifference / 2);
            // Bitmap 50x80 into 100x60: the offsets are 0 and 10, giving source (0,10,50,70), then
            // left 25 and top 0, giving target (25,0,75,60), so the middle band is drawn unscaled
            // and centred.
            Rect deviceRect = new Rect(xOffset, yOffset, Math.min(width, b.getWidth()) + xOffset, Math.min(height, b.getHeight()) + yOffset);
            int left = (width - deviceRect.width()) / 2;
            int top = (height - deviceRect.height()) / 2;
            Rect targetRect = new Rect(left, top, width - left, height - top);

            canvas.drawBitmap(b, deviceRect, targetRect, null);

            if (recycle) {
                b.recycle();
            }
        } else {
            float bitmapWidthF = b.getWidth();
            float bitmapHeightF = b.getHeight();
            Matrix fittingMatrix = null;

            float bitmapAspect = bitmapWidthF / bitmapHeightF;
            float viewAspect = (float) width / height;

            // Scales by whichever ratio makes the bitmap cover the target. Bitmap 400x200 into
            // 100x100 has aspect 2 > 1, so the scale is 100/200 = 0.5, giving 200x100, and the
            // crop starts at x = 50.
            if (bitmapAspect > viewAspect) {
                float scale = height / bitmapHeightF;

                // A scale from 0.9 up to 1.0 means the bitmap is at most about 11% larger than
                // needed, so resampling is skipped and the centre crop simply trims the extra.
                if ((scale < 0.9F) || (scale > 1.0F)) {
                    m.setScale(scale, scale);
                    fittingMatrix = m;
                } else {
                    fittingMatrix = null;
                }
            } else {
                float scale = width / bitmapWidthF;

                if ((scale < 0.9F) || (scale > 1.0F)) {
                    m.setScale(scale, scale);
                    fittingMatrix = m;
                } else {
                    fittingMatrix = null;
                }
            }

            Bitmap scaled = b;

            if (fittingMatrix != null) {
                scaled = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), fittingMatrix, true);
            }

            if (recycle && scaled != b) {
                b.recycle();
            }

            int xOffset = Math.max(0, scaled.getWidth() - width);
            int yOffset = Math.max(0, scaled.getHeight() - height);
            croppedBitmap = Bitmap.createBitmap(scaled, xOffset / 2, yOffset / 2, width, height);

            // createBitmap can return its source unchanged when the region covers all of it, so
            // the identity check keeps the bitmap being returned from being recycled.
            if ((croppedBitmap != scaled) && (recycle || scaled != b)) {
                scaled.recycle();
            }
        }

        return croppedBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // One item must exist for the options menu to open, so that onMenuOpened gets called.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Returning false keeps the system menu hidden and shows the crop popup through message
        // 100 instead.
        handler.sendEmptyMessage(messageCode);
        return false;
    }

    private int bitmapHeight;
}
