/*
 * Holds a width, a height and their width-to-height ratio, fixed at construction.
 */
package com.ixvovo.ucamtablet;

public class AspectSize {
    int height = 0;
    int width = 0;
    double ratio = 0.0d;

    public AspectSize(int width, int height) {
        this.height = height;
        this.width = width;
        this.ratio = (double) width / height;
    }
}
