/*
 * Animates a horizontal fling or fixed-distance scroll of an HGallery by stepping a Scroller once
 * per posted frame. A start method primes the scroller and posts this runnable. Each run turns the
 * change in scroller x since the last run into a clamped pixel delta for trackMotionScroll, then
 * reposts until the scroller finishes or shouldStopFling is set. The end of a run and stop(true)
 * both snap the gallery into its slots.
 */
package com.ixvovo.ucamtablet.gif;

import android.widget.Scroller;

class FlingRunnable implements Runnable
{
    private int lastFlingX;
    final HGallery gallery;
    Scroller mScroller;

    public FlingRunnable(HGallery owner)
    {
        gallery = owner;
        mScroller = new Scroller(owner.getContext());
    }

    final void onScrollFinished(boolean positionAfterItemSelection)
    {
        mScroller.forceFinished(true);
        if(positionAfterItemSelection)
            gallery.scrollIntoSlots();
    }

    private void cancelPending()
    {
        gallery.removeCallbacks(this);
    }

    @Override
    public void run()
    {
        if(gallery.mItemCount == 0)
        {
            onScrollFinished(true);
            return;
        }
        // Cleared before each step, so only a value set during this step's scroll ends the loop.
        gallery.shouldStopFling = false;
        Scroller scroller = mScroller;
        boolean more = scroller.computeScrollOffset();
        int i = scroller.getCurrX();
        // The delta is positive when scroller x falls: lastFlingX 0 and current x -30 give 30.
        // Either way, one step is clamped to one pixel less than the padded width.
        int j = lastFlingX - i;
        if(j > 0)
        {
            gallery.downTouchPosition = gallery.mFirstPosition;
            j = Math.min((gallery.getWidth() - gallery.mPaddingLeft) - gallery.mPaddingRight - 1, j);
        } else
        {
            int k = gallery.getChildCount() - 1;
            int l = gallery.mFirstPosition;
            gallery.downTouchPosition = k + l;
            j = Math.max(-((gallery.getWidth() - gallery.mPaddingRight) - gallery.mPaddingLeft - 1), j);
        }
        gallery.trackMotionScroll(j);
        if(more && !gallery.shouldStopFling)
        {
            lastFlingX = i;
            gallery.post(this);
        } else
        {
            onScrollFinished(true);
        }
    }

    public void startUsingDistance(int i)
    {
        if(i != 0)
        {
            cancelPending();
            lastFlingX = 0;
            Scroller scroller = mScroller;
            int j = gallery.animationDuration;
            // Scrolls x from 0 to -i, so a positive i produces positive deltas in run.
            scroller.startScroll(0, 0, -i, 0, j);
            gallery.post(this);
        }
    }

    public void startUsingVelocity(int i)
    {
        if(i != 0)
        {
            cancelPending();
            int j;
            int k;
            Scroller scroller;
            // A negative velocity makes x fall, so x starts at Integer.MAX_VALUE to leave the
            // whole 0..MAX range to travel; a positive velocity starts at 0.
            if(i < 0)
                j = 0x7fffffff;
            else
                j = 0;
            lastFlingX = j;
            scroller = mScroller;
            j = lastFlingX;
            k = 0x7fffffff;
            scroller.fling(j, 0, i, 0, 0, k, 0, k);
            gallery.post(this);
        }
    }

    public void stop(boolean scrollIntoSlots)
    {
        gallery.removeCallbacks(this);
        onScrollFinished(scrollIntoSlots);
    }
}
