/*
 * Keeps a decoration's bitmap together with a centre and a scale. getMatrix places the scaled
 * bitmap centred on that point, and contains hit-tests the same box, so the two always agree.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One decoration on the decor view: its bitmap, centre (in view coordinates) and scale.
 */
public class DecorItem {
    final Bitmap bitmap;
    float centerX, centerY;
    float scale = 1f;
    float minScale = 0.2f;

    DecorItem(Bitmap bitmap, float centerX, float centerY) {
        this.bitmap = bitmap;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setScale(float scale) {
        // Scales below minScale are raised to it, so with the default 0.2 an item never shrinks
        // below a fifth of its size.
        this.scale = Math.max(scale, minScale);
    }

    /** Where the bitmap goes on the view. */
    Matrix getMatrix() {
        Matrix m = new Matrix();
        // The bitmap is centred on the origin, scaled, then moved to the centre: a 100 by 60
        // bitmap at scale 2 with centre (300, 200) covers 200..400 by 140..260.
        m.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        m.postScale(scale, scale);
        m.postTranslate(centerX, centerY);
        return m;
    }

    boolean contains(float x, float y) {
        // Points on the edges count as inside.
        return Math.abs(x - centerX) <= bitmap.getWidth() * scale / 2 && Math.abs(y - centerY) <= bitmap.getHeight() * scale / 2;
    }
}
