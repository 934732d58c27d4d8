package com.ixvovo.ucamtablet;

import android.media.CamcorderProfile;
import android.view.Surface;

/**
 * Mutable state for one video recording owned by a CameraHolder.
 */
public class VideoRecordParams {
    public CamcorderProfile profile;
    public String outputFile;
    public long startTime;
    public Surface outputSurface;
    public int videoSource;
    public boolean recordingActive;
    public int errorCode;
    final CameraHolder cameraHolder;
	public VideoRecordParams(CameraHolder caller) {
		cameraHolder = caller;
	}    
	
}
