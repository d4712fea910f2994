/*
 * Drives the in-app update. checkForUpdate posts the signed app info from ReportPayloads to the
 * support endpoint through UpdateChecker, whose callbacks go to a DownloadCallback built over this
 * object. That callback, DownloadConfirmListener and RedownloadReceiver all read and write this
 * object's package-private fields (updateInfo, downloading, notification, progressDialog, silent),
 * so the four share one state. showNotification must run before any progress, completion or
 * failure update, because those callbacks modify the notification it creates.
 */
package com.pelnemex.browser.net.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.net.ReportPayloads;
import com.pelnemex.browser.ui.dialogs.LoadingDialog;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.NetworkUtils;
import com.pelnemex.browser.util.StringUtils;
import com.lib.sdk.update.UpdateChecker;
import com.lib.sdk.update.UpdateInfo;
import com.lib.sdk.update.UpdateListener;

import java.io.File;
import java.util.List;

/**
 * @功能:更新下载工具
 */

public class UpdateDownloader {
    public UpdateChecker checker;
    Context context;
    /**
     * Downloads land in the log directory; buildInstallIntent fetches it again if this field
     * becomes null.
     */
    public String downloadDir = AppLogger.getLogDirectory();
    public String fileName = "ScreenShot.apk";
    /**
     * Field initializers run before the constructor body, so listener and redownloadReceiver
     * already exist when the constructor hands listener to the checker.
     */
    UpdateListener listener = new DownloadCallback(this);
    public UpdateInfo updateInfo;
    boolean downloading = false;
    private String appTitle;
    BroadcastReceiver redownloadReceiver = new RedownloadReceiver(this);
    Notification notification;
    NotificationManager notificationManager;
    boolean silent;
    LoadingDialog progressDialog;
    /**
     * Every notify call uses this one id, so each update replaces the same notification.
     */
    int notificationId = 100;

    public UpdateDownloader(Activity context) {
        this.context = context;
        // Replaces the default name above; both the download and the install intent use this one.
        fileName = "Demo_Browser.apk";
        appTitle = "Demo_Browser" + StringUtils.getVersionName(this.context);
        checker = new UpdateChecker(this.context);
        checker.setListener(listener);
    }

    /**
     * silent suppresses the loading dialog and the offline, no-update and failure toasts. The
     * progress dialog is not created in that case, which is why the callbacks null-check it.
     */
    public void checkForUpdate(boolean silent) {
        this.silent = silent;
        if (NetworkUtils.isNetworkAvailable(context)) {
            List requestData = ReportPayloads.buildAppInfo();
            checker.checkUpdate("http://support.vendor.example/api/client", requestData);
            if (!silent) {
                this.progressDialog = new LoadingDialog(context, context.getString(R.string.checking_for_update), false);
                this.progressDialog.show();
            }
        } else if (!silent) {
            Toast.makeText(context, R.string.prompt_network_status, Toast.LENGTH_LONG).show();
        }
    }

    public void showNotification() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String tickerText = context.getString(R.string.upgrade).toString();

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.copy_notification);
        views.setProgressBar(R.id.progress, 100, 0, false);
        views.setTextViewText(R.id.notiTitle, appTitle);
        views.setTextViewText(R.id.percents, "0%");

        // The content intent is an empty Intent until DownloadCallback replaces it on completion
        // or failure.
        Intent intent = createContentIntent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

        mBuilder.setWhen(System.currentTimeMillis()).setContentIntent(contentIntent).setOngoing(false).setSmallIcon(R.drawable.ic_launcher);

        mBuilder.setContent(views).setTicker(tickerText).setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notification = mBuilder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Opens the package installer and then kills this app's process, so nothing in the app runs
     * after the installer starts.
     */
    final void installApk() {
        Intent i = buildInstallIntent();
        context.startActivity(i);

        Process.killProcess(Process.myPid());
    }

    private Intent createContentIntent() {
        Intent intent = new Intent();
        return intent;
    }

    final Intent buildInstallIntent() {
        if (downloadDir == null)
            downloadDir = AppLogger.getLogDirectory();
        File downloadFile = new File(downloadDir, fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + downloadFile.getAbsolutePath()), "application/vnd.android.package-archive");
        return intent;
    }
}
