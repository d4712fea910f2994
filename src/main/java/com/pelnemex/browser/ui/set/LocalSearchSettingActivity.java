/*
 * Settings screen for three local-search switches built in code. LocalSearchInitThread waits for
 * layout, then LocalSearchHandler shows the stored values. Each user change goes through a
 * listener to updateSwitch, which writes the preference on a new SwitchUpdateThread. The comeFrom
 * extra decides whether leaving by the back control or the back key opens LocalSearch first.
 */
package com.pelnemex.browser.ui.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnemex.browser.BaseActivity;
import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.data.T9Search;
import com.pelnemex.browser.ui.LocalSearch;
import com.pelnemex.browser.ui.ToggleSwitch;
import com.pelnemex.browser.util.AppPreferences;

public class LocalSearchSettingActivity extends BaseActivity implements OnClickListener {

    /**
     * The listeners and SwitchUpdateThread also write these mode numbers as literals: 100 for
     * history, 101 for suggestion and 103 for url.
     */
    private final int historyMode = 100;
    private final int suggestionMode = 101;

    private RelativeLayout localSearchItem;
    private LinearLayout historyContainer;
    ToggleSwitch historySwitch;
    private LinearLayout suggestionContainer;
    ToggleSwitch suggestionSwitch;
    private LinearLayout urlContainer;
    ToggleSwitch urlSwitch;

    private View backButton;
    private RelativeLayout rootLayout;

    private int comeFrom;

    private final int reservedMode = 102;
    private final int urlMode = 103;

    boolean isInitialized = false;
    /**
     * The field initializer runs on the UI thread, so this handler's messages are handled there.
     */
    Handler switchHandler = new LocalSearchHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.local_search_setting_layout);
        // Defaults to 101 (suggestionMode) when the extra is absent, so back then just closes the
        // screen.
        comeFrom = getIntent().getIntExtra("Come_From_Exter", 101);

        initViews();
        bindListeners();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        backButton = findViewById(R.id.back_button);
        historyContainer = (LinearLayout) findViewById(R.id.history_toggle_container);
        historySwitch = new ToggleSwitch(this);
        historyContainer.addView(historySwitch);
        suggestionContainer = (LinearLayout) findViewById(R.id.suggestion_toggle_container);
        suggestionSwitch = new ToggleSwitch(this);
        suggestionContainer.addView(suggestionSwitch);
        urlContainer = (LinearLayout) findViewById(R.id.url_toggle_container);
        urlSwitch = new ToggleSwitch(this);
        urlContainer.addView(urlSwitch);

        localSearchItem = (RelativeLayout) findViewById(R.id.local_search_item);

        // Started after all three switches exist; the thread measures only historySwitch.
        new LocalSearchInitThread(this, "abcdefg").start();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        historySwitch.setOnCheckedChangeListener(new HistorySwitchListener(this));
        suggestionSwitch.setOnCheckedChangeListener(new SuggestionSwitchListener(this));
        urlSwitch.setOnCheckedChangeListener(new UrlSwitchListener(this));
        localSearchItem.setOnClickListener(this);
    }

    /**
     * Each call starts its own thread, so the tap returns at once while the preference is written
     * in the background.
     */
    final void updateSwitch(int mode, boolean enabled) {
        new SwitchUpdateThread(this, mode, enabled).start();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // With comeFrom 100, LocalSearch is opened before this screen closes; with 101, the
            // screen only closes.
            if (comeFrom == historyMode) {
                startActivity(new Intent(this, LocalSearch.class));
            } else if (comeFrom == suggestionMode) {
            }
            finish();
        } else if (v == localSearchItem) {
            // The database is reset with argument 2 before LocalSearch opens, and this screen
            // stays open underneath.
            T9Search.resetDatabase(this, 2);
            Intent mainIntent = new Intent(this, LocalSearch.class);
            startActivity(mainIntent);
        }
    }

    @Override
    public void finish() {
        super.finish();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back leaves the screen; other keys (volume) keep their usual meaning.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        // Follows the same exit rule as the back control in onClick.
        if (comeFrom == historyMode)
            startActivity(new Intent(this, LocalSearch.class));
        else if (comeFrom == suggestionMode) {
        }
        finish();
        // Returns false after finishing, so the key is reported as not handled.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so the base class receives no key-up
        // events.
        return false;
    }
}
