/*
 * Writes the edited image to the crop save folder under a name based on seconds and registers it
 * with the media scanner. It reports the outcome through ShowSaveResultTask. The share chooser
 * starts only after a successful save. Both UI steps are posted with runOnUiThread, so run itself
 * may execute off the UI thread.
 */
package com.pelnemex.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.pelnemex.browser.cropimg.CropScreen;
import com.pelnemex.browser.cropimg.ImageSaver;
import com.pelnemex.browser.model.CropImagePrefs;
import com.pelnemex.browser.util.FileUtils;

import java.io.File;

/**
 * Saves screenBitmap as a PNG, posts the result text to the UI thread, and opens a share chooser
 * for the file.
 */
class ShareCropImageTask implements Runnable {
    final DrawImage image;

    ShareCropImageTask(DrawImage a) {
        image = a;
    }

    @Override
    public void run() {


        //这里截获了之前叠加的图像
        Bitmap bitmap = image.screenBitmap;

        // The message starts as error_save and is replaced only on success or for one of two
        // detected causes. A null bitmap keeps error_save.
        final StringBuilder sb = new StringBuilder();
        sb.append(image.getString(R.string.error_save));
        boolean isSave = false;
        String fileName = "";
        if (bitmap != null) {
            // The name uses whole seconds, so 12345 ms gives cropImage_share12.png. Two shares
            // within the same second produce the same name.
            long nowTime = System.currentTimeMillis() / 1000;
            fileName = "cropImage_share" + nowTime
                    + ".png";
            String savePath = CropImagePrefs
                    .getInstance().getCropImgSavePath(
                            image.getApplicationContext());

            isSave = ImageSaver.saveBitmapAsPng(bitmap,
                    savePath, fileName);
            if (isSave) {
                sb.setLength(0);
                sb.append(image.getString(R.string.save_success));
                // No scan callback is passed, so the result of the scan is not observed.
                MediaScannerConnection
                        .scanFile(
                                image,
                                new String[]{new File(savePath, fileName).getPath()},
                                null, null);
            } else if (!FileUtils.isReady()) {
                sb.setLength(0);
                sb.append("未检测到SD卡");
            } else if (bitmap.getRowBytes() > CropScreen
                    .getAvailableStorage()) {
                sb.setLength(0);
                sb.append("SD卡存储空间不足");
            }
        }

        // The result task gets this task so it can reach image.
        image.runOnUiThread(new ShowSaveResultTask(this,sb.toString()));

        if (isSave) {
            Intent intent = new Intent(
                    android.content.Intent.ACTION_SEND);
            intent.setType("image/png");
			/* set the path of the file */
            intent.putExtra(
                    android.content.Intent.EXTRA_STREAM,
                    ImageSaver.getShareUri(image, new File(CropImagePrefs
                            .getInstance().getCropImgSavePath(
                                    image.getApplicationContext())
                            + "/" + fileName)));
            // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the stream URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            final Intent chooser = Intent.createChooser(intent,
                    image.getTitle());
					/* start activity on the UI thread, where BaseActivity may show its toast */
            image.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    image.startActivity(chooser);
                }
            });
        }
    }
}
