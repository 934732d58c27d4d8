/*
 * Wraps one GL_TEXTURE_2D id. A texture is either allocated empty at a given size and format, then
 * overwritten each frame by updateData, or uploaded once from a bitmap. Both constructors need a
 * current GL context, and they leave the new texture bound on the active unit. attachQuad tells a
 * FilterQuad how many preview pixels the texture's width stands for, and bindToUnit puts the
 * texture on a unit before drawing.
 */
package com.ixvovo.ucamtablet.realtimefilter.glprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;

/**
 * One GL texture: a size x size luminance (1 byte a texel) or luminance-alpha (2 bytes) texture
 * filled frame by frame, or one made from a bitmap.
 */
public class GlTexture {
    private final int textureId;
    private final int width;
    private final int bytesPerTexel;

    public GlTexture(Context context, int width, int height, int bytesPerTexel) {
        this.width = width;
        this.bytesPerTexel = bytesPerTexel;
        // create() also binds the texture, and the upload below depends on that binding.
        textureId = create();
        int format = format(bytesPerTexel);
        // Null data only reserves storage. The texels are undefined until the first updateData.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
    }

    public GlTexture(Bitmap bitmap) {
        width = bitmap.getWidth();
        // A bitmap texture is counted as 1 byte a texel, so its coverage is just its width.
        bytesPerTexel = 1;
        textureId = create();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    private static int create() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Linear filters without mipmaps and clamp-to-edge wrapping also keep non-power-of-two
        // sizes usable under OpenGL ES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    private static int format(int bytesPerTexel) {
        // Any value other than 2 falls back to luminance.
        return bytesPerTexel == 2 ? GLES20.GL_LUMINANCE_ALPHA : GLES20.GL_LUMINANCE;
    }

    /**
     * The quad samples this texture: a Y texel is one preview pixel, an interleaved UV texel (2
     * bytes) two, so both frame textures cover width * bytesPerTexel pixels.
     */
    public void attachQuad(FilterQuad quad) {
        // Example: a 1024-wide Y texture covers 1024 pixels, and a 512-wide UV texture at 2 bytes
        // also covers 1024, so both give the quad the same offsets.
        quad.setTextureCoverage(width * bytesPerTexel);
    }

    public void updateData(ByteBuffer data, int width, int height, int bytesPerTexel) {
        // The texture is bound on whichever unit is active at the time. Only the region starting
        // at (0, 0) is replaced, and data must hold at least width * height * bytesPerTexel bytes.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        int format = format(bytesPerTexel);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format, GLES20.GL_UNSIGNED_BYTE, data);
    }

    public void bindToUnit(int unit) {
        // unit is an index counted from GL_TEXTURE0, so 1 means GL_TEXTURE1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }

    public void unbindFromUnit(int unit) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void release() {
        // After this call textureId names no texture, and the object must not be bound again.
        GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
    }
}
