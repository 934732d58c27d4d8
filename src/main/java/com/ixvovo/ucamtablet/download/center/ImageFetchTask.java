/*
 * Runnable that loads one image by URL, caches it in the loader as a soft reference under that
 * URL, and posts it to the handler as message 0 with the drawable in obj.
 */
package com.ixvovo.ucamtablet.download.center;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageFetchTask
implements Runnable
{
  final String url;
  final Handler handler;
  final ThumbnailLoader loader;

  ImageFetchTask(ThumbnailLoader loader, String url, Handler handler)
  {
    this.loader = loader;
    this.url = url;
    this.handler = handler;
  }

  @Override
  public void run()
  {
    try
    {
      Drawable drawable = ThumbnailLoader.loadDrawable(this.url);
    
        this.loader.cache.put(this.url, new SoftReference(drawable));
        Message message = this.handler.obtainMessage(0, drawable);
        this.handler.sendMessage(message);
     
      return;
    }
    catch (Exception e)
    {
      // On any exception nothing is cached or sent, so the callback never fires for that URL.
      e.printStackTrace();
    }
  }
}
