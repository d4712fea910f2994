/*
 * Polls every 100 ms until the history switch has a positive width and height, then asks the
 * handler to load the stored switch values.
 */
package com.pelnemex.browser.ui.set;

class LocalSearchInitThread extends Thread {
    final LocalSearchSettingActivity activity;

  
    LocalSearchInitThread(LocalSearchSettingActivity activity, String name)
    {
      super(name);
      this.activity = activity;
    }
    
    // Waits until the switches have been laid out before their states are applied
    public void run()
    {
      do
      {
        try
        {
          sleep(100L);

        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
      while ((activity.historySwitch.getWidth() <= 0) || (activity.historySwitch.getHeight() <= 0));
      
      // The load message is sent at once and again about 300 and 500 ms later; each one reapplies
      // the same stored values.
      activity.switchHandler.sendEmptyMessage(0);
      activity.switchHandler.sendEmptyMessageDelayed(0, 300L);
      activity.switchHandler.sendEmptyMessageDelayed(0, 500L);
    }
  }
