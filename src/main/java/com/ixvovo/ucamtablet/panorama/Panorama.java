/*
 * Turns a bitmap into a GL texture and reports where it sits. load copies the picture into a
 * power-of-two bitmap, uploads it and records the fraction of the texture the picture fills. The
 * id, fractions and angles it exposes are meaningful only after load has run on the GL thread.
 */
package com.ixvovo.ucamtablet.panorama;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * The panorama picture as a GL texture: it fills the top-left part (maxU x maxV) of a
 * power-of-two texture and spans sweepAngle degrees of the cylinder, centred on the view.
 */
public class Panorama {
    private final Bitmap bitmap;
    private final float sweepAngle;
    private int id;
    private float maxU, maxV;

    public Panorama(Bitmap bitmap, float sweepAngle) {
        this.bitmap = bitmap;
        this.sweepAngle = sweepAngle;
    }

    /** Uploads the picture; needs the GL thread. */
    void load(GL10 gl) {
        // Each side is rounded up to a power of two. Example: highestOneBit(999) is 512, shifted
        // to 1024, while 1024 stays 1024 because highestOneBit(1023) is also 512.
        int width = Integer.highestOneBit(bitmap.getWidth() - 1) << 1;
        int height = Integer.highestOneBit(bitmap.getHeight() - 1) << 1;
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        id = ids[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        Bitmap texture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new android.graphics.Canvas(texture).drawBitmap(bitmap, 0, 0, null);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture, 0);
        // The padded copy is recycled right after the upload because GL keeps its own copy of the
        // pixels.
        texture.recycle();
        // Example: a picture 1000 px wide in a 1024 px texture gives maxU of about 0.977, so
        // texture coordinates beyond that are empty padding.
        maxU = (float) bitmap.getWidth() / width;
        maxV = (float) bitmap.getHeight() / height;
    }

    public int getId() {
        return id;
    }

    public float getMaxU() {
        return maxU;
    }

    public float getMaxV() {
        return maxV;
    }

    /**
     * Example: a sweep of 120 degrees starts at 120 and ends at 240, centred on 180.
     */
    public float getStartAngle() {
        return 180f - sweepAngle / 2;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }
}
