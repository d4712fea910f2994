/*
 * Passes each change of the suggestion switch to the activity under mode 101, which
 * SwitchUpdateThread stores with setSearchMusic.
 */
package com.pelnemex.browser.ui.set;

import com.pelnemex.browser.ui.OnCheckedChangeListener;

class SuggestionSwitchListener implements OnCheckedChangeListener {
    final LocalSearchSettingActivity activity;
    
    SuggestionSwitchListener(LocalSearchSettingActivity activity)
    {
      this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(boolean isChecked)
    {
      activity.updateSwitch(101, isChecked);
    }
  }
