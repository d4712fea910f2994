/*
 * Holds process-wide static values that code across the app reads and writes: the current
 * Activity, screen metrics, download lists, the last page URL and title, network and pause flags,
 * and cookie and device details. Several values are built when the class first loads, so AppLogger
 * and GlobalApplication must be usable by then.
 */
package com.pelnemex.browser.util;

import android.app.Activity;
import android.os.Build;

import com.pelnemex.browser.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class AppState {
    /**
     * 程序目录
     */
    public static final String crashLogDir = AppLogger.getLogDirectory() + "/apo_crash";

    public static Activity currentActivity;

    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;

    public static List pendingDownloads = new ArrayList();
    public static List completedDownloads = new ArrayList();

    public static boolean initialized = false;
    /**
     * These start empty rather than null, so string calls on them work before any page is
     * recorded.
     */
    public static String lastUrl = "";// init to empty
    public static String lastTitle = "";

    public static boolean isWap = false;
    public static boolean isPaused = false;

    public static final String[] wapApnNames = {"cmwap", "Uniwap", "ctwap",
            "3gwap",};

    public static String savedPath;

    public static String cookie = "";
    public static String deviceId = "";

    public static String versionName = "v" + GlobalApplication.getAppVersion() + "(build 21/03/2016)";
    public static final String androidVersion = "Android " + Build.VERSION.RELEASE;
    public static String deviceModel = "";


}
