/*
 * Stores ints in a growable array that starts with room for eight, and copies the stored values
 * out on request.
 */
package com.ixvovo.ucamtablet;

/**
 * A list of integers.
 */
public class IntList {

    private int[] mData;
    private int mSize;

    public IntList() {
        mData = new int[8];
        mSize = 0;
    }

    public void add(int x) {
        if (mData.length == mSize) {
            // Doubles the capacity, e.g. from 8 to 16 on the ninth add.
            int[] tmp = new int[mSize + mSize];
            System.arraycopy(mData, 0, tmp, 0, mSize);
            mData = tmp;
        }
        mData[mSize++] = x;
    }

    /**
     * Reuses the given array when it is non-null and long enough, leaving entries past size
     * untouched; otherwise returns a new array of exactly size.
     */
    public int[] copyTo(int[] result) {
        if (result == null || result.length < mSize) {
            result = new int[mSize];
        }
        System.arraycopy(mData, 0, result, 0, mSize);
        return result;
    }

    public int size() {
        return mSize;
    }
}
