/*
 * Runs on the ThumbnailLoader background thread, sleeping on the loader's monitor until startLoad
 * supplies a position, then loading thumbnails around that position. Each pass posts tasks to the
 * loader's TaskRunner: first cached thumbnails for offsets the policy still needs, then decoded
 * thumbnails for center offsets, and last one notify task. Every posted task carries the loader's
 * generation at the time it was posted. Cancellation is checked between images and ends the pass
 * early.
 */
package com.ixvovo.ucamtablet.common;

import com.ixvovo.ucamtablet.tools.RotatedBitmap;

import android.graphics.Bitmap;
import android.os.Process;

import com.ixvovo.ucamtablet.gallery.GalleryImage;

class LoaderTask implements Runnable {
    final ThumbnailLoader loader;

    LoaderTask(ThumbnailLoader loadder) {
        this.loader = loadder;
    }

    private Runnable createLoadTask(int targetRow, int position, boolean decodeFromCursor,
            RotatedBitmap holder, int localCounter) {
        return new LoadTask(this, localCounter, targetRow, position, holder, decodeFromCursor);
    }

    private Runnable createNotifyTask(int localCounter) {
        return new NotifyTask(this, localCounter);
    }

    /**
     * Reads loader fields without holding its lock; mCancel is volatile, so a cancelLoad from
     * another thread is seen at the next check.
     */
    private void loadImages() {
        int count = loader.images.getCount();
        int[] offsets = loader.loadPolicy.getPreloadOffsets();

        // First load the existing cached thumbnails so the images show quickly;
        // the lookup is tried a second time when it returns null.
        for (int i = 0; i < offsets.length; ++i) {
            if (loader.mCancel) {
                return;
            }
            int offset = offsets[i];
            final int position = loader.position + offset;
            // Offsets are relative to the loader position: position 0 with offset -2 gives -2,
            // which is skipped, as is any position at or past count.
            if (position < 0 || position >= count) {
                continue;
            }
            if (!loader.loadPolicy.needsLoad(loader.position, offset)) {
                continue;
            }
            GalleryImage iImage = loader.images.getImageAt(position);
            if (iImage == null) {
                continue;
            }
            if (loader.mCancel) {
                return;
            }
            Bitmap b = iImage.getCachedThumbnail(false);
            if (b == null) {
                b = iImage.getCachedThumbnail(false);
            }
            // isNull is a static flag shared by all loaders and records only the outcome of the
            // latest lookup or decode.
            if (b == null) {
                ThumbnailLoader.isNull = true;
            } else {
                ThumbnailLoader.isNull = false;
            }
            // On cancellation a fetched bitmap is recycled instead of posted, and the pass ends.
            if (loader.mCancel && b != null) {
                b.recycle();
                return;
            }
            // decodeFromCursor true marks these as cache results; a null bitmap is still posted,
            // wrapped with the image rotation.
            Runnable task = createLoadTask(loader.position, offset, true, new RotatedBitmap(b,
                    iImage.getRotation()), loader.generation);
            loader.taskRunner.post(task);

        }

        // Load the thumbnails from the file.
        for (int i = 0; i < offsets.length; ++i) {
            if (loader.mCancel) {
                return;
            }
            int offset = offsets[i];
            final int position = loader.position + offset;
            if (position < 0 || position >= count) {
                continue;
            }
            if (!loader.loadPolicy.isCenterOffset(loader.position, offset)) {
                continue;
            }
            GalleryImage iImage = loader.images.getImageAt(position);
            if (iImage == null) {
                continue;
            }
            if (loader.mCancel) {
                return;
            }
            // Decodes with the policy's block size for this offset and a 3 * 1024 * 1024 limit as
            // the second argument.
            Bitmap b = iImage.decodeThumbnail(loader.loadPolicy.getBlockSize(loader.position, offset),
                    3 * 1024 * 1024, false, true);
            if (b == null) {
                ThumbnailLoader.isNull = true;
                // A failed decode is replaced by a blank 25x25 RGB_565 bitmap so the cell still
                // receives a result.
                b = Bitmap.createBitmap(25, 25, Bitmap.Config.RGB_565);
            } else {
                ThumbnailLoader.isNull = false;
            }
            if (loader.mCancel && b != null) {
                b.recycle();
                return;
            }
            RotatedBitmap holder = new RotatedBitmap(b, iImage.getRotation());
            Runnable task = createLoadTask(loader.position, offset, false, holder, loader.generation);
            loader.taskRunner.post(task);
        }
        // Notify the end of loading task thread to invalidate the screen.
        loader.taskRunner.post(createNotifyTask(loader.generation));
    }

    @Override
    public void run() {
        // Priority 10 is Android's background thread priority, keeping this work below the UI
        // thread.
        Process.setThreadPriority(10);
        while (true) {
            synchronized (loader) {
                // Idles while cancelled or without a position; setting ready and notifying lets
                // waitUntilReady in ThumbnailLoader go on. A stopped loader ends the thread here.
                while (loader.mCancel || loader.stopped || loader.position == -1) {
                    if (loader.stopped) {
                        return;
                    }
                    loader.ready = true;
                    loader.notify();
                    try {
                        loader.wait();
                    } catch (InterruptedException ex) {
                        // ignore
                    }
                    loader.ready = false;
                }
            }

            loadImages();
            synchronized (loader) {
                // Resetting to -1 makes the next loop iteration wait for another startLoad.
                loader.position = -1; // loading is totally done. mark it.
            }
        }
    }
}
