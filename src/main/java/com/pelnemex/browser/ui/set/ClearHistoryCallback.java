package com.pelnemex.browser.ui.set;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.clear.HistoryDao;
import com.pelnemex.browser.ui.bookmark.CustomToast;
import com.pelnemex.browser.ui.dialog.DialogCallback;

/**
 * Runs on OK in the history dialog. It clears the browsing history and the suggestion history and
 * then shows a toast; cancel does nothing.
 */
class ClearHistoryCallback implements DialogCallback {
    final CatchSettingActivity activity;
    
    ClearHistoryCallback(CatchSettingActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onCancel() {}
    
    @Override
    public void onConfirm()
    {
      new HistoryDao(activity).deleteAll();
      activity.clearHistory();
      CustomToast.showResource(activity, R.string.history_clear_done, 1);
    }
  }
