/*
 * Runs a timed-capture countdown on its own thread and plays tones for it. startCountdown posts
 * message 13 to mHandler and starts a thread running CountdownRunnable with this object;
 * finishCountdown sets cancelled, waits for that thread and posts message 3. release interrupts
 * the thread and frees the tone generator, which playTone creates lazily.
 */
package com.ixvovo.ucamtablet;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.util.Log;

class DelayCaptureProcess {
    Handler mHandler = null;
    Handler uiHandler = null;
    /**
     * Stays -1 until setDelay is called.
     */
    int delay = -1;
    boolean running = false;
    private Thread thread = null;
    boolean cancelled = false;
    boolean   ready = false;
    private ToneGenerator toneGenerator = null;
    Camera camera = null;
    boolean soundEnabled = false;
    String focusMode = null;

    public DelayCaptureProcess(Camera camera, Handler handler, Handler uiHandler) {
        this.mHandler = handler;
        this.uiHandler = uiHandler;
        this.camera = camera;
    }

    private void createToneGenerator() {
        try {
            // Uses the music stream at volume 60 out of 100; any failure is logged and leaves the
            // generator null.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
        } catch (Throwable throwable) {
            Log.w("DelayCaptureProcess",
                    "Exception caught while creating tone generator: ", throwable);
            toneGenerator = null;
        }
    }

    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Does nothing unless camera.shutterSoundEnabled is set; synchronized so concurrent callers
     * cannot both create a generator.
     */
    public synchronized void playTone(int tone) {
        if (!camera.shutterSoundEnabled)
            return;
        if (toneGenerator == null)
            createToneGenerator();
        // The tone generator may still be missing if it could not be created.
        if (toneGenerator != null)
            toneGenerator.startTone(tone);
    }

    public boolean isRunning() {
        return running;
    }

    public int getDelay() {
        return delay;
    }

    public void release() {
        if (thread != null)
            thread.interrupt();
        thread = null;
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    public void startCountdown() {
        if (mHandler != null)
            mHandler.sendEmptyMessage(13);
        thread = new Thread(new CountdownRunnable(this));
        thread.start();
    }

    /**
     * Blocks the caller until the countdown thread exits; an interrupt while waiting is logged and
     * message 3 is still sent.
     */
    public void finishCountdown() {
        cancelled = true;
        if (thread != null)
            try {
                thread.join();
            } catch (InterruptedException e) {
                Log.e("DelayCaptureProcess", (new StringBuilder()).append("Thread.join:")
                        .append(e.getMessage()).toString());
            }
        if (mHandler != null)
            mHandler.sendEmptyMessage(3);
    }

    public void setFocusMode(String newFocusMode) {
        focusMode = newFocusMode;
    }
}
