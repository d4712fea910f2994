/*
 * Coordinates the browser's main activity. The constructor registers a broadcast receiver, opens
 * the database with itself as callback, sizes a screenshot cache from the memory class, builds the
 * helpers and a main-looper handler, then schedules intent dispatch. Lifecycle calls, activity
 * results and toolbar clicks are forwarded here and carried out through TabControl and
 * BrowserMainView. setMainView has to run before anything that touches view. Change flags set by
 * markDataChanged and markIconChanged build up until updateUiFlags hands them to the view and
 * clears them.
 */
package com.pelnemex.browser.activity.main.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebIconDatabase;
import android.widget.Toast;

import com.pelnemex.browser.AddMainAppActivity;
import com.pelnemex.browser.MainFragmentActivity;
import com.pelnemex.browser.R;
import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.activity.main.data.ContextHelper;
import com.pelnemex.browser.activity.main.intent.ActivityController;
import com.pelnemex.browser.activity.main.intent.ActivityFactory;
import com.pelnemex.browser.activity.main.intent.ActivityHelper;
import com.pelnemex.browser.activity.main.intent.ActivityInitializer;
import com.pelnemex.browser.activity.main.intent.IntentHandler;
import com.pelnemex.browser.activity.main.ui.BrowserMainView;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.browerdb.clear.MainAppDao;
import com.pelnemex.browser.browerdb.database.DatabaseHelper;
import com.pelnemex.browser.browerdb.database.callback.DatabaseCallback;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.cropimg.CropScreen;
import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.fragment.main.TabFragment;
import com.pelnemex.browser.model.SearchEngines;
import com.pelnemex.browser.net.update.UpdateDownloader;
import com.pelnemex.browser.ui.bookmark.BookMarkDialogs;
import com.pelnemex.browser.ui.dialogs.VoiceSearchDialog;
import com.pelnemex.browser.ui.menu.PagedMenuPopup;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppState;
import com.pelnemex.browser.util.PermissionChecker;
import com.pelnemex.browser.util.StringUtils;
import com.pelnemex.browser.zxing.client.android.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainController implements View.OnClickListener, DatabaseCallback {
    /**
     * Package-private so the helper runnables in this package can reach the activity, tabs, view
     * and router.
     */
    MainFragmentActivity activity;
    private AppDataManager tabRepository;
    private ActivityFactory navigator;
    private ActivityHelper searchBar;
    private ContextHelper iconManager;
    private ActivityInitializer toolbar;
    private ActivityController statusBar;
    PermissionChecker intentHelper;
    private Handler handler;
    TabControl tabs;
    BrowserMainView view;
    IntentHandler intentRouter;
    /**
     * Raw LruCache holding a BitmapCache keyed by tab id, which is why getCachedBitmap casts its
     * result.
     */
    private LruCache bitmapCache;
    BookmarkReceiver receiver;
    /**
     * Set once in the constructor and read by StartTimeReporter when the activity is destroyed.
     */
    long startTime = 0;
    boolean busy = false;
    ResultCallback listener = new UiEventListener(this);
    /**
     * Lets onResume schedule the delayed CacheTabRunnable only on the first resume.
     */
    boolean firstResume = true;
    /**
     * Pending change flags that updateUiFlags passes to the view and resets.
     */
    boolean tabChanged = false;
    boolean iconChanged = false;
    boolean dataChanged = false;

    /**
     * Set by markDataChanged only while tabs exist; nothing in this class clears it.
     */
    public boolean dirty = false;

    public MainController(MainFragmentActivity activity,
                          boolean useGlobalBlock) {
        Log.i("Controller", "Controller 初始化");
        this.activity = activity;
        // Registered first; onDestroy unregisters it, so each construction must be matched by one
        // onDestroy.
        registerControllerReceiver();
        DatabaseHelper DatabaseHelper = null;
        // getWritableDatabase forces the database to open now, and any exception is dropped so
        // construction goes on without it.
        try {
            DatabaseHelper = new DatabaseHelper(activity, this);
            DatabaseHelper.getWritableDatabase();
        } catch (Exception e) {

        }

        intentHelper = new PermissionChecker(activity);
        // Fills AppState screen sizes, which openCropScreen later reads.
        readDisplayMetrics();
        startTime = System.currentTimeMillis();
        ActivityManager activityManager = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();
        Log.i("Controller", "总大小 ：" + memClass + "M");
        // One eighth of the per-app heap, in bytes; a memory class of 64 gives 64*1024*1024/8 =
        // 8,388,608 bytes of screenshots, measured by BitmapCache.
        int maxSize = memClass * 1024 * 1024 / 8;

        bitmapCache = new BitmapCache(this, maxSize);

        // The shared data manager gets this controller before TabControl is built.
        tabRepository = AppDataManager.getInstance();
        tabRepository.setMainView(this);
        tabs = new TabControl(this);
        navigator = ActivityFactory.create(this);
        // The navigator is created in every case, but init runs only when global blocking is
        // requested.
        if (useGlobalBlock) {
            navigator.init();
        }

        SearchEngines.getInstance(activity).loadEngines();
        searchBar = new ActivityHelper(this);
        intentRouter = new IntentHandler(activity, this);
        toolbar = new ActivityInitializer(activity, this);
        // The handler has to exist before DownloadManager receives it and before the delayed
        // intent dispatch below is posted.
        createHandler();
        statusBar = new ActivityController(activity, this);
        iconManager = new ContextHelper(activity.getApplicationContext());
        iconManager.init();

        DownloadManager.getInstance().setRefreshHandler(handler);
        initIconDatabase();

        UpdateDownloader updateDownloader=new UpdateDownloader(activity);
        updateDownloader.checkForUpdate(true);

        // intentRouter was just assigned, so this always posts; the intent is handled on the main
        // looper about a second after the constructor returns.
        if (intentRouter != null) {
            handler.postDelayed(new IntentDispatchTask(this), 1000);
        }
    }

    /**
     * Takes a screenshot only when the tab id has no cached entry, so a tab keeps its first
     * screenshot until removeCachedBitmap evicts it; a null tab or a null screenshot caches
     * nothing.
     */
    public void cacheTabBitmap(String tabId, TabFragment browserTab) {
        if (browserTab == null) {
            return;
        }

        Bitmap cached = getCachedBitmap(tabId);

        if (cached != null) {
            return;
        }

        Bitmap bitmap = browserTab.getScreenshot();

        if (bitmap != null) {
            bitmapCache.put(tabId, bitmap);
        }
    }

    /**
     * Removes the tab's entry if one exists; an unknown id leaves the cache unchanged.
     */
    public void removeCachedBitmap(String tabId) {
        Bitmap bitmap = getCachedBitmap(tabId);

        if (bitmap != null) {
            bitmapCache.remove(tabId);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Returns null when the cache has not been built yet or the key is absent.
     */
    public Bitmap getCachedBitmap(String name) {
        if (bitmapCache != null) {
            return (Bitmap) bitmapCache.get(name);
        }
        return null;
    }

    public TabControl getTabs() {
        return tabs;
    }

    /**
     * Pins the requested orientation to the current one; any configuration that is neither
     * landscape nor portrait leaves the request unchanged. unlockOrientation undoes this.
     */
    public void syncOrientation() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    public void unlockOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Writes into static AppState fields that other code reads without going through this
     * controller.
     */
    private void readDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        AppState.screenWidth = displayMetrics.widthPixels;
        AppState.screenHeight = displayMetrics.heightPixels;
        AppState.screenDensity = displayMetrics.density;
    }

    private void createHandler() {
        handler = new MainMessageHandler(this, Looper.getMainLooper());

    }

    /**
     * The bitmap goes through the static CropScreen.pendingBitmap field, not the intent extras.
     * The aspect values are two thirds of the screen, multiplied before dividing: 1080x1920 gives
     * 720 and 1280.
     */
    public void openCropScreen(Bitmap bmp) {
        Intent intent = new Intent(activity, CropScreen.class);
        Bundle bd = new Bundle();
        bd.putString("circleCrop", "true");
        bd.putInt("aspectX", AppState.screenWidth * 2 / 3);
        bd.putInt("aspectY", AppState.screenHeight * 2 / 3);
        bd.putInt("enterHomePageTimer", 1);
        CropScreen.pendingBitmap = bmp;
        intent.putExtras(bd);
        activity.startActivity(intent);
    }

    /**
     * finish only schedules the activity's teardown, so the tabs are closed while the activity
     * still exists.
     */
    public void closeActivity() {
        activity.finish();
        tabs.closeAllTabs();
    }

    /**
     * Passes whatever TabControl reports as current to the view, null included.
     */
    private void showCurrentTab() {
        TabFragment t = tabs.getCurrentTab();
        view.setTab(t);
    }

    /**
     * The same id is used both to look up the tab and as the current index; an id with no tab
     * changes nothing.
     */
    public void switchToTab(int id) {
        TabFragment newTab = tabs.getTab(id);

        if (newTab != null) {
            tabs.setCurrentIndex(id);
            view.setTab(newTab);
        }
    }

    public void openAddMainApp() {
        //打开自定义添加应用界面
        Intent intent = new Intent();
        intent.setClass(activity, AddMainAppActivity.class);
        activity.startActivity(intent);
    }

    public void requestStoragePermission() {
        BookMarkDialogs.showMoveDialog(activity, null, new AddBookmarkListener(this), new String[0]);

    }

    public void gotoCamera() {
        Log.i("Controller", "gotoCamera");

        Intent intent = new Intent(activity, CaptureActivity.class);
        // Request code 256 is handled in onActivityResult, which loads the returned data URI into
        // the current tab.
        activity.startActivityForResult(intent, 256);
    }

    public void hideToolbar() {
        view.handleBackPress();
    }

    /**
     * Code 1000 is the voice search started by gotoVoiceSearch and is only acted on with
     * RESULT_OK. Codes 257 and 258 are ignored. Code 256 loads its data URI whatever the result
     * code. A permission request answered with 1 is only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.infoTagged("Controller",
                "onActivityResult requestCode:" + requestCode + "resultCode:"
                        + resultCode);

        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> results = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (results != null) {
                VoiceSearchDialog voiceSearchDialog = new VoiceSearchDialog(
                        activity, results, listener);
                voiceSearchDialog.show();
            }
        } else if (requestCode != 258 && requestCode != 257) {
            if (requestCode == 256) {
                if (data != null && data.getData() != null) {
                    loadUrlDelayed(data.getData().toString());
                }
            } else if (requestCode == StringUtils.REQUEST_PERMISSION && resultCode == 1) {
                Log.i("Controller", "缺少主要权限!");
            }
        }

    }

    /**
     * Asks PackageManager for any activity that can recognize speech. If there is one, recognition
     * starts with request code 1000. If there is none, a dialog opens whose OK button dismisses it
     * and whose cancel button goes to VoiceSearchDownloadListener.
     */
    public void gotoVoiceSearch() {
        Log.i("Controller", "gotoVoiceSearch");

        // Check to see if a recognition activity is present
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() != 0) {

            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    "Speech recognition demo");
            activity.startActivityForResult(intent, 1000);

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.no_voice_search));
            builder.setTitle(R.string.title_pick_list_item);
            builder.setPositiveButton(R.string.ok,
                    new DismissDialogListener(this));

            builder.setNegativeButton(R.string.cancel,
                    new VoiceSearchDownloadListener(this));

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Opens the WebView icon database in the app's private "icons" directory; onDestroy closes it.
     */
    private void initIconDatabase() {
        final WebIconDatabase db = WebIconDatabase.getInstance();
        final File iconDir = activity.getDir("icons", Context.MODE_PRIVATE);
        db.open(iconDir.getPath());
    }

    public MainFragmentActivity getActivity() {
        return activity;
    }

    /**
     * Stores the view and shows the current tab in it; the methods that use view do not check it
     * for null, so this must come first.
     */
    public void setMainView(BrowserMainView mainView) {
        this.view = mainView;
        activity.setContentView(mainView);
        showCurrentTab();
    }

    public void handleSavedState(Bundle savedInstanceState, Intent savedIntent) {

    }

    /**
     * Same work as IntentDispatchTask but runs at once, and skips it when no router exists.
     */
    public void handleIntent() {
        if (intentRouter != null) {
            intentRouter.handleIntent(activity.getIntent());
        }
    }

    /**
     * Errors while resuming the tab are logged so the rest of onResume still runs. The delayed
     * CacheTabRunnable is posted only on the first resume, while the flag flush, nav-screen hide
     * and statusBar init happen on every resume.
     */
    public void onResume() {
        Log.i("Controller", "onResume");
        TabFragment tab = tabs.getCurrentTab();

        if (tab != null) {
            try {
                tab.onResume();
                tab.onPageReset();
            } catch (Exception e) {
                AppLogger.error("视频状态恢复失败");
            }

        }
        if (firstResume) {
            firstResume = false;
            handler.postDelayed(new CacheTabRunnable(this), 1000);
        }
        updateUiFlags();
        view.onNavScreenHidden();

        statusBar.init();

    }

    /**
     * Opens only when the main view is visible and a current tab exists; the popup gets whether
     * that tab is the home page plus the shared handler, and is placed using the nav_popup_bottom
     * dimension.
     */
    public void showMenu() {
        if (view.isMainVisible()) {
            if (tabs != null && tabs.getCurrentTab() != null) {
                PagedMenuPopup menu = new PagedMenuPopup(activity,
                        new MenuDismissListener(this), tabs.getCurrentTab()
                        .isHomePage(), handler);
                view.setMenuBtnSelect(true);
                menu.show((int) activity.getResources().getDimension(
                        R.dimen.nav_popup_bottom));
            }
        }

    }

    /**
     * Back, forward and home do nothing without a current tab. Both window buttons open the nav
     * screen. take_photo_check opens the system settings screen and logs a failure if it cannot be
     * started.
     */
    @Override
    public void onClick(View arg0) {
        Intent intent;
        switch (arg0.getId()) {
            case R.id.ibtn_back: {
                if (tabs.getCurrentTab() != null) {
                    tabs.getCurrentTab().goBack();
                }
            }
            break;
            case R.id.ibtn_forward: {
                if (tabs.getCurrentTab() != null) {
                    tabs.getCurrentTab().goForward();
                }
            }
            break;
            case R.id.home_btn: {
                if (tabs.getCurrentTab() != null) {
                    tabs.getCurrentTab().goHome();
                }
            }
            break;
            case R.id.ibtn_menu: {
                showMenu();
            }
            break;
            case R.id.ibtn_multi_windows:
            case R.id.fl_windows_content: {
                view.toggleNavScreen(true);
            }
            break;
            case R.id.take_photo_check: {
                try {
                    intent = new Intent("android.settings.SETTINGS");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    AppLogger.error("跳转失败 找不到设置界面");
                }

            }
            break;
            default:
                break;
        }
    }

    /**
     * Tabs are paused and dirty is set only when tabs exist, but dataChanged is always raised for
     * the next updateUiFlags.
     */
    public void markDataChanged() {
        if (tabs != null) {
            tabs.pauseAllTabs();
            dirty = true;
        }
        dataChanged = true;
    }

    public void markIconChanged() {
        iconChanged = true;
    }

    /**
     * The same type value is stored on the current tab and sent to the view's back/forward
     * buttons; it is skipped when there is no view or no current tab.
     */
    public void refreshBottomBtn(int nType) {
        Log.i("Controller", "refreshBottomBtn itype:" + nType);

        // 底部 刷新、后退按钮
        if (view != null && tabs.getCurrentTab() != null) {
            tabs.getCurrentTab().setTabIndex(nType);
            view.setBackForwordType(nType);
        }
    }

    /**
     * TabUrlLoader picks the current tab when it runs 500 ms later, not when the load is
     * scheduled.
     */
    public void loadUrlDelayed(String url) {
        handler.postDelayed(new TabUrlLoader(this, url), 500);
    }

    /**
     * The tab count shown is refreshed in every case, but the new tab becomes current only when
     * active is true.
     */
    public void switchToUrlTab(String url, boolean active) {
        int tabId = tabs.addTab(url);
        view.setTabNum(tabs.getTabCount());
        if (active) {
            tabs.setCurrentIndex(tabId);
            showCurrentTab();

        }
    }

    /**
     * Any positive sourceId counts as true; unlike switchToUrlTab, the new tab always becomes
     * current.
     */
    public void openTab(String url, int sourceId) {
        int tab = tabs.addTabWithSource(url, sourceId > 0);
        view.setTabNum(tabs.getTabCount());
        tabs.setCurrentIndex(tab);
        showCurrentTab();
    }

    /**
     * position must be a valid index into the refreshed list, since get throws otherwise. The item
     * is updated in the database, then removed and reinserted at the same position so the list
     * order is kept, and markDataChanged pauses the tabs and raises the flag.
     */
    public void updateMainApp(int position, String title, String url) {
        MainAppItem item = AppDataManager.getInstance().getRefreshedList().get(position);
        item.setTitle(title);
        item.setIcon(url);
        item.setIndex(StringUtils.getSortIndex(title));
        MainAppDao appDao = new MainAppDao(activity);
        appDao.updateView(item);
        AppDataManager.getInstance().getRefreshedList().remove(position);
        AppDataManager.getInstance().getRefreshedList().add(position, item);
        markDataChanged();
    }

    public void saveWebIcon(String fileUrl, String title, String url) {
        HistoryDao historyDao = new HistoryDao(activity);
        BrowserItem browserItem = new BrowserItem();

        fileUrl = fileUrl.replace("/", "");

        String tempFileName;
        if (fileUrl.length() > 20) {
            tempFileName = fileUrl.substring(fileUrl.length() - 20, fileUrl.length());
        } else {
            tempFileName = fileUrl;
        }

        final String fileName = AppLogger.getLogDirectory() + "/Pelnemex-browser"
                + "/temp_webicon/" + tempFileName + ".png";
        browserItem.setUrl(title);
        browserItem.setIcon(url);
        browserItem.setTime(System.currentTimeMillis());
        browserItem.setName(fileName);

        historyDao.addVisit(browserItem);

        markIconChanged();
    }

    /**
     * Flags are flushed only while the input container is visible; otherwise they keep building up
     * until a later call finds it visible.
     */
    public void updateUiFlags() {
        if (view.inputContainer != null
                && view.inputContainer.getVisibility() == View.VISIBLE) {
            view.updateInputOptions(tabChanged, iconChanged, dataChanged);
            tabChanged = false;
            iconChanged = false;
            dataChanged = false;
        }
    }

    /**
     * The tab count shown is updated only when TabControl reports a removal.
     */
    public boolean removeTab(int id) {
        boolean success = tabs.removeTab(id);

        if (success) {
            view.setTabNum(tabs.getTabCount());
        }
        return success;
    }

    /**
     * The source is read before removal because the tab is gone afterwards. After a successful
     * removal, the view shows the new current tab, and a tab that came from another app sends the
     * task to the back.
     */
    public void exitTabFromOtherApp() {
        TabFragment tab = tabs.getCurrentTab();

        if (tab != null) {
            boolean fromOtherApp = tab.getSource().equals("other_app");
            int position = tabs.getCurrentIndex();
            Log.i("Controller", "exitTabFromOtherApp index :" + position);
            if (removeTab(tabs.getCurrentIndex())) {
                view.setTab(tabs.getCurrentTab());
                if (fromOtherApp) {
                    activity.moveTaskToBack(true);
                }
            }

        }
    }

    public String getPackageName() {
        return activity.getPackageName();
    }

    /**
     * The item is removed from the list by object equality after the database row is deleted.
     */
    public void deleteMainApp(MainAppItem mainAppItem) {
        MainAppDao appDao = new MainAppDao(activity);
        appDao.removeView(mainAppItem);

        AppDataManager.getInstance().getRefreshedList().remove(mainAppItem);
        markDataChanged();
        Toast.makeText(activity, R.string.do_clear, Toast.LENGTH_SHORT).show();
    }

    /**
     * Listens only for "controller_action" broadcasts.
     */
    private void registerControllerReceiver() {
        receiver = new BookmarkReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("controller_action");
        activity.registerReceiver(receiver, filter);
    }

    /**
     * Clearing appList on the shared singleton makes the next instance load it again. The
     * start-time report runs on a new thread so it stays off the main thread.
     */
    public void onDestroy() {
        Log.i("Controller", "onDestroy");
        activity.unregisterReceiver(receiver);
        AppDataManager.getInstance().appList = null;
        WebIconDatabase.getInstance().close();

        Thread thread = new Thread(new StartTimeReporter(this));
        thread.start();
    }

    /**
     * Home-page tabs are not paused; a failed pause is logged and ignored.
     */
    public void onPause() {
        TabFragment tab = tabs.getCurrentTab();

        if (tab != null && !tab.isHomePage()) {
            try {
                tab.onPause();
            } catch (Exception e) {
                AppLogger.error("webview 暂停失效");
            }

        }
    }

    /**
     * A default locale language of "zh" picks the second list of nine sites, and any other
     * language picks the first. One ContentValues is reused, so parent -1, type 1 and empty
     * background carry over to every insert, and only title, url, id and index are replaced each
     * time. Ids and indexes run from 1 to 9 in both branches.
     */
    @Override
    public void onPopulate(SQLiteDatabase arg0) {
        ContentValues valuesZh = new ContentValues();
        Log.e("Controller", "init data getLanguage-->" + Locale.getDefault().getLanguage().toLowerCase());
        if (!Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
            valuesZh.put("main_view_fatherid", -1);
            valuesZh.put("main_view_type", 1);
            valuesZh.put("main_view_bg", "");
            valuesZh.put("main_view_title", "Ted");
            valuesZh.put("main_view_url", "http://www.ted.com/");
            valuesZh.put("main_view_id", 1);
            valuesZh.put("main_view_index", 1);
            arg0.insert("main_app", null, valuesZh);
            valuesZh.put("main_view_title", "Vimeo");
            valuesZh.put("main_view_url", "http://vimeo.com/");
            valuesZh.put("main_view_id", 2);
            valuesZh.put("main_view_index", 2);
            arg0.insert("main_app", null, valuesZh);
            valuesZh.put("main_view_title", "Dailymotion");
            valuesZh.put("main_view_url", "http://www.dailymotion.com/");
            valuesZh.put("main_view_id", 3);
            valuesZh.put("main_view_index", 3);
            arg0.insert("main_app", null, valuesZh);
            valuesZh.put("main_view_title", "Vevo");
            valuesZh.put("main_view_url", "http://www.vevo.com/");
            valuesZh.put("main_view_id", 4);
            valuesZh.put("main_view_index", 4);
            arg0.insert("main_app", null, valuesZh);
            valuesZh.put("main_view_title", "Break");
            valuesZh.put("main_view_url", "http://m.break.com/");
            valuesZh.put("main_view_id", 5);
            valuesZh.put("main_view_index", 5);
            arg0.insert("main_app", null, valuesZh);
            valuesZh.put("main_view_title", "AOL On");
            valuesZh.put("main_view_url", "http://on.aol.com/");
            valuesZh.put("main_view_id", 6);
            valuesZh.put("main_view_index", 6);
            arg0.insert("main_app", null, valuesZh);
            valuesZh.put("main_view_title", "Metacafe");
            valuesZh.put("main_view_url", "http://www.metacafe.com/");
            valuesZh.put("main_view_id", 7);
            valuesZh.put("main_view_index", 7);
            arg0.insert("main_app", null, valuesZh);
            valuesZh.put("main_view_title", "Ustream");
            valuesZh.put("main_view_url", "http://m.ustream.tv/");
            valuesZh.put("main_view_id", 8);
            valuesZh.put("main_view_index", 8);
            arg0.insert("main_app", null, valuesZh);
            valuesZh.put("main_view_title", "IGN");
            valuesZh.put("main_view_url", "http://m.ign.com/");
            valuesZh.put("main_view_id", 9);
            valuesZh.put("main_view_index", 9);
            arg0.insert("main_app", null, valuesZh);
        } else {
            valuesZh.put("main_view_fatherid", -1);
            valuesZh.put("main_view_type", 1);
            valuesZh.put("main_view_bg", "");
            valuesZh.put("main_view_title", "优酷");
            valuesZh.put("main_view_url", "http://www.youku.com/");
            valuesZh.put("main_view_index", 1);
            valuesZh.put("main_view_id", 1);
            arg0.insert("main_app", null, valuesZh);

            valuesZh.put("main_view_title", "哔哩哔哩");
            valuesZh.put("main_view_url", "http://www.bilibili.com/mobile/index.html");
            valuesZh.put("main_view_id", 2);
            valuesZh.put("main_view_index", 2);
            arg0.insert("main_app", null, valuesZh);

            valuesZh.put("main_view_title", "Ted");
            valuesZh.put("main_view_url", "http://www.ted.com/");
            valuesZh.put("main_view_id", 3);
            valuesZh.put("main_view_index", 3);
            arg0.insert("main_app", null, valuesZh);

            valuesZh.put("main_view_title", "搜狐");
            valuesZh.put("main_view_url", "http://m.tv.sohu.com/");
            valuesZh.put("main_view_index", 4);
            valuesZh.put("main_view_id", 4);
            arg0.insert("main_app", null, valuesZh);

            valuesZh.put("main_view_title", "爱奇艺");
            valuesZh.put("main_view_url", "http://m.iqiyi.com/");
            valuesZh.put("main_view_id", 5);
            valuesZh.put("main_view_index", 5);
            arg0.insert("main_app", null, valuesZh);

            valuesZh.put("main_view_title", "腾讯");
            valuesZh.put("main_view_url", "http://m.v.qq.com/");
            valuesZh.put("main_view_id", 6);
            valuesZh.put("main_view_index", 6);
            arg0.insert("main_app", null, valuesZh);

            valuesZh.put("main_view_title", "乐视");
            valuesZh.put("main_view_url", "http://m.letv.com/");
            valuesZh.put("main_view_id", 7);
            valuesZh.put("main_view_index", 7);
            arg0.insert("main_app", null, valuesZh);

            valuesZh.put("main_view_title", "土豆");
            valuesZh.put("main_view_url", "http://www.tudou.com/");
            valuesZh.put("main_view_id", 8);
            valuesZh.put("main_view_index", 8);
            arg0.insert("main_app", null, valuesZh);

            valuesZh.put("main_view_title", "芒果TV");
            valuesZh.put("main_view_url", "http://m.hunantv.com/");
            valuesZh.put("main_view_id", 9);
            valuesZh.put("main_view_index", 9);
            arg0.insert("main_app", null, valuesZh);
        }
    }

    /**
     * Deletes exactly the ids 1 to 9 that onPopulate seeds; rows with any other id stay.
     */
    @Override
    public void onBackup(SQLiteDatabase arg0) {
        arg0.delete("main_app", "main_view_id = 1", null);
        arg0.delete("main_app", "main_view_id = 2", null);
        arg0.delete("main_app", "main_view_id = 3", null);
        arg0.delete("main_app", "main_view_id = 4", null);
        arg0.delete("main_app", "main_view_id = 5", null);
        arg0.delete("main_app", "main_view_id = 6", null);
        arg0.delete("main_app", "main_view_id = 7", null);
        arg0.delete("main_app", "main_view_id = 8", null);
        arg0.delete("main_app", "main_view_id = 9", null);
    }
}
