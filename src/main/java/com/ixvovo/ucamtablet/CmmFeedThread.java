/*
 * Worker thread that drains queued JPEG frames from the shared CmmQueue into the native CMM
 * encoder. Each polled frame can be stamped with the time stored in frameTimes at lastIndex. It is
 * then passed to addToCMM, and its buffer goes back to bufferPool under bufferLock. When the queue
 * is empty the thread sleeps 30 ms, and it leaves if status is no longer 2. It also stops on
 * native failure, on interrupt, or once another thread sets processLatch. The interrupt and latch
 * paths call stopCMM and count the latch down if one is set.
 */
package com.ixvovo.ucamtablet;

import com.ixvovo.ucamtablet.jni.ImageProcessJni;

import java.lang.ref.SoftReference;
import java.util.Date;

class CmmFeedThread extends Thread {
    final CmmQueue queue;

    CmmFeedThread(CmmQueue queue) {
        this.queue = queue;
    }
    
    @Override
    public void run() {
        while (queue.processLatch == null) {
            byte[] jpeg = (byte[]) queue.writeQueue.poll();
            if (jpeg != null) {
                if (queue.activity.timestampEnabled) {
                    queue.timeStampText = queue.dateFormat.format(new Date(((Long) queue.frameTimes.get(queue.lastIndex)).longValue()));
                }
                int index = ImageProcessJni.addToCMM(jpeg, queue.timeStampText);
                // A zero index means the native add failed, so status 3 is set and the thread
                // returns without calling stopCMM.
                if (index == 0) {
                    // fail and quit
                    queue.setStatus(3);
                    queue.clearBuffers();
                    queue.processThread = null;
                    return;
                }
                queue.lastIndex = index;
                queue.bufferLock.lock();
                queue.bufferPool.push(new SoftReference<byte[]>(jpeg));
                queue.bufferLock.unlock();
                continue;
            }
            // Nothing queued: keep waiting only while status is 2
            if (queue.mStatus != 2) {
                queue.clearBuffers();
                queue.processThread = null;
                return;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                queue.clearBuffers();
                e.printStackTrace();
                break;
            }
        }
        // while loop end.
        ImageProcessJni.stopCMM();
        queue.processThread = null;
        if (queue.processLatch != null) {
            queue.processLatch.countDown();
        }
    }
}
