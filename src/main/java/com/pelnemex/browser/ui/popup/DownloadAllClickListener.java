/*
 * Handles the download-all tap: it closes the video popup, shows a loading toast, then hands a
 * DownloadAllTask to the default executor so the queuing runs there instead of in the click
 * handler.
 */
package com.pelnemex.browser.ui.popup;

import android.view.View;
import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.executor.ExecutorManager;

class DownloadAllClickListener
  implements View.OnClickListener
{
  final VideoPopup owner;

  DownloadAllClickListener(VideoPopup owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View view)
  {
    this.owner.popup.dismiss();
    Toast.makeText(this.owner.context, R.string.loadingDown, Toast.LENGTH_SHORT).show();
    ExecutorManager.getDefaultExecutor().execute(new DownloadAllTask(this));
  }
}
