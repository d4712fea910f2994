/*
 * Handles a WebView download request. It picks a file name from the Content-Disposition header or,
 * failing that, from the URL, then reduces it to a bare base name. It then opens a confirm dialog
 * that names the host and the file. Every request detail goes into a DownloadConfirmCallback,
 * which acts on the user's choice.
 */
package com.pelnemex.browser.fragment.main.web;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.dialog.Dialogs;
import com.pelnemex.browser.util.AppLogger;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DownloadStartListener implements DownloadListener {
    final WebFragment fragment;

    DownloadStartListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Log.i("WebFragment", "download info : url-->" + url + "userAgent-->" + userAgent + "contentDisposition-->" + contentDisposition + "mimetype-->" + mimetype + "contentLength-->" + contentLength);

        String name = null;
        // A null header makes matcher() throw, so it falls into the same path as a header without
        // a file name.
        try {
            // Captures everything after the last "filename=" up to the end of the header. For
            // example, attachment; filename="a.pdf" gives "a.pdf" with its quotes, which are
            // stripped below.
            String regex = ".*filename=(.*)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(contentDisposition);
            if (matcher.find()) {
                name = matcher.group(1);
            }

            if (name == null) {
                throw new Exception();
            }
        } catch (Exception e) {
            // no file name in the content disposition: take the last path segment of the url
            int end = url.lastIndexOf("?");
            if (end == -1) {
                end = url.length();
            }

            String path = url.subSequence(0, end).toString();
            if (path.contains("/") && !path.endsWith("/")) {
                int index = path.lastIndexOf("/");
                name = path.subSequence(index + 1, path.length()).toString();
            }

            if (TextUtils.isEmpty(name)) {
                name = UUID.randomUUID().toString();
            }
        }

        AppLogger.errorTagged("info", "name==" + name);
        // Quote stripping and base-name reduction run on every name, whether it came from the
        // header, the URL or a UUID.
        name = name.replace("\"", "");
        name = baseName(name);
        AppLogger.errorTagged("info", "name1==" + name);
        String hostName = Uri.parse(url).getHost();
        String alertStr = String.format(this.fragment.getActivity().getString(R.string.mydownload_content), hostName, name);
        DownloadConfirmCallback callback = new DownloadConfirmCallback(this, url, name, contentLength, mimetype, userAgent);
        Dialogs.showConfirmDialog(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.download_title), alertStr, this.fragment.getActivity().getResources().getString(R.string.download), this.fragment.getActivity().getResources().getString(R.string.cancle), callback);
    }

    /**
     * Returns the text after the last '/' or '\', so "../x/y.txt" gives "y.txt". An empty result,
     * "." or ".." is replaced by a random UUID, so a non-empty name always comes back.
     */
    private static String baseName(String name) {
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(index + 1);
        if (TextUtils.isEmpty(base) || ".".equals(base) || "..".equals(base)) {
            return UUID.randomUUID().toString();
        }
        return base;
    }
}
