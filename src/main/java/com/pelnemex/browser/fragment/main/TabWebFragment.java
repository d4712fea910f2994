/*
 * Runs a browser tab's title bar and swaps three child fragments (loading, failure and web page)
 * in one container to match the page state. initFragments must run, as onCreate does, before
 * setWebView or switchState use those children. The download button starts a video check.
 * VideoButtonListener either reuses downInfo while lastUrl still matches the page, or runs
 * checkVideoUrl on an executor, which posts a task to the main-looper handler to show the video
 * choice or a not-found toast. downInfo, lastUrl and checking are shared by the click listener,
 * the background check and the posted tasks.
 */
package com.pelnemex.browser.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.fragment.main.web.WebFailFragment;
import com.pelnemex.browser.fragment.main.web.WebFragment;
import com.pelnemex.browser.fragment.main.web.WebLoadingFragment;
import com.pelnemex.browser.ui.FixedWebView;
import com.pelnemex.browser.ui.MyProgressBar;
import com.pelnemex.browser.ui.dialog.ActionCallback;
import com.pelnemex.browser.ui.dialog.Dialogs;
import com.pelnemex.browser.ui.popup.VideoPopup;
import com.pelnemex.browser.ui.searchmodelview.MySearch_Cancel_Refresh_imgview;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util2.cache.VideoCacheManager;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class TabWebFragment extends Fragment {
    /**
     * Receives title taps as code 4114 and reload requests as code 6; it must be set through
     * setCallback before the user can tap those views.
     */
    ResultCallback callback;
    RelativeLayout container;
    WebFragment webFragment;
    WebLoadingFragment loadingFragment;
    WebFailFragment failFragment;
    public MyProgressBar progressBar;
    TextView titleView;
    MySearch_Cancel_Refresh_imgview stopRefreshView;
    ImageView downloadButton;
    /**
     * Last video info found for lastUrl. The posted tasks clear it when nothing is found, and
     * VideoButtonListener shows it again without a new check while the page URL is unchanged.
     */
    VideoInfo downInfo;
    /**
     * True from a download tap until the check ends, so a second tap in the meantime only shows a
     * toast.
     */
    AtomicBoolean checking = new AtomicBoolean(false);
    /**
     * Page URL of the last finished check; it matters only together with a non-null downInfo.
     */
    String lastUrl = "";
    View anchorView;

    /**
     * Bound to the main looper so tasks posted from the background check can update views and show
     * toasts.
     */
    Handler handler = new TabWebHandler(this, Looper.getMainLooper());

    public TabWebFragment() {
        Log.i("TabWebFragment", "TabWebFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("TabWebFragment", "onCreate");
        initFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("TabWebFragment", "onCreateView");
        // With a null parent, the layout parameters on the layout's root element are not applied.
        View view = inflater.inflate(R.layout.fragment_titlebar, null);
        this.container = (RelativeLayout)view.findViewById(R.id.titleview_lay);
        downloadButton = (ImageView) view.findViewById(R.id.titleBar_download);
        anchorView=view.findViewById(R.id.anchor_view);
        downloadButton.setOnClickListener(new VideoButtonListener(this));

        progressBar = (MyProgressBar)view.findViewById(R.id.titlebar_progress);
        titleView = (TextView)view.findViewById(R.id.titleview_title);
        titleView.setOnClickListener(new ActionClickListener(this));

        stopRefreshView = (MySearch_Cancel_Refresh_imgview) view.findViewById(R.id.titlebar_stop_refresh);
        stopRefreshView.setOnClickListener(stopRefreshListener);
        return view;
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist by the time
     * onCreate and onCreateView use them.
     */
    View.OnClickListener stopRefreshListener = new StopRefreshClickListener(this);


    ResultCallback webCallback = new TabWebCallbackHandler(this);

    private void initFragments() {
        Log.i("TabWebFragment", "初始化各个状态");
        failFragment = new WebFailFragment();
        loadingFragment = new WebLoadingFragment();
        webFragment = new WebFragment();
        webFragment.setActivityCallback(webCallback);
        failFragment.setListener(webCallback);

        // The three transactions leave the loading view shown and the failure and web views
        // hidden, the same layout switchState(3) produces. commitAllowingStateLoss avoids an
        // exception if state is already saved, but the change can be lost on restore.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.main_content, loadingFragment);
        ft.commitAllowingStateLoss();

        FragmentTransaction ft1 = getFragmentManager().beginTransaction();
        ft1.add(R.id.main_content, failFragment);
        ft1.hide(failFragment);
        ft1.commitAllowingStateLoss();

        FragmentTransaction ft2 = getFragmentManager().beginTransaction();
        ft2.add(R.id.main_content, webFragment);
        ft2.hide(webFragment);
        ft2.commitAllowingStateLoss();
    }

    public void setWebView(FixedWebView webView) {
        webFragment.setWebView(webView);
    }
    /**
     * True while the page shows a video fullscreen; back then leaves fullscreen first.
     */
    public boolean isLoading() {
        return webFragment.isCustomViewShown();
    }

    public void refresh() {
        webFragment.hideCustomView();
    }

    public RelativeLayout getContainer() {
        return container;
    }
    /**
     * Looks up cached video info for a page URL and posts one of three outcomes to the main
     * looper: no info, an empty video map, or a video ready to show. An empty URL returns at once.
     * When the first video value is not an http or https URL, nothing is posted and downInfo keeps
     * its old value.
     */
    final void checkVideoUrl(String url) {
        if(TextUtils.isEmpty(url))
            return;
        // Rewrites the prefixed YouTube form and drops the gdata feature parameter before the
        // cache lookup.
        if (url.contains("apt-https://www.youtube.com/")){
            url = url.replace("apt-https://www","http://m");
        }
        if (url.contains("&feature=youtube_gdata")){
            url = url.replace("&feature=youtube_gdata","");
        }
        try{
            AppLogger.writeToFile("checkVideoUrl url:"+url);
            final VideoInfo mDownInfo = VideoCacheManager.getByUrl(url);
            if (mDownInfo != null) {
                Map<String, String> map = mDownInfo.getVideos();

                if(map==null || map.size()==0){
                    Log.d("TabWebFragment","checkVideoUrl map == null");
                    // Posting through the main-looper handler keeps the toast on the main thread,
                    // whichever thread runs this check.
                    handler.postDelayed(new EmptyVideoMapTask(this), 50);
                    return;
                }

                // Only the first value is examined below; which value comes first depends on the
                // map's iteration order.
                final List<String> list = new ArrayList<>();
                for (String name : mDownInfo.getVideos().values()) {
                    list.add(name);
                }
                Log.d("TabWebFragment","videoMap.values():"+map.values().size());
                Log.i("TabWebFragment","mDownInfo.url:" + mDownInfo.getUrl() + "mDownInfo.title:" + mDownInfo.getTitle() + "list:" + list.size());
                if (mDownInfo != null && list != null && list.size() > 0) {
                    if (list.get(0) != null && !TextUtils.isEmpty(list.get(0)) && (URLUtil.isHttpsUrl(list.get(0)) || URLUtil.isHttpUrl(list.get(0)))) {
                        String title = mDownInfo.getTitle();

                        String filename = null;

                        // A title without a dot gets .mp4 added, so Clip becomes Clip.mp4, while a
                        // title such as clip.webm is kept. With no title, the name comes from the
                        // first video URL, then from a timestamp, and .mp4 is added if it still
                        // has no dot.
                        if (!TextUtils.isEmpty(title)) {
                            if (!title.contains(".")) {
                                filename = title + ".mp4";
                            } else {
                                filename = title;
                            }
                        } else {
                            filename = generateFileName(list.get(0));
                            if (TextUtils.isEmpty(filename)) {
                                // Timestamp fallback: a two-digit year down to seconds, joined by
                                // hyphens, in the default time zone.
                                SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd-HH-mm-ss");
                                filename = sdf.format(new Date(System.currentTimeMillis()));
                            }
                            if (!filename.contains(".")) {
                                filename = filename + ".mp4";
                            }
                        }
                        // The title is replaced by the file name, which DownloadStartTask later
                        // uses for entries with an empty key.
                        mDownInfo.setTitle(filename);
                        this.downInfo = mDownInfo;
                        handler.postDelayed(new VideoShowTask(this, mDownInfo), 50);
                    }
                }
            }else{
                handler.postDelayed(new NoVideoInfoTask(this), 50);
            }
        }catch (Exception e){
            e.printStackTrace();
            AppLogger.error("checkVideoUrl "+e.getMessage());
        }

    }
    /**
     * Multi-video info opens a popup anchored at anchorView; otherwise a confirm dialog offers the
     * single download through DownloadChoiceCallback.
     */
    void showVideo(VideoInfo em){
        if(em.multiVideo){
            new VideoPopup(getActivity(),em).show(anchorView);
        }else{
            final ActionCallback callback = new DownloadChoiceCallback(this,em);
            Dialogs.showConfirmDialog(getActivity(), getContext().getResources().getString(R.string.downloading_video_hint), getContext()
                    .getResources().getString(R.string.url_is_videosource), getContext()
                    .getResources().getString(R.string.cancel)
                    , getContext().getResources().getString(R.string.download), callback);
        }
    }

    /**
     * Builds a name from the URL's last path segment after dropping everything from the last ?, so
     * a link ending in /v/clip.mp4?x=1 gives clip.mp4. A link ending in / or containing no / gets
     * a random UUID instead. Double quotes are removed from the result.
     */
    private String generateFileName(String link) {
        String filename = null;
        String fileExtenstion = null;

        if (TextUtils.isEmpty(fileExtenstion)) {
            //Try to get from url
            link = link.substring(0, (link.lastIndexOf("?")==-1) ? link.length(): link.lastIndexOf("?"));
            if (link.contains("/") && !link.endsWith("/")) {
                filename = link.substring(link.lastIndexOf("/") + 1, link.length());
            }

            if(TextUtils.isEmpty(filename)){
                final UUID uuid = UUID.randomUUID();
                final String randomUUIDString = uuid.toString();
                filename = randomUUIDString;
            }
        }

        AppLogger.errorTagged("info", "name==" + filename);
        filename = filename.replace("\"","");
        AppLogger.errorTagged("info", "name1==" + filename);
        return filename;
    }

    /**
     * true shows the loading view (state 3) and false shows the page (state 1); setLoading never
     * selects the failure view.
     */
    public void setLoading(boolean loading) {
        if(loading){
            switchState(3);
        }else
            switchState(1);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    final Animation createSlideAnimation() {
        // Slides in from 300 pixels above its final position over 300 ms.
        TranslateAnimation slide = new TranslateAnimation(0.0F, 0.0F, -300.0F, 0.0F);
        slide.setDuration(300L);
        return slide;
    }

    public FixedWebView getWebView() {
        FixedWebView webView = null;
        // Returns null when webFragment is missing, so callers must handle a null web view.
        if(webFragment ==null){
            Log.i("TabWebFragment", " mWebFragment getWebView空的");
        }else{
            webView= webFragment.getWebView();
        }
        return webView;
    }

    public String getCurrentUrl() {
        return webFragment.getPageTitle();
    }

    public String getPageTitle() {
        return webFragment.getPageUrl();
    }

    // 1: page shown, 2: load failed, 3: loading
    void switchState(int state) {
        // Shows the chosen child and hides the other two in a single transaction; a null child is
        // replaced by a new instance before use.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        switch (state) {
            case 1:
                if (webFragment == null) {
                    webFragment = new WebFragment();
                }
                ft.hide(loadingFragment);
                ft.hide(failFragment);
                ft.show(webFragment);
                break;
            case 2:
                if (failFragment == null) {
                    failFragment = new WebFailFragment();
                }
                ft.hide(loadingFragment);
                ft.show(failFragment);

                ft.hide(webFragment);
                break;
            case 3:
                if (loadingFragment == null) {
                    loadingFragment = new WebLoadingFragment();
                }
                ft.show(loadingFragment);

                ft.hide(failFragment);
                ft.hide(webFragment);
                break;
        }
        // An unknown state commits an empty transaction and changes nothing.
        ft.commitAllowingStateLoss();
    }
}
