/*
 * Walks the queue's numbered JPEG files from index 0 up to the target count, saving each through
 * the activity and recording its URI and path while a writer produces frames. Indices past the
 * writer's frameIndex are waited for in 100 ms sleeps until the writer finishes. Afterwards the
 * last file reached is read whole and sent as message 31. The thread then clears writerThread,
 * releases writerLatch if one is set, and sets status 4.
 */
package com.ixvovo.ucamtablet;

import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

class PhotoLoadThread extends Thread {

    final CmmQueue owner;

    PhotoLoadThread(CmmQueue q) {
        owner = q;
    }

    @Override
    public void run() {
        int i;
        File target = null;
        i = 0;
        do
        {
            // A non-null writerLatch stops the loop early; the latch is counted down at the end of
            // run.
            if(i >= owner.targetCount || owner.writerLatch != null)
                break;
            if(i > owner.frameIndex)
            {
                // Wait for the writer to catch up unless it has already finished
                if(owner.writeFinished != 0)
                    break;
                try
                {
                    Thread.sleep(100L);
                }
                catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                    break;
                }
            } else
            {
                // Names are the folder name plus a three-digit index; e.g. folder shot and index 7
                // give shot_007.jpg.
                String filename = String.format(Locale.US, "%s_%03d", new Object[] {
                    owner.folderName, Integer.valueOf(i)
                });
                target = new File(CmmQueue.saveDir, filename + ".jpg");
                if(!target.exists())
                    break;
                owner.activity.lastSavedPath = filename;
                // A frame with no matching timestamp ends the loop.
                if(i >= owner.frameTimes.size())
                    break;
                owner.activity.jpegTimestamp = (Long)owner.frameTimes.get(i);
                owner.activity.saveJpeg(null, owner.folderName, 0);
                owner.capturedFrames.add(owner.activity.savedUri);
                owner.savedFrames.add(owner.activity.lastSavedPath);
                if(owner.activity != null && owner.activity.getHandler() != null)
                {
                    // arg1 is the number of frames still to go, e.g. 2 with a target of 10 at
                    // index 7.
                    Message msg = owner.activity.getHandler().obtainMessage(25, owner.targetCount - i - 1, 0, null);
                    owner.activity.getHandler().sendMessage(msg);
                }
                i++;
            }
        } while(true);
        if(owner.activity != null && owner.activity.getHandler() != null && target != null && target.exists())
        {
            byte data[] = new byte[(int)target.length()];
            FileInputStream in = null;
            try
            {
                in = new FileInputStream(target);
                in.read(data);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                // On a read failure the message carries null instead of the file bytes.
                data = null;
            }
            BitmapRecycler.closeStream(in);
            Message msg = owner.activity.getHandler().obtainMessage(31, owner.activity.resultHolder[0], 0, data);
            owner.activity.getHandler().sendMessage(msg);
        }
        owner.writerThread = null;
        if(owner.writerLatch != null)
            owner.writerLatch.countDown();
        owner.setStatus(4);
    }
}
