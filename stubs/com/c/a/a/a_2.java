/*
 * Stand-in for the entry class of the obfuscated OkHttpUtils wrapper (com.c.a.a.*) that
 * net/ScreenshotUploader calls; no registry serves it. d() starts a multipart post-form request.
 */
package com.c.a.a;

import com.c.a.a.a.b_2;

public class a_2 {
    public static b_2 d() {
        return new b_2();
    }
}
