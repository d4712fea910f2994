/*
 * Shows the loading-parse toast on the main thread, with the DownloadVideoTask's 1-based index
 * formatted into the string resource.
 */
package com.pelnemex.browser.ui.popup;

import android.widget.Toast;

import com.pelnemex.browser.R;

class ToastTask
  implements Runnable
{
  final DownloadVideoTask owner;

  ToastTask(DownloadVideoTask owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.owner.owner.owner.owner.context, String.format(this.owner.owner.owner.owner.context.getString(R.string.loadingParse), new Object[] { Integer.valueOf(this.owner.index) }), Toast.LENGTH_SHORT).show();
  }
}
