/*
 * Reads and writes the browser's user settings in SharedPreferences, with one getter and, for most
 * keys, a setter. Every key is stored in the private file "local_shar" except the night-mode flag,
 * which has its own file "NightOrLightMode". Each call fetches the preferences again from the
 * given context, so this class keeps no state. Every setter uses commit(), which writes to disk on
 * the calling thread before it returns. Defaults are supplied at read time, so a key that was
 * never written reads as its default, not as absent.
 */
package com.pelnemex.browser.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * 当前表格，默认为1
     * @param context
     * @return
     */
    public static int getCurrentTable(Context context){
        // Returns 1 until setCurrentTable stores another value.
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        int table = sharedPreferences.getInt("current_table", 1);
        return table;
    }

    public static void setCurrentTable(Context context, int table){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        SharedPreferences.Editor editor   = sharedPreferences.edit();
        editor.putInt("current_table", table);
        // commit() blocks until the write is done. Its boolean result is not checked, so callers
        // cannot tell whether the value was saved.
        editor.commit();
    }

    /**
     * 本地数据库初始化标记，默认为100
     * @param context
     * @return
     */
    public static int getLocalDbInit(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        // Returns 100 until setLocalDbInit has written a value.
        int init = sharedPreferences.getInt("local_db_init", 100);
        return init;
    }

    public static void setLocalDbInit(Context context, int init){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        SharedPreferences.Editor editor   = sharedPreferences.edit();
        editor.putInt("local_db_init", init);
        editor.commit();
    }

    /**
     * cookie开关
     * @param context
     * @return
     */
    public static boolean isCookieEnabled(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        // Cookies count as enabled until they are explicitly turned off.
        boolean cookie_status = sharedPreferences.getBoolean("cookie", true);
        return cookie_status;
    }

    public static void setCookieEnabled(Context context, boolean enabled){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        SharedPreferences.Editor editor   = sharedPreferences.edit();
        editor.putBoolean("cookie", enabled);
        editor.commit();
    }

    /**
     * Ignores its context and returns true on every call.
     */
    public static boolean alwaysTrue(Context context){
        return true;
    }
    /**
     * 下载保存路径
     * @param context
     * @return
     */
    public static String getSavePath(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        // The default sits under the log directory, e.g. ".../com.pelnemex/Browser/download/".
        // Without mounted storage it is the relative "download/". This call also creates the log
        // directory, and can turn off file logging.
        String defaultPath=AppLogger.getLogDirectory()+"download/";
        // The default is built before the lookup, so getLogDirectory and its side effects run even
        // when a saved path exists. A stored value is returned exactly as written, with no check
        // that it ends in "/".
        String savePath = sharedPreferences.getString("save_path_key", defaultPath);
        return savePath;
    }

    /**
     * Stores the string as given, without validating or normalizing it.
     */
    public static void setSavePath(Context context, String savePath){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        SharedPreferences.Editor editor   = sharedPreferences.edit();
        editor.putString("save_path_key", savePath);
        editor.commit();
    }

    /**
     * 定位开关
     * @param context
     * @return
     */
    public static boolean isLocationEnabled(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        // Location access is off until it is enabled.
        boolean location_status = sharedPreferences.getBoolean("location", false);
        return location_status;
    }

    public static void setLocationEnabled(Context context, boolean enabled){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        SharedPreferences.Editor editor   = sharedPreferences.edit();
        editor.putBoolean("location", enabled);
        editor.commit();
    }

    /**
     * 无痕开关
     * @param context
     * @return
     */
    public static boolean isStealthMode(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        // Stealth mode is off by default.
        boolean mode = sharedPreferences.getBoolean("stealth_mode", false);
        return mode;
    }

    public static void setStealthMode(Context context, boolean enabled){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        SharedPreferences.Editor editor   = sharedPreferences.edit();
        editor.putBoolean("stealth_mode", enabled);
        editor.commit();
    }

    /**
     * 搜索设置
     * @param context
     * @return
     */
    public static boolean isSearchApp(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        // App results are included by default; of the search toggles in this class, only
        // search_music defaults to false.
        boolean mode = sharedPreferences.getBoolean("search_app", true);
        return mode;
    }

    public static void setSearchApp(Context context, boolean enabled){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        SharedPreferences.Editor editor   = sharedPreferences.edit();
        editor.putBoolean("search_app", enabled);
        editor.commit();
    }

    public static boolean isSearchMusic(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        boolean mode = sharedPreferences.getBoolean("search_music", false);
        return mode;
    }

    public static void setSearchMusic(Context context, boolean enabled){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        SharedPreferences.Editor editor   = sharedPreferences.edit();
        editor.putBoolean("search_music", enabled);
        editor.commit();
    }

    public static boolean isSearchContact(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        boolean mode = sharedPreferences.getBoolean("search_contact", true);
        return mode;
    }

    public static boolean isSearchSet(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        boolean mode = sharedPreferences.getBoolean("search_set", true);
        return mode;
    }

    public static void setSearchSet(Context context, boolean enabled){
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_shar", context.MODE_PRIVATE);
        SharedPreferences.Editor editor   = sharedPreferences.edit();
        editor.putBoolean("search_set", enabled);
        editor.commit();
    }

    /**
     * 夜间模式字段
     * @param context
     * @return
     */
    public static boolean isNightMode(Context context){
        // The flag lives in the separate "NightOrLightMode" file, so clearing "local_shar" leaves
        // it untouched.
        SharedPreferences sharedPreferences = context.getSharedPreferences("NightOrLightMode", context.MODE_PRIVATE);
        boolean mode = sharedPreferences.getBoolean("is_night", false);
        return mode;
    }

    public static void setNightMode(Context context, boolean enabled){
        SharedPreferences sharedPreferences = context.getSharedPreferences("NightOrLightMode", context.MODE_PRIVATE);
        SharedPreferences.Editor editor   = sharedPreferences.edit();
        editor.putBoolean("is_night", enabled);
        editor.commit();
    }
}
