/*
 * Decodes the GIF frames at the given path and keeps the boolean result in fromUriList, which the
 * edit message handler checks.
 */
package com.ixvovo.ucamtablet.gif;

class CheckFileNameTask
    implements Runnable
{
    final GIFEditActivity activity;
    final String path;

    CheckFileNameTask(GIFEditActivity activity, String path)
    {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run()
    {
        activity.fromUriList = activity.decodeGifFrames(path);
    }
}
