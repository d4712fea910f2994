package com.pelnemex.browser.cropimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.pelnemex.browser.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageSaver {

    /**
     * Closes both streams in order; an IOException from the first one means the second is not
     * closed.
     */
    public static void closeQuietly(InputStream closeable1, OutputStream closeable2) {
        try {
            if (closeable1 != null) {
                closeable1.close();

            }
            if (closeable2 != null) {
                closeable2.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the target file exists and is non-empty. Any null argument, or a
     * failed directory creation, returns false without writing.
     */
    public static boolean saveBitmapAsPng(Bitmap bitmap, String dirPath, String fileName) {
        boolean flag = false;
        if (bitmap != null && dirPath != null && fileName != null) {
            if (!FileUtils.createDirectory(dirPath))
                return flag;

            File target = new File(dirPath, fileName);

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(target);
                // PNG is lossless, so Bitmap.compress ignores the quality value 0.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
                // Success is judged by the written file, not by the compress result
                if (target.exists() && target.length() > 0) {

                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not the write throws.
                closeQuietly(null, out);
            }
        }
        return flag;
    }

    /**
     * The URI to hand a saved picture to other apps: a file:// URI while the app targets an API
     * below 24, and a content:// URI of the app's FileProvider from 24 on, where file:// URIs are
     * refused.
     */
    public static Uri getShareUri(Context context, File file) {
        if (context.getApplicationInfo().targetSdkVersion >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
