/*
 * Runs one browser tab as two child fragments, a home page and a web page, added to the same
 * container and switched by hiding one and showing the other. viewState records which one is
 * visible (1 home, 2 web). lastViewState records that the user left a web page for the home page,
 * so back and forward can return to it. The navigation methods move the WebView history and the
 * view state together, then send a button code to the main controller through refreshBottomBtn.
 * openedExternally, set in the constructor, decides whether running out of history calls
 * exitTabFromOtherApp or falls back to the home page.
 */
package com.pelnemex.browser.fragment.main;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.pelnemex.browser.MainFragmentActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.ui.FixedWebView;
import com.pelnemex.browser.util.AppLogger;

public class TabFragment extends Fragment {

    MainFragmentActivity activity;
    String source;
    String tabId;

    TabHomePageFragment homePageFragment;
    TabWebFragment webFragment;

    ResultCallback tabListener;

    /**
     * True only when the four-argument constructor finds a main controller whose package name
     * differs from source; it stays false if the controller is null or the no-argument constructor
     * is used.
     */
    boolean openedExternally = false;

    // 1：主页，2：网页
    int viewState = 1;
    /**
     * Set to 2 only by goHome when it leaves a web page, and set back to 1 by resetLastState;
     * goBack and goForward read it to tell whether a web page is waiting behind the home page.
     */
    int lastViewState = 1;

    /**
     * Bound to the main looper, so tasks posted here, such as the delayed FragmentRefreshTask, run
     * on the UI thread.
     */
    Handler handler = new TabFragmentHandler(TabFragment.this, Looper.getMainLooper());

    FixedWebView webView;
    String initialUrl;

    /**
     * One WebCallbackListener serves both child fragments, so events from either of them reach
     * this tab through the same object.
     */
    ResultCallback pageListener = new WebCallbackListener(this);

    int tabIndex = 0;
    TabFragment siblingTab;

    public TabFragment() {
    }

    /**
     * source must be non-null whenever the activity already has a main controller, because equals
     * is called on it; for example, a source equal to the controller's package name leaves
     * openedExternally false.
     */
    public TabFragment(MainFragmentActivity activity, String source, String initialUrl, String tabId) {
        super();
        this.activity = activity;
        this.source = source;
        this.initialUrl = initialUrl;
        this.tabId = tabId;
        if (this.activity.getMainController() != null) {
            if (!source.equals(this.activity.getMainController().getPackageName())) {
                openedExternally = true;
            }
        }
    }

