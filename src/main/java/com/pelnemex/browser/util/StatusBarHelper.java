/*
 * Measures the status bar height for a view, with a resource lookup when the window has no visible
 * frame yet.
 */
package com.pelnemex.browser.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

public class StatusBarHelper {

    /**
     * Height in pixels of the system status bar above the view's window: the top of the window's
     * visible frame once it is laid out, otherwise the platform's status_bar_height dimension.
     */
    public static int getStatusBarHeight(View view) {
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The frame top is 0 before layout or in full-screen windows, so zero falls through to the
        // resource lookup.
        if (frame.top > 0) {
            return frame.top;
        }
        Resources res = view.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the dimension is missing, so the height is then 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
