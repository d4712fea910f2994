/*
 * Per-video step: it posts a parse toast through the popup's main-looper handler, looks up the
 * video info for the entry's value, and passes any result to ResolveDownloadTask on the default
 * executor.
 */
package com.pelnemex.browser.ui.popup;

import com.pelnemex.browser.executor.ExecutorManager;
import com.pelnemex.browser.model.NameValue;
import com.pelnemex.browser.util2.cache.VideoCacheManager;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.io.IOException;

class DownloadVideoTask
  implements Runnable
{
  final DownloadAllTask owner;
  final int index;
  final NameValue video;

  DownloadVideoTask(DownloadAllTask owner, int index, NameValue video)
  {
    this.owner = owner;
    this.index = index;
    this.video = video;
  }

  @Override
  public void run()
  {
    try
    {
      // The toast is posted with a 50 ms delay rather than shown directly, because this runs on an
      // executor thread.
      this.owner.owner.owner.handler.postDelayed(new ToastTask(this), 50L);
      // Give up when the video info cannot be resolved
      VideoInfo videoInfo = VideoCacheManager.getVideoInfo(this.video.value);
      if (videoInfo == null)
        return;
      ExecutorManager.getDefaultExecutor().execute(new ResolveDownloadTask(this, videoInfo));
      return;
    }
    catch (IOException e)
    {
    }
  }
}
