/*
 * Key for a camera size that orders, compares and hashes by width and height only. quality and
 * compatible are carried but ignored by compareTo, equals and hashCode, so two keys differing only
 * in quality count as duplicates in sets and maps.
 */
package com.ixvovo.ucamtablet;

public class SizeKey implements Comparable {

    final Compatible compatible;
    int  quality;
    int  height;
    int  width;

    public SizeKey(Compatible compatible, int width, int height, int quality) {
        this.compatible = compatible;
        this.width = width;
        this.height = height;
        this.quality = quality;
    }

    /**
     * Width decides first and height breaks ties: 640x480 sorts before 800x480, and 640x360 before
     * 640x480.
     */
    public int compareSize(SizeKey key) {
        int diff = 0;
        // compare: width->height
        // if partial values are same, then compare the rest.
        diff = width - key.width;
        if (diff == 0) {
            diff = height - key.height;
            if (diff == 0) return 0;
        }

        return diff;
    }

    @Override
    public int compareTo(Object obj) {
        // Any argument that is not a SizeKey throws ClassCastException.
        SizeKey key = (SizeKey) obj;
        return compareSize(key);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SizeKey)) return false;
        if (obj == null) return false;

        SizeKey target = (SizeKey) obj;
        if (width == target.width && height == target.height) return true;

        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals; 640x480 hashes to 640 * 31 + 480 = 20320.
        return width * 31 + height;
    }
}
