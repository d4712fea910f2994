/*
 * Holds the details of one pending download. When its dialog reports cancel, it shows a toast that
 * the file was added to the download list and passes the file to DownloadManager with the current
 * page's cookies. Confirm does nothing.
 */
package com.pelnemex.browser.fragment.main.web;

import android.webkit.CookieManager;

import com.pelnemex.browser.R;
import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.ui.bookmark.CustomToast;
import com.pelnemex.browser.ui.dialog.ActionCallback;
import com.pelnemex.browser.util.AppLogger;

class DownloadConfirmCallback implements ActionCallback {
    final DownloadStartListener downloadListener;
    final String url;
    final String fileName;
    final long contentLength;
    final String mimeType;
    final String userAgent;

    DownloadConfirmCallback(DownloadStartListener downloadListener, String url, String fileName, long contentLength, String mimeType, String userAgent) {
        this.downloadListener = downloadListener;
        this.url = url;
        this.fileName = fileName;
        this.contentLength = contentLength;
        this.mimeType = mimeType;
        this.userAgent = userAgent;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        CustomToast.showResource(this.downloadListener.fragment.getActivity(), R.string.add_downloadlist, 0);

        try {
            // Stays empty when there is no web view or no loaded page, so the download is queued
            // without cookies.
            String cookie = "";
            if (this.downloadListener.fragment.webView != null && this.downloadListener.fragment.webView.getUrl() != null) {
                cookie = CookieManager.getInstance().getCookie(this.downloadListener.fragment.webView.getUrl());
            }

            DownloadManager.getInstance().downloadFile(this.url, this.fileName, this.contentLength, this.mimeType, this.userAgent, cookie, "", "");
        } catch (Exception e) {
            AppLogger.error("名字出错");
        }

    }
}
