/*
 * Saves the cropped bitmap as a PNG in the configured crop folder, reports failure through a
 * toast, and on success opens a share chooser for the file. It plays the share animation on the UI
 * thread while the save runs. Every UI step is posted with runOnUiThread.
 */
package com.pelnemex.browser.cropimg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.CropImagePrefs;

import java.io.File;

class SaveAndShareRunnable implements Runnable {
    final CropScreen cropScreen;

    SaveAndShareRunnable(CropScreen cropScreen) {
        this.cropScreen = cropScreen;
    }

    @Override
    public void run() {
        // Seconds since the epoch name the file: 12345 gives cropImage_share12345.png, and two
        // shares in the same second use the same name.
        long taken = System.currentTimeMillis() / 1000;
        String fileName = "cropImage_share" + taken + ".png";
        String savePath = CropImagePrefs.getInstance().getCropImgSavePath(cropScreen.getApplicationContext());
        Log.i("保存的路径：", savePath + " share_fileName=" + fileName);
        Bitmap bitmap = cropScreen.getCroppedBitmap();
        // Starts as the failure text and only a successful write replaces it. A null bitmap leaves
        // the failure text and skips the share.
        String save = cropScreen.getString(R.string.picture_save_fail);

        boolean result = false;

        if (bitmap != null) {
            cropScreen.runOnUiThread(new ShareAnimationRunnable(this, bitmap));
            result = ImageSaver.saveBitmapAsPng(bitmap, savePath, fileName);

            if (result) {
                save = cropScreen.getString(R.string.picture_save_succes);
                Log.e("aa", savePath + fileName);
                // Registers the new file with the media scanner so galleries can list it.
                MediaScannerConnection.scanFile(cropScreen, new String[]{new File(savePath, fileName).getPath()},
                        null, null);

            } else {
                if (!com.pelnemex.browser.util.FileUtils.isReady()) {
                    save = cropScreen.getString(R.string.picture_save_fail);

                } else if (bitmap.getRowBytes() > CropScreen.getAvailableStorage()) {
                    save = cropScreen.getString(R.string.picture_save_fail);
                }
            }
        }

        cropScreen.runOnUiThread(new ShowShareMessageRunnable(this, save));

        if (result) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");

            // The path is read again from the preferences and joined with a slash. getShareUri
            // then picks a file or FileProvider URI according to the target SDK.
            String reg = CropImagePrefs.getInstance().getCropImgSavePath(cropScreen.getApplicationContext()) + "/" + fileName;
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    ImageSaver.getShareUri(cropScreen, new File(reg)));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            final Intent chooser = Intent.createChooser(shareIntent, cropScreen.getTitle());
            // Started on the UI thread, where BaseActivity may show its failure toast.
            cropScreen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cropScreen.startActivity(chooser);
                }
            });
        }
    }
}
