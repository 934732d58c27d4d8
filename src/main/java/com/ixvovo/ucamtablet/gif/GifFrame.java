/*
 * Pairs one frame bitmap with its delay value in a plain mutable holder.
 */
package com.ixvovo.ucamtablet.gif;

import android.graphics.Bitmap;

class GifFrame
{
    public Bitmap bitmap;
    public int delay;

    public GifFrame(Bitmap bitmap, int delay)
    {
        this.bitmap = bitmap;
        this.delay = delay;
    }
}
