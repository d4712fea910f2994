/*
 * Settings screen for wiping browser data and toggling stealth mode. Each clear row opens a
 * confirm dialog whose callback class calls back into this activity's package-private clear
 * methods on OK and then shows a toast. The stealth switch is built in code.
 * CatchSettingInitThread polls until the switch has a width, then CatchSettingHandler loads the
 * stored value on the UI thread. CookieSwitchListener saves each user change and wipes cookies
 * when the switch turns on.
 */
package com.pelnemex.browser.ui.set;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnemex.browser.BaseActivity;
import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.data.SuggestionHistory;
import com.pelnemex.browser.ui.ToggleSwitch;
import com.pelnemex.browser.ui.dialog.DialogCallback;
import com.pelnemex.browser.ui.dialog.Dialogs;
import com.pelnemex.browser.util.AppLogger;
import com.pelnemex.browser.util.AppPreferences;

public class CatchSettingActivity extends BaseActivity implements OnClickListener {
    
    private View backButton;
    private RelativeLayout clearPageCacheItem;
    private RelativeLayout clearCookieItem;
    private RelativeLayout clearBookmarkItem;
    private RelativeLayout clearHistoryItem;
    private RelativeLayout rootLayout;
    private LinearLayout switchContainer;
    /**
     * Package-private so the init thread, handler and listener in this package can reach it.
     */
    ToggleSwitch switchView;
    
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, the UI thread; messages from the init thread are therefore handled there.
     */
    Handler switchHandler = new CatchSettingHandler(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.catch_setting_layout);

        initViews();
        bindListeners();
    }
    
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        backButton = findViewById(R.id.back_button);
        clearPageCacheItem = (RelativeLayout)findViewById(R.id.clear_page_item);
        clearCookieItem = (RelativeLayout) findViewById(R.id.clear_cookie_item);
        clearBookmarkItem = (RelativeLayout) findViewById(R.id.clear_bookmark_item);
        clearHistoryItem = (RelativeLayout) findViewById(R.id.clear_history_item);
        switchContainer = (LinearLayout) findViewById(R.id.toggle_container);
        
        switchView = new ToggleSwitch(this);
        switchContainer.addView(switchView);
        // Started only after switchView exists and is attached, because the thread reads its width
        // until layout has happened.
        new CatchSettingInitThread(this, "abcdefg").start();
    }
    
    private void bindListeners() {
        backButton.setOnClickListener(this);
        clearPageCacheItem.setOnClickListener(this);
        clearCookieItem.setOnClickListener(this);
        clearBookmarkItem.setOnClickListener(this);
        clearHistoryItem.setOnClickListener(this);
        // Once the handler has loaded the stored value, it replaces this listener with another of
        // the same type, so this instance only covers taps made before that load.
        switchView.setOnCheckedChangeListener(new CookieSwitchListener(this));
    }
    
    /**
     * CookieSwitchListener calls this before any cookie wipe, so the preference is written even if
     * the wipe fails.
     */
    final void applySwitchValue(boolean isChecked) {
        AppLogger.info(new StringBuilder().append("changeSwitchValue isChecked:").append(isChecked).toString());
        AppPreferences.setStealthMode(this, isChecked);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == clearPageCacheItem) {
            DialogCallback callback = new ClearPageCacheCallback(this);
            // The prompt is the row label followed by '?', with the cancel and OK captions taken
            // from resources; the callback decides what each choice does.
            Dialogs.showAlertDialog(CatchSettingActivity.this, "", "" + this.getResources().getString(R.string.setting_item_page_cache) + "?", "", this.getResources().getString(R.string.cancel), this.getResources().getString(R.string.ok), callback);
        } else if (v == clearHistoryItem) {
            DialogCallback callback = new ClearHistoryCallback(this);
            Dialogs.showAlertDialog(CatchSettingActivity.this, "", "" + this.getResources().getString(R.string.setting_item_clear_history) + "?", "", this.getResources().getString(R.string.cancel), this.getResources().getString(R.string.ok), callback);
        } else if (v == clearBookmarkItem) {
            confirmClearBookmarks();
        } else if (v == clearCookieItem) {
            DialogCallback callback = new ClearCookieCallback(this);
            Dialogs.showAlertDialog(CatchSettingActivity.this, "", "" + this.getResources().getString(R.string.setting_item_clear_cookie) + "?", "", this.getResources().getString(R.string.cancel), this.getResources().getString(R.string.ok), callback);
        }
    }
    
    private void confirmClearBookmarks() {
        Resources resources = getResources();
        DialogCallback dialogCallBack = new ClearBookmarkCallback(this);
        Dialogs.showAlertDialog(CatchSettingActivity.this, null, resources.getString(R.string.setting_item_clear_bookmark) + "?", null, resources.getString(R.string.cancel), resources.getString(R.string.ok), dialogCallBack);
        Intent bookmarkIntent = new Intent();
        bookmarkIntent.putExtra("bookmark_url_key", "");
        bookmarkIntent.putExtra("bookmark_type_key", 3);
        bookmarkIntent.setAction("controller_action");
        sendBroadcast(bookmarkIntent);
    }

   
    /**
     * Both WebView database files are removed through the application context; any exception is
     * only logged, so ClearPageCacheCallback still shows its done toast.
     */
    final void deletePageCache() {
        try {
            GlobalApplication.getInstance().deleteDatabase("WebView.db");
            GlobalApplication.getInstance().deleteDatabase("WebViewCache.db");
        } catch (Exception ex) {
            AppLogger.error("deletePageCache error in CatchSettingActivity 252");
        }
    }

    final void clearCookiesAndCache() {
        // createInstance must come before CookieSyncManager.getInstance, which throws if no
        // instance exists yet.
        CookieSyncManager.createInstance(GlobalApplication.getInstance());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        CookieManager.getInstance().removeAllCookie();
        GlobalApplication.getInstance().deleteDatabase("WebView.db");
        GlobalApplication.getInstance().deleteDatabase("WebViewCache.db");
        // Confirming the cookie dialog therefore also empties the suggestion history; nothing in
        // this method catches, so any exception above reaches the dialog callback.
        clearHistory();
    }

    /**
     * Clears only the suggestion history; ClearHistoryCallback deletes the browsing-history rows
     * itself through HistoryDao before calling this.
     */
    final void clearHistory() {
        SuggestionHistory.getInstance(this).clearHistory();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if (AppPreferences.isNightMode(this)) {
            GlobalApplication.setBottomBarVisible(this, rootLayout, true);
        } else {
            GlobalApplication.setBottomBarVisible(this, rootLayout, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

}
