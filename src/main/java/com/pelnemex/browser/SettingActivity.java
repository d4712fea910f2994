/*
 * Settings screen that builds two ToggleSwitch views in code and places them in their containers,
 * hiding the second container. Tapping a row opens the matching sub-screen, starts the update
 * check, or finishes the activity. Switch changes go through listeners to `updateSetting`, which
 * hands the setting type and new state to a fresh ToggleThread. `initViews` must run before
 * `bindListeners`, because the listeners are attached to the fields it fills.
 */
package com.pelnemex.browser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnemex.browser.net.update.UpdateDownloader;
import com.pelnemex.browser.ui.EasouScrollView;
import com.pelnemex.browser.ui.ToggleSwitch;
import com.pelnemex.browser.ui.set.AboutActivity;
import com.pelnemex.browser.ui.set.CatchSettingActivity;
import com.pelnemex.browser.ui.set.FeedbackSettingActivity;
import com.pelnemex.browser.ui.set.LocalSearchSettingActivity;
import com.pelnemex.browser.util.AppPreferences;

public class SettingActivity extends BaseActivity implements android.view.View.OnClickListener {
    private RelativeLayout statusItem;
    private RelativeLayout catchItem;
    private RelativeLayout searchItem;
    private RelativeLayout pathItem;
    private RelativeLayout aboutItem;
    private RelativeLayout feedbackItem;
    private RelativeLayout clearCacheItem;

    ToggleSwitch primarySwitch;
    ToggleSwitch secondarySwitch;

    private LinearLayout primarySwitchContainer;
    private LinearLayout secondarySwitchContainer;

    LinearLayout backButton;

    private EasouScrollView scrollView;

    Handler handler = new CheckHandler(this);
    private View closeButton;

    public SettingActivity() {
    }

    private final int firstRequestCode = 100;
    private final int secondRequestCode = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        bindListeners();

    }

    @Override
    protected void onResume() {
        if (AppPreferences.isNightMode(this)) {
            // The night-mode preference decides the flag passed for `statusItem`. This runs before
            // `super.onResume`, on every resume.
            GlobalApplication.setBottomBarVisible(this, statusItem, true);
        } else {
            GlobalApplication.setBottomBarVisible(this, statusItem, false);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        backButton = (LinearLayout) this.findViewById(R.id.setting_back_layout);

        primarySwitchContainer =
                (LinearLayout) this.findViewById(R.id.switch_layout);
        // The switches are not part of the layout. Each is created here and added to its
        // container.
        primarySwitch = new ToggleSwitch(this);
        primarySwitchContainer.addView(primarySwitch);

        secondarySwitchContainer = (LinearLayout) this.findViewById(R.id.second_switch_layout);
        secondarySwitch = new ToggleSwitch(this);
        secondarySwitchContainer.addView(secondarySwitch);
        // The secondary switch still gets a listener in `bindListeners`, but its container starts
        // hidden.
        secondarySwitchContainer.setVisibility(View.GONE);
        catchItem = (RelativeLayout) this.findViewById(R.id.catchConfig_layout);
        searchItem = (RelativeLayout) this.findViewById(R.id.localsearch_layout);
        pathItem = (RelativeLayout) this.findViewById(R.id.path_layout);
        clearCacheItem = (RelativeLayout) this.findViewById(R.id.clear_layout);
        feedbackItem = (RelativeLayout) this.findViewById(R.id.feedback_layout);
        aboutItem = (RelativeLayout) this.findViewById(R.id.about_layout);
        statusItem = (RelativeLayout) this.findViewById(R.id.setup_layout);

        closeButton = this.findViewById(R.id.back_layout);
        scrollView = (EasouScrollView) findViewById(R.id.settings_layout);
        // The scroll view is given the primary switch.
        scrollView.setSw(primarySwitch);
        // Started at the end of `initViews`, once all views have been looked up.
        Thread waitWidthThread = new WidthWaitThread(this, "abcdefg");
        waitWidthThread.start();
    }

    /**
     * Each call starts its own thread, so quick successive toggles run concurrently and in no
     * fixed order. The primary switch passes type 101.
     */
    final void updateSetting(int settingType, boolean newState) {
        Thread refreshThread = new ToggleThread(this, settingType, newState);
        refreshThread.start();
    }

    private void bindListeners() {
        secondarySwitch.setOnCheckedChangeListener(new ToggleListener(this));
        primarySwitch.setOnCheckedChangeListener(new PrimarySwitchListener(this));
        catchItem.setOnClickListener(this);
        searchItem.setOnClickListener(this);
        pathItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        backButton.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View clickedView) {
        // Rows are matched by identity against the fields. Both `closeButton` and `backButton`
        // just finish.
        if (clickedView == catchItem) {
            Intent catchIntent = new Intent(this, CatchSettingActivity.class);
            startActivity(catchIntent);
        } else if (clickedView == searchItem) {
            Intent whiteListIntent = new Intent(this,
                    LocalSearchSettingActivity.class);
            // Tells LocalSearchSettingActivity, through "Come_From_Exter", that it was opened from
            // here, with value 101.
            whiteListIntent.putExtra("Come_From_Exter", 101);
            startActivity(whiteListIntent);
        } else if (clickedView == pathItem) {
            Intent pathIntent = new Intent(this, MainPathActivity.class);
            startActivity(pathIntent);
        } else if (clickedView == clearCacheItem) {
            clearCache();
        } else if (clickedView == feedbackItem) {
            Intent aboutIntent = new Intent(this, FeedbackSettingActivity.class);
            startActivity(aboutIntent);
        } else if (clickedView == aboutItem) {
            Log.i("SettingActivity", "跳转到关于");
            Intent aboutIntent = new Intent(this,
                    AboutActivity.class);
            startActivity(aboutIntent);
        } else if (clickedView == closeButton) {
            this.finish();
        } else if (clickedView == backButton) {
            finish();
        }
    }

    /**
     * Despite its name this is the manual update check; the row is labelled "Check for updates".
     */
    public void clearCache() {
        // A new UpdateDownloader is built for each click.
        UpdateDownloader cache = new UpdateDownloader(this);
        cache.checkForUpdate(false);

    }

    @Override
    public void finish() {
        super.finish();
    }

}
