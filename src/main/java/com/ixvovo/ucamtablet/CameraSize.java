/*
 * Holds a width and height and swaps them in the getters when portrait is set; a null camera size
 * leaves both at 0.
 */
package com.ixvovo.ucamtablet;

class CameraSize {
    private int   width;
    private int   height;
    boolean  portrait;

    public CameraSize(android.hardware.Camera.Size size, boolean portrait) {
        if (size != null) {
            width = size.width;
            height = size.height;
        }
        this.portrait = portrait;
    }

    public CameraSize(String wxh, boolean portrait) {
        // Without an 'x', indexOf gives -1 and substring throws.
        int pos = wxh.indexOf('x');
        width = Integer.parseInt(wxh.substring(0, pos));
        height = Integer.parseInt(wxh.substring(pos + 1));
        this.portrait = portrait;
    }

    public int getHeight() {
        return portrait ? width : height;
    }

    public int getWidth() {
        return portrait ? height : width;
    }
}
