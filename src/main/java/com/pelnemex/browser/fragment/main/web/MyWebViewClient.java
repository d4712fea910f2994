/*
 * Routes a WebView's navigation and page-load events for a WebFragment. Non-web schemes such as
 * phone, mail and app links become Android intents, some web URLs are reloaded by the fragment
 * itself, and the rest load normally. Page start, finish and error events update the fragment's
 * pageUrl, pageTitle and extraMap title cache, and report progress through its activityCallback.
 * Page finish also applies the cookie preference, and SSL errors go to a confirm dialog whose
 * answer reaches the handler through SslDialogCallback.
 */
package com.pelnemex.browser.fragment.main.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.dialog.Dialogs;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MyWebViewClient extends WebViewClient{
    final WebFragment fragment;

    MyWebViewClient(WebFragment webFragment) {
        this.fragment = webFragment;
    }

    /**
     * Builds the SEND intent for a mailto link: the recipient goes in as a one-element array, CC
     * as a plain string, and the message/rfc822 type targets email apps.
     */
    public Intent createEmailIntent(Context context, String address, String subject, String body, String cc) {
        Intent emailIntent = new Intent("android.intent.action.SEND");
        String[] addresses = new String[1];
        addresses[0] = address;
        emailIntent.putExtra("android.intent.extra.EMAIL", addresses);
        emailIntent.putExtra("android.intent.extra.TEXT", body);
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        emailIntent.putExtra("android.intent.extra.CC", cc);
        emailIntent.setType("message/rfc822");
        return emailIntent;
    }

    /**
     * Each URL the WebView records in history, reloads included, is passed to the fragment's
     * checkUrlToDownload.
     */
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        Log.d("WebFragment", "doUpdateVisitedHistory isReload :" + isReload + "url:" + url);
        this.fragment.checkUrlToDownload(url);
    }

    private boolean isExternalAppUrl(String url) {
        if ((url.startsWith("vnd.")) || (url.startsWith("rtsp://")) || (url.startsWith("itms://")) || (url.startsWith("youku://")) || (url.startsWith("xlscheme://")) || (url.startsWith("itpc://")))
            return true;
        return false;
    }

    /**
     * Returning true keeps the WebView from loading the URL, because an intent was launched or
     * webView.loadUrl was called here; false lets it load normally. Branches run in order:
     * external-app schemes, phone links, tapped email addresses, mailto, other non-http(s)
     * schemes, then http(s).
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;
        // about:blank skips every branch and returns false, so the WebView loads it itself.
        if (!url.equals("about:blank")) {
            String host = Uri.parse(url).getHost();
            AppLogger.infoTagged("WebFragment", "shouldOverrideUrlLoading url:-->:" + url + "host:" + host);
            if (isExternalAppUrl(url)) {
                Log.i("WebFragment", "shouldOverrideUrlLoading isExternalApplicationUrl");
                try {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    this.fragment.startActivity(viewIntent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // startActivity throws when no app handles the scheme; the warning dialog's OK
                    // button only closes it.
                    new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.warn).setMessage(this.fragment.getContext().getString(R.string.external_app_dialog_message)).setPositiveButton(android.R.string.ok, new NoOpDialogListener(this)).setCancelable(true).create().show();
                }
                handled = true;
            } else {

                if ((url.startsWith("wtai://wp/mc;")) || (url.startsWith("tel"))) {
                    // Deal with action phone call
                    Log.i("WebFragment", "shouldOverrideUrlLoading URL_ACTION_CALL");
                    url = url.replace("action:search?q=", "");
                    Pattern p = Pattern.compile("[^0-9]");
                    Matcher m = p.matcher(url);
                    String intentString = m.replaceAll("").trim();
                    if (intentString != null) {
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + intentString));
                        fragment.startActivity(intent);
                    }
                    return true;
                } else if (view.getHitTestResult() != null && view.getHitTestResult().getType() == WebView.HitTestResult.EMAIL_TYPE) {
                    // Deal with email type
                    Log.i("WebFragment", "shouldOverrideUrlLoading EMAIL_TYPE");
                    // The last tap hit an email address, so this VIEW intent runs before the
                    // mailto branch below can.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    fragment.startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    // Deal with mailTo url.
                    Log.i("WebFragment", "shouldOverrideUrlLoading mailto:");
                    MailTo mailTo = MailTo.parse(url);
                    Intent i = createEmailIntent(fragment.getActivity(),
                            mailTo.getTo(),
                            mailTo.getSubject(),
                            mailTo.getBody(),
                            mailTo.getCc());
                    fragment.startActivity(i);
                    view.reload();
                    return true;
                } else if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
                    // 其他 URL 自己交给手机操作系统处理
                    try {
                        Log.i("WebFragment", "shouldOverrideUrl 其他 url 自己处理");
                        // A successful launch returns true, so the WebView does not load the URL.
                        // A failed launch falls through to handled = true below.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        fragment.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        AppLogger.error("跳转去其他APP失败:" + e.getMessage());
                    }
                } else {
                    Log.i("WebFragment", "shouldOverrideUrlLoading 再次加载url:" + url);
                    if (isSearchUrl(url)) {
                        fragment.webView.loadUrl(url+"");
                    } else if (host.equals("www.baidu.com")) {
                        //替换URL
                      fragment.webView.loadUrl("https://m.baidu.com/");

                    } else if (host.equals("www.youku.com")) {

                        fragment.webView.loadUrl(url);

                    } else if ((url.contains("imgur")) && (!url.equals("http://m.imgur.com/"))  || url.startsWith("intent://")) {
                        fragment.webView.loadUrl(url);
                        return true;
                    } else {
                        Log.i("WebFragment", "shouldOverrideUrlLoading进错了地方");
                        return handled;
                    }
                }

            }
            handled = true;
        }

        return handled;
    }

    private boolean isSearchUrl(String url) {
        if ((url.startsWith("https://www.google.com/search?q=")) || (url.startsWith("https://m.baidu.com/s?word=")) || (url.startsWith("https://www.google.com/search?tbm=bks&q=")) ||(url.startsWith("https://www.google.com/search?tbm=bks&q="))
                ||(url.startsWith("https://search.yahoo.com/search/?vs=music.yahoo.com&q=")) ||(url.startsWith("http://music.baidu.com/search/"))
                ||(url.startsWith("https://www.google.com/search?&site=imghp&tbm=isch&source=hp&q=")) ||(url.startsWith("http://image.baidu.com/search/wiseala?tn=wiseala&from=index&fmpage=search&word="))
                ||(url.startsWith("https://play.google.com/store/search?q=")) ||(url.startsWith("https://play.google.com/store/search?q="))
                ||(url.startsWith("https://www.youtube.com/results?search_query=")) ||(url.startsWith("https://v.baidu.com/v?ie=utf-8&word="))
                )
            return true;
        return false;
    }

    /**
     * Always resends the POST data when such a page is reloaded, without asking the user.
     */
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        resend.sendToTarget();
    }

    /**
     * The load waits for the dialog: Cancel calls handler.cancel and the continue button calls
     * handler.proceed, both via SslDialogCallback.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        SslDialogCallback sslDialogCallback = new SslDialogCallback(this, handler);
        Dialogs.showConfirmDialog(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.untrusted_certificate), this.fragment.getActivity().getString(R.string.untrusted_message), this.fragment.getActivity().getResources().getString(R.string.cancel), this.fragment.getActivity().getResources().getString(R.string.continue_anyway), sslDialogCallback);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        Log.i("WebFragment", "onPageStarted url:" + url);

        // Codes 8 (carrying SHOW=false), 7 and 5 go to the activity, whose callback interprets
        // them.
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putBoolean("SHOW", false);
        msg.setData(b);
        if (fragment.activityCallback != null) {
            fragment.activityCallback.onResult(8, msg);
            fragment.activityCallback.onResult(7, 1);
            fragment.activityCallback.onResult(5, 1);
        }
        // The URL serves as the title until onPageFinished or a cached title replaces it.
        fragment.pageUrl = url;
        fragment.pageTitle = url;

        // Exceptions from resuming the WebView and its timers are ignored so the load goes on.
        if (fragment.webView != null) {
            try {
                fragment.webView.onResume();
                fragment.webView.resumeTimers();
            } catch (Exception exception) {
            }
        }
        // extraMap holds titles saved by onPageFinished; revisiting a page first titled 'News'
        // shows 'News' right away and sends it with code 3.
        if (fragment.extraMap.containsKey(url)) {
            String obj = (String) fragment.extraMap.get(url);
            Log.i("WebFragment", "onpageState title:" + obj);
            fragment.pageTitle = obj;
            fragment.pageUrl = url;
            if (fragment.activityCallback != null)
                fragment.activityCallback.onResult(3, obj);
        }

    }

    /**
     * Failures in cookie handling or callbacks are caught and logged, with 'Null' when the
     * exception has no message.
     */
    public void onPageFinished(WebView view, String url) {
        Log.i("WebFragment", "onPageFinished:url -->>" + url);
        try {
            if (!url.equals("about:blank")) {

                if (fragment.activityCallback != null) {
                    fragment.activityCallback.onResult(7, 2);
                    fragment.activityCallback.onResult(5, 1);
                }

                // With cookies on, cookies are accepted and GlobalApplication's cached string,
                // when present, is set as a cookie for this URL before syncing; with cookies off,
                // session cookies and then all cookies are removed.
                if (AppPreferences.isCookieEnabled(fragment.getActivity())) {
                    CookieSyncManager.createInstance(fragment.getActivity());
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    if(GlobalApplication.getInstance().getCachedString()!=null){
                        cookieManager.setCookie(url, GlobalApplication.getInstance().getCachedString());
                    }
                    CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
                    cookieSyncManager.sync();
                } else {
                    AppLogger.infoTagged("web", "i=CookieManager.getInstance().removeAllCookie()");
                    CookieSyncManager.createInstance(fragment.getActivity());
                    CookieSyncManager.getInstance().startSync();
                    CookieManager.getInstance().removeSessionCookie();
                    CookieManager.getInstance().removeAllCookie();
                }
                fragment.pageUrl = url;
                fragment.pageTitle = view.getTitle();
                // Only the first title seen for a URL is stored, so a later title change does not
                // show on the next onPageStarted for that URL.
                if (!fragment.extraMap.containsKey(fragment.pageUrl))
                {
                    fragment.extraMap.put(fragment.pageUrl, fragment.pageTitle);

                }
                if (fragment.activityCallback != null) {
                    fragment.activityCallback.onResult(5, 1);
                }
            }
        } catch (Exception exception) {
            AppLogger.error("浏览器读条完毕之后错误！" + (exception.getMessage() == null ? "Null":exception.getMessage()));
        }

    }

    /**
     * Codes -6 and -1 are WebViewClient.ERROR_CONNECT and ERROR_UNKNOWN and leave the page state
     * as it is. Other errors set the title to the error string and the URL to the failing one,
     * report code 5 with value 2, and add a history visit unless stealth mode is on.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        if (errorCode != -6 && errorCode != -1) {
            fragment.pageTitle = fragment.getActivity().getString(R.string.error);
            fragment.pageUrl = failingUrl;
            if (fragment.activityCallback != null)
                fragment.activityCallback.onResult(5, 2);
            if (!AppPreferences.isStealthMode(fragment.getActivity())) {
                HistoryDao historyDAO = new HistoryDao(fragment.getActivity());
                BrowserItem item = new BrowserItem();
                item.setUrl(fragment.pageTitle);
                item.setIcon(failingUrl);
                historyDAO.addVisit(item);
            }
        }
    }
}
