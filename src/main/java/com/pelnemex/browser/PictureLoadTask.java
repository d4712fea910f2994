/*
 * Fills the activity's imagePaths from one folder: the parent of currentImagePath, or the crop
 * save path when no current image is set. Each regular file is fully decoded, and only files that
 * give a Bitmap are listed, in listFiles order. index is set to the current image's position in
 * that list. The run writes straight into the activity's fields.
 */
package com.pelnemex.browser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnemex.browser.model.CropImagePrefs;
import com.pelnemex.browser.util.AppLog;
import com.pelnemex.browser.util.PathHelper;

import java.io.File;
import java.util.ArrayList;

class PictureLoadTask implements Runnable {
    final PictureActivity activity;

    PictureLoadTask(PictureActivity a) {
        activity = a;
    }

    @Override
    public void run() {

        PathHelper mPathHelper = new PathHelper();
        String parent = null;
        if (activity.currentImagePath != null
                && activity.currentImagePath.length() > 0) {
            // When no parent can be found, nothing is scanned and imagePaths keeps its earlier
            // value.
            parent = mPathHelper.getParentPath(activity.currentImagePath);
        } else {
            parent = CropImagePrefs.getInstance().getCropImgSavePath(
                    activity.getApplicationContext());
        }
        AppLog.log("parent:" + parent);
        if (parent != null) {
            if (parent != null) {
                File parentFile;
                try {
                    // 获取所有文件
                    parentFile = new File(parent);
                    File[] imgFiles = parentFile.listFiles();
                    // imagePaths is replaced before the scan. An empty folder, or one where
                    // listFiles returns null, leaves an empty list.
                    activity.imagePaths = new ArrayList();
                    if (imgFiles != null && imgFiles.length > 0) {
                        AppLog.log("len:" + imgFiles.length);
                        for (int i = 0; i < imgFiles.length; i++) {
                            File f = imgFiles[i];
                            if (f.isFile()) {
                                // Decoding only tests that the file is an image, and each bitmap
                                // is recycled right away.
                                Bitmap bm = BitmapFactory.decodeFile(f
                                        .getAbsolutePath());
                                if (bm != null) {
                                    // index takes the list size before the add, so the third valid
                                    // image gets 2. If the current image is never found, index
                                    // keeps its earlier value.
                                    if (activity.currentImagePath != null
                                            && activity.currentImagePath
                                            .equals(f.getAbsolutePath())) {
                                        activity.index = activity.imagePaths.size();
                                    }
                                    // 只有有效的图片加入list
                                    activity.imagePaths.add(f.getAbsolutePath());
                                    bm.recycle();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception ends the scan and keeps the entries added so far.
                    e.printStackTrace();
                }
            }
            if (activity.imagePaths != null) {
                AppLog.log("imgPaths len=" + activity.imagePaths.size());
            }
        }
    }
}
