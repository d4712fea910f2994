/*
 * Shows the result of a feedback upload on the main looper: status 3 shows a success toast and
 * closes the activity, and status 2 shows a failure toast.
 */
package com.pelnemex.browser.ui.set;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.pelnemex.browser.R;

class FeedbackHandler extends Handler {
    final FeedbackSettingActivity activity;
    
    FeedbackHandler(FeedbackSettingActivity activity, Looper looper)
    {
      super(looper);
      this.activity = activity;
    }
    
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      // Covers status 1, which is sent when the upload starts, and any other code; nothing is
      // shown for these.
      default: 
        return;
      case 2: 
        Toast.makeText(activity, R.string.faied_to_send_feedback, Toast.LENGTH_SHORT).show();
        return;
      case 3: 
        Toast.makeText(activity, R.string.send_feedback_sucessed, Toast.LENGTH_SHORT).show();
        activity.finish();
        return;
      }
    }
  }
