/*
 * Owns one background thread running LoaderTask and hands it load requests. startLoad and stop
 * first cancel any running pass and wait until the thread reports ready, then change the shared
 * fields under this object's lock and notify the thread. The fields are package-visible because
 * LoaderTask reads and writes them directly.
 */
package com.ixvovo.ucamtablet.common;

import android.content.ContentResolver;
import android.provider.MediaStore;

import com.ixvovo.ucamtablet.BitmapManager;
import com.ixvovo.ucamtablet.BitmapRecycler;

import com.ixvovo.ucamtablet.gallery.GalleryDataSource;

class ThumbnailLoader {
    BlockLayoutListener loadPolicy;
    volatile boolean mCancel;
    boolean ready;
    private ContentResolver resolver;
    int position;
    int generation;

    TaskRunner taskRunner;
    private Thread thread;
    boolean stopped;
    GalleryDataSource images;

    public ThumbnailLoader(ContentResolver cr) {
        position = -1;
        // Starts cancelled with no position, so the new thread goes straight to waiting.
        mCancel = true;
        ready = false;
        stopped = false;
        resolver = cr;
        thread = new Thread(new LoaderTask(this));
        thread.setName("ImageGettter");
        thread.start();
    }

    private synchronized void waitUntilReady() {
        cancelLoad();
        while (!ready) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
    }

    public synchronized void startLoad(int position, BlockLayoutListener policy,
            GalleryDataSource images, TaskRunner taskRunner) {
        waitUntilReady();
        this.position = position;
        loadPolicy = policy;
        this.images = images;
        this.taskRunner = taskRunner;
        // Each new request bumps the generation stamped on every task posted for it.
        generation++;
        mCancel = false;
        BitmapManager.getInstance().allowThreadDecoding(thread);
        notify();

    }

    public synchronized void cancelLoad() {
        BitmapRecycler.assertTrue(thread != null);
        mCancel = true;
        // Besides setting the flag, cancels decoding in progress on the loader thread and pending
        // MediaStore thumbnail requests.
        BitmapManager.getInstance().cancelThreadDecoding(thread, resolver);
        MediaStore.Images.Thumbnails.cancelThumbnailRequest(resolver, -1);
    }

    public void stop() {
        synchronized (this) {
            waitUntilReady();
            // Set only once the thread is idle, so it returns from its wait loop; join then waits
            // for it to end.
            stopped = true;
            this.notify();
        }

        try {
            thread.join();
        } catch (InterruptedException ex) {
            // ignore.
        }
        thread = null;
    }
    
    static boolean isNull = false;
}
