package com.ixvovo.ucamtablet.jni;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Stand-in for the app's native image library (libImageProcessJni): plain Java, no
 * System.loadLibrary. Effects, stamps, frames and orientation leave the image as it is; burst and
 * panorama write the preview frames they get as JPEG files where the callers look for them; OCR
 * finds no text; decrypt() decodes nothing.
 */
public class ImageProcessJni {

    private static String cmmDir;
    private static int cmmWidth, cmmHeight, cmmCount;
    private static int panoWidth, panoHeight;
    private static byte[] panoFrame;
    private static byte[] effectSrc;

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

    public static byte[] ImageTimeStamp(byte[] jpeg, int length, String text) {
        return jpeg;
    }

    public static void SetGlobalJpegQuality(int quality) {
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

    public static byte[] AddPhotoFrame4JpegBuffer(byte[] jpeg, int length, String overlayPath) {
        return jpeg;
    }

    public static int[] AddPhotoFrame4ArgbBuffer(int[] argb, int width, int height, String configPath) {
        return argb;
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