    public TabHomePageFragment getHomePageFragment() {
        return homePageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("TabFragment", "onCreateView");
        View fragmentView = inflater.inflate(R.layout.fragment_tab, null);

        // The web fragment is committed first and the home fragment in a second transaction that
        // also hides the web fragment, so the home page is what shows at the start, which matches
        // viewState 1.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        homePageFragment = new TabHomePageFragment();
        webFragment = new TabWebFragment();


        homePageFragment.setListener(pageListener);
        webFragment.setCallback(pageListener);

        transaction.add(R.id.fragment_container, webFragment);
        // commitAllowingStateLoss lets the add go through even if the activity has already saved
        // its state, instead of throwing.
        transaction.commitAllowingStateLoss();

        FragmentTransaction transaction1 = getFragmentManager().beginTransaction();

        transaction1.add(R.id.fragment_container, homePageFragment);
        transaction1.hide(webFragment);
        transaction1.commitAllowingStateLoss();

        Log.i("TabFragment", "onCreateView id:" + tabId);

        // Only a non-null, non-empty initialUrl schedules FragmentRefreshTask, 500 ms later on the
        // main thread, after the asynchronous commits above have been queued.
        if (initialUrl != null && !initialUrl.equals("")) {
            handler.postDelayed(new FragmentRefreshTask(TabFragment.this), 500L);
        }

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i("TabFragment", "onActivityCreated" + tabId);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Log.i("TabFragment", "onDestroyView" + tabId);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.i("TabFragment", "onDetach" + tabId);
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("TabFragment", "onHiddenChanged:" + tabId + " hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Log.i("TabFragment", "onPause" + tabId);
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i("TabFragment", "onResume" + tabId);
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.i("TabFragment", "onStart" + tabId);
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.i("TabFragment", "onStop" + tabId);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i("TabFragment", "onViewCreated" + tabId);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("TabFragment", "onSaveInstanceState" + tabId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Log.i("TabFragment", "onViewStateRestored" + tabId);
        super.onViewStateRestored(savedInstanceState);
    }

    public FixedWebView getWebView() {
        // Returns null until onCreateView has created webFragment.
        return webFragment == null ? null : webFragment.getWebView();
    }

    /**
     * Returns a new filtered bitmap at 60% of each dimension; for example, 1080x1920 becomes
     * 648x1152.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.6f, 0.6f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns null when homePageFragment does not exist yet or when any exception is thrown in the
     * block below, because the catch swallows it; max is the pager height, used to crop web
     * captures.
     */
    public Bitmap getScreenshot() {
        Bitmap newBm = null;
        if (homePageFragment != null) {
            int max = homePageFragment.getViewPager().getHeight();

            try {
                if (this.isHomePage()) {


                    ViewPager viewPager1 = homePageFragment.getViewPager();

                    // Page 0 looks up the cache key ending in "-1" and any other page the key
                    // ending in "-2"; a cache hit is returned as it is, without scaling.
                    if (viewPager1.getCurrentItem() == 0) {
                        Bitmap bitmap = activity.getMainController().getCachedBitmap("MemoryCacheKey" + "_" + "-1");
                        if (bitmap != null) {
                            return bitmap;
                        }

                    } else {
                        Bitmap bitmap = activity.getMainController().getCachedBitmap("MemoryCacheKey" + "_" + "-2");
                        if (bitmap != null) {
                            return bitmap;
                        }
                    }

                    viewPager1.setDrawingCacheEnabled(true);
                    Bitmap bitmap = viewPager1.getDrawingCache();
                    // The drawing-cache bitmap is copied before destroyDrawingCache, because that
                    // call releases the view's cached bitmap.
                    Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    viewPager1.destroyDrawingCache();
                    newBm = scaleBitmap(b);
                } else {
                    FixedWebView mData = getWebView();


                    mData.setDrawingCacheEnabled(true);
                    Bitmap bitmap = mData.getDrawingCache();

                    // 网页截图只保留底部与主页同高的部分
                    if (max == 0 || bitmap.getHeight() <= max) {
                        newBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    } else {
                        newBm = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - max, bitmap.getWidth(), max);
                    }

                    mData.destroyDrawingCache();
                    newBm = scaleBitmap(newBm);
                }
            } catch (Exception e) {

            }

        }
        return newBm;
    }

    public void setWebView(FixedWebView webView) {
        webFragment.setWebView(webView);
    }


    public String getTabId() {
        return tabId;
    }


    @Override
    public void onDestroy() {

        Log.i("TabFragment", "onDestroy!!!");

        super.onDestroy();
    }

    /**
     * Does nothing if type equals the current state. Only 1 and 2 change which fragment is
     * visible, but any other value is still stored and still notifies the activity. Switching to
     * the web page first sends code 16 with true through the web fragment's callback. Plain commit
     * throws if the host state is already saved.
     */
    final void setViewState(int type) {
        if (viewState != type) {
            Log.i("TabFragment", "setViewState :" + type);
            this.viewState = type;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            switch (type) {
                case 1:
                    transaction.hide(webFragment);
                    transaction.show(homePageFragment);
                    break;
                case 2:
                    webFragment.webCallback.onResult(16, true);
                    transaction.show(webFragment);
                    transaction.hide(homePageFragment);
                    break;
            }

            notifyActivity(true);
            transaction.commit();
        }
    }

    public String getSource() {
        return source;
    }

    /**
     * Destroys the WebView before running this fragment's onDestroy logging path.
     */
    public void destroyTab() {
        Log.i("TabFragment", "destroy");
        WebView web = getWebView();
        if (web != null) {
            web.destroy();
        }

        onDestroy();
    }

    public void refreshHome() {
        if (homePageFragment != null) {
            homePageFragment.refreshApps();
        }
    }

    /**
     * Passes the flag straight to the activity's bottom-view visibility; setViewState always
     * passes true.
     */
    public void notifyActivity(boolean emit) {
        activity.setBottomViewVisible(emit);
    }

    public void onPageReset() {

    }

    public boolean isHomePage() {

        return viewState == 1;
    }

    /**
     * Forgets any web page remembered behind the home page and puts the bottom buttons in state 1.
     */
    final void resetLastState() {
        lastViewState = 1;
        activity.getMainController().refreshBottomBtn(1);
    }

    /**
     * Checks run in this order: a loading page is refreshed; the home page either returns to a
     * remembered web page or leaves; a web page with history steps back past duplicates; otherwise
     * the tab goes home or exits. Any exception resets the tab to the home page with a new
     * FixedWebView and button state 0.
     */
    public void goBack() {
        FixedWebView webView = getWebView();
        if (activity == null || webView == null) {
            return;
        }

        try {
            webFragment.setLoading(false);

            if (webFragment.isLoading()) {
                AppLogger.infoTagged("TabFragment", "goBack 2");
                webFragment.refresh();

            } else if (isHomePage()) {

                AppLogger.infoTagged("TabFragment", "goBack 3");
                // A web page left by goHome is shown again with button state 3; with nothing
                // remembered, an externally opened tab exits and any other tab only logs and sets
                // button state 2.
                if (lastViewState == 2) {
                    setViewState(2);
                    activity.getMainController().refreshBottomBtn(3);
                } else {
                    if (openedExternally) {
                        activity.getMainController().exitTabFromOtherApp();
                    } else {
                        AppLogger.error("后退逻辑出错");
                        activity.getMainController().refreshBottomBtn(2);
                    }
                }

            } else if (webView.canGoBack()) {
                AppLogger.infoTagged("TabFragment", "goback canGoBack");
                WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                if (webBackForwardList != null) {
                    // The walk starts one entry behind the current index and skips every entry
                    // whose URL and title both match the current page. For example, with history
                    // A, B, B and the current index 2, the walk skips index 1 and stops at 0, so
                    // the step is -2. If every earlier entry matches, i becomes -1.
                    int backIndex = webBackForwardList.getCurrentIndex() - 1;

                    int i = backIndex;

                    String currentUrl = webBackForwardList.getCurrentItem().getUrl();
                    String currentTitle = webBackForwardList.getCurrentItem().getTitle();
                    while (i >= 0) {
                        String urlt = webBackForwardList.getItemAtIndex(i).getUrl();
                        String titlet = webBackForwardList.getItemAtIndex(i).getTitle();
                        //若存在一样的网址,过滤掉不加载
                        if (urlt.equals(currentUrl) && currentTitle.equals(titlet)) {
                            if (i == 0) {
                                i = -1;
                                break;
                            }
                            i--;
                        } else {
                            break;
                        }
                    }
                    backIndex = i;

                    if (backIndex == -1) {

                        AppLogger.infoTagged("TabFragment", "goback canGoBack nowindex -1");
                        // This branch tests the source strings and not openedExternally, so only
                        // the sources "other_app" and "by_self_open_other_tab" exit here; every
                        // other source shows the home page with button state 2.
                        if (source.equals("other_app") || source.equals("by_self_open_other_tab")) {
                            activity.getMainController().exitTabFromOtherApp();
                        } else {
                            setViewState(1);
                            activity.getMainController().refreshBottomBtn(2);
                        }
                        return;
                    }

                    AppLogger.infoTagged("TabFragment", "goback canGoBack goBackOrForward step:" + (backIndex - webBackForwardList.getCurrentIndex()));
                    //倒退到在当前位置减去最近的一个历史页面位置

                    if (webView.canGoBackOrForward(backIndex - webBackForwardList.getCurrentIndex())) {
                        webView.goBackOrForward(backIndex - webBackForwardList.getCurrentIndex());
                        // Tabs opened from within the app always show button state 3; externally
                        // opened tabs show 3 only while more back history remains after the move,
                        // and 2 otherwise.
                        if (!openedExternally) {
                            activity.getMainController().refreshBottomBtn(3);
                        } else {
                            if (webView.canGoBack()) {
                                activity.getMainController().refreshBottomBtn(3);
                            } else {
                                activity.getMainController().refreshBottomBtn(2);
                            }
                        }

                    } else {
                        if (!openedExternally) {
                            AppLogger.infoTagged("TabFragment", "goBack 7");
                            setViewState(1);
                            activity.getMainController().refreshBottomBtn(2);
                        } else {
                            AppLogger.infoTagged("TabFragment", "goBack 8");
                            activity.getMainController().exitTabFromOtherApp();
                        }
                    }
                } else {
                    if (!openedExternally) {
                        setViewState(1);
                        activity.getMainController().refreshBottomBtn(0);
                    } else {
                        activity.getMainController().exitTabFromOtherApp();
                    }
                }
            } else if (!openedExternally) {
                AppLogger.infoTagged("TabFragment", "goBack 5");
                setViewState(1);
                activity.getMainController().refreshBottomBtn(2);
            } else {
                AppLogger.infoTagged("TabFragment", "goBack 6");
                activity.getMainController().exitTabFromOtherApp();
            }
        } catch (Exception e) {
            AppLogger.error("goback时出错");
            setViewState(1);
            webFragment.setWebView(new FixedWebView(activity));
            activity.getMainController().refreshBottomBtn(0);
        }
    }

    /**
     * Unlike goBack, nothing here is wrapped in a try block. From the home page the web page is
     * always shown again, with button state 3 if a web page was remembered or the WebView can go
     * forward, and 1 otherwise.
     */
    public void goForward() {
        FixedWebView webView = getWebView();
        if (activity == null || webView == null) {
            return;
        }

        webFragment.setLoading(false);

        if (isHomePage()) {

            setViewState(2);
            if (lastViewState == 2 || webView.canGoForward()) {
                activity.getMainController().refreshBottomBtn(3);
            } else {
                activity.getMainController().refreshBottomBtn(1);
            }

        } else if (webView.canGoForward()) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            // This mirrors the backward walk: it starts one entry ahead and skips entries whose
            // URL and title match the current page. For example, with size 4, current index 1 and
            // entries 2 and 3 both matching, it reaches the last entry and yields -1.
            int backIndex = webBackForwardList.getCurrentIndex() + 1;
            int i = backIndex;

            String currentUrl = webBackForwardList.getCurrentItem().getUrl();
            String currentTitle = webBackForwardList.getCurrentItem().getTitle();
            while (i < webBackForwardList.getSize()) {
                String urlt = webBackForwardList.getItemAtIndex(i).getUrl();
                String titlet = webBackForwardList.getItemAtIndex(i).getTitle();
                //若存在一样的网址,过滤掉不加载
                if (urlt.equals(currentUrl) && currentTitle.equals(titlet)) {
                    if (i == webBackForwardList.getSize() - 1) {
                        i = -1;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            backIndex = i;

            if (backIndex == -1) {//发现列表前进不到下一个历史记录

                // With no different page ahead, a remembered web page sends the view back to home;
                // otherwise goForward still moves one step onto the matching entry.
                if (lastViewState == 2) {
                    setViewState(1);
                    activity.getMainController().refreshBottomBtn(1);
                } else {
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                    activity.getMainController().refreshBottomBtn(1);
                    AppLogger.error("前进错了地方，type不为2但是也不能前进网页了");
                }
                return;
            }

            Log.i("TabFragment", "goforward step:" + (backIndex - webBackForwardList.getCurrentIndex()));

            if (webView.canGoBackOrForward(backIndex - webBackForwardList.getCurrentIndex())) {
                webView.goBackOrForward(backIndex - webBackForwardList.getCurrentIndex());
            } else {

                if (lastViewState == 2) {
                    setViewState(1);
                } else {
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                    AppLogger.error("前进错了地方，type不为2但是也不能前进网页了 ---1");
                    activity.getMainController().refreshBottomBtn(1);
                }
            }

            // This runs after both branches above and replaces the button state they set, unless a
            // branch returned earlier.
            if (webView.canGoForward() || lastViewState == 2) {
                activity.getMainController().refreshBottomBtn(3);
            } else {
                activity.getMainController().refreshBottomBtn(1);
            }

        } else {
            if (lastViewState == 2) {
                setViewState(1);
                activity.getMainController().refreshBottomBtn(1);
            } else {
                AppLogger.error("前进错了地方，type不为2但是也不能前进网页了");
                activity.getMainController().refreshBottomBtn(1);
            }
        }
    }

    /**
     * On the home page this only flips the pager page through restorePage. Otherwise it marks the
     * web page as remembered before switching to home, so that goBack and goForward from home can
     * return to it.
     */
    public void goHome() {
        if (isHomePage()) {
            if (homePageFragment != null) {
                homePageFragment.restorePage();
            }
            return;
        }

        lastViewState = 2;
        setViewState(1);
        Log.i("TabFragment", "webviewHistoryList 添加了一个 gohome的时候");
        activity.getMainController().refreshBottomBtn(1);
    }


    public void setTabIndex(int position) {
        tabIndex = position;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * An empty link skips loading and only sets the loading flag. Otherwise webFragment and its
     * WebView must already exist.
     */
    public void openBrowserView(String linkf) {
        Log.i("TabFragment", "gotoBrowserView link:" + linkf);

        if (!linkf.equals("")) {
            FixedWebView webView = getWebView();
            activity.getMainController().refreshBottomBtn(1);

            Log.i("TabFragment", "gotoBrowserView getSize():" + webView.copyBackForwardList().getSize() + "isHomePage:" + isHomePage());

            // On the home page, a WebView that already has history is replaced by a new
            // FixedWebView, so the new URL starts a fresh history and cannot be reached by going
            // back into the old one.
            if (isHomePage() && webView.copyBackForwardList().getSize() > 0) {
                Log.i("TabFragment", "切换webview 加载URL");
                webFragment.setWebView(new FixedWebView(activity));
                webView = getWebView();

            }
            webView.loadUrl(linkf);
            webFragment.setTitle(linkf);
            setViewState(2);
        }
        webFragment.setLoading(true);
    }

    public String getCurrentUrl() {
        // Returns an empty string on the home page, whatever the WebView holds.
        return isHomePage() ? "" : webFragment.getCurrentUrl();
    }

    public String getSavedUrl() {
        return webFragment.getPageTitle();
    }

    /**
     * Uses the getPageTitle value as a URL: it reloads when the WebView already shows that URL and
     * loads it otherwise.
     */
    public void reloadPage() {
        FixedWebView webView = getWebView();
        if (webView != null) {
            webView.stopLoading();
        }

        String lastUrl = webFragment.getPageTitle();
        if (lastUrl.equals(webView.getUrl())) {
            webView.reload();
        } else {
            webView.loadUrl(lastUrl);
        }
    }

    public void setTabListener(ResultCallback listener) {
        tabListener = listener;
    }

    /**
     * Animates only the header on the home page and only the container on the web page; a child
     * that does not exist yet is skipped.
     */
    public void startSlideAnimation() {
        if (isHomePage()) {
            if (homePageFragment != null) {
                homePageFragment.getHeaderView().startAnimation(createSlideAnimation());
            }
        } else {
            if (webFragment != null) {
                webFragment.getContainer().startAnimation(createSlideAnimation());
            }
        }
    }

    private static final int DURATION = 300;

    /**
     * Each call builds a new animation that moves the view from 300 px above its place down to it
     * over DURATION milliseconds.
     */
    private Animation createSlideAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -300, 0);
        translateAnimation.setDuration(DURATION);
        return translateAnimation;
    }
}
