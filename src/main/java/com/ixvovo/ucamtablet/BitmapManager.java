/*
 * Keeps one ThreadInfo per worker thread in a weak map, holding its ALLOW or CANCEL state and the
 * options of the decode it is running. decodeFileDescriptor records those options for the length
 * of the decode, which lets cancelThreadDecoding, called from another thread, interrupt it.
 * getThumbnail checks the state only before it starts, and a thread absent from the map counts as
 * allowed.
 */
package com.ixvovo.ucamtablet;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.FileDescriptor;
import java.util.WeakHashMap;

/**
 * Decodes bitmaps for worker threads that another thread can stop: a cancelled thread gets null
 * (and its running decode is asked to stop) until it is allowed again. Threads never named here
 * may decode.
 */
public class BitmapManager {

    public enum State { CANCEL, ALLOW }

    /**
     * Created lazily in getInstance under the class lock.
     */
    private static BitmapManager sManager;
    /**
     * Weak keys let an entry go once its thread is collected; every access runs under this
     * instance's lock through the synchronized helpers.
     */
    private final WeakHashMap<Thread, ThreadInfo> threads = new WeakHashMap<Thread, ThreadInfo>();

    public static synchronized BitmapManager getInstance() {
        if (sManager == null) {
            sManager = new BitmapManager();
        }
        return sManager;
    }

    private synchronized ThreadInfo getOrCreate(Thread t) {
        ThreadInfo info = threads.get(t);
        if (info == null) {
            info = new ThreadInfo();
            threads.put(t, info);
        }
        return info;
    }

    private synchronized boolean canDecode(Thread t) {
        ThreadInfo info = threads.get(t);
        return info == null || info.state != State.CANCEL;
    }

    public synchronized void allowThreadDecoding(Thread t) {
        getOrCreate(t).state = State.ALLOW;
    }

    /**
     * Marks the thread cancelled, asks its running decode, if any, to stop, and calls the store's
     * thumbnail cancel with the thread id; the mark stays until allowThreadDecoding.
     */
    public synchronized void cancelThreadDecoding(Thread t, ContentResolver cr) {
        ThreadInfo info = getOrCreate(t);
        info.state = State.CANCEL;
        if (info.options != null) {
            info.options.requestCancelDecode();
        }
        MediaStore.Images.Thumbnails.cancelThumbnailRequest(cr, -1, t.getId());
    }

    /** Null (with options.mCancel set) when the current thread is cancelled. */
    public Bitmap decodeFileDescriptor(FileDescriptor fd, BitmapFactory.Options options) {
        Thread t = Thread.currentThread();
        if (!canDecode(t)) {
            options.requestCancelDecode();
            return null;
        }
        // Recorded so that a cancel from another thread reaches this decode, and cleared in
        // finally so a later cancel cannot touch options the caller has moved on from.
        getOrCreate(t).options = options;
        try {
            return BitmapFactory.decodeFileDescriptor(fd, null, options);
        } finally {
            getOrCreate(t).options = null;
        }
    }

    /**
     * The store's thumbnail of kind MINI_KIND (512 px) or MICRO_KIND (96 px) of an image or video;
     * when the store has none, the picture's _data decoded with sampling to about that size.
     */
    public Bitmap getThumbnail(ContentResolver cr, long origId, int kind, BitmapFactory.Options options, boolean isVideo) {
        if (!canDecode(Thread.currentThread())) {
            return null;
        }
        String path = queryData(cr, isVideo ? MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                (isVideo ? "video_id" : "image_id") + " = ? AND kind = ?", new String[] {String.valueOf(origId), String.valueOf(kind)});
        if (path == null) {
            path = queryData(cr, isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id = ?", new String[] {String.valueOf(origId)});
        }
        if (path == null) {
            return null;
        }
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        // Example: a 4000 x 3000 picture gives 3000 / 96 = 31 for MICRO_KIND and 3000 / 512 = 5
        // otherwise, and BitmapFactory uses the power of two at or below, 16 or 4. A picture
        // smaller than the target gives 0, which is raised to 1.
        int target = kind == MediaStore.Images.Thumbnails.MICRO_KIND ? 96 : 512;
        // The caller's options object is changed here and in the next lines; this first pass fills
        // only outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / target);
        return BitmapFactory.decodeFile(path, options);
    }

    private static String queryData(ContentResolver cr, android.net.Uri uri, String where, String[] args) {
        Cursor c = cr.query(uri, new String[] {"_data"}, where, args, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
