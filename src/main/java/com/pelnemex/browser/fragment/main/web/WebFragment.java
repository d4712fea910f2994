/*
 * Hosts the browser's web view in a fragment. The layout provides a normal container and a
 * fullscreen container, and setWebView attaches a FixedWebView with its own clients, download
 * listener and lifecycle callback. Results for the hosting activity go through the ResultCallback
 * passed to setActivityCallback: a video download offer under code 8, and the flag sent by
 * setControlsEnabled. That callback must be set before either path runs. Replacing the web view
 * destroys the old one and builds fresh clients.
 */
package com.pelnemex.browser.fragment.main.web;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.RelativeLayout;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.LifecycleListener;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.ui.FixedWebView;
import com.pelnemex.browser.util2.cache.VideoCacheManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebFragment extends Fragment {
    Handler handler;
    MyWebChromeClient chromeClient;
    MyWebViewClient webViewClient;
    LifecycleListener webViewCallback;
    RelativeLayout webViewContainer;
    RelativeLayout fullscreenContainer;
    Map extraMap = new HashMap();
    DownloadListener downloadListener;
    String pageTitle;
    String pageUrl;
    FixedWebView webView;
    ResultCallback activityCallback;

    /**
     * The download listener and lifecycle callback are built once, before any view exists.
     * setWebView then attaches these same instances to every web view it installs.
     */
    public WebFragment() {
        this.handler = new FragmentHandler(this, Looper.getMainLooper());
        this.webViewCallback = new WebFragmentCallback(this);
        this.downloadListener = new DownloadStartListener(this);
        Log.i("WebFragment", "WebFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WebFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout root's own layout params are not applied, and
        // the container argument is not used.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fragment_web, (ViewGroup) null);
        this.initViews(layout);
        return layout;
    }

    private void initViews(View parent) {
        this.webViewContainer = (RelativeLayout) parent.findViewById(R.id.webview_container);
        this.fullscreenContainer = (RelativeLayout) parent.findViewById(R.id.fullscreen_container);
        // setWebView clears the container only when it replaces an existing web view, so the first
        // install relies on this call.
        this.webViewContainer.removeAllViews();
        this.setWebView(new FixedWebView(this.getActivity()));
    }

    public void setActivityCallback(ResultCallback fragmentCallback) {
        this.activityCallback = fragmentCallback;
    }

    /**
     * Decides from the URL alone whether to offer a video download. Index-style pages, the root
     * path, URLs without a host and YouTube hosts are dropped. VideoCacheManager must then class
     * the URL as a video or a video page. URLs containing one excluded host string and mobile-root
     * paths are also dropped, and only then is code 8 sent with SHOW=true and the URL.
     */
    void checkUrlToDownload(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                URI uri = new URI(url);
                uri.getFragment();
                String path = uri.getPath();
                String host = uri.getHost();
                // Matches whole paths of lowercase letters, '|' and '/' that end in an index, home
                // or default page. "/news/index.php" matches, while "/News/index.php" and
                // "/a-b/index.html" do not.
                Pattern pattern = Pattern.compile("[a-z|/]*(index|home|default)\\.(php|html|htm|pl|shtml|xhtml|perl|cgi|jsp)");
                Matcher matcher = pattern.matcher(path == null ? "" : path);
                Log.d("WebFragment", "do_checkURLToDownLoad b:" + matcher.matches() + "path:" + path);
                if (!matcher.matches() && !"/".equals(path) && !TextUtils.isEmpty(host) && !host.contains("youtu.be") && !host.contains("youtube.com")) {
                    if (!VideoCacheManager.isVideoUrl(url) && !VideoCacheManager.isVideoPageUrl(url)) {
                        return;
                    }

                    Log.d("WebFragment", "do_checkURLToDownLoad 过了");
                    if (url.contains("mediatool.example")) {
                        Log.d("WebFragment", "do_checkURLToDownLoad 拦截1");
                        return;
                    }

                    // "/m" and "/m/", even with surrounding spaces, are not offered for download.
                    if (!TextUtils.isEmpty(path) && (path.trim().equals("/m") || path.trim().equals("/m/"))) {
                        Log.d("WebFragment", "do_checkURLToDownLoad 拦截2");
                        return;
                    }

                    Log.i("WebFragment", "do_checkURLToDownLoad checkVideoUrl2");
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("SHOW", true);
                    Log.i("WebFragment", "视频解析结束，显示下载按钮！");
                    bundle.putString("URL", url);
                    msg.setData(bundle);
                    this.activityCallback.onResult(8, msg);
                } else {
                    return;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Passing the installed view again does nothing. Any other value destroys the current view and
     * empties the container first. A null argument leaves no web view, but the previous clients
     * stay assigned.
     */
    public void setWebView(FixedWebView webView) {
        if (this.webView != webView) {
            if (this.webView != null) {
                this.webView.destroy();
                this.webViewContainer.removeAllViews();
            }

            this.webView = webView;
            if (this.webView != null) {
                Log.i("WebFragment", "添加新的webview");
                // New clients are made for each web view, so state kept by the old clients, such
                // as customViewShown, is not carried over.
                this.webViewClient = new MyWebViewClient(this);
                this.chromeClient = new MyWebChromeClient(this);
                this.webView.setWebViewClient(this.webViewClient);
                this.webView.setWebChromeClient(this.chromeClient);
                this.webView.setDownloadListener(this.downloadListener);
                this.webView.setCallBack(this.webViewCallback);
                // The fullscreen video script calls _VideoEnabledWebView.notifyVideoEnd(). Before 4.2
                // the page could call every public method of the client, so it is only added from 4.2 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    this.webView.addJavascriptInterface(this.chromeClient, "_VideoEnabledWebView");
                }
                // -1 is MATCH_PARENT for width and height, so the web view fills the container.
                this.webViewContainer.addView(this.webView, new ViewGroup.LayoutParams(-1, -1));
                this.webViewContainer.invalidate();
            }

            Log.i("WebFragment", " setWebView 初始化结束");
        }
    }

    /**
     * Needs chromeClient, which exists only after setWebView has installed a web view.
     */
    public void hideCustomView() {
        this.chromeClient.onHideCustomView();
    }

    /**
     * True while a page's video is shown fullscreen.
     */
    public boolean isCustomViewShown() {
        return this.chromeClient != null && this.chromeClient.customViewShown;
    }

    /**
     * Returns null, and logs it, until a web view is installed or after it was replaced with null.
     */
    public FixedWebView getWebView() {
        FixedWebView view;
        if (this.webView == null) {
            Log.i("WebFragment", "getWebView空的");
            view = null;
        } else {
            view = this.webView;
        }

        return view;
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }

    /**
     * Sends the same flag under result codes 9 and 16, so activityCallback must be set first.
     */
    public void setControlsEnabled(boolean enabled) {
        this.activityCallback.onResult(9, enabled);
        this.activityCallback.onResult(16, enabled);
    }
}
