/*
 * Passes each change of the url switch to the activity under mode 103, which SwitchUpdateThread
 * stores with setSearchSet.
 */
package com.pelnemex.browser.ui.set;

import com.pelnemex.browser.ui.OnCheckedChangeListener;

class UrlSwitchListener implements OnCheckedChangeListener {
    final LocalSearchSettingActivity activity;
    
    UrlSwitchListener(LocalSearchSettingActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(boolean isChecked)
    {
      activity.updateSwitch(103, isChecked);
    }
  }
