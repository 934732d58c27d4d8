package com.ixvovo.ucamtablet.common;

import com.ixvovo.ucamtablet.tools.RotatedBitmap;

/**
 * What the viewer's loader asks its listener: which offsets around the position to load, which
 * of them still need a cached thumbnail or a full decode and at what size, and where the
 * results go.
 */
interface BlockLayoutListener {
    public void focusCenterView();

    public void onBlockLoaded(int position, int offset, RotatedBitmap source, boolean isCachedThumb);

    public int getBlockSize(int position, int offset);

    public boolean needsLoad(int position, int offset);

    public boolean isCenterOffset(int position, int offset);

    public int[] getPreloadOffsets();
}
