/*
 * Results reach the hosting activity through activityCallback.onResult with integer codes: 1 for
 * progress, 2 for a new-window message, 3 and 4 for title data, and 17 when a title arrives with
 * no forward history. Fullscreen video is held in customViewShown, customView and
 * customViewCallback. onShowCustomView fills them and hides the web view, and onHideCustomView is
 * the only way back, reached from the WebView, from the media player's completion and from the
 * page's ended script through notifyVideoEnd. JavaScript dialogs always get native dialogs, so
 * each handler returns true and leaves the result to the dialog's listeners.
 */
package com.pelnemex.browser.fragment.main.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.OnStateChangeListener;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.StringUtils;

import java.io.File;

/**
 * Chrome client for the fragment's web view. It moves fullscreen video into fullscreenContainer
 * and forwards window, progress and title events to activityCallback. It also answers JavaScript
 * dialogs and geolocation prompts with native dialogs.
 */
public class MyWebChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * True from the start of onShowCustomView until the matching onHideCustomView completes; it
     * keeps the hide path from running twice.
     */
    boolean customViewShown;
    /**
     * Inflated lazily by getVideoLoadingProgressView and hidden by onPrepared.
     */
    private View loadingView;
    /**
     * The video view and its WebView callback, kept so onHideCustomView can remove the view and
     * report it hidden.
     */
    private View customView;
    private CustomViewCallback customViewCallback;
    private OnStateChangeListener fullscreenListener;
    /**
     * This client reads and writes the fragment's webView, fullscreenContainer, handler,
     * pageTitle, pageUrl and activityCallback.
     */
    final WebFragment fragment;

    public MyWebChromeClient(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        Log.e("WebFragment", "onCreateWindow()===dialog==" + dialog + "----userGesture===" + userGesture + "resultMsg:" + resultMsg.toString());
        boolean handled;
        // Only windows opened by a user gesture go to the activity as code 2. The rest fall to the
        // default handling, which declines the window.
        if (userGesture) {
            // Returning true tells the WebView that resultMsg will be completed with a new WebView
            // by whatever handles code 2.
            this.fragment.activityCallback.onResult(2, resultMsg);
            handled = true;
        } else {
            handled = super.onCreateWindow(view, dialog, userGesture, resultMsg);
        }

        return handled;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Log.i("WebFragment", "onShowCustomView" + customViewShown);

        try {
            // State is recorded before any view work, so onHideCustomView can undo it even if a
            // later step throws into the catch below.
            this.customViewShown = true;
            this.customView = view;
            this.customViewCallback = callback;
            // Each missing fragment view is skipped, so fullscreen can still start when some views
            // are gone.
            if (this.fragment.webView != null) {
                // INVISIBLE rather than GONE, so the web view keeps its layout while hidden.
                this.fragment.webView.setVisibility(View.INVISIBLE);
            }

            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                // Controls are disabled only when an activity is attached; onHideCustomView
                // re-enables them under the same check.
                fragment.setControlsEnabled(false);
                // 0 requests landscape.
                activity.setRequestedOrientation(0);
            }

            if (this.fragment.fullscreenContainer != null) {
                // -1 is MATCH_PARENT for both sides, so the video fills the container.
                this.fragment.fullscreenContainer.addView(this.customView, new ViewGroup.LayoutParams(-1, -1));
                this.fragment.fullscreenContainer.setVisibility(View.VISIBLE);
            }

            // Attaches an 'ended' listener to the page's first video element only, and only when
            // JavaScript is enabled. The listener removes itself after the first end.
            if (this.fragment.webView != null && this.fragment.webView.getSettings().getJavaScriptEnabled()) {
                // A javascript: URL runs the script in the current page instead of navigating
                // away.
                String script = "javascript:";
                script = script + "_ytrp_html5_video = document.getElementsByTagName('video')[0];";
                script = script + "if (_ytrp_html5_video !== undefined) {";
                script = script + "function _ytrp_html5_video_ended() {";
                script = script + "_ytrp_html5_video.removeEventListener('ended', _ytrp_html5_video_ended);";
                script = script + "_VideoEnabledWebView.notifyVideoEnd();";
                script = script + "}";
                script = script + "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                script = script + "}";
                if (this.fragment.webView != null) {
                    this.fragment.webView.loadUrl(script);
                }
            }

            if (fullscreenListener != null) {
                // The listener hears true on entering fullscreen and false on leaving it.
                fullscreenListener.onStateChanged(true);
            }

            Log.i("WebFragment", "onShowCustomView end" + customViewShown);
        } catch (Exception e) {
            AppLogger.error("全屏出错！！");
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The orientation requested by the page is ignored.
        this.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        try {
            Log.i("WebFragment", "onHideCustomView :" + this.customViewShown);
            // With no custom view shown, only the super call runs, so repeated calls (from
            // onCompletion and hideCustomView) have no effect.
            if (this.customViewShown) {
                // With no container, the view is not removed, but the rest of the restore still
                // runs.
                if (this.fragment.fullscreenContainer != null) {
                    this.fragment.fullscreenContainer.setVisibility(View.GONE);

                    try {
                        // removeView errors are caught on their own, so the web view and
                        // orientation are still restored.
                        this.fragment.fullscreenContainer.removeView(this.customView);
                    } catch (Exception e) {
                        AppLogger.error("切换正常屏 移除view 错误");
                    }
                }

                // The web view is shown again before the orientation and controls are handed back.
                if (this.fragment.webView != null) {
                    this.fragment.webView.setVisibility(View.VISIBLE);
                }

                Activity activity = this.fragment.getActivity();
                if (activity != null) {
                    // -1 is unspecified, handing orientation back to the system.
                    activity.setRequestedOrientation(-1);
                    this.fragment.setControlsEnabled(true);
                }

                if (this.customViewCallback != null) {
                    // The WebView callback is told before the fields are cleared.
                    this.customViewCallback.onCustomViewHidden();
                }

                // Cleared together, so a later show or hide never reuses a stale view or callback.
                this.customViewShown = false;
                this.customView = null;
                this.customViewCallback = null;
                if (fullscreenListener != null) {
                    fullscreenListener.onStateChanged(false);
                }
            }

            Log.i("WebFragment", "onHideCustomView end:" + this.customViewShown);
        } catch (Exception e) {
            // customViewShown may still be true after a failure here, so a later call tries the
            // restore again.
            AppLogger.error("取消全屏出错");
        }

        // Runs even when no view was shown or the block above failed.
        super.onHideCustomView();
    }

    /**
     * Called by the script injected in onShowCustomView when the video ends. It runs on the
     * WebView's JavaScript thread, so leaving fullscreen is posted to the main looper.
     */
    @JavascriptInterface
    public void notifyVideoEnd() {
        // Each notice posts a new task; onHideCustomView ignores any that arrive after fullscreen
        // has already ended.
        this.fragment.handler.post(new HideCustomViewTask(this));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // Hides the loading view once the player is ready; any error here is dropped and
            // playback goes on.
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ;
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Leaves fullscreen when the player finishes.
        this.onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes the player go on to its completion listener, which leaves
        // fullscreen if this object is registered there.
        return false;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Inflated once and reused for every video; the first call needs an attached activity.
        if (this.loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.fragment.getActivity());
            this.loadingView = inflater.inflate(R.layout.video_loading_progress, (ViewGroup) null);
        }

        return this.loadingView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress (0 to 100) is not forwarded for about:blank.
        if (view != null && view.getUrl() != null && !view.getUrl().equals("about:blank")) {
            // Code 1 carries the progress as a boxed int.
            this.fragment.activityCallback.onResult(1, newProgress);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        // Only logged; nothing is closed here.
        Log.d("onCloseWindow", "called");

    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        Log.e("WebFragment", "onGeolocationPermissionsHidePrompt");
        super.onGeolocationPermissionsHidePrompt();
    }


    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // With the location switch of the settings off (preference "location"), every origin is
        // denied without a dialog. Remembered origins skip the dialog: pendingDownloads means
        // allow and completedDownloads means deny, both filled by GeolocationPromptListener.
        // retain is false, so WebView does not store the answer itself.
        if (!AppPreferences.isLocationEnabled(this.fragment.getActivity())) {
            callback.invoke(origin, false, false);
        } else if (AppState.pendingDownloads.contains(origin) || AppState.completedDownloads.contains(origin)) {
            if (AppState.pendingDownloads.contains(origin)) {
                // retain is false here too, so the next request from this origin comes back to
                // this method.
                callback.invoke(origin, true, false);
            }

            if (AppState.completedDownloads.contains(origin)) {
                callback.invoke(origin, false, false);
            }
        } else {
            // The dialog and its strings come from the fragment's activity, so the prompt needs
            // the fragment attached.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
            // One listener serves both buttons and holds the origin and callback to answer once
            // the user picks.
            GeolocationPromptListener onClickListener = new GeolocationPromptListener(this, callback, origin);
            String string = this.fragment.getActivity().getString(R.string.allowGPS);
            // The host is wrapped in double quotes before being formatted into the message.
            String format = String.format(string, new Object[]{"\"" + Uri.parse(origin).getHost() + "\""});
            builder.setMessage(format);
            builder.setPositiveButton(this.fragment.getActivity().getString(R.string.allow), onClickListener);
            builder.setNegativeButton(this.fragment.getActivity().getString(R.string.deny), onClickListener);
            builder.show();
        }

        // super is still called after the dialog or the remembered answer.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.i("WebFragment", "onConsoleMessage");
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("WebFragment", "onJsAlert");
        // Not cancellable, so the result is settled only by one of the two buttons.
        new AlertDialog.Builder(this.fragment.getActivity()).setTitle(this.fragment.pageTitle).setMessage(message).setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result)).setNegativeButton(android.R.string.cancel, new JsAlertCancelListener(this, result)).setCancelable(false).create().show();
        // True tells the WebView this dialog will settle the result, so the page waits for a
        // button.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Log.i("WebFragment", "onJsConfirm");
        // Returning true means one of the dialog buttons, or cancelling the dialog, settles the result.
        new AlertDialog.Builder(this.fragment.getActivity()).setTitle(this.fragment.pageTitle).setMessage(message).setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result)).setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result)).setOnCancelListener(new JsDialogDismissListener(this, result)).create().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Every exit settles the result: OK goes through PromptConfirmListener, while the Cancel
        // button and a cancelled dialog both cancel.
        LayoutInflater inflater = LayoutInflater.from(this.fragment.getActivity());
        // Inflated with no parent; setView on the dialog attaches it.
        View promptView = inflater.inflate(R.layout.dialog_js_prompt, (ViewGroup) null);
        ((TextView) promptView.findViewById(R.id.jsDialog_prompt_message)).setText(message);
        EditText input = (EditText) promptView.findViewById(R.id.jsDialog_prompt_et);
        // promptView goes to PromptConfirmListener, so the OK path gets the view holding the edit
        // field; the title is the app name, not the page title.
        input.setText(defaultValue);
        (new AlertDialog.Builder(this.fragment.getActivity())).setTitle(R.string.app_name).setView(promptView).setPositiveButton(android.R.string.ok, new PromptConfirmListener(this, promptView, result)).setNegativeButton(android.R.string.cancel, new JsPromptCancelListener(this, result)).setOnCancelListener(new JsDialogDismissListener(this, result)).show();
        return true;
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        Log.i("WebFragment", "onReceivedIcon" + icon.getHeight() + "/" + icon.getWidth() + "OriginalUrl:" + view.getOriginalUrl());
        // The original URL becomes the icon file name, with slashes removed and cut to its last 20
        // characters, the name MainController.saveWebIcon gives the history row. Example:
        // "http://www.example.com/" becomes "http:www.example.com".
        String host = view.getOriginalUrl().replace("/", "");
        if (host.length() > 20) {
            // Keeps the last 20 characters, so a 35-character name keeps characters 15 to 34.
            host = host.substring(host.length() - 20, host.length());
        }

        // Icons go in the temp_webicon folder under the log directory.
        String directory = AppLogger.getLogDirectory();
        File iconFile = new File(directory + "/Pelnemex-browser/temp_webicon/" + host + ".png");
        // Saved once per name and never in stealth mode.
        if (!iconFile.exists() && !AppPreferences.isStealthMode(this.fragment.getActivity())) {
            StringUtils.saveBitmap(icon, this.fragment.getActivity(), directory + "/Pelnemex-browser/temp_webicon/" + host + ".png");
        }

        super.onReceivedIcon(view, icon);
    }

    /**
     * 处理页面title
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Log.i("WebFragment", "接收标题处 OriginalUrl:" + view.getOriginalUrl() + "url:" + view.getUrl());
        // Titles of blank pages are ignored entirely.
        if (!view.getOriginalUrl().equals("about:blank")) {
            Bundle bundle;
            // Code 17 is sent only when there is no forward history.
            if (!this.fragment.webView.canGoForward()) {
                // Code 17 carries an empty string.
                this.fragment.activityCallback.onResult(17, "");
            }

            this.fragment.pageTitle = title;
            // pageUrl takes the current URL, which can differ from the original URL after a
            // redirect.
            this.fragment.pageUrl = view.getUrl();
            // Stealth mode, or a null title or URL, skips the bookmark broadcast and code 4; code
            // 3 with the title is sent either way.
            if (!AppPreferences.isStealthMode(this.fragment.getContext()) && this.fragment.pageTitle != null && this.fragment.pageUrl != null) {
                Intent intent = new Intent();
                intent.putExtra("bookmark_url_key", "");
                intent.putExtra("bookmark_type_key", 3);
                intent.setAction("controller_action");
                this.fragment.getActivity().sendBroadcast(intent);
                // Code 4 gets the original URL, title and current URL under the keys Original,
                // Title and Url.
                bundle = new Bundle();
                bundle.putString("Original", view.getOriginalUrl());
                bundle.putString("Title", this.fragment.pageTitle);
                bundle.putString("Url", this.fragment.pageUrl);
                this.fragment.activityCallback.onResult(4, bundle);
            }

            if (this.fragment.webView != null) {
                // Focus moves to the web view so key input goes to the page after a load.
                this.fragment.webView.setFocusable(true);
                this.fragment.webView.requestFocus();
            }

            // Code 3 is sent last, once pageTitle and pageUrl are already set on the fragment.
            this.fragment.activityCallback.onResult(3,title);
        }
    }
}
