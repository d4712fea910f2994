/*
 * Uploads one feedback entry off the UI thread. If attachment is on and the log file exists, it
 * zips every file in the crash-log directory plus the log file, posts the email, content and zip,
 * and then deletes the zip; otherwise it posts the text only. The reply is read as JSON and turned
 * into status 3 or 2 for feedbackHandler.
 */
package com.pelnemex.browser.ui.set;

import android.util.Log;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelnemex.browser.net.HttpPoster;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.ZipCompressor;
import com.lib.sdk.util.UserIdHasher;

class FeedbackSubmitTask implements Runnable {
    final FeedbackSettingActivity activity;
    final boolean includeScreenshot;
    final String content;
    final String email;

    FeedbackSubmitTask(FeedbackSettingActivity activity, boolean includeScreenshot, String email,
            String content) {
            this.activity = activity;
            this.includeScreenshot = includeScreenshot;
            this.email = email;
            this.content = content;
    }

    public void run() {
        String zipName = null;
        // Status 1 means sending; FeedbackHandler shows nothing for it.
        activity.feedbackHandler.sendEmptyMessage(1);
        File logFile = new File(AppLogger.logFilePath);
        // Packs the log file and the crash logs into one zip for the upload
        if (includeScreenshot && logFile.exists()) {
            // Hashing a random UUID gives each zip a fresh name, so earlier zips are never
            // overwritten.
            String zipName_tmp = new StringBuilder()
                    .append(UserIdHasher.hash(UUID.randomUUID().toString()))
                    .append(".zip").toString();
            zipName = new StringBuilder().append(AppState.crashLogDir)
                    .append(File.separator).append(zipName_tmp).toString();
            Log.i(activity.TAG, new StringBuilder().append("zipPath:")
                    .append(zipName).toString());
            File crashDir = new File(AppState.crashLogDir);
            if (!crashDir.exists()) {
                crashDir.mkdirs();
            }
            // The directory is listed before the zip is written, so the new zip is never packed
            // into itself.
            File[] crashLogFiles = crashDir.listFiles();
            int length = 0;
            if (crashLogFiles != null) {
                length = crashLogFiles.length;
            }
            Log.i(activity.TAG, new StringBuilder().append("length:")
                    .append(length).toString());
            // One slot per crash file plus one for the main log, which goes last; with two crash
            // files the array is [crash0, crash1, log].
            String[] strArray = new String[length + 1];
            for (int i = 0; i < strArray.length; i++) {
                if (i == length) {
                    strArray[i] = AppLogger.logFilePath;
                    break;
                } else {
                    if (i < crashLogFiles.length) {
                        strArray[i] = crashLogFiles[i].getAbsolutePath();
                    }
                }
            }
            Log.i(activity.TAG, new StringBuilder().append("zipPath exist?")
                    .append(new File(zipName).exists()).toString());
            new ZipCompressor(strArray, zipName).compress();
        }

        String result = "";
        // If attachment was requested but the log file was missing, zipName is still null here.
        if (includeScreenshot) {
            result = HttpPoster.postFeedbackWithFile(email, content, zipName,
                    false);
        }else {
            result = HttpPoster.postFeedback(email, content, false);
        }
        // The zip is sent; left in crashLogDir it would be packed into every later feedback.
        if (zipName != null) {
            new File(zipName).delete();
        }
        // A null or empty reply counts as failure, as does a reply that is not valid JSON or has
        // no state of "1".
        if (result != null && !result.equals("")) {
            try {
                JSONObject json = new JSONObject(result);
                // For example, {"state":"1"} gives status 3, while {"state":"0"} or a reply with
                // no state key gives status 2.
                if (json.has("state") && "1".equals(json.getString("state"))) {
                    activity.feedbackHandler
                            .sendEmptyMessage(activity.statusSucceeded);
                } else
                    activity.feedbackHandler
                            .sendEmptyMessage(activity.statusFailed);
            } catch (JSONException e) {
                e.printStackTrace();
                activity.feedbackHandler
                        .sendEmptyMessage(activity.statusFailed);
            }
        } else
            activity.feedbackHandler.sendEmptyMessage(activity.statusFailed);
    }
}
