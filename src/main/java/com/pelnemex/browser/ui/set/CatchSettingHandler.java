package com.pelnemex.browser.ui.set;

import android.os.Handler;
import android.os.Message;

import com.pelnemex.browser.util.AppPreferences;

/**
 * Every message, whatever its what value, sets the stealth switch from preferences.
 */
class CatchSettingHandler extends Handler {
    final CatchSettingActivity activity;
    
    CatchSettingHandler( CatchSettingActivity activity )
    {
      this.activity = activity;
    }
    
    public void handleMessage(Message msg)
    {
      // Loading the stored value is no change by the user: the listener (which wipes cookies when
      // stealth mode turns on) is detached meanwhile.
      activity.switchView.setOnCheckedChangeListener(null);
      activity.switchView.setChecked(AppPreferences.isStealthMode(activity));
      activity.switchView.setOnCheckedChangeListener(new CookieSwitchListener(activity));
      
    }
}
