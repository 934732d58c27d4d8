/*
 * Mutable bundle of video recording settings (profile, output file, size and duration limits,
 * surface, audio flag and orientation hint) tied to the CameraHolder it was created for.
 */
package com.ixvovo.ucamtablet;

import android.media.CamcorderProfile;
import android.view.Surface;

public class VideoRecordParams {
    public CamcorderProfile profile;
    public String outputFile;
    public long maxFileSize;
    public Surface surface;
    public int maxDuration;
    public boolean audioEnabled;
    public int orientationHint;
    final CameraHolder cameraHolder;
	public VideoRecordParams(CameraHolder caller) {
		cameraHolder = caller;
	}    
	
}
