/*
 * Stores a frame's offset and size unchanged. Nothing checks that the values are non-negative or
 * fit the screen, so callers must clamp them.
 */
package com.ixvovo.ucamtablet.gif;

/**
 * Position and size of the current frame within the logical screen, in pixels.
 */
class FrameRect
{
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public FrameRect(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
