/*
 * Caches bitmaps by integer position in a fixed array of CacheSlot entries, where an mPos of -1
 * marks a free slot. Lookups scan the array linearly, and every public method is synchronized on
 * the cache. Storing fills a free slot or replaces the slot farthest from the new position.
 * releaseBitmap recycles a bitmap only when no occupied slot holds it.
 */
package com.ixvovo.ucamtablet.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class BitmapSlotCache implements BitmapCache {
    private final CacheSlot[] slots;
    private Context context;

    /**
     * Capacity n is fixed, and all slots start free.
     */
    public BitmapSlotCache(int n, Context context) {
        this.context = context;
        this.slots = new CacheSlot[n];
        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i] = new CacheSlot();
        }
    }

    private CacheSlot findSlot(int n) {
        CacheSlot[] cacheSlotArray = this.slots;
        int n2 = cacheSlotArray.length;
        for (int n3 = 0; n3 < n2; ++n3) {
            CacheSlot cacheSlot = cacheSlotArray[n3];
            if (n != cacheSlot.mPos) continue;
            return cacheSlot;
        }
        return null;
    }

    public synchronized void cacheBitmap(int n, Bitmap bitmap) {
        // A position that is already cached keeps its old bitmap, and the new one is ignored.
        if (this.findSlot(n) == null) {
            // take a free slot, or else the one whose position is farthest away
            int n2 = -1;
            CacheSlot cacheSlot = null;
            CacheSlot[] cacheSlotArray = this.slots;
            int n3 = cacheSlotArray.length;
            int n4 = 0;
            while (n4 < n3) {
                CacheSlot cacheSlot2 = cacheSlotArray[n4];
                if (cacheSlot2.mPos == -1) {
                    cacheSlot = cacheSlot2;
                    break;
                }
                int n5 = Math.abs(n - cacheSlot2.mPos);
                // n2 starts at -1, so the first occupied slot is always a candidate, and ties keep
                // the earlier slot. Example: slots at 3, 7 and 10 with n = 5 give distances 2, 2
                // and 5, so the slot at 10 is replaced.
                if (n5 > n2) {
                    cacheSlot = cacheSlot2;
                    n2 = n5;
                }
                ++n4;
            }
            // The replaced bitmap is not recycled here; a live one only triggers a garbage
            // collection request.
            if (cacheSlot.mBitmap != null) {
                if (!cacheSlot.mBitmap.isRecycled()) {
                    System.gc();
                }
            }
            cacheSlot.mPos = n;
            cacheSlot.mBitmap = bitmap;
        }
    }

    public synchronized Bitmap getBitmap(int n) {
        Bitmap bitmap;
        CacheSlot cacheSlot = this.findSlot(n);
        if (cacheSlot != null) {
            Bitmap bitmap2 = cacheSlot.mBitmap;
            return bitmap2;
        }
        // On a miss while ViewImage.sDeleting is set, a resource bitmap is decoded on every call
        // and never stored in a slot; otherwise the result is null.
        if (ViewImage.sDeleting) {
            bitmap = BitmapFactory.decodeResource(this.context.getResources(), 2130837908);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    public synchronized boolean isCached(int n) {
        return this.findSlot(n) != null;
    }

    /**
     * Bitmaps handed out earlier by getBitmap end up recycled and can no longer be drawn.
     */
    public synchronized void clear() {
        for (CacheSlot cacheSlot : this.slots) {
            if (cacheSlot.mBitmap != null && !cacheSlot.mBitmap.isRecycled()) {
                cacheSlot.mBitmap.recycle();
            }
            cacheSlot.clear();
        }
    }

    @Override
    public synchronized void releaseBitmap(Bitmap bitmap) {
        block6 : {
            CacheSlot[] cacheSlotArray = this.slots;
            int n = cacheSlotArray.length;
            int n2 = 0;
            // Bitmaps are compared by reference among occupied slots only; a match breaks out of
            // block6 and skips the recycle below.
            while (n2 != n) {
                CacheSlot cacheSlot = cacheSlotArray[n2];
                if (cacheSlot.mPos != -1) {
                    // still held by the cache, keep it alive
                    if (cacheSlot.mBitmap == bitmap) break block6;
                }
                ++n2;
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
