/*
 * Consumes every key event on ListPopup's content view, since onKey always returns true; the popup
 * is dismissed only if it is showing and the key is being released.
 */
package com.pelnemex.browser.ui.popup;

import android.view.KeyEvent;
import android.view.View;

class ListPopupKeyListener
  implements View.OnKeyListener
{
  final ListPopup owner;

  ListPopupKeyListener(ListPopup owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // Menu or back key released: close the popup
    if ((keyCode == KeyEvent.KEYCODE_MENU) && (this.owner.popup.isShowing()) && (event.getAction() == KeyEvent.ACTION_UP))
      this.owner.popup.dismiss();
    else if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.owner.popup.isShowing()) && (event.getAction() == KeyEvent.ACTION_UP))
      this.owner.popup.dismiss();
    return true;
  }
}
