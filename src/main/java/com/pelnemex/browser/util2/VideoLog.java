/*
 * Wraps android.util.Log under one fixed tag, with a static switch that silences all four levels.
 * Each message is concatenated to "", so a null message prints as "null".
 */
package com.pelnemex.browser.util2;

import android.util.Log;

public class VideoLog {
    private static boolean enabled = true;
    private static String tag = "video_";

    public static void debug(Object msg){
        if (enabled) {
            Log.d(tag, "" + msg);
        }
    }

    public static void verbose(Object msg){
        if (enabled) {
            Log.v(tag, "" + msg);
        }
    }

    public static void info(Object msg){
        if (enabled){
            Log.i(tag,"" + msg);
        }
    }

    public static void error(Object msg){
        if (enabled){
            Log.e(tag,"" + msg);
        }
    }
}
