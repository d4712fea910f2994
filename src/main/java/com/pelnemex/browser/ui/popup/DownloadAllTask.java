/*
 * Walks the popup's video list and queues a DownloadVideoTask on the DownVideo executor for each
 * entry whose selected flag is false.
 */
package com.pelnemex.browser.ui.popup;

import com.pelnemex.browser.executor.ExecutorManager;
import com.pelnemex.browser.model.NameValue;

import java.util.Iterator;

class DownloadAllTask
  implements Runnable
{
  final DownloadAllClickListener owner;

  DownloadAllTask(DownloadAllClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    int i = 1;
    Iterator iterator = this.owner.owner.videos.iterator();
    while (iterator.hasNext())
    {
      NameValue video = (NameValue)iterator.next();
      if (!video.selected)
        ExecutorManager.getExecutor("DownVideo").execute(new DownloadVideoTask(this, i, video));
      // The counter also rises for skipped entries, so each index equals the entry's 1-based list
      // position.
      i++;
    }
  }
}
