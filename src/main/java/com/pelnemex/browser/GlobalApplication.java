/*
 * Sets up the application: keeps a static context and instance, starts error reporting and the
 * website helper's asynchronous load, and reads a channel id from the "channelid.txt" asset. It
 * also writes version and category strings from manifest metadata into AppState. getAppVersion
 * relies on appContext, so onCreate assigns it before loadBuildInfo calls it. setBottomBarVisible
 * is a static helper that shows or hides a container and stores the night-mode preference along
 * with it.
 */
package com.pelnemex.browser;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.browser.cropimg.CropScreen;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.HistoryDateUtils;
import com.pelnemex.browser.util2.WebSiteHelper;
import com.baidu.location.e;
import com.example.xender.errorinfo.ErrorReporter;

import java.io.InputStream;

public class GlobalApplication extends Application
{
    public static boolean debug = true;
    public static Context appContext;
    public static CropScreen cropScreen;
    public String extraValue = null;

    // 百度定位服务
    public e locationClient = null;

    private String cachedString = null;
    public String channelId;

    /**
     * Returns the manifest versionName, or "" when that name is null or empty or the lookup
     * throws; appContext must already be set.
     */
    public static String getAppVersion() {
        String version = "";
        try
        {
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            version = pi.versionName;
            Log.e("GlobalApplication","getAppVersion:"+version);
            if (null == version || version.length() <= 0) {
                version = "";
            }
        }
        catch (Exception e)
        {
            Log.e("VersionInfo", "Exception", e);
        }
        return version;
    }

    public void onCreate()
    {
        super.onCreate();
        if (appContext == null)
        {
            this.appContext = this;
        }
        instance = this;
        errorReporter = ErrorReporter.getInstance();
        errorReporter.init(this.getApplicationContext());
        WebSiteHelper.getInstance().init(appContext);
        WebSiteHelper.getInstance().loadWebsitesAsync();
        loadBuildInfo();
        String channelId = null;

        try
        {
            InputStream open = getAssets().open("channelid.txt");
            channelId = HistoryDateUtils.readStreamToString(open);
        }
        catch (Exception e)
        {

        }

        // A missing, unreadable or empty asset falls back to the fixed default channel.
        if (channelId == null || channelId.equals(""))
        {
            channelId = "nwoe";
        }
        this.setChannelId(channelId);
        onInit();
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    private void loadBuildInfo()
    {
        try
        {
            ApplicationInfo applicationInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // Builds a string such as "v1.2(build X)" from the version name and the "build_date"
            // metadata value; the "category" value goes to AppState.deviceModel.
            AppState.versionName = "v" + getAppVersion() + "(build "
                    + applicationInfo.metaData.getString("build_date") + ")";
            AppState.deviceModel = applicationInfo.metaData
                    .getString("category");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static GlobalApplication getInstance()
    {
        return instance;
    }

    ErrorReporter errorReporter;
    private static GlobalApplication instance;

    public String getCachedString()
    {
        return cachedString;
    }

    public void onInit()
    {

    }

    public static void setBottomBarVisible(Context context, ViewGroup stateButtonContainer,boolean isVisible){
        try {
            // Showing the container also turns night mode on, and hiding it turns night mode off.
            // Any exception, such as a missing container id, is swallowed, and steps after the
            // failing one don't run.
            if(isVisible){
                stateButtonContainer.findViewById(R.id.stateButtonContainer).setVisibility(View.VISIBLE);
                AppPreferences.setNightMode(context,true);
            }else{
                stateButtonContainer.findViewById(R.id.stateButtonContainer).setVisibility(View.GONE);
                AppPreferences.setNightMode(context,false);
            }
        }catch (Exception e){

        }
    }
}
