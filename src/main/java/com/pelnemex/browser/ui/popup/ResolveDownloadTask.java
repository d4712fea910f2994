package com.pelnemex.browser.ui.popup;

import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.util2.model.VideoInfo;

import java.util.Iterator;

class ResolveDownloadTask
  implements Runnable
{
  final DownloadVideoTask owner;
  final VideoInfo source;

  ResolveDownloadTask(DownloadVideoTask owner, VideoInfo source)
  {
    this.owner = owner;
    this.source = source;
  }

  @Override
  public void run()
  {
    // Makes one downloadFile call per map entry, passing the value, its key, and the resolved
    // user agent, cookies, referer and page url. An empty map queues nothing.
    Iterator iterator = this.source.getVideos().keySet().iterator();
    while (iterator.hasNext())
    {
      String str = (String)iterator.next();
      DownloadManager.getInstance().downloadFile(this.source.getVideos().get(str), str, 0L, "", this.source.userAgent, this.source.cookies, this.source.referer, this.source.getUrl());
    }
  }
}
