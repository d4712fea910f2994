/*
 * Uploads a bitmap as a screenshot. upload first writes the bitmap to temp.jpg in the log
 * directory. It then passes the fields from buildParams, the saved file and uploadUrl to the
 * request object. It returns "" when the bitmap could not be saved, null on any exception or
 * missing response, and otherwise the text taken from the response.
 */
package com.pelnemex.browser.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import b.bc;

import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.StringUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ScreenshotUploader {

    static String uploadUrl = "https://i.imagehost.example/api/upload";
    static String legacyUploadUrl = "http://imagehost.example/clientUpload.php";

    public static String upload(Bitmap bitmap, String title, String pwd, Context context) {
        try {

            String filePath = StringUtils.saveBitmap(bitmap, context, AppLogger.getLogDirectory() + "/temp.jpg");
            // A null or empty path from saveBitmap gives the caller an empty string rather than
            // null, which tells it apart from a failed request.
            if (filePath == null || filePath.equals("")) {
                return "";
            }
            Map<String, String> params = buildParams(context, title, pwd);

            com.c.a.a.a.b_2 uploadRequest = (com.c.a.a.a.b_2) com.c.a.a.a_2.d().a(params).a("User-Agent", AppState.savedPath);
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    uploadRequest.a("file", file.getName(), file);
                }
            }
            uploadRequest.a(uploadUrl);
            //get Response
            bc response = uploadRequest.a().a();
            if (response != null) {
                Log.d("HttpUploadImg", "response:" + response.c().toString() + "/" + response.b());
                return response.f().e();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the fields in insertion order (LinkedHashMap): app name, version, lower-cased
     * language such as "en", title and, only when non-empty, password. A null or empty title
     * becomes "screenshot_" followed by the current time in milliseconds.
     */
    public static Map<String, String> buildParams(Context context, String title, String password) {
        Map<String, String> params = new LinkedHashMap();
        params.put("app_name", "Android Browser");
        params.put("app_version", StringUtils.getVersionName(context));
        params.put("app_lang", Locale.getDefault().getLanguage().toLowerCase());
        String cleanTitle = title;
        if (TextUtils.isEmpty(cleanTitle)) {
            cleanTitle = "screenshot_" + System.currentTimeMillis();
        }
        params.put("title", cleanTitle);
        if (password != null && !password.equals("")) {
            params.put("password", password);
        }
        return params;
    }


}
