package com.pelnemex.browser;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * BitmapFactory.decodeFile for the screenshot tests in native graphics mode: the platform's
 * version closes its file through IoBridge, which under Java 17 needs java.io opened to
 * reflection (--add-opens java.base/java.io=ALL-UNNAMED) and throws without it. This one decodes
 * the same file through a stream, like the platform, and returns null when it cannot be read.
 */
@Implements(value = BitmapFactory.class, callNativeMethodsByDefault = true)
public class CropBitmapFactoryShadow extends ShadowNativeBitmapFactory {

    // Replacing the picked shadow, this one also hands on the methods that shadow implements.
    @Implementation
    protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        return ShadowNativeBitmapFactory.decodeStream(is, outPadding, opts);
    }

    @Implementation
    protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options opts) {
        return ShadowNativeBitmapFactory.decodeResource(res, id, opts);
    }

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        try (FileInputStream in = new FileInputStream(pathName)) {
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            return null;
        }
    }
}
