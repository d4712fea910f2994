/*
 * Saves the cropped bitmap as a PNG in a fixed folder on external storage, flying it toward the
 * menu thumbnail meanwhile, then reports the outcome by toast. On success it records the file path
 * for the draw button in CropActionListener. It also shows a thumbnail, and that thumbnail's
 * runnable finishes the screen.
 */
package com.pelnemex.browser.cropimg;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.util.Log;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.CropImagePrefs;

class SaveImageRunnable implements Runnable {
    final CropScreen cropScreen;

    SaveImageRunnable(CropScreen cropScreen) {
        this.cropScreen = cropScreen;
    }

    @Override
    public void run() {
        String fileName = cropScreen.createFileName();
        // The trailing slash lets savePath and fileName be joined by plain concatenation below.
        String savePath = Environment.getExternalStorageDirectory()
                + "/Pelnemex-browser/";

        SharedPreferences settings = cropScreen.getSharedPreferences("EASOU_SEARCH_USERINFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("EASOU_SEARCH_USERINFO_CROPIMG_SAVEPATH", savePath);
        // commit writes the preference synchronously before the save continues.
        editor.commit();
        Log.i("path", "保存的路径：" + savePath + " fileName=" + fileName);
        Bitmap bitmap = cropScreen.getCroppedBitmap();
        String save = cropScreen.getString(R.string.picture_save_fail);

        boolean result = false;
        if (bitmap != null) {
            cropScreen.runOnUiThread(new FlyToAnimationRunnable(this, bitmap));
            result = ImageSaver.saveBitmapAsPng(bitmap, savePath, fileName);

            if (result) {
                save = cropScreen.getString(R.string.picture_save_succes);
                MediaScannerConnection.scanFile(cropScreen, new String[]{savePath + fileName},
                        null, null);
            } else {
                if (!com.pelnemex.browser.util.FileUtils.isReady()) {
                    save = cropScreen.getString(R.string.picture_save_fail);

                } else if (bitmap.getRowBytes() > CropScreen.getAvailableStorage()) {
                    save = cropScreen.getString(R.string.picture_save_fail);
                }
            }
        }

        cropScreen.runOnUiThread(new ShowSaveMessageRunnable(this, save));

        if (result) {

            CropImagePrefs.getInstance().setLastCropImgPath(cropScreen.getApplicationContext(), savePath + fileName);
            // Both target sides are the bitmap width, giving a square: a 600x400 bitmap is scaled
            // to 900x600 and centre-cropped to 600x600.
            Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap,
                    bitmap.getWidth(), bitmap.getWidth());
            // If no thumbnail comes back, nothing further is posted and the screen stays open.
            if (thumb != null) {
                cropScreen.runOnUiThread(new ShowThumbnailRunnable(this, thumb));
            }
        }
    }
}
