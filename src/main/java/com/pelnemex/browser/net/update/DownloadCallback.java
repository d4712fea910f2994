/*
 * Receives update-check and download events from UpdateChecker and turns them into UI for the
 * owning UpdateDownloader, reading and writing its package-private fields directly. A check result
 * carrying an UpdateInfo opens UpdateDialog, and confirming there starts the download through
 * DownloadConfirmListener. Progress, completion and failure then rewrite the single notification
 * that showNotification built under notificationId. The silent flag hides the no-update and
 * failure toasts, but an available update is always offered.
 */
package com.pelnemex.browser.net.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.util.StringUtils;
import com.lib.sdk.update.UpdateInfo;
import com.lib.sdk.update.UpdateListener;

class DownloadCallback implements UpdateListener {

    @Override
    public void onCheckResult(int code, Object obj) {
        // A non-null obj means an update exists. It is kept on the downloader so that the confirm
        // and redownload paths can reuse it.
        if (obj != null) {
            this.downloader.updateInfo = (UpdateInfo) obj;
            if (this.downloader.progressDialog != null) {
                this.downloader.progressDialog.dismiss();
            }
            // Looks up the changelog by the current language key and falls back to the "en" entry
            // when that one is missing or empty.
            String changelog = (String) this.downloader.updateInfo.changelog.get(StringUtils.getLanguageKey());
            if (changelog == null || changelog.equals("")) {
                changelog = (String) this.downloader.updateInfo.changelog.get("en");
            }
            UpdateDialog.show(this.downloader.context, this.downloader.context.getString(R.string.upgrade), changelog, new DownloadConfirmListener(this));
        } else if (!this.downloader.silent) {
            // The check failed (no reply, an error status or an unreadable one): say so by hand.
            if (this.downloader.progressDialog != null) {
                this.downloader.progressDialog.dismiss();
            }
            Toast.makeText(this.downloader.context, R.string.update_check_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckStart() {
    }

    @Override
    public void onDownloadCancelled() {
    }

    @Override
    public void onDownloadComplete() {
        // Clears the busy flag, marks the notification auto-cancel and points its tap at the
        // installer intent. installApk then opens the installer and ends this process.
        this.downloader.downloading = false;
        String complete = this.downloader.context.getString(R.string.download_complete);
        this.downloader.notification.flags = Notification.FLAG_AUTO_CANCEL;
        this.downloader.notification.contentView.setProgressBar(R.id.progress, 100, 100, false);
        this.downloader.notification.contentView.setTextViewText(R.id.percents, complete);
        Intent intent = this.downloader.buildInstallIntent();
        PendingIntent contentIntent = PendingIntent.getActivity(this.downloader.context, 0, intent, 0);
        this.downloader.notification.contentIntent = contentIntent;
        this.downloader.notificationManager.notify(this.downloader.notificationId, this.downloader.notification);
        Toast.makeText(this.downloader.context, complete, Toast.LENGTH_SHORT).show();
        this.downloader.installApk();
    }

    @Override
    public void onNoUpdate() {
        if (!this.downloader.silent) {
            if (this.downloader.progressDialog != null) {
                this.downloader.progressDialog.dismiss();
            }
            Toast.makeText(this.downloader.context, this.downloader.context.getString(R.string.no_newest_version), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(int progress, int total) {
        // Integer percentage from the two counts: 512 of 2048 gives 51200 / 2048 = 25.
        int percent = progress * 100 / total;
        this.downloader.notification.contentView.setProgressBar(R.id.progress, 100, percent, false);
        this.downloader.notification.contentView.setTextViewText(R.id.percents, percent + "%");
        this.downloader.notificationManager.notify(this.downloader.notificationId, this.downloader.notification);
    }

    @Override
    public void onDownloadFailed() {
        this.downloader.downloading = false;
        // Cancels the checker's download and empties the bar. The receiver registered below is
        // what a tap on the notification reaches, because its PendingIntent broadcasts the same
        // "REDOWN" action.
        this.downloader.checker.cancel();
        String retry = this.downloader.context.getString(R.string.download_try_again);
        this.downloader.notification.flags = Notification.FLAG_AUTO_CANCEL;
        this.downloader.notification.contentView.setProgressBar(R.id.progress, 0, 0, false);
        this.downloader.notification.contentView.setTextViewText(R.id.percents, retry);
        this.downloader.context.registerReceiver(this.downloader.redownloadReceiver, new IntentFilter("REDOWN"));
        Intent intent = new Intent();
        intent.setAction("REDOWN");
        // Request code 1000 with FLAG_UPDATE_CURRENT means every failure reuses one broadcast
        // PendingIntent instead of adding another.
        PendingIntent contentIntent = PendingIntent.getBroadcast(this.downloader.context, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.downloader.notification.contentIntent = contentIntent;
        this.downloader.notificationManager.notify(this.downloader.notificationId, this.downloader.notification);
        Toast.makeText(this.downloader.context, this.downloader.context.getString(R.string.download_not_complete_try_again_later), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadStart() {
    }

    DownloadCallback(UpdateDownloader downloader) {
        this.downloader = downloader;
    }

    final UpdateDownloader downloader;
}
