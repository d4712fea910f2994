/*
 * Builds and runs the browser's main screen: it inflates the layout, sends bottom-bar clicks to
 * the MainController, attaches the InputFragment and a hidden NavScreenView, and shows one
 * TabFragment at a time inside the tab container. Results from the input box, the nav screen and
 * every tab arrive through one CallbackDispatcher, which reads and changes this view's
 * package-level fields directly. toggleNavScreen moves between the live tab and the tab overview,
 * and the tab overview shows a cached bitmap of the page as its snapshot. handleBackPress picks
 * its action by which layer is visible. Both methods expect setTab to have set currentTab before
 * they reach their tab branches.
 */
package com.pelnemex.browser.activity.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.activity.main.controller.MainController;
import com.pelnemex.browser.fragment.input.InputFragment;
import com.pelnemex.browser.fragment.main.TabFragment;
import com.pelnemex.browser.util.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BrowserMainView extends LinearLayout implements View.OnClickListener {
    View bottomBar;
    ImageButton backButton;//后退按钮
    ImageButton forwardButton;//向前按钮
    ImageButton menuButton;//菜单按钮
    ImageButton tabsButton;//tab按钮
    FrameLayout tabCountContainer;//tab数目
    TextView tabCountText;//tab数目
    ImageView snapshotView;//webview截图快照
    ImageView maskImage;
    View nightModeMask;//夜间模式蒙板
    public RelativeLayout inputContainer;//输入框区域
    NavScreenView navScreenView;//导航界面
    public RelativeLayout navContainer;//导航界面区域
    RelativeLayout tabContainer;//tab区域
    /**
     * One dispatcher instance is handed to the input fragment, the nav screen and each tab, so
     * every result code is handled in one place against this view's state.
     */
    ResultCallback callback = new CallbackDispatcher(this);
    TabFragment currentTab;//当前tab
    InputFragment inputFragment;//输入框
    /**
     * Time in milliseconds of the last back press that showed the exit toast. A second press
     * within 2000 ms closes the activity.
     */
    long lastBackTime = 0;//上次返回时间
    boolean ready = true;
    /**
     * Holds one RelativeLayout for every tab ever shown, each with id = tabContainer id + numeric
     * tab id. The list is kept so that showing a tab again reuses its container and already-added
     * fragment.
     */
    List tabLayouts = new ArrayList();//tab布局集合
    MainController controller;//ui控制器，可以控制主要Handler及主要加载webview的tab控制器

    /**
     * controller is assigned before initViews because initViews registers it as the click listener
     * and asks it for the activity and the tabs.
     */
    public BrowserMainView(Context activity, final MainController Controller) {
        super(activity);
        Log.i("MainUI", "MainUI 初始化");
        controller = Controller;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View containerView = inflater.inflate(R.layout.activity_browser_main, null);
        initViews(containerView);
        addView(containerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initViews(final View parentView) {
        bottomBar = parentView.findViewById(R.id.rl_bottom_bar);
        backButton = (ImageButton) parentView.findViewById(R.id.ibtn_back);
        forwardButton = (ImageButton) parentView.findViewById(R.id.ibtn_forward);
        menuButton = (ImageButton) parentView.findViewById(R.id.ibtn_menu);
        tabsButton = (ImageButton) parentView.findViewById(R.id.ibtn_multi_windows);
        tabCountContainer = (FrameLayout) parentView.findViewById(R.id.fl_windows_content);
        tabCountText = (TextView) parentView.findViewById(R.id.tv_windows_count);
        // The count shows 1 until setTabNum updates it.
        tabCountText.setText("1");
        snapshotView = (ImageView) parentView.findViewById(R.id.iv_default_snapshot);
        maskImage = (ImageView) parentView.findViewById(R.id.night_mode_mask);
        nightModeMask=parentView.findViewById(R.id.v_night);
        // The starting visibility comes from the stored preference, which is the same value
        // setNightOrLightMode writes.
        nightModeMask.setVisibility(AppPreferences.isNightMode(getContext()) ? View.VISIBLE : View.GONE);
        //设置输入框
        inputContainer = (RelativeLayout) parentView.findViewById(R.id.fl_input_container);
        navContainer = (RelativeLayout) parentView.findViewById(R.id.fl_nav_screen_container);
        tabContainer = (RelativeLayout) parentView.findViewById(R.id.fl_tab_container);

        // Bottom-bar clicks go to the controller, not to this view's own onClick.
        backButton.setOnClickListener(controller);
        forwardButton.setOnClickListener(controller);
        menuButton.setOnClickListener(controller);
        tabsButton.setOnClickListener(controller);
        tabCountContainer.setOnClickListener(controller);

        inputFragment = new InputFragment();
        FragmentManager fm = controller.getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fl_input_container, inputFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // The listener is set on the fragment object right away, because the commit above runs
        // later and the fragment is not attached yet.
        inputFragment.setSearchListener(callback);

        // The nav screen shares the controller's TabControl and the same callback. It stays GONE
        // until the overview is requested.
        navScreenView = new NavScreenView(getContext(), controller.getTabs(), callback);
        navContainer.addView(navScreenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        navContainer.setVisibility(GONE);
    }

    public void setMaskVisible(boolean show) {
        maskImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onNavScreenHidden() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * With cover true it opens the overview: it pauses the tab, shows a snapshot in place of the
     * page, hides the bottom bar and tab container, refreshes the nav view and posts the shrink
     * animation. It returns at once if the nav container or the snapshot is already visible, so
     * repeated calls are ignored. With cover false it resumes the tab and restores the bar, the
     * orientation and the tab container.
     */
    public void toggleNavScreen(boolean cover) {
        if (navContainer != null) {
            if (cover) {
                if (navContainer.getVisibility() == View.VISIBLE || snapshotView.getVisibility() == View.VISIBLE) {
                    return;
                }
                //更新快照
                if (currentTab != null) {
                    currentTab.onPause();
                }
                snapshotView.setVisibility(VISIBLE);
                // The bar is first set to GONE with the slide-down animation and then to
                // INVISIBLE, so it ends up hidden but still takes up its space. Because it is no
                // longer VISIBLE, a later show call animates it back in.
                setBottomViewShowOrHide(false);
                bottomBar.setVisibility(View.INVISIBLE);
                Log.i("MainUI", "ShowOrHiddenNavScreenView showing");
                // 若是主页，则更新缓存快照
                Bitmap bit = null;
                // A home page that the controller marks dirty is cached by pager page: page 0 uses
                // key "MemoryCacheKey_-1" and any other page uses "MemoryCacheKey_-2". The old
                // entry is removed first so the new capture replaces it. A normal page uses the
                // tab id, so tab "3" gives "MemoryCacheKey_3".
                if (controller.dirty&&currentTab.isHomePage()) {
                    Log.i("MainUI", "ShowOrHiddenNavScreenView tab homepage");
                    if (currentTab.getHomePageFragment().getViewPager().getCurrentItem() == 0) {
                        controller.removeCachedBitmap("MemoryCacheKey_" + -1);
                        controller.cacheTabBitmap("MemoryCacheKey_" + -1, currentTab);
                        bit = controller.getCachedBitmap("MemoryCacheKey_" + -1);
                    } else {
                        controller.removeCachedBitmap("MemoryCacheKey_" + -2);
                        controller.cacheTabBitmap("MemoryCacheKey_" + -2, currentTab);
                        bit = controller.getCachedBitmap("MemoryCacheKey_" + -2);
                    }
                } else {
                    Log.i("MainUI", "ShowOrHiddenNavScreenView tab not homepage");
                    controller.cacheTabBitmap("MemoryCacheKey_" + currentTab.getTabId(), currentTab);
                    bit = controller.getCachedBitmap("MemoryCacheKey_" + currentTab.getTabId());
                }
                //更新发生变化、缓存不为空，则用截取的缓存图当面生成的图
                if (bit != null) {
                    snapshotView.setImageBitmap(bit);
                    Log.i("MainUI", "bit 不为空：" + "bitH:" + bit.getHeight() + "bitW:" + bit.getWidth());
                }
                tabContainer.setVisibility(View.GONE);
                controller.syncOrientation();
                navScreenView.refreshView();
                navScreenView.animateHide();
                // The snapshot starts shrinking after 300 ms, which matches the length of the
                // animateHide animation that has just started.
                controller.getHandler().postDelayed(new NavScaleRunnable(this), 300);
                invalidate();
            } else {
                if (currentTab != null) {
                    currentTab.onResume();
                }
                setBottomViewShowOrHide(true);
                controller.unlockOrientation();
                tabContainer.setVisibility(View.VISIBLE);
                navContainer.setVisibility(GONE);
                invalidate();
            }
        }
    }

    public void setMenuBtnSelect(boolean select) {
        menuButton.setSelected(select);
    }

    public void setTabNum(int tabnum) {
        tabCountText.setText(tabnum + "");
    }

    /**
     * tabindex works like two bits: 1 enables back, 2 enables forward, 3 enables both and 0
     * enables neither. Any other value leaves the buttons as they were. Clickable and enabled are
     * set together so a disabled button never reaches the controller's listener.
     */
    public void setBackForwordType(int tabindex) {
        switch (tabindex) {
            case 0:
                backButton.setClickable(false);
                forwardButton.setClickable(false);
                backButton.setEnabled(false);
                forwardButton.setEnabled(false);
                break;
            case 1:
                backButton.setClickable(true);
                forwardButton.setClickable(false);
                backButton.setEnabled(true);
                forwardButton.setEnabled(false);
                break;
            case 2:
                backButton.setClickable(false);
                forwardButton.setClickable(true);
                backButton.setEnabled(false);
                forwardButton.setEnabled(true);
                break;
            case 3:
                backButton.setClickable(true);
                forwardButton.setClickable(true);
                backButton.setEnabled(true);
                forwardButton.setEnabled(true);
                break;
        }
    }

    /**
     * The mask changes first and the preference is saved after it. Any exception is caught and
     * ignored, so this call never throws.
     */
    public void setNightOrLightMode(boolean isNightMode) {
        try {
            if (isNightMode) {
                nightModeMask.setVisibility(View.VISIBLE);
            } else {
                nightModeMask.setVisibility(View.GONE);
            }
            AppPreferences.setNightMode(controller.getActivity(), isNightMode);
        } catch (Exception e) {
        }
    }

    public void updateInputOptions(boolean isPasteEnable, boolean onlyTransalte, boolean isSearchEnable) {
        if (inputFragment != null) {
            inputFragment.dispatchSearchActions(isPasteEnable, onlyTransalte, isSearchEnable);
        }
    }

    /**
     * Returns true only when both the input overlay and the nav overlay are not visible.
     */
    public boolean isMainVisible() {
        return inputContainer.getVisibility() != View.VISIBLE
                && navContainer.getVisibility() != View.VISIBLE;
    }

    public ResultCallback getCallBackInterface() {
        return callback;
    }

    private Animation getBottomShowAnimation() {
        // Moves the bar from 300 px below its place up to rest over 300 ms. The hide animation is
        // the same move in reverse.
        TranslateAnimation translate = new TranslateAnimation(0, 0, 300, 0);
        translate.setDuration(300);
        return translate;
    }

    private Animation getBottomHideAnimation() {
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, 300);
        translate.setDuration(300);
        return translate;
    }

    /**
     * The bar is animated only when its visibility actually changes, so repeated calls with the
     * same value do not restart the animation.
     */
    public void setBottomViewShowOrHide(boolean isShow) {
        if (bottomBar != null) {
            if (isShow) {
                if (bottomBar.getVisibility() != View.VISIBLE) {
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBar.clearAnimation();
                    bottomBar.startAnimation(getBottomShowAnimation());
                }
            } else {
                if (bottomBar.getVisibility() != View.GONE) {
                    bottomBar.setVisibility(View.GONE);
                    bottomBar.clearAnimation();
                    bottomBar.startAnimation(getBottomHideAnimation());
                }
            }
        }
    }


    /**
     * Layers are checked in order: input overlay (closed through result code 2), then the nav
     * screen (switches to the selected tab), then the page. A non-home page goes back in its
     * history when it was opened by this app or its index is 1 or 3, the two values that enable
     * back. Otherwise the tab is left for the other app. On this app's own home page, a first
     * press at 10000 ms shows a toast, and a second press at 11500 ms (1500 ms later, not over
     * 2000) closes the activity.
     */
    public void handleBackPress() {
        if (inputContainer.getVisibility() == VISIBLE) {
            // 2: 隐藏输入框
            callback.onResult(2, "");
        } else if (navContainer.getVisibility() == VISIBLE) {
            navScreenView.requestTabSwitch();
        } else if (!currentTab.isHomePage()) {
            //地址不相同时
            if (currentTab.getSource().equals(controller.getPackageName()) || currentTab.getTabIndex() == 3 || currentTab.getTabIndex() == 1) {
                currentTab.goBack();
            } else {
                controller.exitTabFromOtherApp();
            }
        } else {
            if (currentTab.isHomePage() && !currentTab.getSource().equals(controller.getPackageName())) {
                controller.exitTabFromOtherApp();
            } else {
                long currentBackTime = System.currentTimeMillis();
                // lastBackTime starts at 0, so the very first press always shows the toast instead
                // of closing.
                if (currentBackTime - lastBackTime > 2000) {
                    Toast.makeText(GlobalApplication.getInstance(), R.string.toast_back_twict, Toast.LENGTH_SHORT)
                            .show();
                    lastBackTime = currentBackTime;
                } else {
                    controller.closeActivity();
                }
            }
        }
    }

    /**
     * 根据tab找到布局
     */
    private RelativeLayout findTabLayout(TabFragment tab) {
        RelativeLayout tab_layout = null;
        Iterator iterator = tabLayouts.iterator();
        while (iterator.hasNext()) {
            RelativeLayout layout = (RelativeLayout) iterator.next();
            // Parses the tab id and adds it to the container id, the same formula setTab uses for
            // new layouts. Returns null for a tab that has never been shown.
            if (tabContainer.getId() + Integer.valueOf(tab.getTabId()) == layout.getId()) {
                tab_layout = layout;
                break;
            }
        }
        return tab_layout;
    }

    /**
     * 设置当前显示的tab
     */
    public void setTab(TabFragment tab) {
        Log.i("MainUI", "setTab 1");
        if (tab != null) {
            Log.i("MainUI", "setTab 2");
            currentTab = tab;
            if (currentTab != null) {
                Log.i("MainUI", "setTab 3");
                RelativeLayout tab_layout = findTabLayout(tab);
                FragmentManager fm = controller.getActivity().getSupportFragmentManager();
                if (tab_layout == null) {
                    Log.i("MainUI", "setTab 初始化");
                    tab_layout = new RelativeLayout(getContext());
                    tab_layout.setId(tabContainer.getId() + Integer.valueOf(tab.getTabId()));
                    tab.setTabListener(callback);
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.add(tab_layout.getId(), currentTab, currentTab.getTabId());
                    // The transaction runs later, after the addView below has put the layout with
                    // this id into the view hierarchy, so the fragment manager can find its
                    // container.
                    fragmentTransaction.commitAllowingStateLoss();
                    tabLayouts.add(tab_layout);
                }
                // The previous tab's layout is only detached here. It stays in tabLayouts with its
                // fragment so it can be shown again later.
                tabContainer.removeAllViews();
                Log.i("MainUI", "setTab 4 tab_layout:" + (tab_layout.getVisibility() == View.VISIBLE ? "Visible" : "Gone"));
                tabContainer.addView(tab_layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Log.i("MainUI","替换后 tab ID "+currentTab.getTabId());
                setBackForwordType(tab.getTabIndex());
                controller.getTabs().cacheTabs();
                Log.i("MainUI", "setTab 5");
            }
        }
    }
}
