/*
 * Static helpers shared by the editors. runWithProgress keeps a single static ProgressDialog that
 * isShowing, dismiss and shouldContinue report on, so only one job at a time should use it. The
 * rest are stateless: JPEG encoding and decoding, bitmap rotation, mirroring and region blending,
 * a resource path lookup, saving to the media store, sharing, toasts from any thread, fitting a
 * bitmap to a view and a brightness histogram.
 */
package com.ixvovo.ucamtablet.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.net.Uri;
import android.os.Handler;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;


import com.ixvovo.ucamtablet.ImageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Static helpers of the photo and GIF editors: background jobs behind a progress dialog, JPEG
 * conversion, whole-bitmap transforms, resource paths, saving, toasts and the share chooser.
 */
public class AsyncTaskHelper {

    /** The dialog of the job that is running; null when none is. */
    private static ProgressDialog progressDialog;

    /**
     * Shows a progress dialog with the message and runs the job on a new thread named tag; then
     * the dialog is dismissed and message 0 is sent to the handler.
     */
    public static void runWithProgress(Context context, String tag, String message, Runnable job, Handler handler) {
        // Starting a second job replaces the stored dialog. The dialog cannot be cancelled by the
        // user.
        progressDialog = ProgressDialog.show(context, null, message, true, false);
        new Thread(new ProgressTaskRunnable(job, progressDialog, handler), tag).start();
    }

    public static boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public static void dismiss() {
        // The reference is cleared after dismissal, so isShowing is false from then on.
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }

    /** False once the job's dialog is gone, which tells a frame loop to stop. */
    public static boolean shouldContinue() {
        return isShowing();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparency is lost. Quality 100 keeps as much detail as
        // the format allows.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * The job that makes the effect input (the JPEG bytes) of a bitmap restored by undo or redo: a
     * FutureTask whose result the editor takes before its next effect.
     */
    public static Runnable createTask(final Bitmap bitmap) {
        // A FutureTask does no work until run() is called. Until then, get() blocks.
        return new java.util.concurrent.FutureTask<byte[]>(new java.util.concurrent.Callable<byte[]>() {
            public byte[] call() {
                return bitmapToBytes(bitmap);
            }
        });
    }

    public static Bitmap decodeBitmap(byte[] jpeg) {
        // Null gives null, and BitmapFactory also returns null for bytes it cannot decode.
        return jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** Rotated by degrees; the source is kept (the GIF editor still holds it as an original). */
    public static Bitmap applyLevel(Bitmap source, int degrees) {
        Matrix m = new Matrix();
        // Rotating by 90 or 270 degrees swaps the output's width and height.
        m.setRotate(degrees);
        return transform(source, m);
    }

    /** Mirrored: -1 left to right, 1 top to bottom; the source is kept. */
    public static Bitmap applyMode(Bitmap source, int mode) {
        Matrix m = new Matrix();
        // Example: mode -1 scales by (-1, 1). Any other value scales by (1, -1).
        m.setScale(mode == -1 ? -1 : 1, mode == -1 ? 1 : -1);
        return transform(source, m);
    }

    /**
     * The region (x, y, width, height) mirrored (direction -1 left to right, 1 top to bottom)
     * and drawn at (dx, dy) with the transfer mode; the source is kept.
     */
    public static Bitmap applyXfermode(Bitmap source, int x, int y, int width, int height, int dx, int dy, int direction, Xfermode mode) {
        // A mutable ARGB_8888 copy is needed so that a Canvas can draw on it.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Matrix m = new Matrix();
        m.setScale(direction == -1 ? -1 : 1, direction == -1 ? 1 : -1);
        // The region must lie inside source, or createBitmap throws IllegalArgumentException.
        Bitmap region = Bitmap.createBitmap(source, x, y, width, height, m, false);
        Paint paint = new Paint();
        paint.setXfermode(mode);
        new Canvas(result).drawBitmap(region, dx, dy, paint);
        // The temporary region is recycled once it has been drawn into the copy.
        region.recycle();
        return result;
    }

    /**
     * The file the native engine reads for a frame or texture: a downloaded entry
     * ("photoframe_hdpi/x.ucam") lies in the download folder (CameraActivity.saveDirectory), a
     * built-in one under root.
     */
    public static String getResourcePath(String name, String folder, String root) {
        // Example: name "photoframe_hdpi/x.ucam" with folder "frame" gives <external
        // storage>/UCam/download/frame/frame/x.ucam, while "x.ucam" gives root + "x.ucam".
        int slash = name.lastIndexOf('/');
        if (slash < 0) return root + name;
        return Environment.getExternalStorageDirectory() + "/UCam/download/" + folder + "/" + folder + "/" + name.substring(slash + 1);
    }

    /**
     * Writes the bitmap as a JPEG to path (whose last part is fileName) and adds it to the media
     * store with the rotation; a media-store row of that file already there (the original's) is
     * updated instead. Returns {the Uri, path}; the Uri is null when saving failed.
     */
    public static Object[] saveImage(Activity activity, Bitmap bitmap, String path, String fileName, Uri origUri, int rotation, int saveOptions) {
        // The extension is stripped, so "IMG_1.jpg" becomes "IMG_1". A name whose only dot is
        // first is kept whole.
        String title = fileName.lastIndexOf('.') > 0 ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
        ContentResolver cr = activity.getContentResolver();
        String[] byPath = {path};
        // An existing media-store row is looked up by its file path.
        Cursor row = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", byPath, null);
        // -1 means no row exists, which leads to the insert path below.
        long id = row != null && row.moveToFirst() ? row.getLong(0) : -1;
        if (row != null) row.close();
        if (id >= 0) {
            // The existing file is overwritten at quality 90, and the stream closes even on error.
            try (OutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return new Object[] {null, path};
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.SIZE, new File(path).length());
            values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
            values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
            values.put(MediaStore.Images.Media.ORIENTATION, rotation);
            // DATE_MODIFIED is in seconds, not milliseconds.
            values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            cr.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Images.Media._ID + "=?",
                    new String[] {String.valueOf(id)});
            return new Object[] {ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), path};
        }
        // The new image is added through ImageManager.addImage, with the rotation passed as a
        // one-element array.
        Uri uri = ImageManager.addImage(activity.getContentResolver(), title, System.currentTimeMillis(), null,
                new File(path).getParent(), fileName, bitmap, null, new int[] {rotation}, false);
        return new Object[] {uri, path};
    }

