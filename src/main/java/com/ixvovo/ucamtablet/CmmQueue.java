/*
 * Runs a burst capture of preview frames as a small state machine in mStatus: 1 arms a burst, 2
 * accepts frames, 3 stops capturing and starts the writer, and 0 tears everything down. Each frame
 * reaching onFrame in status 2 passes a rate limit and is copied into a byte array popped from
 * bufferPool under bufferLock, then added to writeQueue. The first frame of a burst creates the
 * save folder, initialises native CMM and starts CmmFeedThread. Moving from 2 to 3 drops the
 * unused pool and starts PhotoLoadThread. One shared instance is kept per live Camera activity.
 */
package com.ixvovo.ucamtablet;

import android.graphics.ImageFormat;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvovo.ucamtablet.jni.ImageProcessJni;
import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class CmmQueue {
    private final String TAG = "ContinousShot";
    /**
     * Shared instance; getInstance replaces it when its activity is null or finishing, and release
     * clears it.
     */
    private static CmmQueue instance;
    /**
     * Frames accepted in the current burst; startBurst resets it to 0.
     */
    private int shotCount = 0;
    /**
     * Copy of shotCount taken when capture stops; it is the denominator of the progress text in
     * status 3.
     */
    int targetCount = 0;
    boolean pendingStart = false;

    ArrayList capturedFrames = new ArrayList();
    ArrayList savedFrames = new ArrayList();
    /**
     * One timestamp per accepted frame; while it is empty, the next frame is treated as the first
     * of a burst.
     */
    ArrayList frameTimes = new ArrayList();
    /**
     * Bytes per preview frame, set by computeFrameSize; onFrame may lower it to fit a shorter
     * frame or buffer, and the lower value is kept.
     */
    int frameSize = 0;
    int previewFormat = 0;
    /**
     * Preallocated frame buffers held as SoftReferences, so the garbage collector may clear them
     * under memory pressure and a pop can yield null.
     */
    Stack bufferPool = new Stack();
    ReentrantLock bufferLock = new ReentrantLock();
    /**
     * Filled frame buffers waiting for the worker threads; clearBuffers empties it.
     */
    LinkedBlockingQueue writeQueue = new LinkedBlockingQueue();
    Thread processThread = null;
    Thread writerThread = null;
    /**
     * Created only while a previous feed thread is still alive; startProcessing blocks on it until
     * it is counted down.
     */
    CountDownLatch processLatch = null;
    CountDownLatch writerLatch = null;
    Camera activity;
    TextView countText;
    View progressContainer;
    ProgressBar mProgressBar;

    /**
     * Volatile so values written on one thread are visible on others; startProcessing resets both
     * to 0.
     */
    volatile int frameIndex = 0;
    volatile int lastIndex = 0;
    SimpleDateFormat dateFormat = null;
    String folderName;
    String timeStampText;
    int writeFinished;
    static String saveDir;
    String lastFolder = null;

    // fps control
    private int frameRate = 0;
    private long lastFrameTime = 0;
    /**
     * Burst length, kept within 10 to 100 by loadFrameCount.
     */
    private int mFrameCount = 10;

    /**
     * Burst state: 0 idle, 1 armed, 2 capturing, 3 writing; setStatus also handles a current value
     * of 4.
     */
    public int mStatus;

    private CmmQueue(Camera a) {
        activity = a;
        mStatus = 0;
    }

    /**
     * Reuses the instance while its activity is alive; otherwise the old one is released first,
     * which detaches it from its activity, and a new one is built for the given activity.
     */
    public static synchronized CmmQueue getInstance(Camera a) {
        if (instance == null) {
            instance = new CmmQueue(a);
        } else if (instance.activity == null || instance.activity.isFinishing()) {
            instance.release();
            instance = new CmmQueue(a);
        }
        return instance;
    }

    /**
     * Posts message 21 with the value in arg1 to the activity handler; it does nothing when there
     * is no activity or handler.
     */
    final void sendUiMessage(int paramInt) {
        if((activity == null) || (activity.getHandler() == null)) return;
        Message localMessage = activity.getHandler().obtainMessage(21, paramInt,
                                                                   0, null);
        activity.getHandler().sendMessage(localMessage);
    }

    /**
     * With frameRate 10 the frame time is 1000 / 10 = 100 ms, so a frame passes only if more than
     * 100 ms have gone by since the last frame that passed. Passing frames update lastFrameTime.
     * With frameRate 0, every frame passes.
     */
    private boolean canProcess() {
        // limit the CMM shotting frames per second
        boolean res = true;
        if (frameRate != 0) {
            int frametime = 1000/frameRate;
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastFrameTime > frametime) {
                lastFrameTime = System.currentTimeMillis();
                res = true;
            } else {
                res = false;
            }
        }
        return res;
    }

    private int getFrameCount() {
        return mFrameCount;
    }

    /**
     * Bytes are bits per pixel times the pixel count divided by 8; for example NV21 at 12 bits and
     * 640x480 gives 12 * 307200 / 8 = 460800. A format with no known depth (a negative result) is
     * treated as NV21.
     */
    private void computeFrameSize() {
        previewFormat = activity.parameters.getPreviewFormat();
        frameSize = ImageFormat.getBitsPerPixel(previewFormat);
        if (frameSize < 0) {
            frameSize = 12;
            previewFormat = ImageFormat.NV21;
        }
        frameSize = frameSize * (activity.previewWidth * activity.previewHeight) / 8;
    }

    public static synchronized CmmQueue getCurrent() {
        return instance;
    }

    /**
     * Clears the previous burst's lists and buffers before allocating new ones. computeFrameSize
     * must run before allocateBuffers because the buffer count is divided out of frameSize.
     */
    private void startBurst() {
        savedFrames.clear();
        capturedFrames.clear();
        frameTimes.clear();
        clearBuffers();

        if (!activity.previewRequested) {
            activity.setViewMode(1);
            activity.infoText.setText("0");
        }

        if (mProgressBar == null) {
            mProgressBar = (ProgressBar) activity.findViewById(R.id.cmm_progress);
        }

        if (progressContainer == null) {
            progressContainer = activity.findViewById(R.id.capt_progress_layout);
        }
        if (countText == null) {
            countText = (TextView) activity.findViewById(R.id.capt_progress_text);
        }

        shotCount = 0;
        targetCount = 0;
        activity.setShutterEnabled(false);
        activity.reviewGroup.setTouchEnabled(false);
        computeFrameSize();
        allocateBuffers();
        loadFrameRate();
        loadFrameCount();
    }

    /**
     * Waits for a previous feed thread through processLatch; if the wait is interrupted, native
     * CMM is stopped. initCMM reads saveDir, so createSaveDirectory must run first, as onFrame
     * does.
     */
    private void startProcessing() {
        if (processThread != null && processThread.isAlive()) {
            processLatch = new CountDownLatch(1);
            try {
                processLatch.await();
            } catch (InterruptedException ignore) {
                ImageProcessJni.stopCMM();
                ignore.printStackTrace();
            }
            processLatch = null;
        }

        File dir = new File(saveDir);
        if (!dir.exists()) dir.mkdirs();

        activity.jpegOrientation = CameraOrientationHelper.getPreviewRotation(activity.idleState, activity.cameraId);
        ImageProcessJni.initCMM(saveDir, frameSize, activity.previewWidth, activity.previewHeight, activity.jpegOrientation);
        frameIndex = 0;
        lastIndex = 0;

        if (activity.timestampEnabled) {
            dateFormat = new SimpleDateFormat(activity.timestampFormat, Locale.US);
        }
        processThread = new CmmFeedThread(this);
        processThread.start();
    }

    /**
     * Names the burst folder by formatting the current time, which is also stored as
     * jpegTimestamp, with the pattern from R.string.image_file_name_format.
     */
    private void createSaveDirectory() {
        SimpleDateFormat formatter = new SimpleDateFormat(activity.getString(R.string.image_file_name_format), Locale.US);
        activity.jpegTimestamp = System.currentTimeMillis();
        String subDir = formatter.format(new Date(activity.jpegTimestamp));
        String direc = ImageManager.getCameraImagePath();
        saveDir = direc + "/" + subDir;
        folderName = subDir;
    }

    /**
     * Headroom is the larger of the unallocated heap (max minus total) and the free part of the
     * current heap, less a 10 MiB reserve. For example, max 256 MiB, total 64 MiB and free 20 MiB
     * give 182 MiB, which at 460800 bytes per frame is 414 buffers, plus 1, so 415. With no
     * headroom, one buffer is made.
     */
    private void allocateBuffers() {
        long freeMemory = Runtime.getRuntime().freeMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long maxmemory = Runtime.getRuntime().maxMemory();

        int capacity = 1;
        long extraMem = maxmemory - totalMemory > freeMemory ? maxmemory - totalMemory : freeMemory;
        extraMem -= 10 * 1024 * 1024;
        if (extraMem > 0) {
            capacity = (int) (extraMem / frameSize) + 1;
        }

        Log.d(TAG, "totalMem = " + totalMemory + ", maxMem = " + maxmemory + ", freeMem = " + Runtime.getRuntime().freeMemory() + ", capacity = " + capacity);

        bufferLock.lock();
        for (int index = 0; index < capacity; index++) {
            byte[] bytes = new byte[frameSize];
            bufferPool.push(new SoftReference(bytes));
        }
        bufferLock.unlock();
    }

    /**
     * Like startProcessing, this waits on writerLatch for a still-running writer before starting a
     * new PhotoLoadThread.
     */
    private void startWriter() {
        if (writerThread != null && writerThread.isAlive()) {
            writerLatch = new CountDownLatch(1);
            try {
                writerLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writerLatch = null;
        }
        writerThread = new PhotoLoadThread(this);
        writerThread.start();
    }

    /**
     * lastIndex is taken only when the new frame index is 0.
     */
    public void setFrameIndexes(int index, int lastIndex) {
        this.frameIndex = index;
        if (this.frameIndex == 0) {
            this.lastIndex = lastIndex;
        }
    }

    /**
     * Switching to 0 always tears down. Any other target is applied only from the one state that
     * allows it, and other pairs are ignored. From 2, a target of 1 ends capture just as 3 does.
     * From 3, either 4 or 1 re-arms a new burst in status 1.
     */
    void setStatus(int newStatus) {
        Log.d("ContinousShot", "status change to " + newStatus + "from "+mStatus);
        if (newStatus != mStatus) {
            switch (newStatus) {
                case 0:
                    savedFrames.clear();
                    capturedFrames.clear();
                    frameTimes.clear();
                    clearBuffers();
                    ImageProcessJni.stopCMM();
                    mStatus = 0;
                    if (progressContainer != null) {
                        progressContainer.setVisibility(View.GONE);
                    }
                    break;

                default:
                    switch (mStatus) {
                        case 0:
                            if (newStatus == 1) {
                                activity.shutterLayout.setBackgroundResource(R.drawable.btn_camera_shutter);
                                activity.shutterButton.setImageResource(R.drawable.btn_focus);
                                activity.shutterButton.setEnabled(true);
                                startBurst();
                                progressContainer.setVisibility(View.GONE);
                                mStatus = 1;
                            }
                            break;

                        case 1:
                            if (newStatus == 2) {
                                activity.shutterLayout.setBackgroundResource(R.drawable.btn_camera_shutter_orange);
                                activity.shutterButton.setImageResource(R.drawable.btn_shoot_normal);
                                activity.setViewMode(4);
                                mStatus = 2;

                                progressContainer.setVisibility(View.VISIBLE);
                                mProgressBar.setMax(getFrameCount());
                                updateProgress(0);
                            }
                            break;

                        case 2:
                            if (newStatus == 3
                                || newStatus == 1) {
                                activity.shutterLayout.setBackgroundResource(R.drawable.btn_camera_shutter);
                                activity.shutterButton.setImageResource(R.drawable.btn_focus);
 
                                mStatus = 3;
                                // Freezes the progress total at the number of frames actually
                                // taken.
                                targetCount = shotCount;
                                updateProgress(targetCount);
                                progressContainer.setVisibility(View.VISIBLE);
                                activity.progressBar.setVisibility(View.VISIBLE);
                                activity.handler.removeMessages(116);

                                activity.resetFocusState();
                                // Unused buffers are dropped and the garbage collector is asked to
                                // run before the writer starts, so their memory can be reclaimed.
                                bufferLock.lock();
                                bufferPool.clear();
                                bufferLock.unlock();
                                System.gc();
                                startWriter();
                            }
                            break;

                        case 3:
                            if (newStatus == 4
                                || newStatus == 1) {
                                clearBuffers();
                                ImageProcessJni.stopCMM();
                                activity.progressBar.setVisibility(View.INVISIBLE);
                                activity.shutterLayout.setBackgroundResource(R.drawable.btn_camera_shutter);
                                activity.shutterButton.setImageResource(R.drawable.btn_focus);
                                activity.shutterButton.setEnabled(true);
                                progressContainer.setVisibility(View.GONE);
                                // newStatus is 4 or 1 here, so NewState is always 1.
                                int NewState = newStatus == 4 ? 1 : newStatus;
                                if(NewState == 1) {
                                    startBurst();
                                    mStatus = 1;
                                }
                            }
                            break;
                            
                        case 4:
                            if (newStatus == 1) {
                                activity.startPreview();
                                progressContainer.setVisibility(View.GONE);
                                mStatus = 0;
                            }
                            break;
                    }
            }
        }
    }


    /**
     * Negative values become 0 and values are capped at the total. For example, in status 3 with
     * targetCount 7, a progress of 9 shows "7/7". In other states the total is the frame count.
     */
    void updateProgress(int progress) {
        if(progress < 0) progress = 0;
        if (countText != null){
            if(mStatus == 3) {
                if(progress > targetCount) progress = targetCount;
                countText.setText(String.format(Locale.US, "%d/%d", progress, targetCount));
            }
            else {
                if(progress > getFrameCount()) progress = getFrameCount();
                countText.setText(String.format(Locale.US, "%d/%d", progress, getFrameCount()));
            }
            mProgressBar.setProgress(progress);
        }
    }

    /**
     * Frames are ignored outside status 2. Throttled frames still post message 116, as accepted
     * ones do.
     */
    void onFrame(byte[] byteStream) {
        if (mStatus != 2) return;

        if (!canProcess()) {
            if ((activity.handler != null) && activity.messagingEnabled) {
                activity.handler.sendEmptyMessage(116);
            }
            return;
        }

        if (frameTimes.isEmpty()) {
            createSaveDirectory();
            startProcessing();
        }

        if (activity.shutterSoundEnabled) {
            activity.videoController.playShutterSound();
        }

        frameTimes.add(System.currentTimeMillis());
        byte[] buffer;
        bufferLock.lock();
        try {
            // Popping an empty pool throws; the lock is released and capture ends in status 3 with
            // the frames taken so far.
            SoftReference reference = (SoftReference) bufferPool.pop();
            buffer = (byte[]) reference.get();
        } catch (Exception e) {
            e.printStackTrace();
            bufferLock.unlock();
            Log.d(TAG, "no memory, stop continous capture at " + shotCount);
            setStatus(3);
            return;
        }
        bufferLock.unlock();

        // A null buffer means its SoftReference was cleared; the frame is skipped and not counted.
        if (buffer == null) {
            if ((activity.handler != null) && activity.messagingEnabled) {
                activity.handler.sendEmptyMessage(116);
            }
            return;
        }

        // Copies no more than the shorter of the incoming frame and the buffer, so arraycopy stays
        // in bounds.
        if (frameSize > byteStream.length) frameSize = byteStream.length;
        if (frameSize > buffer.length) frameSize = buffer.length;
        System.arraycopy(byteStream, 0, buffer, 0, frameSize);
        writeQueue.add(buffer);

        activity.infoText.setText(Integer.toString(shotCount+1));
        activity.verifyCameraFeature(false);
        ++shotCount;
        // Capture also ends when CameraActivity.screenOrientation drops below 1, which the log
        // reports as the pictures remaining.
        if (shotCount >= getFrameCount() || CameraActivity.screenOrientation < 1) {
            Log.d(TAG, "stop continous capture at " + shotCount + ", mPicturesRemaining = " + CameraActivity.screenOrientation);
            setStatus(3);
        }

        updateProgress(shotCount);
        if ((activity.handler != null) && activity.messagingEnabled) {
            activity.handler.sendEmptyMessage(116);
        }
    }

    /**
     * Unlinks the activity's burstHelper and the shared instance; getInstance will then build a
     * new one.
     */
    void release() {
        if (activity != null) {
            activity.burstHelper = null;
        }
        activity = null;
        instance = null;
    }

    /**
     * Missing or unparsable values fall back to 10, then the count is clamped to 10 to 100, so
     * "250" gives 100 and "5" gives 10. If there is no cached store, the previous value stays.
     */
    public void loadFrameCount() {
        PreferenceStore store = PreferenceStore.getCached(CameraActivity.defaultCameraId);
        if (store != null) {
            String items;
            try{
                items = store.getString("sf_pref_burst_framecount_key", "10");
                mFrameCount = Integer.parseInt(items);
            } catch (Exception e){
                mFrameCount = 10;
            }

            if (mFrameCount > 100) {
                mFrameCount = 100;
            }
            if (mFrameCount < 10) {
                mFrameCount = 10;
            }
        }
    }

    /**
     * Unlike the frame count, the rate is not clamped; an unparsable value gives 10.
     */
    public void loadFrameRate() {
        PreferenceStore store = PreferenceStore.getCached(CameraActivity.defaultCameraId);
        if (store != null) {
            String items;
            try {
                items = store.getString("sf_pref_burst_framerate_key", String.valueOf(10));
                frameRate = Integer.parseInt(items);
            } catch (Exception e) {
                frameRate = 10;
            }
        }
    }

    /**
     * Posts message 116 only for a burst that is marked pending, is capturing and has no frames
     * yet.
     */
    void triggerPending() {
        if (pendingStart && mStatus == 2 && shotCount == 0) {
            activity.sendCameraMessage(116, 0, 0, null);
        }
    }

    /**
     * Empties both the buffer pool and the write queue, then asks the garbage collector to run.
     */
    public void clearBuffers() {
        bufferLock.lock();
        bufferPool.clear();
        bufferLock.unlock();
        writeQueue.clear();
        System.gc();
    }
}
