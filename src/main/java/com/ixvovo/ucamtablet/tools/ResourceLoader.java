/*
 * Holds asset-loading settings and state: a handler, the asset manager, a readiness flag, a file
 * list, a retry count, a threshold, a cache key and a reload flag. It starts a
 * FileListLoaderThread on this object both when constructed and on each reload() call. Getters
 * expose readiness and the file list, and setReady changes the flag.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.res.AssetManager;
import android.os.Handler;

public class ResourceLoader {
    Handler mHandler = null;
    AssetManager assets;
    boolean ready = false;
    String[] fileList = null;
    int retryCount = -1;
    float threshold = 0.0f;
    String cacheKey = null;
    boolean forceReload = false;

    public ResourceLoader(AssetManager assetManager,
                          Handler handler,
                          boolean ready,
                          int retryCount,
                          float threshold,
                          String cacheKey,
                          boolean forceReload) {
        mHandler = handler;
        assets = assetManager;
        this.ready = ready;
        this.retryCount = retryCount;
        this.threshold = threshold;
        this.cacheKey = cacheKey;
        this.forceReload = forceReload;
        // The thread starts only after every field is assigned, so it sees the full settings.
        FileListLoaderThread thread = new FileListLoaderThread(this);
        thread.start();
    }

    public boolean isReady() {
        return ready;
    }

    public String[] getFileList() {
        return fileList;
    }

    /**
     * Each call starts another thread; nothing here stops or waits for earlier ones.
     */
    public void reload() {
        FileListLoaderThread thread = new FileListLoaderThread(this);
        thread.start();
    }

    public void setReady(boolean b) {
        ready = b;
    }

}
