/*
 * Stores the rectangles of a puzzle layout, each packed into one int, along with the index of the
 * image each piece shows. An optional fixed size set through setSize overrides both the overall
 * bounds and every piece's width and height, and reset returns all of it to zeros. getPiece
 * unpacks one entry into a PieceInfo.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.graphics.Rect;

import java.util.Arrays;

public class PieceLayout {
    private final int[] packedRects;
    private final int[] pieceIndices;
    private int mWidth = 0;
    private int mHeight = 0;

    private PieceLayout(int length) {
        packedRects = new int[length];
        pieceIndices = new int[length];
        Arrays.fill(packedRects, 0);
        Arrays.fill(pieceIndices, 0);
    }

    public static PieceLayout create(int length) {
        return new PieceLayout(length);
    }

    // Packs left, top, right and bottom into one int, one byte each.
    public void set(int i, int l, int t, int r, int b) {
        // Only values 0 to 255 round-trip: set(i, 10, 20, 110, 120) reads back as 10, 20, 110,
        // 120, while a left of 300 reads back as 44.
        packedRects[i] = (((l & 0xff) << 8 | (t & 0xff)) << 8
                | (r & 0xff)) << 8 | (b & 0xff);
    }

    public void set(int i, int l, int t, int r, int b, int orig) {
        set(i, l, t, r, b);
        pieceIndices[i] = orig;
    }

    public Rect getBounds() {
        Rect boundingRect = new Rect();
        // Without a fixed size the bounds are the union of all pieces, and they always include the
        // origin because the scan starts from zero; an empty layout yields 0, 0, 0, 0.
        if (mWidth != 0 || mHeight != 0) {
            boundingRect.set(0, 0, mWidth, mHeight);
        } else {
            int top = 0;
            int left = 0;
            int bottom = 0;
            int right = 0;
            for (int i = 0; i < length(); i++) {
                left = Math.min(left, getLeft(i));
                top = Math.min(top, getTop(i));
                right = Math.max(right, getRight(i));
                bottom = Math.max(bottom, getBottom(i));
            }
            boundingRect.set(left, top, right, bottom);
        }
        return boundingRect;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getLeft(int i) {
        // Masking after the shift restores left values of 128 and up, whose top bit lands in the
        // int's sign bit.
        return (packedRects[i] >> 24) & 0xff;
    }

    public int length() {
        return packedRects.length;
    }

    public int getTop(int i) {
        return (packedRects[i] >> 16) & 0xff;
    }

    public int getRight(int i) {
        return (packedRects[i] >> 8) & 0xff;
    }

    public int getBottom(int i) {
        return packedRects[i] & 0xff;
    }

    public int getWidth(int i) {
        // Once a fixed size is set, every piece reports that width instead of its own right minus
        // left.
        return mWidth == 0 ? getRight(i) - getLeft(i) : mWidth;
    }

    public int getHeight(int i) {
        return mHeight == 0 ? getBottom(i) - getTop(i) : mHeight;
    }

    public int getIndex(int i) {
        return pieceIndices[i];
    }

    public void reset() {
        Arrays.fill(packedRects, 0);
        Arrays.fill(pieceIndices, 0);
        mWidth = 0;
        mHeight = 0;
    }

    public PieceInfo getPiece(int i) {
        return new PieceInfo(getLeft(i), getTop(i), getRight(i), getBottom(i),
                getWidth(i), getHeight(i), getIndex(i));
    }
}