    /** Offers the image to every app that takes an ACTION_SEND of image/*. */
    public static void share(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK lets the chooser start from a context that is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** May be called from any thread: the toast is shown on the main thread. */
    public static void showToast(Context context, int resId, int duration) {
        // A new main-looper Handler is made for each call, so the toast never touches the UI from
        // a worker thread.
        new Handler(Looper.getMainLooper()).post(new ToastShowTask(context, resId, duration));
    }

    /** The bitmap fitted (never enlarged) and centred in a view of the given size. */
    public static RectF getDisplayRect(Bitmap bitmap, int viewWidth, int viewHeight) {
        // Example: bitmap 2000x1000 in a view of 800x600 gives scale min(1, 0.4, 0.6) = 0.4, a
        // size of 800x400, left 0 and top 100. A 400x300 bitmap keeps scale 1 and is just centred.
        float scale = Math.min(1f, Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight()));
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        float left = (viewWidth - w) / 2, top = (viewHeight - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    /** Pixel counts of the 256 brightness levels. */
    public static int[] computeHistogram(Bitmap bitmap) {
        int[] histogram = new int[256];
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int p : pixels) {
            // The weights add up to 1000, so the index stays between 0 and 255.
            histogram[(Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000]++;
        }
        return histogram;
    }

    private static Bitmap transform(Bitmap source, Matrix m) {
        // Filtering smooths scaled or rotated pixels. With an identity matrix, Android may return
        // source itself, so recycling the result can recycle the source.
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        return result;
    }
}
