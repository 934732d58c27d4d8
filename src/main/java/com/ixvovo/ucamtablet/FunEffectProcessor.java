/*
 * Turns one JPEG into effect pictures through the native ImageProcessJni calls, which always run
 * in pairs: SetEffectSrcBuffer with the source and an effect index, then ExecuteEffect for the
 * encoded result. For thumbnails, callers set the effect count and source, then call
 * generateThumbnails. For a capture, process stores the source, effect and name and hands this
 * object to SaveImageRunnable on a new thread. The package-private prepareImage and saveImage
 * leave their results in jpegData, mBitmap, outputUri and imageIndex. currentTask stays non-null,
 * so isBusy is true, until finishCapture or cancel clears it.
 */
package com.ixvovo.ucamtablet;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;

import com.ixvovo.ucamtablet.jni.ImageProcessJni;

/**
 * Runs the fun effects of the image engine over a JPEG. For the effect strips of the camera, the
 * GIF editor and the photo editor it makes one thumbnail per effect of the current category
 * (ImageProcessJni.SetEffectCategory); for the camera it also applies one effect at full size in
 * the background, saves the result as a new picture and reports it with message 6.
 */
public class FunEffectProcessor {
    /**
     * The smallest width a thumbnail is halved down to; decode stops halving before it would go
     * below this.
     */
    private final int effectWidth;
    private ContentResolver resolver;
    Handler mHandler;
    private Location location;
    private long dateTaken;
    private String title;
    private int effectCount;
    /**
     * Shared by thumbnails and the capture effect; process overwrites it, so thumbnails made
     * afterwards come from the captured picture.
     */
    private byte[] sourceData;
    private Bitmap[] thumbnails;

    /** The capture being processed: its effect, result, file name and rotation (message 6's arg1). */
    private int effect;
    private byte[] jpegData;
    Bitmap mBitmap;
    String saveTarget;
    int imageIndex;
    private Uri outputUri;
    private boolean capturing;
    private Thread currentTask;

    /** For the editors: thumbnails only. */
    public FunEffectProcessor(int effectWidth) {
        this.effectWidth = effectWidth;
    }

    /** For the camera: also saves the pictures, to the store and with the place given. */
    public FunEffectProcessor(ContentResolver resolver, Handler handler, Location location, int effectWidth) {
        this(effectWidth);
        this.resolver = resolver;
        this.mHandler = handler;
        this.location = location;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEffectCount(int count) {
        effectCount = count;
    }

    /** Forgets the thumbnails, so the next source makes new ones. */
    public void reset() {
        sourceData = null;
        thumbnails = null;
    }

    public boolean needsSourceData() {
        return thumbnails == null;
    }

    public void setSourceData(byte[] jpeg) {
        sourceData = jpeg;
    }

    /** One thumbnail, about effectWidth wide, per effect of the category. */
    public void generateThumbnails() {
        // With an effect count of 0 the array is empty but not null, so needsSourceData still
        // turns false.
        Bitmap[] bitmaps = new Bitmap[effectCount];
        for (int i = 0; i < effectCount; i++) {
            // ExecuteEffect takes no arguments, so the source must be set again with index i
            // before each call; every thumbnail comes from the same source bytes.
            ImageProcessJni.SetEffectSrcBuffer(sourceData, sourceData.length, i, null);
            bitmaps[i] = decode(ImageProcessJni.ExecuteEffect(), effectWidth);
        }
        thumbnails = bitmaps;
    }

    public Bitmap[] getThumbnails() {
        return thumbnails;
    }

    /** Applies the effect to the JPEG and saves it, in the background (SaveImageRunnable). */
    public void process(byte[] jpeg, int effect, boolean stamp, int width, int height) {
        setSourceData(jpeg);
        this.effect = effect;
        // For example, title "IMG_1" and effect 3 give "IMG_1_3"; if setTitle was never called,
        // Java string concatenation yields "null_3".
        saveTarget = title + "_" + effect;
        capturing = true;
        // A fresh thread each call; the reference is kept so isBusy, cancel and getCurrentTask can
        // see it.
        currentTask = new Thread(new SaveImageRunnable(this));
        currentTask.start();
    }

    /** Makes the thumbnails if there are none yet, then the effect picture. */
    void prepareImage() {
        // When no thumbnails exist yet, they are made from this capture's source before the
        // full-size effect.
        if (needsSourceData()) {
            generateThumbnails();
        }
        // After the thumbnail loop the native source holds the last thumbnail's effect index, so
        // it is set again with the chosen effect.
        ImageProcessJni.SetEffectSrcBuffer(sourceData, sourceData.length, effect, null);
        jpegData = ImageProcessJni.ExecuteEffect();
        // maxWidth 0 skips the halving loop, so the bitmap is decoded at full size.
        mBitmap = decode(jpegData, 0);
    }

    /** Saves the effect picture as name.jpg in the camera folder. */
    void saveImage(String name) {
        // One-element array used as an out parameter: addImage may replace the 0 with the JPEG's
        // EXIF rotation. frontCamera is false, so no mirroring happens here.
        int[] degree = new int[1];
        outputUri = ImageManager.addImage(resolver, name, dateTaken, location, ImageManager.getCameraImagePath(),
                name + ".jpg", null, jpegData, degree, false);
        // Holds the rotation in degrees returned by addImage, not a position in any list.
        imageIndex = degree[0];
    }

    public boolean isBusy() {
        return currentTask != null;
    }

    public Thread getCurrentTask() {
        return currentTask;
    }

    public void finishCapture() {
        currentTask = null;
    }

    public void cancel() {
        if (currentTask != null) {
            // Interrupt only sets the thread's interrupt flag; the running work stops early only
            // if it checks that flag.
            currentTask.interrupt();
            currentTask = null;
        }
    }

    public Uri getOutputUri() {
        return outputUri;
    }

    public byte[] getJpegData() {
        return jpegData;
    }

    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    /** The JPEG, halved as long as it stays at least maxWidth wide (0: whole). */
    private static Bitmap decode(byte[] jpeg, int maxWidth) {
        if (jpeg == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        options.inSampleSize = 1;
        // The sample size doubles while the next halving still reaches maxWidth. For example,
        // outWidth 1600 and maxWidth 200 go 2, 4, 8 (1600/8 = 200), then stop because 1600/16 =
        // 100, giving a 200-wide bitmap.
        while (maxWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= maxWidth) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
    }
}
