/*
 * Loads thumbnail drawables from local paths or HTTP URLs, keeping downloaded files under
 * ThumbnailPaths.THUMBNAIL_DIR. The static loadDrawable works synchronously and reuses an existing
 * cache file before downloading. The instance method fetchDrawable first checks a memory map of
 * soft references keyed by URL. On a miss it queues an ImageFetchTask on a lazily created thread
 * pool and returns null, so the result reaches the caller through the DrawableCallback. shutdown
 * stops the pool and empties the map; a later fetch builds a new pool.
 */
package com.ixvovo.ucamtablet.download.center;

import android.graphics.drawable.Drawable;

import com.ixvovo.ucamtablet.BitmapRecycler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailLoader {
    HashMap cache = new HashMap();
    private ExecutorService executor;

    /**
     * Being static synchronized, all calls share the class lock and run one at a time. A null
     * argument returns null.
     */
    public static synchronized Drawable loadDrawable(String urlImage) throws IOException {
        Drawable d = null;
        if (urlImage != null) {
            if (!urlImage.startsWith("http://") && !urlImage.startsWith("www.")) {
                d = Drawable.createFromPath(urlImage);
            } else {
                String path = cacheFileName(urlImage);
                File file = new File(path);
                // An existing cache file is reused as is, without contacting the server.
                if (file.exists()) {
                    d = Drawable.createFromPath(path);
                } else {
                    d = downloadDrawable(urlImage, path);
                }
            }
        }
        return d;
    }

    private static String cacheFileName(String urlImage) {
        String name;
        if (!(urlImage == null || urlImage.trim().length() == 0)) {
            // The file name comes from String.hashCode, so two URLs with the same hash share a
            // file. A negative hash keeps its minus sign in the name.
            name = "c" + urlImage.hashCode() + ".u";
        } else {
            name = ThumbnailPaths.THUMBNAIL_DIR + "c.u";
        }
        return ThumbnailPaths.THUMBNAIL_DIR + name;
    }

    private static Drawable downloadDrawable(String urlImage, String fileName) throws IOException {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean complete = false;
        try {
            if (fileName == null || fileName.trim().length() == 0) {
                fileName = cacheFileName(urlImage);
            }
            // Creates the cache directory on first use so the FileOutputStream can open.
            if (!new File(ThumbnailPaths.THUMBNAIL_DIR).exists()) {
                new File(ThumbnailPaths.THUMBNAIL_DIR).mkdirs();
            }
            conn = (HttpURLConnection) new URL(urlImage).openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            // The body is copied to the cache file in 1024-byte chunks, and only a 200 answer does
            // so.
            if (conn.getResponseCode() == 200) {
                in = conn.getInputStream();
                out = new FileOutputStream(fileName);
                byte[] b = new byte[1024];
                while (true) {
                    int count = in.read(b);
                    if (count == -1) {
                        break;
                    }
                    out.write(b, 0, count);
                }
                out.flush();
                // complete is set only after the whole body has been written and flushed.
                complete = true;
            }
            // Without a 200 answer, whatever file is already at the cache path is used
            return Drawable.createFromPath(fileName);
        } finally {
            BitmapRecycler.closeStream(out);
            BitmapRecycler.closeStream(in);
            // If an exception interrupts the copy after the file was opened, the partial file is
            // deleted so a later loadDrawable won't reuse it.
            if (out != null && !complete) {
                new File(fileName).delete();
            }
            if (conn != null) {
                try {
                    // Errors from disconnect are swallowed so they cannot replace the method's own
                    // result or exception.
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
    }

    public Drawable fetchDrawable(String urlString, DrawableCallback callback) {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
        if (this.cache.containsKey(urlString)) {
            SoftReference softReference = (SoftReference) this.cache.get(urlString);
            Drawable drawable = null;
            if (softReference != null) {
                drawable = (Drawable) softReference.get();
            }
            // A cleared soft reference falls through to a fresh background fetch.
            if (drawable != null) {
                return drawable;
            }
        }
        DrawableCallbackHandler handler = new DrawableCallbackHandler(this, callback, urlString);
        // The lock covers only the assignment, not the null check.
        if (this.executor == null) {
            synchronized (this) {
                this.executor = Executors.newCachedThreadPool();
            }
        }
        this.executor.execute(new ImageFetchTask(this, urlString, handler));
        return null;
    }

    public void shutdown() {
        synchronized (this) {
            if (this.executor != null) {
                this.executor.shutdown();
                this.executor = null;
            }
            this.cache.clear();
        }
    }
}
