/*
 * Keeps the feedback text to at most 250 characters and shows the count as n/250.
 */
package com.pelnemex.browser.ui.set;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
    final FeedbackSettingActivity activity;
    
    FeedbackTextWatcher(FeedbackSettingActivity activity)
    {
      this.activity = activity;
    }
    
    // Cuts the feedback text to 250 characters and updates the counter
    public void afterTextChanged(Editable s)
    {
      // lastInput holds the text from the latest onTextChanged; at 260 characters, everything from
      // position 250 to the end is removed and the caret position is restored.
      if (activity.lastInput.length() > 250)
      {
        s.delete(250, activity.contentEdit.getText().length());
        int i = activity.contentEdit.getSelectionStart();
        // setText fires this watcher again, but the text is now 250 characters long, so no second
        // cut happens.
        activity.contentEdit.setText(s);
        activity.contentEdit.setSelection(i);
      }
      activity.countText.setText(s.toString().length() + "/" + 250);
    }
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
      activity.lastInput = s;
    }
  }
