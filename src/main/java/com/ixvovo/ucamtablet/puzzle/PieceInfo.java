/*
 * Stores its seven values unchanged; nothing checks that right is past left, that bottom is below
 * top, or that the piece fits the template size.
 */
package com.ixvovo.ucamtablet.puzzle;

/**
 * One piece of a free collage template: its rectangle within a template of mWidth x mHeight
 * units, and its rotation in degrees.
 */
public class PieceInfo {
    public final int mLeft;
    public final int mTop;
    public final int mRight;
    public final int mBottom;
    public final int mWidth;
    public final int mHeight;
    public final int mRotation;

    public PieceInfo(int left, int top, int right, int bottom, int width, int height, int rotation) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mWidth = width;
        mHeight = height;
        mRotation = rotation;
    }
}
