package com.pelnemex.browser.ui.set;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
    final FeedbackSettingActivity activity;
    
    FeedbackTextWatcher(FeedbackSettingActivity paramLocal)
    {
      activity = paramLocal;
    }
    
    // Cuts the feedback text to 250 characters and updates the counter
    public void afterTextChanged(Editable paramEditable)
    {
      // Text past 250 characters is cut, and the cursor read after the cut is restored. The
      // setText call runs this watcher again, which then only updates the count.
      if (activity.lastInput.length() > 250)
      {
        paramEditable.delete(250, activity.contentEdit.getText().length());
        int i = activity.contentEdit.getSelectionStart();
        activity.contentEdit.setText(paramEditable);
        activity.contentEdit.setSelection(i);
      }
      // For example, 120 characters show "120/250".
      activity.countText.setText(paramEditable.toString().length() + "/" + 250);
    }
    
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
    
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
      activity.lastInput = paramCharSequence;
    }
  }
