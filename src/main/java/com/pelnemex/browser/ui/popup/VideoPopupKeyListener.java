package com.pelnemex.browser.ui.popup;

import android.view.KeyEvent;
import android.view.View;

class VideoPopupKeyListener
  implements View.OnKeyListener
{
  final VideoPopup owner;

  VideoPopupKeyListener(VideoPopup owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // Menu or back key released: close the popup
    if ((keyCode == 82) && (this.owner.popup.isShowing()) && (event.getAction() == 1))
      this.owner.popup.dismiss();
    else if ((keyCode == 4) && (this.owner.popup.isShowing()) && (event.getAction() == 1))
      this.owner.popup.dismiss();
    return true;
  }
}
