package com.ixvovo.ucamtablet.common;

/**
 * Block layout contract: reset, loading a start-to-end range, and per-block queries by row and
 * column.
 */
interface BlockLayoutListener {
    public void reset();

    public void loadRange(int start, int end, BitmapHolder source, boolean fullSize);

    public int getBlockSpan(int left, int top);

    public boolean isBlockVisible(int row, int column);

    public boolean isBlockLoaded(int row, int column);

    public int[] getSizes();
}
