/*
 * On OK, has the activity remove all cookies, both WebView cache databases and the suggestion
 * history, and then shows the cookie-cleared toast; cancel does nothing.
 */
package com.pelnemex.browser.ui.set;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.bookmark.CustomToast;
import com.pelnemex.browser.ui.dialog.DialogCallback;

class ClearCookieCallback implements DialogCallback {
    final CatchSettingActivity activity;
    
    ClearCookieCallback(CatchSettingActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onCancel() {}
    
    @Override
    public void onConfirm()
    {
      activity.clearCookiesAndCache();
      CustomToast.showResource(activity, R.string.cookie_clear_done, 1);
    }
  }
