/*
 * Applies the three stored local-search flags to their switches on the UI thread;
 * LocalSearchInitThread sends it three messages.
 */
package com.pelnemex.browser.ui.set;

import android.os.Handler;
import android.os.Message;

import com.pelnemex.browser.util.AppPreferences;

class LocalSearchHandler extends Handler {
    final LocalSearchSettingActivity activity;
    
    LocalSearchHandler(LocalSearchSettingActivity activity)
    {
      this.activity = activity;
    }
    
    public void handleMessage(Message msg)
    {
      // The pairs are history with isSearchApp, suggestion with isSearchMusic, and url with
      // isSearchSet.
      activity.historySwitch.setChecked(AppPreferences.isSearchApp(activity));
      activity.suggestionSwitch.setChecked(AppPreferences.isSearchMusic(activity));
      activity.urlSwitch.setChecked(AppPreferences.isSearchSet(activity));
    }
  }
