/*
 * Decodes an image in two passes over the same content Uri. A bounds-only pass reads the picture's
 * size. A power-of-two sample size is then chosen from that size and the limits. A second, freshly
 * opened stream decodes the scaled bitmap.
 */
package com.ixvovo.ucamtablet.common;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures from content Uris, sampled down to a requested size.
 */
public class BitmapLoader {
    private final ContentResolver cr;

    private BitmapLoader(Context context) {
        cr = context.getContentResolver();
    }

    public static BitmapLoader getInstance(Context context) {
        // Builds a new loader on every call; no instance is kept or shared.
        return new BitmapLoader(context);
    }

    /**
     * The picture halved until it fits maxWidth x maxHeight; null when it cannot be read. May
     * throw OutOfMemoryError.
     */
    public Bitmap loadBitmap(Uri uri, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, which is
        // why the stream is opened a second time for the real decode.
        options.inJustDecodeBounds = true;
        try (InputStream in = cr.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        // A zero or negative size means the bounds pass could not read the stream as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: a 4000x3000 picture with a 1000x1000 limit tries 1, 2, then 4; 4000/4=1000 and
        // 3000/4=750 both fit, so 4 is used. Because of integer division, a side exactly twice the
        // limit stops at 2.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = cr.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
