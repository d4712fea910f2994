/*
 * Builds the signed request bodies for statistics, feedback and update checks. Each method fills a
 * JSONObject with app, device and locale fields and serialises it. It then passes that string,
 * together with one millisecond timestamp and a per-request number, to SignedParams.buildParams.
 * The resulting list is what HttpPoster and UpdateDownloader post. A JSONException makes the
 * method return null, so callers must expect null.
 */
package com.pelnemex.browser.net;

import android.os.Build;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.StringUtils;
import com.lib.sdk.util.UserIdHasher;
import com.lib.sdk.common.LanguageCodes;
import com.lib.sdk.common.SignedParams;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayloads {

    public static List buildStatistics(long startTime, long endTime) {
        try {
            // One timestamp feeds both the time_stamp field and buildParams, so the two always
            // agree.
            long timeStamp = System.currentTimeMillis();
            JSONObject version = new JSONObject();
            version.put("protocol_version", 1);
            version.put("time_stamp", timeStamp);
            String androidId = StringUtils.getAndroidId();
            String serial = StringUtils.getSerial();
            // user_id is the hash of the Android ID and the serial joined together, so the same
            // pair always gives UserIdHasher the same input.
            String macAddress = androidId + serial;
            version.put("user_id", UserIdHasher.hash(macAddress));
            version.put("user_email", "");
            version.put("app_type", AppState.deviceModel);
            version.put("app_name", "Android Browser");
            version.put("app_version", AppState.versionName);
            // Times arrive in milliseconds and are sent as whole seconds. total_seconds is taken
            // from the millisecond gap, so start 10500 and end 70400 give start 10 and end 70 but
            // total 59, not 60.
            version.put("start_time", startTime / 1000);
            version.put("end_time", endTime / 1000);
            version.put("total_seconds", (endTime - startTime) / 1000);
            version.put("os_version", AppState.androidVersion);
            version.put("os_language", Locale.getDefault().toString());
            version.put("os_64bit", "0");
            version.put("m_parameters", new JSONObject());
            String params = version.toString();
            List statisticsBuilder = SignedParams.buildParams(params, timeStamp, 1);
            return statisticsBuilder;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * content goes into "contact" and dataMsg into "description". anonumous true sends
     * feedback_type 0 and false sends 1. Brand and model travel in a nested m_parameters object.
     */
    public static List buildFeedback(String content, String dataMsg, boolean anonumous) {
        try {
            long timeStamp = System.currentTimeMillis();
            JSONObject params;//m_parameters
            params = new JSONObject();
            params.put("PhoneBand", Build.BRAND);
            params.put("PhoneModel", Build.MODEL);
            JSONObject version = new JSONObject();
            version.put("protocol_version", 1);
            version.put("time_stamp", timeStamp);
            version.put("app_name", "Android Browser");
            version.put("app_version", AppState.versionName);
            // The locale string is mapped to a code and then to a name, whereas buildAppInfo sends
            // the code itself.
            version.put("app_language", LanguageCodes.toLanguageName(LanguageCodes.toCode(Locale.getDefault().toString())));
            version.put("app_type", AppState.deviceModel);
            version.put("os_version", AppState.androidVersion);
            version.put("os_language", Locale.getDefault().toString());
            version.put("os_resolution", StringUtils.getScreenResolution());
            version.put("feedback_type", anonumous ? 0 : 1);
            version.put("contact", content);
            version.put("description", dataMsg);
            version.put("m_parameters", params);
            return SignedParams.buildParams(version.toString(), timeStamp, 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查更新
     */
    public static List buildAppInfo() {
        try {
            long timeStamp = System.currentTimeMillis();
            JSONObject appInfo = new JSONObject();
            appInfo.put("protocol_version", 1);
            appInfo.put("app_type", AppState.deviceModel);
            appInfo.put("app_name", "Android Browser");
            appInfo.put("app_language", LanguageCodes.toCode(Locale.getDefault().toString()));
            // app_version comes from GlobalApplication here, not from AppState.versionName as in
            // the other two builders.
            appInfo.put("app_version", GlobalApplication.getAppVersion());
            return SignedParams.buildParams(appInfo.toString(), timeStamp, 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
