/*
 * Holds a camera's facing and orientation values together with the CameraHolder it was created
 * for.
 */
package com.ixvovo.ucamtablet;

public class CameraSlotInfo {
    public int facing;
    public int orientation;
    final CameraHolder cameraHolder;
	public CameraSlotInfo(CameraHolder caller) {
		cameraHolder = caller;
	}    
}
