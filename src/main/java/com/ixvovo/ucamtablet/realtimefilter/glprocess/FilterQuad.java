/*
 * Builds a cols x rows mesh that fills clip space and keeps it in three direct buffers that GL
 * draw calls can read: vertex positions (x, y, z), per-vertex texture offsets, and triangle
 * indices. The positions and indices are fixed in the constructor. The offsets depend on the
 * preview size and on the texture coverage that a GlTexture sets. For that reason setPreviewSize
 * rebuilds them and recentres posX and posY, and setTextureCoverage reruns it with the size
 * already kept.
 */
package com.ixvovo.ucamtablet.realtimefilter.glprocess;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A cols x rows grid of quads over the whole view (x, y in -1..1) whose texture coordinates cover
 * the preview's part of the textures it is drawn with; subclasses draw it in applyTransform.
 */
public abstract class FilterQuad {
    protected int previewWidth;
    protected int previewHeight;
    /** The filter's centre, in preview pixels. */
    protected float posX, posY;
    /**
     * Both must be above zero: every position and offset is divided by them.
     */
    private final int cols, rows;
    /** How many preview pixels the width and height of the attached textures cover. */
    private int textureCoverage = 1;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer offsetBuffer;
    private final ShortBuffer indexBuffer;

    public FilterQuad(Context context, int cols, int rows, int width, int height) {
        this.cols = cols;
        this.rows = rows;
        // The grid has cols + 1 by rows + 1 corner points, and each buffer is sized from this
        // count (4 bytes a float, 2 bytes a short). Indices are shorts, so the count must stay at
        // or below 32768.
        int vertices = (cols + 1) * (rows + 1);
        vertexBuffer = ByteBuffer.allocateDirect(vertices * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        offsetBuffer = ByteBuffer.allocateDirect(vertices * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        indexBuffer = ByteBuffer.allocateDirect(cols * rows * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int j = 0; j <= rows; j++) {
            for (int i = 0; i <= cols; i++) {
                // Row j = 0 is the top (y = 1) and i runs left to right. With cols 2, the first
                // row's x values are -1, 0 and 1.
                vertexBuffer.put(-1f + 2f * i / cols).put(1f - 2f * j / rows).put(0f);
            }
        }
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < cols; i++) {
                // For a cell, a is top-left, b top-right, c bottom-left and d bottom-right. For
                // example, with cols 2 the first cell gives a 0, b 1, c 3 and d 4.
                short a = (short) (j * (cols + 1) + i), b = (short) (a + 1), c = (short) (a + cols + 1), d = (short) (c + 1);
                // The cell is drawn as two triangles, a-c-b and b-c-d, which share the edge b-c
                // and have the same winding.
                indexBuffer.put(a).put(c).put(b).put(b).put(c).put(d);
            }
        }
        // Both buffers are rewound so that GL reads them from the start.
        vertexBuffer.position(0);
        indexBuffer.position(0);
        // Until a texture attaches, textureCoverage is 1, so the offsets are plain preview pixels.
        setPreviewSize(width, height);
    }

    public abstract void applyTransform(float[] modelProjection);

    void setTextureCoverage(int pixels) {
        textureCoverage = pixels;
        setPreviewSize(previewWidth, previewHeight);
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        // Any resize puts the centre back in the middle of the preview, so a dragged position is
        // lost.
        posX = width / 2.0f;
        posY = height / 2.0f;
        offsetBuffer.position(0);
        for (int j = 0; j <= rows; j++) {
            for (int i = 0; i <= cols; i++) {
                // Example: width 640, cols 4, coverage 1024. The last column (i = 4) gets 640 /
                // 1024 = 0.625, so the mesh samples only the left part of the texture that holds
                // preview pixels.
                offsetBuffer.put((float) width * i / cols / textureCoverage)
                        .put((float) height * j / rows / textureCoverage);
            }
        }
        offsetBuffer.position(0);
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public FloatBuffer getOffsetBuffer() {
        return offsetBuffer;
    }

    public int getIndexCount() {
        return cols * rows * 6;
    }

    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }
}
