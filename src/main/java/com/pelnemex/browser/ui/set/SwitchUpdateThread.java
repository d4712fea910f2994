/*
 * Writes one local-search preference off the UI thread, chosen by the mode the activity passed in.
 */
package com.pelnemex.browser.ui.set;

import com.pelnemex.browser.util.AppPreferences;

class SwitchUpdateThread extends Thread {
    final LocalSearchSettingActivity activity;
    final int mode;
    final boolean enabled;
    
    SwitchUpdateThread(LocalSearchSettingActivity activity, int mode, boolean enabled)
    {
      this.activity = activity;
      this.mode = mode;
      this.enabled = enabled;
    }
    
    public void run()
    {
      
      // Mode 100 sets the app flag, 101 the music flag and 103 the set flag; any other mode writes
      // nothing.
      if (this.mode == 100)
      {
          AppPreferences.setSearchApp(this.activity, this.enabled);
      }
      else if (this.mode == 101)
      {
          AppPreferences.setSearchMusic(this.activity, this.enabled);
      }
      else if (this.mode == 103)
      {
          AppPreferences.setSearchSet(this.activity, this.enabled);
      }
    }
  }
