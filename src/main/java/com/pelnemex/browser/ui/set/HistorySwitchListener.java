/*
 * Passes each change of the history switch to the activity under mode 100, which
 * SwitchUpdateThread stores with setSearchApp.
 */
package com.pelnemex.browser.ui.set;

import com.pelnemex.browser.ui.OnCheckedChangeListener;

 class HistorySwitchListener implements  OnCheckedChangeListener {
    final LocalSearchSettingActivity activity;
    
    HistorySwitchListener(LocalSearchSettingActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(boolean isChecked)
    {
      activity.updateSwitch(100, isChecked);
    }
 }
