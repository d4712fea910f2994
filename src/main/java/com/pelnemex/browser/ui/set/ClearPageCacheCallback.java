/*
 * On OK, has the activity delete both WebView cache databases and then shows the page-cache toast,
 * which appears even when deletion failed because deletePageCache only logs errors.
 */
package com.pelnemex.browser.ui.set;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.bookmark.CustomToast;
import com.pelnemex.browser.ui.dialog.DialogCallback;

class ClearPageCacheCallback implements DialogCallback {
    final CatchSettingActivity activity;
    
    ClearPageCacheCallback(CatchSettingActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onCancel() {}
    
    @Override
    public void onConfirm()
    {
      activity.deletePageCache();
      CustomToast.showResource(activity, R.string.page_cache_clear_done, 1);
    }
  }
