/*
 * Reacts to each change of the stealth switch by storing the new value; when the switch turns on,
 * it also removes all cookies and both WebView cache databases.
 */
package com.pelnemex.browser.ui.set;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.ui.OnCheckedChangeListener;

class CookieSwitchListener implements OnCheckedChangeListener {
    final CatchSettingActivity activity;
    
    CookieSwitchListener(CatchSettingActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(boolean isChecked)
    {
      activity.applySwitchValue(isChecked);
      
      if (isChecked) {
        // Any exception in this block is dropped; the preference has already been saved by the
        // line above.
        try {
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
            GlobalApplication.getInstance().deleteDatabase("WebView.db");
            GlobalApplication.getInstance().deleteDatabase("WebViewCache.db");
        } catch (Exception e) {
        }
      }
    }
 }
