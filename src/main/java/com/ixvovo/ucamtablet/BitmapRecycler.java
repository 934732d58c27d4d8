/*
 * Static helpers for a camera app, held in a class with a private constructor and no fields, so
 * calls share no state. Bitmaps are decoded in two passes. A bounds-only decode fills the options,
 * computeInSampleSize turns that size into a sample factor through calculateSampleSize, and a
 * second decode produces the pixels, which scaleCropBitmap, rotateBitmap or getRoundedCornerBitmap
 * can then reshape. Other helpers judge memory pressure, read typed resource arrays, read and
 * write camera zoom parameters, and query a launcher's favorites provider to find and create
 * missing shortcuts. The rest builds animations, sets window brightness, and shows dialogs and
 * storage toasts, while capability checks read the CameraHolder and Compatible singletons.
 */
package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Toast;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.ixvovo.ucamtablet.download.center.DownloadTabActivity;
import com.ixvovo.ucamtablet.gif.GIFMode;
import com.ixvovo.ucamtablet.tools.ImageEditControlActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapRecycler {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private BitmapRecycler() {
    }

    /**
     * Returns true when any one of five checks trips, and also for a null context, so an unknown
     * state counts as low. Sizes below are in kilobytes: bytes divided by 1024, or the KB values
     * Debug.MemoryInfo reports. Only the final expression decides the result; the logging in
     * between has no effect on it.
     */
    public static boolean isMemoryLow(Context context) {
        if (context == null)
            return true;
        boolean isDangerous = false;

        // Find out how much memory we have to work with.
        ActivityManager.MemoryInfo sysMemInfo;
        sysMemInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(sysMemInfo);
        Log.d("Util", "MEMINFO:sysMemInfo.availMem = " + sysMemInfo.availMem 
                                   + " threshold = " + sysMemInfo.threshold
                                   + " lowMemory = " + sysMemInfo.lowMemory);
        
        // getProcessMemoryInfo takes an array of pids; passing only this process makes memInfo[0]
        // its entry.
        int[] myPid = new int[1];
        myPid[0] = android.os.Process.myPid();
        Debug.MemoryInfo[] memInfo =  am.getProcessMemoryInfo(myPid);
        Log.d("Util", "MEMINFO:memInfo.getTotalPss = " + memInfo[0].getTotalPss() 
                                   + " getTotalPrivateDirty = " + memInfo[0].getTotalPrivateDirty()
                                   + " getTotalSharedDirty = " + memInfo[0].getTotalSharedDirty()
                                   + " dalvikPss = " + memInfo[0].dalvikPss
                                   + " dalvikPrivateDirty = " + memInfo[0].dalvikPrivateDirty
                                   + " dalvikSharedDirty = " + memInfo[0].dalvikSharedDirty
                                   + " nativePss = " + memInfo[0].nativePss
                                   + " nativePrivateDirty = " + memInfo[0].nativePrivateDirty
                                   + " nativeSharedDirty = " + memInfo[0].nativeSharedDirty
                                   + " otherPss = " + memInfo[0].otherPss
                                   + " otherPrivateDirty = " + memInfo[0].otherPrivateDirty
                                   + " otherSharedDirty = " + memInfo[0].otherSharedDirty);
        
        // totalMemory is the heap size the runtime has currently claimed, not its ceiling, so
        // dalvikMaxSize grows as the heap grows.
        Runtime info = Runtime.getRuntime();
        long dalvikMaxSize = info.totalMemory() / 1024;
        long dalvikFree = info.freeMemory() / 1024;
        long dalvikAllocated = dalvikMaxSize - dalvikFree;
        
        long nativeHeapSize = Debug.getNativeHeapSize() / 1024;
        long nativeAllocated = Debug.getNativeHeapAllocatedSize() / 1024;
        long nativeFree = Debug.getNativeHeapFreeSize() / 1024;
        Log.d("Util", ("MEMINFO:nativeHeapSize =" + nativeHeapSize + 
                                           " nativeAllocated =" + nativeAllocated + 
                                           " nativeFree =" + nativeFree +
                                           " dalvikMaxSize =" + dalvikMaxSize +
                                           " dalvikAllocated =" + dalvikAllocated + 
                                           " dalvikFree =" + dalvikFree));

        // The two heap ratios count only once their heap passes 20000 KB, so a small but nearly
        // full heap is not flagged. Example: dalvikMaxSize 24000 and dalvikAllocated 21000 give
        // 0.875, above 0.85, so the result is true. Because && binds tighter than ||, the
        // unparenthesised native term still groups as size-and-ratio.
        isDangerous = (sysMemInfo.lowMemory)
            ||((dalvikMaxSize > 20000) && ((float)dalvikAllocated / dalvikMaxSize > 0.85))
            ||(nativeHeapSize > 20000) && ((float)nativeAllocated / nativeHeapSize > 0.9)
            ||(memInfo[0].getTotalPss()>40000)
            ||(memInfo[0].otherPss>31000);
        
        if (isDangerous) {
            Log.d("Util", "MEMINFO:judge to dangous!");
        }
        return isDangerous;
        
    }

    /**
     * Looks up the fixed package name rather than context.getPackageName(), and returns an empty
     * string when that package is not found.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            String packageName = "com.ixvovo.ucamtablet";
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        }catch (PackageManager.NameNotFoundException e) {
          //does nothing
        }
        return versionName;
    }

    /**
     * Swallows every Throwable from close, so it can sit in finally blocks without masking an
     * earlier exception; null is ignored.
     */
    public static void closeQuietly(ParcelFileDescriptor closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                // do nothing
            }
        }
    }

    /**
     * Rounds the raw factor from calculateSampleSize up to the next power of two when it is 8 or
     * less, and otherwise up to a multiple of 8. Example: 3 becomes 4 (1, 2, 4), and 13 becomes
     * (13 + 7) / 8 * 8 = 16. A factor of 1 or less stays 1. options must already hold outWidth and
     * outHeight from a bounds-only decode.
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int scaledWidth, int scaledHeight) {
        int initialSize = calculateSampleSize(options, scaledWidth, scaledHeight);
        
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Compares with array[i].equals(obj), so elements must be non-null while obj may be null;
     * returns the first matching index or -1.
     */
    public static int indexOf(Object[] array, Object obj) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(obj))
                return i;
        }
        return -1;
    }
    
    /**
     * True only when CameraHolder reports multiple cameras and orientation-hint support, and
     * Compatible flags none of the camera-switch, front-camera or rotation-hint restrictions.
     */
    public static boolean isFullFeatureDevice() {
        return CameraHolder.getInstance().multipleCameras && CameraHolder.getInstance().orientationHintSupported
            && !Compatible.getInstance().noCameraSwitch && !Compatible.getInstance().noFrontCamera && !Compatible.getInstance().noRotationHint;
    }

    /**
     * Builds an endless vertical bob, one second per cycle, eased in and out. Orientation 0 moves
     * from 10 px down back to rest. Orientation 1 moves from 10 px above -rotation to -rotation,
     * so rotation 5 runs from -15 to -5. Any other orientation throws IllegalArgumentException
     * carrying the value.
     */
    public static Animation createShakeAnimation(Context context, int rotation, int orientation) {
        Animation animation;
        switch(orientation) {
            case 0:
                animation = new TranslateAnimation(0, 0, 10, 0);
                break;
            case 1:
                animation = new TranslateAnimation(0, 0, -10 - rotation, -rotation);
                break;
            default:
                throw new IllegalArgumentException(Integer.toString(orientation));
        }
        animation.setDuration(1000);
        // -1 is Animation.INFINITE; with the default RESTART mode each cycle jumps back to its
        // start offset.
        animation.setRepeatCount(-1);
        Interpolator interpolator = AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
        animation.setInterpolator(interpolator);
        return animation;
    }

    /**
     * Two-pass decode of a file descriptor, opening one from uri when pfd is null. The descriptor,
     * whether passed in or opened here, is closed in finally, so callers must not reuse pfd
     * afterwards. Returns null when no descriptor opens, when the bounds pass is cancelled or
     * reads no size, or when decoding runs out of memory.
     */
    public static Bitmap decodeBitmapFromDescriptor(int targetWidth, int targetHeight, 
                                                                              Uri uri, ContentResolver cr, 
                                                                              ParcelFileDescriptor pfd, BitmapFactory.Options options) {
        Bitmap b = null;
        try {
            if (pfd == null)
                pfd = openDescriptor(uri, cr);
            if (pfd == null)
                return b;
            if (options == null)
                options = createDecodeOptions();
            FileDescriptor fd = pfd.getFileDescriptor();
            // This pass only fills outWidth and outHeight, so the sample size is chosen before any
            // pixel memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapManager.getInstance().decodeFileDescriptor(fd, options);
            // A -1 width or height means the data could not be read as an image; mCancel is set
            // when the decode was cancelled.
            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1)
                return null;
            // Both passes read the same descriptor, so the sample factor and the switch back to a
            // full decode must be set between them.
            options.inSampleSize = computeInSampleSize(options, targetWidth, targetHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            b = BitmapManager.getInstance().decodeFileDescriptor(fd, options);
        } catch (OutOfMemoryError ex) {
            Log.e("Util", "Got oom exception ", ex);
            return b;
        } finally {
            closeQuietly(pfd);
        }
        return b;
    }
    
    /**
     * Opens its own read descriptor for uri and hands it to decodeBitmapFromDescriptor. With
     * useDefaultOptions false the options stay null and are created downstream, so both settings
     * end up with createDecodeOptions. A failure to open (IOException) yields null.
     */
    public static Bitmap decodeBitmapFromUri(int targetWidth, int targetHeight, 
                                                                          Uri uri, 
                                                                          ContentResolver cr, 
                                                                          boolean useDefaultOptions){
        ParcelFileDescriptor pfd = null;
        try {
            pfd = cr.openFileDescriptor(uri, "r");
            BitmapFactory.Options options = null;
            if (useDefaultOptions)
                options = createDefaultDecodeOptions();
            return decodeBitmapFromDescriptor(targetWidth, targetHeight, uri, cr, pfd, options);
        } catch (IOException e){
            return null;
        } finally {
            closeQuietly(pfd);
        }
    }

    /**
     * Produces a targetWidth by targetHeight bitmap. When the source covers the target in both
     * directions, or overflow is set, it scales until the target is fully covered and then crops
     * the centre. Otherwise it draws the unscaled source centred on a blank canvas. The
     * caller-supplied scaleMatrix is overwritten with the chosen scale. Returns null for a null
     * source, or when scaling or cropping runs out of memory.
     */
    public static Bitmap scaleCropBitmap(Matrix scaleMatrix, Bitmap bitmap,  
                                                                   int targetWidth, int targetHeight, 
                                                                   boolean overflow, 
                                                                   boolean needsRecycle){
        Bitmap result = null;
        if(bitmap != null){
            int buffX = bitmap.getWidth() - targetWidth;
            int buffY = bitmap.getHeight() - targetHeight;
            
            if (overflow || (buffX >= 0 && buffY >= 0)) {
                float bmpWidth = bitmap.getWidth();
                float bmpHeight = bitmap.getHeight();
                // A source wider than the target's aspect is fitted by height, leaving extra width
                // to crop; a taller one is fitted by width. Example: 800x600 into 400x400 has
                // 800/600 > 1, so the scale is 400/600 = 0.67, giving a 533x400 copy and a crop
                // starting at x = 66.
                if (bmpWidth/bmpHeight > (float)targetWidth/targetHeight) {
                    float scale = targetHeight / bmpHeight;
                    // A scale from 0.9 to 1 inclusive is skipped and the matrix dropped, so a
                    // near-fit source is cropped directly without a scaled copy; scales above 1
                    // still enlarge.
                    if(scale < 0.9F || scale > 1F)
                       scaleMatrix.setScale(scale, scale);
                    else
                       scaleMatrix = null;
                } else {
                    float scale = (float) targetWidth / bmpWidth;
                    if(scale < 0.9F || scale > 1F)
                        scaleMatrix.setScale(scale, scale);
                    else
                        scaleMatrix = null;
                }
                Bitmap b2 = null;
                if (scaleMatrix != null) {
                    // The bitmap is copy if the matrix is valid.
                    try {
                        b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), scaleMatrix, true);
                    } catch (OutOfMemoryError ex) {
                        Log.w("Util", "transform(): create bitmap oom", ex);
                        b2 = null;
                    }
                } else b2 = bitmap;
                
                // Runs when b2 is a new scaled copy, or null after a failed scale; in both cases
                // the caller's source is recycled only if needsRecycle is set.
                if (needsRecycle && b2 != bitmap)
                    bitmap.recycle();
                
                if (b2 != null) {
                    int deltaX = b2.getWidth() - targetWidth;
                    int deltaY = b2.getHeight() - targetHeight;
                    try {
                        result = Bitmap.createBitmap(b2, Math.max(0, deltaX / 2), Math.max(0, deltaY / 2),
                                targetWidth, targetHeight);
                    } catch (OutOfMemoryError ex) {
                        Log.w("Util", "transform(): create bitmap(b2) oom", ex);
                    }
                    // b2 is freed unless it became the result, provided it is the scaled copy or a
                    // source the caller gave up. createBitmap can return its input itself when the
                    // crop covers it whole.
                    if (result != b2 && (needsRecycle || b2 != bitmap))
                        b2.recycle();
                }
            }else{
                // At least one side of the source is shorter than the target. Over-long sides are
                // cropped from their centre, and the rest is centred on transparent pixels.
                // Example: 500x200 into 400x400 gives rectSrc (50, 0, 450, 200) and rectDst (0,
                // 100, 400, 300).
                result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                int deltaX = Math.max(0, buffX / 2);
                int deltaY = Math.max(0, buffY / 2);
                Rect rectSrc = new Rect(deltaX, deltaY,
                        Math.min(targetWidth, bitmap.getWidth()) + deltaX, 
                        Math.min(targetHeight, bitmap.getHeight()) + deltaY);
                
                int dstX = (targetWidth  - rectSrc.width()) / 2;
                int dstY = (targetHeight - rectSrc.height()) / 2;
                
                // The destination mirrors dstX and dstY on both sides. When the size difference is
                // odd it ends up one pixel wider than the source rectangle: 301 wide into 400
                // gives dstX 49 and a span from 49 to 351.
                Rect rectDst = new Rect(dstX, dstY, targetWidth - dstX, targetHeight - dstY);
                
                canvas.drawBitmap(bitmap, rectSrc, rectDst, null);
                
                if (needsRecycle) bitmap.recycle();
            }
        }
        return result;
    }

    /**
     * Returns null instead of throwing when the uri cannot be opened for reading.
     */
    private static ParcelFileDescriptor openDescriptor(Uri uri, ContentResolver cr) {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = cr.openFileDescriptor(uri,"r");
        } catch(IOException e) {
            //does nothing
        }
        return pfd;
    }

    /**
     * Same quiet close as closeQuietly, for any Closeable.
     */
    public static void closeStream(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Throwable t) {
                // do nothing
            }
        }
    }
    
    /**
     * Reads a typed array resource as resource ids, with 0 for entries that are not references. A
     * resId of 0 returns null rather than an empty array. The TypedArray is recycled after
     * reading, as the platform requires.
     */
    public static int[] obtainIntArray(Resources res, int resId){
        int[] intArray = null;
        if(resId != 0){
            TypedArray typedArray = res.obtainTypedArray(resId);
            int length = typedArray.length();
            intArray = new int[length];
            for(int i = 0; i < length; i++){
                intArray[i] = typedArray.getResourceId(i, 0);
            }
            typedArray.recycle();
        }
        return intArray;
    }

    /**
     * Throws AssertionError on false whether or not JVM assertions are enabled.
     */
    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    /**
     * lowerBound divides the pixel count w * h by targetHight and takes the rounded-up square
     * root. upperBound divides both sides by targetWidth and keeps the smaller quotient. A -1
     * disables a bound, setting it to 1 or 128. The upper bound is used only when targetWidth is
     * set and the upper bound is at least the lower; otherwise the lower bound is used, and both
     * -1 gives 1. Example: 2048x1536 with targetHight 196608 gives sqrt(16) = 4, while targetWidth
     * 512 alone gives min(4, 3) = 3.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int targetWidth,
            int targetHight) {
        double w = options.outWidth;
        double h = options.outHeight;
        
        int lowerBound = (targetHight == -1) ? 1 : 
                                   (int) Math.ceil(Math.sqrt(w * h / targetHight));
        int upperBound = (targetWidth == -1) ? 128 : 
                                   (int) Math.min(Math.floor(w / targetWidth), Math.floor(h / targetWidth));

        int initialSize = lowerBound;
        if (upperBound >= lowerBound) {
            if (targetHight == -1 && targetWidth == -1) {
                initialSize = 1;
            } else if (targetWidth != -1) {
                initialSize = upperBound;
            }
        }
        
        return initialSize;
    }
  
    /**
     * Copies source into a new ARGB bitmap clipped to a rounded rectangle of radius roundPixels.
     * The round rect is painted first as a mask, and SRC_IN then keeps source pixels only where
     * that mask has alpha. The source is left untouched and not recycled.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap source, float roundPixels){
        Bitmap bitmap =  Bitmap.createBitmap(source.getWidth(),
                                                                        source.getHeight(),
                                                                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, roundPixels, roundPixels, paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return bitmap;
    }

    /**
     * Rotates about the centre; createBitmap sizes the output to the rotated bounds, so 90 or 270
     * swaps width and height. On success the old source is recycled and the new bitmap returned.
     * Out of memory returns the original unchanged, and degrees 0 or a null source return the
     * input as is.
     */
    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        if (degrees == 0 || source == null) return source;
        
        Matrix m = new Matrix();
        m.setRotate(degrees, (float) source.getWidth()  / 2, (float) source.getHeight() / 2);
        try {
            Bitmap b2 = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
            if (source != b2) {
                source.recycle();
                source = b2;
            }
        } catch (OutOfMemoryError ex) {
            // Do nothing
        }
        
        return source;
    }

    /**
     * Changes brightness only for this activity's window. LayoutParams.screenBrightness takes 0 to
     * 1, and a negative value leaves the user's setting in force. A null activity is ignored.
     */
    public static void setScreenBrightness(Activity activity, float p) {
        if (activity == null) return;
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.screenBrightness = p;
        win.setAttributes(winParams);
    }

    /**
     * Like obtainIntArray, but resolves each entry's id to its string, so every entry must
     * reference a string resource.
     */
    public static String[] getStringArray(Resources res, int resId){
        String[] stringArray = null;
        if(resId != 0){
            TypedArray typedArray = res.obtainTypedArray(resId);
            int length = typedArray.length();
            stringArray = new String[length];
            for(int i = 0; i < length; i++){
                stringArray[i] = res.getString(typedArray.getResourceId(i, 0));
            }
            typedArray.recycle();
        }
        return stringArray;
    }
    
    /**
     * Fades from opaque to transparent and back forever. With REVERSE one full blink takes twice
     * duration, so 500 gives one second.
     */
    public static Animation createBlinkAnimation(int duration){
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
    
    /**
     * Only MPEG_4 maps to ".mp4"; every other format, unknown values included, gives ".3gp".
     */
    public static String getVideoExtension(int fileFormat){
        String postfix = ".3gp";
        switch(fileFormat){
        case MediaRecorder.OutputFormat.MPEG_4:
            postfix = ".mp4";
            break;
            
        default:
        }
       return postfix;
    }
    
    /**
     * Same lookup as getStringArray, but the String array is returned as CharSequence[]. Storing a
     * non-String CharSequence into it throws ArrayStoreException.
     */
    public static CharSequence[] getCharSequenceArray(Resources res, int resId){
        String[] charSequenceArray = null;
        if(resId != 0){
            TypedArray typedArray = res.obtainTypedArray(resId);
            int length = typedArray.length();
            charSequenceArray = new String[length];
            for(int i = 0; i < length; i++){
                charSequenceArray[i] = res.getString(typedArray.getResourceId(i, 0));
            }
            typedArray.recycle();
        }
        return charSequenceArray;
    }
    
    /**
     * Returns its argument so the check can be inlined in an expression; throws
     * NullPointerException with no message.
     */
    public static Object checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
    
    /**
     * Also creates missing parent directories. The result of mkdirs is not checked, so callers get
     * no signal of failure.
     */
    public static void ensureDirectory(String directoryPath){
        File dir = new File(directoryPath);
        if(!dir.exists())
            dir.mkdirs();
    }
    
    /**
     * For camera 0 on devices where Compatible sets useTakingPictureZoom, zoom lives in the
     * "taking-picture-zoom" string parameter instead of the standard zoom index. A missing or
     * empty value reads as 0, and a non-numeric one throws NumberFormatException. setZoomLevel
     * writes to the same place, so both must be given the same cameraId.
     */
    public static int getZoomLevel(android.hardware.Camera.Parameters parameters, int cameraId) { 
        int zlevel = 0;
        if (Compatible.getInstance().useTakingPictureZoom && cameraId == 0) {
            String zl = parameters.get("taking-picture-zoom");      
            if (zl != null && !zl.equals("")) {
                zlevel = Integer.parseInt(zl);
            }
        } else {
            zlevel = parameters.getZoom();
        }
        return zlevel;
    }

    /**
     * Mirrors getZoomLevel's choice of parameter; null parameters are ignored.
     */
    public static void setZoomLevel(android.hardware.Camera.Parameters parameters, int cameraId, int zoom) { 
        if (parameters != null) {
            if (Compatible.getInstance().useTakingPictureZoom && cameraId == 0) {
                parameters.set("taking-picture-zoom", Integer.toString(zoom));
            } else {
                parameters.setZoom(zoom);
            }
        }
    }
    
    /**
     * Two-pass decode of encoded image bytes with no width limit. The sample factor comes only
     * from reqHeight, which calculateSampleSize divides into the pixel count. Example: a 2048x1536
     * image with reqHeight 196608 decodes at 512x384. Returns null when the bounds cannot be read
     * or memory runs out.
     */
    public static Bitmap decodeSampledByteArray(byte[] data, int reqHeight) {
        Bitmap b = null;
        try {
            BitmapFactory.Options options = createDecodeOptions();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1)
                return null;
            options.inSampleSize = computeInSampleSize(options, -1, reqHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            b = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError ex) {
            Log.e("Util", "Got oom exception ", ex);
        }
        return b;
    }

    /**
     * Single full-size decode with the shared options. A FileInputStream is read through its
     * descriptor and other streams directly; the declared IOException can come only from getFD.
     */
    public static Bitmap decodeBitmapFromStream(InputStream is) throws IOException {
        BitmapFactory.Options opts = createDecodeOptions();
        if (is instanceof FileInputStream) {
            return BitmapFactory.decodeFileDescriptor(((FileInputStream) is).getFD(), null, opts);
        } else {
            return BitmapFactory.decodeStream(is, null, opts);
        }
    }
    
    /**
     * Skips null and already-recycled bitmaps, so it can be called twice on the same bitmap.
     */
    public static void recycleBitmap(Bitmap bitmap){
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }
    
    /**
     * A null array is ignored and null entries are skipped; the array still holds the recycled
     * references afterwards.
     */
    public static void recycleBitmaps(Bitmap[] bitmapArray){
        if (bitmapArray != null) {
            for(int i = 0; i < bitmapArray.length; i++){
                recycleBitmap(bitmapArray[i]);
            }
        }
    }
    
    /**
     * Null-aware equality: two nulls are equal, null and non-null are not, and otherwise
     * obj1.equals decides.
     */
    public static boolean equals(Object obj1, Object obj2){
        return (obj1 == obj2) || (obj1 == null ? false : obj1.equals(obj2));
    }
    
    /**
     * String overload so calls with two Strings resolve here; same rules as the Object version.
     */
    public static boolean equals(String str1, String str2){
        return (str1 == str2) || (str1 == null ? false : str1.equals(str2));
    }
    
    /**
     * Starting options for the decodes here. The purgeable and input-shareable flags let the
     * decoder drop and rebuild pixel data under memory pressure, and ARGB_8888 uses four bytes per
     * pixel.
     */
    public static BitmapFactory.Options createDecodeOptions() {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inInputShareable = true;
        opts.inPurgeable = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return opts;
    }
    
    /**
     * Returns the same settings as createDecodeOptions.
     */
    public static BitmapFactory.Options createDefaultDecodeOptions() {
        return createDecodeOptions();
    }
    
    /**
     * fb is the remaining count. -1 means no usable storage: the message says storage is being
     * prepared while media is being checked, and "no storage" otherwise. 0 or any value below 1
     * gives the no-space message. Values of 1 or more return null, meaning nothing to report.
     */
    public static String getStorageMessage(Context context, long fb){
        String message = null;
        if (fb == -1) {
            String state = Environment.getExternalStorageState();
            if (state == Environment.MEDIA_CHECKING) {
                message = context.getString(R.string.preparing_sd);
            } else {
                message = context.getString(R.string.no_storage);
            }
        } else if (fb < 1) {
            message = context.getString(R.string.text_sdcar_no_space);
        }
        return message;
    }
    
    /**
     * Toasts the storage message for the remaining picture count (-1: no storage, below 1: full),
     * if there is one.
     */
    public static void notifyPicturesRemaining(Context context, long remaining) {
        String message = getStorageMessage(context, remaining);
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Probes each candidate authority by querying its favorites table, and returns the first that
     * answers with at least one row, or null when none does.
     */
    private static String findValidAuthority(ContentResolver cr, String [] authorityMixed) {
        for (String authority : authorityMixed) {
            Cursor test = cr.query(Uri.parse("content://" + authority + "/favorites?notify=true"),
                    new String[] {"_id"}, // ID_PROJECTION
                    null, null, null);
            if (null != test && test.getCount() > 0) {
                test.close();
                return authority;
            }
        }
        return null;
    }
    
    /**
     * Returns the indexes, as Integers, of labels with no favorites row whose title matches
     * exactly, so entry i refers to shortcutLabels[i]. Returns null for empty input or when no
     * provider answers. A label whose query gives a null cursor is not counted as missing.
     */
    public static ArrayList collectMissingShortcuts(Context ctx, String[] shortcutLabels) {
        if (shortcutLabels == null || shortcutLabels.length == 0) {
            Log.w("Util", "Input parameter shortcutLabels is empty, abort checking.");
            return null;
        }
        
        ContentResolver cr = ctx.getContentResolver();
        String authority = findValidAuthority(cr, ResourceTables.launcherSettingsAuthorities);
        
        if (null == authority) {
            Log.w("Util", "Could not find a valid authority, abort checking."); 
            return null;
        }
        
        Uri contentUri = Uri.parse("content://" + authority + "/favorites?notify=true");
        
        ArrayList listMissingShortcuts = new ArrayList();
        /**
         * Skip checking for the com.tencent.launcher.settings authority
         */
        if (authority.equals("com.tencent.launcher.settings")) return listMissingShortcuts; 
            
        Cursor c;
        for (int i = 0; i < shortcutLabels.length; i++) {
            // The label is bound as a selection argument, so titles containing quotes need no
            // escaping.
            c = cr.query(contentUri, new String[]{"title"}, "title=?", new String[] {shortcutLabels[i]} , null);
            if(c == null){
                Log.w("Util", "Null cursor returned when query: " + shortcutLabels[i]);
            } else {
                if (0 == c.getCount()) {
                    Log.d("Util", "No shortcut has created for: " + shortcutLabels[i]);
                    listMissingShortcuts.add(Integer.valueOf(i));
                }
                c.close();
            }
        }
        return listMissingShortcuts;
    }
    
    /**
     * Single-label form of collectMissingShortcuts with no excluded authority. Returns true only
     * when a favorites row titled exactly shortcutLabels exists; null input, no provider or a null
     * cursor all give false.
     */
    public static boolean hasShortcut(Context ctx, String shortcutLabels) {
        if (shortcutLabels == null) {
            Log.w("Util", "Input parameter shortcutLabels is empty, abort checking.");
            return false;
        }
        
        ContentResolver cr = ctx.getContentResolver();
        String authority = findValidAuthority(cr, ResourceTables.launcherSettingsAuthorities);
        
        if (null == authority) {
            Log.w("Util", "Could not find a valid authority, abort checking."); 
            return false;
        }
        
        Uri contentUri = Uri.parse("content://" + authority + "/favorites?notify=true");
        
        Cursor c;
        c = cr.query(contentUri, new String[]{"title"}, "title=?", new String[] {shortcutLabels} , null);
        if (c == null) {
            Log.w("Util", "Null cursor returned when query: " + shortcutLabels);
            return false;
        } else {
            boolean existence = true;
            if (0 == c.getCount()) {
                Log.d("Util", "No shortcut has created for: " + shortcutLabels);
                existence = false;
            } 
            c.close();
            return existence;
        }
    }
    
    public static void openDownloadCenter(Activity activity, float density){
        openDownloadCenterWithType(activity, density, "frame");
    }
    
    /**
     * Density 1.5 or more sends "hdpi" and anything lower "mdpi", so 2.0 gives hdpi and 1.0 gives
     * mdpi. The type travels as the "download_type" extra, and openDownloadCenter passes "frame".
     */
    public static void openDownloadCenterWithType(Activity activity, float density, String type){

        String densityStr = "mdpi";
        if(density >= 1.5){
            densityStr = "hdpi";
        }else{
            densityStr = "mdpi";
        }
        
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), DownloadTabActivity.class);
        intent.putExtra("download_type", type);
        intent.putExtra("screen_density", densityStr);
        activity.startActivity(intent);
    }
    
    /**
     * Shows an alert that Back cannot dismiss; its single neutral button goes to a
     * FinishOnClickListener3 built for the activity.
     */
    public static void showAlertDialog(Activity activity, String title, String message){
        FinishOnClickListener3 listener = new FinishOnClickListener3(activity);
        new AlertDialog.Builder(activity)
        .setCancelable(false)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(title)
        .setMessage(message)
        .setNeutralButton(R.string.details_ok, listener)
        .show();
    }
    
    /**
     * Fills six pixel values: left, right, top and bottom margins from the orientation's own
     * dimensions, then two preview margins always taken from the 90-degree preview dimensions. For
     * 90 and 270 the right preview margin comes first; for 180 and every other value the left one
     * does. Any orientation besides 90, 180 or 270 uses the 0-degree set, and the int cast drops
     * fractions.
     */
    public static int[] getPreviewMargins(Context ctx, int orientation) {
        int[] margins = new int[6];

        switch (orientation) {
            case 90:
                margins[0] = (int)ctx.getResources().getDimension(R.dimen.margin_left_90);
                margins[1] = (int)ctx.getResources().getDimension(R.dimen.margin_right_90);
                margins[2] = (int)ctx.getResources().getDimension(R.dimen.margin_top_90);
                margins[3] = (int)ctx.getResources().getDimension(R.dimen.margin_bottom_90);
                margins[4] = (int)ctx.getResources().getDimension(R.dimen.preview_margin_right_90);
                margins[5] = (int)ctx.getResources().getDimension(R.dimen.preview_margin_left_90);
                break;
            case 180:
                margins[0] = (int)ctx.getResources().getDimension(R.dimen.margin_left_180);
                margins[1] = (int)ctx.getResources().getDimension(R.dimen.margin_right_180);
                margins[2] = (int)ctx.getResources().getDimension(R.dimen.margin_top_180);
                margins[3] = (int)ctx.getResources().getDimension(R.dimen.margin_bottom_180);
                margins[4] = (int)ctx.getResources().getDimension(R.dimen.preview_margin_left_90);
                margins[5] = (int)ctx.getResources().getDimension(R.dimen.preview_margin_right_90);
                break;
            case 270:
                margins[0] = (int)ctx.getResources().getDimension(R.dimen.margin_left_270);
                margins[1] = (int)ctx.getResources().getDimension(R.dimen.margin_right_270);
                margins[2] = (int)ctx.getResources().getDimension(R.dimen.margin_top_270);
                margins[3] = (int)ctx.getResources().getDimension(R.dimen.margin_bottom_270);
                margins[4] = (int)ctx.getResources().getDimension(R.dimen.preview_margin_right_90);
                margins[5] = (int)ctx.getResources().getDimension(R.dimen.preview_margin_left_90);
                break;
            default:
                margins[0] = (int)ctx.getResources().getDimension(R.dimen.margin_left_0);
                margins[1] = (int)ctx.getResources().getDimension(R.dimen.margin_right_0);
                margins[2] = (int)ctx.getResources().getDimension(R.dimen.margin_top_0);
                margins[3] = (int)ctx.getResources().getDimension(R.dimen.margin_bottom_0);
                margins[4] = (int)ctx.getResources().getDimension(R.dimen.preview_margin_left_90);
                margins[5] = (int)ctx.getResources().getDimension(R.dimen.preview_margin_right_90);
                break;
        }
        
        return margins;
    }
    
    /**
     * Broadcasts the launcher install-shortcut action carrying a launch intent for className in
     * this package. Setting the "duplicate" extra to false asks the launcher not to add a second
     * copy.
     */
    public static void createShortcut(Activity activity, String shortcutName, String className, int shortcutIcon){
        Intent intent = new Intent();
        ComponentName component = new ComponentName(activity.getPackageName(), className);
        intent.setComponent(component);
        
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,shortcutName);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, 
                                      Intent.ShortcutIconResource.fromContext(activity, shortcutIcon));
        activity.sendBroadcast(shortcut);
    }
    
    /**
     * Reads the brightness preference as a string. A missing, empty or unparsable value leaves
     * full brightness 1, and a parse failure is only logged.
     */
    public static void applyScreenBrightnessPref(Activity activity) {
        //Apply the screen brightness:
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(activity);
        String key = "sf_pref_camera_screen_brightness_key";
        String brightness = sPref.getString(key, null); 
        float brightnessValue = 1f;
        try {
            if (!TextUtils.isEmpty(brightness)) {
                brightnessValue = Float.parseFloat(brightness);
            }
        } catch(Exception ex) {
            Log.w("Util", String.format("Float value expected but:%s=%s", key, brightness));  
        }
        setScreenBrightness(activity, brightnessValue);
    }
    
    /**
     * Enables the crop and caption views only when backupFiles is non-null and non-empty, and
     * disables them otherwise. Both views must exist in the activity's layout, since the
     * findViewById results are used directly.
     */
    public static void updateButtonsEnabled(Activity activity, List backupFiles) {
        int[]sourceImproveviewMode = new int[] {
                                                                              R.id.crop,
                                                                              R.id.caption};
        if (null != backupFiles) {
            boolean currentStatus = backupFiles.size() > 0;
            for (int id : sourceImproveviewMode){
                activity.findViewById(id).setEnabled(currentStatus); 
            }
        } else {
            for (int id : sourceImproveviewMode){
                activity.findViewById(id).setEnabled(false); 
            }
        }
    }
    
    /**
     * The class and icon arrays line up by position: 0 is the camera activity, 1 the GIF mode and
     * 2 the image editor. These arrays, mappingKeys, the list and its size all go to a
     * StaggeredLaunchThread, which is started at once.
     */
    public static void startShortcutCheck(Activity mainactivity, String[] mappingKeys, ArrayList missingShortcut) {
        String[] shortcutClass = new String[]{"com.ixvovo.ucamtablet.Camera", 
                       "com.ixvovo.ucamtablet.gif.GIFMode",
                       "com.ixvovo.ucamtablet.tools.ImageEditControlActivity"};
        
        final int length = missingShortcut.size();
        int[] shortcutIcon = {R.drawable.launcher_camera,  R.drawable.launcher_gif, R.drawable.launcher_improve};
        StaggeredLaunchThread threadCreateFix = new StaggeredLaunchThread(length,
                                                                                                                  missingShortcut,
                                                                                                                  mainactivity,
                                                                                                                  mappingKeys,
                                                                                                                  shortcutClass,
                                                                                                                  shortcutIcon);
        threadCreateFix.start();
    }
    
    /**
     * Acts only on ACTION_CREATE_SHORTCUT. An ImageEditControlActivity or GIFMode gets its own
     * shortcut and any other activity gets none; in every such case the activity is finished and
     * true returned, so the caller can tell it has ended. Any other action changes nothing and
     * returns false.
     */
    public static boolean handleCreateShortcutIntent(Activity activity) {
        boolean handled = false;
        String action = activity.getIntent().getAction();
        if (Intent.ACTION_CREATE_SHORTCUT.equals(action)) {
            if (activity instanceof ImageEditControlActivity) {
                createShortcut(activity, activity.getString(R.string.text_uphoto_label), "com.ixvovo.ucamtablet.tools.ImageEditControlActivity", R.drawable.launcher_improve);
            } else if (activity instanceof GIFMode) {
                createShortcut(activity, activity.getString(R.string.camera_label_gif), "com.ixvovo.ucamtablet.gif.GIFMode", R.drawable.launcher_gif);
            }
            activity.finish();
            handled = true;
        }
        return handled;
    }
    
}
