/*
 * Overlays a photo frame or a texture onto each raw frame through native code and decodes the
 * results into the edited frames. Tab 4 takes the overlay from frameNames and tab 5 from
 * textureNames, both indexed by currentEffect. On any other tab the path stays null.
 */
package com.ixvovo.ucamtablet.gif;

import com.ixvovo.ucamtablet.EngineInitializer;
import com.ixvovo.ucamtablet.jni.ImageProcessJni;
import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;

class PhotoFrameApplier implements Runnable
{
    final GIFEditActivity activity;

    PhotoFrameApplier(GIFEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        String overlayPath = null;
        if (activity.currentTab == 4)
            overlayPath = AsyncTaskHelper.getResourcePath(activity.frameNames[activity.currentEffect], "photoframe", EngineInitializer.photoFramePath);
        else if (activity.currentTab == 5)
            overlayPath = AsyncTaskHelper.getResourcePath(activity.textureNames[activity.currentEffect], "texture", EngineInitializer.texturePath);
        for (int i = 0; i < activity.editedFrames.length && AsyncTaskHelper.shouldContinue(); ++i)
        {
            byte[] frame = (byte[])activity.frameData.get(i);
            byte[] framed = ImageProcessJni.AddPhotoFrame4JpegBuffer(frame, frame.length, overlayPath);
            // A null native result stops the loop, and the later frames keep their previous
            // bitmaps.
            if (framed == null)
                break;
            activity.editedFrames[i] = AsyncTaskHelper.decodeBitmap(framed);
        }
    }
}
