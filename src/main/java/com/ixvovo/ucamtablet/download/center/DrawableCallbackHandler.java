/*
 * Handler created per image request. It passes the drawable carried in a message's obj, along with
 * the request URL it remembers, to the waiting callback on the handler's thread.
 */
package com.ixvovo.ucamtablet.download.center;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class DrawableCallbackHandler extends Handler
{
  final DrawableCallback callback;
  final String url;
 
  final ThumbnailLoader loader;
  
  DrawableCallbackHandler(ThumbnailLoader loader, DrawableCallback callback, String url)
  {
    this.loader = loader;
    this.callback = callback;
    this.url = url;
  }

  @Override
  public void handleMessage(Message message)
  {
    this.callback.onDrawableLoaded((Drawable)message.obj, this.url);
  }
}
