/*
 * Has one method; the implementer decides whether and when to free the bitmap.
 */
package com.pelnemex.browser.cropimg;

import android.graphics.Bitmap;

/**
 * Told about a bitmap that an image view no longer shows, so the owner can free it.
 */
interface BitmapRecycler {
    void recycle(Bitmap bitmap);
}
