/*
 * Shows the About screen with the app's version name and a back control that closes it, and on
 * each resume sets the bottom bar from the night-mode preference.
 */
package com.pelnemex.browser.ui.set;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.browser.BaseActivity;
import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.R;
import com.pelnemex.browser.util.AppPreferences;

public class AboutActivity extends BaseActivity implements OnClickListener {
    private View backButton;
    private TextView versionText;
    private RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first; Android rejects the request once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.about_layout);

        initViews();
        bindListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
    };

    @Override 
    protected void onResume() { 
        super.onResume(); 
        // The preference is read on every resume rather than once in onCreate, so a night-mode
        // change made on another screen applies when the user comes back.
        if (AppPreferences.isNightMode(this)) {
            GlobalApplication.setBottomBarVisible(this, rootLayout, true);
        } else {
            GlobalApplication.setBottomBarVisible(this, rootLayout, false);
        }
    } 


    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        String versionString = "";
        try {
            // If the package lookup throws, versionString keeps its empty default and the label is
            // shown with nothing after it.
            versionString = getPackageManager().getPackageInfo(getPackageName(), 16384).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            
        }

        backButton = findViewById(R.id.back_button);
        versionText = (TextView) findViewById(R.id.version);
        versionText.setText(getResources().getString(R.string.setting_item_version) + versionString);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
