package com.pelnemex.browser.ui.set;

/**
 * Polls every 100 ms on a background thread. An interrupt is only logged, and polling goes on.
 */
class CatchSettingInitThread extends Thread {
    final CatchSettingActivity activity;
    
    CatchSettingInitThread(CatchSettingActivity activity, String name)
    {
      super(name);
      this.activity = activity;
    }
    
    // Waits until the switch has been laid out before its state is applied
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
      while (activity.switchView.getWidth() <= 0);
      // Message 0 makes the handler set the switch from the saved stealth mode on the thread the
      // handler is bound to.
      activity.switchHandler.sendEmptyMessage(0);
    }
  }
