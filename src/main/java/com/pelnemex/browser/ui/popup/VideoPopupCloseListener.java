/*
 * Close-button handler that dismisses the owning VideoPopup's window.
 */
package com.pelnemex.browser.ui.popup;

import android.view.View;

class VideoPopupCloseListener
  implements View.OnClickListener
{
  final VideoPopup owner;

  VideoPopupCloseListener(VideoPopup owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View view)
  {
    this.owner.popup.dismiss();
  }
}
