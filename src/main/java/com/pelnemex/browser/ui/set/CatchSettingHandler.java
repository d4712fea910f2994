package com.pelnemex.browser.ui.set;

import android.os.Handler;
import android.os.Message;

import com.pelnemex.browser.util.AppPreferences;

/**
 * Every message, whatever its what value, sets the stealth switch from preferences.
 */
class CatchSettingHandler extends Handler {
    final CatchSettingActivity activity;
    
    CatchSettingHandler( CatchSettingActivity paramLocal )
    {
      activity = paramLocal;
    }
    
    public void handleMessage(Message paramMessage)
    {
      activity.switchView.setChecked(AppPreferences.isStealthMode(activity));
      
    }
}
