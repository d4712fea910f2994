/*
 * Static logging shortcuts: most forward to AppLogger's level methods, while the tagged debug and
 * warn variants write logcat themselves, then pass the text to AppLogger.writeToFile.
 */
package com.pelnemex.browser.util;

import android.util.Log;

/**
 * Short logging calls; each goes to AppLogger (logcat and the log file).
 */
public class AppLog {

    public static void log(String msg) {
        AppLogger.info(msg);
    }

    public static void debug(String msg) {
        AppLogger.debug(msg);
    }

    public static void debug(String tag, String msg) {
        // Concatenating with "" turns a null msg into the text "null" before Log.d sees it.
        Log.d(tag, "" + msg);
        AppLogger.writeToFile(tag + "," + msg);
    }

    public static void warn(String msg) {
        Log.w("Mylog", "" + msg);
        AppLogger.writeToFile(msg);
    }

    public static void error(String msg) {
        AppLogger.error(msg);
    }
}
