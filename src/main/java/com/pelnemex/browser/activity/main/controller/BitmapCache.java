/*
 * Caps the tab-screenshot cache by total bytes instead of entry count: LruCache calls sizeOf for
 * each entry, and the bitmap's byte count is weighed against the byte limit passed in.
 */
package com.pelnemex.browser.activity.main.controller;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {
    final MainController controller;

    BitmapCache(MainController controller, int maxBytes) {
        super(maxBytes);
        this.controller = controller;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return measureBitmap(key, bitmap);
    }

    protected int measureBitmap(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
