package com.ixvovo.ucamtablet.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Stand-in for the app's native image library (libImageProcessJni): plain Java, no
 * System.loadLibrary. A photo frame or texture is the image file at the given path, drawn over the
 * picture at its size; a time stamp is its text drawn in the bottom right corner. Effects and
 * orientation leave the image as it is; burst and panorama write the preview frames they get as
 * JPEG files where the callers look for them; OCR finds no text; decrypt() decodes nothing.
 */
public class ImageProcessJni {

    private static String cmmDir;
    private static int cmmWidth, cmmHeight, cmmCount;
    private static int panoWidth, panoHeight;
    private static byte[] panoFrame;
    private static byte[] effectSrc;
    private static int jpegQuality = 90;

    public static void initCMM(String dir, int frameBytes, int width, int height, int rotation) {
        cmmDir = dir;
        cmmWidth = width;
        cmmHeight = height;
        cmmCount = 0;
    }

    /** Writes the frame as dir/<folder>_NNN.jpg (0-based) and returns the 1-based count; 0 on failure. */
    public static int addToCMM(byte[] nv21, String stamp) {
        File file = new File(cmmDir, String.format(Locale.US, "%s_%03d.jpg", new File(cmmDir).getName(), cmmCount));
        if (!writeJpeg(nv21, cmmWidth, cmmHeight, file)) return 0;
        cmmCount++;
        // As the library does, tells the burst queue which file is written (its writer waits for it).
        com.ixvovo.ucamtablet.CmmQueue queue = com.ixvovo.ucamtablet.CmmQueue.getCurrent();
        if (queue != null) queue.setFrameIndexes(cmmCount - 1, cmmCount);
        return cmmCount;
    }

    public static void stopCMM() {
    }

    public static void PanoramaInit(int width, int height) {
        panoWidth = width;
        panoHeight = height;
        panoFrame = null;
    }

    /** Keeps the last frame; no sweep position is known, so null. */
    public static double[] PanoramaFeedData(byte[] nv21) {
        panoFrame = nv21 == null ? null : nv21.clone();
        return null;
    }

    public static float PanoramaGetProgress() {
        return 80f;
    }

    public static int PanoramaFinish(String jpegPath, int rotation, String stamp) {
        return panoFrame != null && writeJpeg(panoFrame, panoWidth, panoHeight, new File(jpegPath)) ? 0 : -1;
    }

    public static void PanoramaCancel() {
    }

    public static void PanoramaRelease() {
        panoFrame = null;
    }

    public static byte[] SetJpegOrientation(byte[] jpeg, int degrees) {
        return jpeg;
    }

    /** The JPEG with the text drawn in its bottom right corner; the JPEG as given when it cannot be read. */
    public static byte[] ImageTimeStamp(byte[] jpeg, int length, String text) {
        Bitmap picture = decodeMutable(jpeg, length);
        if (picture == null || text == null) return jpeg;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Math.max(12, Math.min(picture.getWidth(), picture.getHeight()) / 16));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(0xFFFF8000);
        paint.setShadowLayer(2, 1, 1, 0xFF000000);
        float margin = paint.getTextSize() / 2;
        new Canvas(picture).drawText(text, picture.getWidth() - margin, picture.getHeight() - margin, paint);
        return toJpeg(picture, jpeg);
    }

    public static void SetGlobalJpegQuality(int quality) {
        jpegQuality = quality;
    }

    public static void SetMultiBmpEffectWidth(int width) {
    }

    public static void SetEffectCategory(int category) {
    }

    public static void SetEffectSrcBuffer(byte[] jpeg, int length, int effectId, String extra) {
        effectSrc = jpeg == null ? null : jpeg.clone();
    }

    public static byte[] ExecuteEffect() {
        return effectSrc;
    }

    /** The JPEG with the image at overlayPath drawn over it at its size; null when either cannot be read. */
    public static byte[] AddPhotoFrame4JpegBuffer(byte[] jpeg, int length, String overlayPath) {
        Bitmap picture = decodeMutable(jpeg, length);
        return picture != null && drawOverlay(picture, overlayPath) ? toJpeg(picture, jpeg) : null;
    }

    /** The pixels with the image at configPath drawn over them at their size; null when it cannot be read. */
    public static int[] AddPhotoFrame4ArgbBuffer(int[] argb, int width, int height, String configPath) {
        Bitmap picture = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        if (!drawOverlay(picture, configPath)) return null;
        int[] result = new int[width * height];
        picture.getPixels(result, 0, width, 0, 0, width, height);
        picture.recycle();
        return result;
    }

    /** NV21 to ARGB, one int per pixel. */
    public static int[] Yuv2RGB888(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int lum = (nv21[y * width + x] & 0xff) - 16;
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp((int) (1.164f * lum + 1.596f * v));
                int g = clamp((int) (1.164f * lum - 0.813f * v - 0.391f * u));
                int b = clamp((int) (1.164f * lum + 2.018f * u));
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    public static String ImageOcrProcessBuffer(byte[] nv21, int width, int height) {
        return "";
    }

    /** Draws the frame unchanged into out (rotation and size swap aside). */
    public static int ImageColorProcessYUVWithBitmap(byte[] nv21, int effectType, Bitmap out, int zero, boolean swapSize, int rotation) {
        int w = out.getWidth(), h = out.getHeight();
        if (swapSize) { int t = w; w = h; h = t; }
        if (nv21.length < w * h * 3 / 2) return -1;
        Bitmap frame = Bitmap.createBitmap(Yuv2RGB888(nv21, w, h), w, h, Bitmap.Config.ARGB_8888);
        new android.graphics.Canvas(out).drawBitmap(frame, 0, 0, null);
        frame.recycle();
        return 0;
    }

    /** Decodes nothing: the text comes back as it was given. */
    public static String decrypt(String cipherText) {
        return cipherText;
    }

    private static Bitmap decodeMutable(byte[] jpeg, int length) {
        if (jpeg == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeByteArray(jpeg, 0, Math.min(length, jpeg.length), options);
    }

    private static boolean drawOverlay(Bitmap picture, String path) {
        Bitmap overlay = path == null ? null : BitmapFactory.decodeFile(path);
        if (overlay == null) return false;
        new Canvas(picture).drawBitmap(overlay, null, new Rect(0, 0, picture.getWidth(), picture.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        overlay.recycle();
        return true;
    }

    /** The picture as a JPEG that keeps the source JPEG's EXIF segment (APP1), where it has one. */
    private static byte[] toJpeg(Bitmap picture, byte[] source) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
        picture.recycle();
        byte[] jpeg = out.toByteArray();
        int exifLength = source.length > 6 && (source[2] & 0xff) == 0xff && (source[3] & 0xff) == 0xe1
                ? 2 + ((source[4] & 0xff) << 8 | (source[5] & 0xff)) : 0;
        if (exifLength == 0 || 2 + exifLength > source.length) return jpeg;
        byte[] result = new byte[jpeg.length + exifLength];
        System.arraycopy(jpeg, 0, result, 0, 2);
        System.arraycopy(source, 2, result, 2, exifLength);
        System.arraycopy(jpeg, 2, result, 2 + exifLength, jpeg.length - 2);
        return result;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : c > 255 ? 255 : c;
    }

    private static boolean writeJpeg(byte[] nv21, int width, int height, File file) {
        if (nv21 == null || nv21.length < width * height * 3 / 2) return false;
        Bitmap bitmap = Bitmap.createBitmap(Yuv2RGB888(nv21, width, height), width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        bitmap.recycle();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg.toByteArray());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
