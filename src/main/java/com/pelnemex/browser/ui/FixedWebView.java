/*
 * Applies a fixed set of browser settings when the view is constructed, guards pause and resume so
 * each runs once per change of state, and decides during each touch whether the parent may take
 * the gesture. Both constructors run configureSettings, which sets cookies, storage, zoom and
 * caching, adds a script bridge on 4.2 and later, and installs a ScaleTrackingWebViewClient built
 * with this view. During a touch, the down point is compared with later move and up positions. At
 * the top or bottom edge the parent is allowed to intercept, and a vertical release of more than
 * 10 pixels is reported to the LifecycleListener.
 */
package com.pelnemex.browser.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelnemex.browser.activity.main.callback.LifecycleListener;
import com.pelnemex.browser.util.AppPreferences;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.WebViewSetup;

public class FixedWebView extends WebView {
    static String cachedUrl = "";
    int swipeThreshold = 75;
    LifecycleListener callback;
    int mode = 1;
    private Activity activity;
    /**
     * Multiplies getContentHeight() in isAtBottom so the content height can be compared with
     * scroll positions in view pixels.
     */
    float scale;
    protected GestureDetector gestureDetector;
    /**
     * Passed to the parent's requestDisallowInterceptTouchEvent on each move; true keeps the
     * gesture inside this view.
     */
    private boolean disallowIntercept = true;
    /**
     * 1 means resumed and 2 means paused; it starts at 1, so an onResume right after construction
     * does nothing.
     */
    int state = 1;
    PointF touchPoint = new PointF();
    /**
     * Position of the last ACTION_DOWN, used as the baseline for direction on move and up.
     */
    PointF touchDownPoint = new PointF();
    View.OnTouchListener touchListener;

    /**
     * Only this constructor records the activity; the attribute-set constructor leaves it null.
     */
    public FixedWebView(Activity c) {
        super(c);
        this.activity = c;
        configureSettings(c);
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings(context);
    }

    /**
     * Does nothing if getSettings() returns null. AppState.savedPath receives the default
     * user-agent string before the other settings are applied.
     */
    void configureSettings(Context context) {
        WebSettings settings = getSettings();
        if (settings != null) {
            // CookieManager is a process-wide singleton, so the most recently configured view
            // decides cookie acceptance for every WebView.
            CookieManager.getInstance().setAcceptCookie(AppPreferences.isCookieEnabled(context));

            AppState.savedPath = settings.getUserAgentString();
            settings.setSaveFormData(true);
            settings.setSavePassword(true);

            settings.setDefaultZoom(WebSettings.ZoomDensity.valueOf(WebSettings.ZoomDensity.MEDIUM.toString()));

            requestFocus();
            settings.setSupportMultipleWindows(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setPluginState(WebSettings.PluginState.valueOf((WebSettings.PluginState.ON_DEMAND.toString())));

            WebViewSetup.init(context);
            setLongClickable(true);
            setScrollbarFadingEnabled(true);
            setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            setDrawingCacheEnabled(true);
            setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAppCacheEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabasePath(context.getApplicationContext()
                    .getDir("databases", 0).getPath());
            // 1024 * 1024 * 8 = 8,388,608 bytes.
            settings.setAppCacheMaxSize(1024 * 1024 * 8);
            String appCachePath = context.getApplicationContext()
                    .getDir("appcache", 0).getPath();
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAppCachePath(appCachePath);
            settings.setGeolocationEnabled(true);
            settings.setAllowFileAccess(true);
            setLongClickable(true);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setAllowContentAccess(true);
            // Before 4.2 every public method of a bridge object, getClass() included, is open to
            // the page's script, so the bridge is only added from 4.2 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Page scripts reach the WebViewContext object under the name androidAPI.
                addJavascriptInterface(new WebViewContext(this, context), "androidAPI");
            }
            this.setVerticalScrollBarEnabled(false);
            this.setHorizontalScrollBarEnabled(false);
            settings.setBuiltInZoomControls(true);
            // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
            settings.setDisplayZoomControls(false);
            this.setWebViewClient(new ScaleTrackingWebViewClient(this));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setCallBack(LifecycleListener callback) {
        this.callback = callback;
    }

    public void setGestureDetector(GestureDetector t) {
        this.gestureDetector = t;
    }

    @Override
    public void onResume() {
        // resumeTimers and pauseTimers act on JavaScript timers of every WebView in the process,
        // not only this one.
        if (state != 1) {
            state = 1;
            super.onResume();
            resumeTimers();
        }
    }

    @Override
    public void onPause() {
        if (state != 2) {
            state = 2;
            super.onPause();
            pauseTimers();
        }
    }

    public int getState() {
        return state;
    }


    public void setOnTouchListener2(OnTouchListener touchListener) {
        this.touchListener = touchListener;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event still reaches super.onTouchEvent, whose result is returned.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                disallowIntercept = true;
                touchDownPoint.x = ev.getX();
                touchDownPoint.y = ev.getY();
                // Claims the start of every gesture so the parent cannot take it before the move
                // checks run.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:


                // Reads the Y of the last pointer.
                float touchMoveY = ev.getY(ev.getPointerCount() - 1);

                // At an edge the parent may intercept, unless the drag heads back into the
                // content. At the bottom with down y=500 and move y=520, 500 - 520 = -20 < 0 keeps
                // the gesture. When the page fits and both edges hold, the top checks run last and
                // decide.
                if (isAtBottom()) {
                    disallowIntercept = false;
                }

                if (isAtBottom() && touchDownPoint.y - touchMoveY < 0) {
                    disallowIntercept = true;
                }

                if (isAtTop()) {
                    disallowIntercept = false;

                }
                if (isAtTop() && touchDownPoint.y - touchMoveY > 0) {
                    disallowIntercept = true;

                }
                getParent().requestDisallowInterceptTouchEvent(disallowIntercept);

                break;

            case MotionEvent.ACTION_UP:
                disallowIntercept = false;
                float touchUpY = ev.getY(ev.getPointerCount() - 1);

                // With down y=400, up y=430 gives -30 < -10, which calls onStop. Up y=380 gives 20
                // > 10, which calls onStart only if the page is scrolled below the top. Moves
                // within 10 pixels call neither.
                if (touchDownPoint.y - touchUpY < -10) {
                    if (callback != null) {

                        callback.onStop();

                    }
                } else if (touchDownPoint.y - touchUpY > 10) {


                    if (this.getScrollY() > 0) {
                        if (callback != null) {

                            callback.onStart();

                        }
                    }
                }
                break;

            default:
                break;

        }

        return super.onTouchEvent(ev);
    }

    /**
     * True when less than 1 pixel of content remains below the view. With content height 1000 and
     * scale 2, the scaled height is 2000. A view height of 800 at scrollY 1200 leaves 0, so it
     * returns true.
     */
    private boolean isAtBottom() {
        float contentHeight = getContentHeight();
        contentHeight = getContentHeight();
        if (((contentHeight * scale) - (getHeight() + getScrollY())) < 1.0) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isAtTop() {
        if (getScrollY() == 0) {
            return true;
        } else {
            return false;
        }
    }


}
