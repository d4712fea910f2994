/*
 * Main-looper handler kept by VideoPopup; it overrides nothing and only runs the runnables posted
 * to it.
 */
package com.pelnemex.browser.ui.popup;

import android.os.Handler;
import android.os.Looper;

class VideoPopupHandler extends Handler
{
  final VideoPopup owner;

  VideoPopupHandler(VideoPopup owner, Looper looper)
  {
    super(looper);
    this.owner = owner;
  }
}
