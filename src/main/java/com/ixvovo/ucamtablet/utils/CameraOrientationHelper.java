/*
 * Works out the rotation angles that line up camera preview frames, captured pictures and bitmaps
 * with the screen. It uses each camera's facing and sensor orientation plus device flags from
 * Compatible. Display orientation comes from a saved preference, or is computed from the screen
 * rotation and cached per camera id. Bitmap rotation builds a matrix, may mirror first, and
 * recycles the source once the copy exists.
 */
package com.ixvovo.ucamtablet.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Surface;

import com.ixvovo.ucamtablet.Compatible;
import com.ixvovo.ucamtablet.CameraHolder;
import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.CameraSlotInfo;

public class CameraOrientationHelper {
	
	/**
	 * Display orientation per camera id, with four slots set to -1 meaning not computed. It is
	 * null until first use or after clearOrientationCache, and screen rotation changes do not
	 * refresh it.
	 */
	private static int[] displayOrientationCache;
	/**
	 * Degrees from the last getDisplayRotation call that had an activity; -1 until then.
	 */
	private static int lastDisplayRotation = -1;
	
	/**
	 * Returns 0 when displayrotation is -1. Example: a back camera with orientation 90 at display
	 * 90 gives 180, and a landscape device adds 90 to make 270. A front camera with orientation
	 * 270 at display 90 gives 180, then 90 on a landscape device.
	 */
	public static int getPreviewRotation(int displayrotation, int cameraId) {
        int rotation = 0;
        
        if (displayrotation != -1) {
            CameraSlotInfo info = CameraHolder.getInstance().getCameraInfos()[cameraId];
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (info.orientation - displayrotation + 360) % 360;
                if (Compatible.getInstance().reverseFrontRotation){
                    rotation = ( -info.orientation + displayrotation + 360) % 360;
                }
                if (Compatible.isLandscapeDevice()){
                    rotation += 270;
                    rotation %= 360;
                }
            } else {
                rotation = (info.orientation + displayrotation) % 360;
                if (Compatible.isLandscapeDevice()){
                    rotation += 90;
                    rotation %= 360;
                }
            }
        }
        return rotation;
	}
	
	
	// Computes the display orientation for the camera, caching the result per camera id.
	private static int calculateDisplayOrientation(Activity activity, int cameraId) {
		int result = 0;
		// A slot is used only if the id is below four and the slot no longer holds the -1 marker.
		if (null != displayOrientationCache && (cameraId < displayOrientationCache.length)
				&& displayOrientationCache[cameraId]>=0){
			//If we have cache the orientation, use it.
			result = displayOrientationCache[cameraId];
		}else{
			CameraSlotInfo info = CameraHolder.getInstance().getCameraInfos()[cameraId];
			int degrees = getDisplayRotation(activity);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// Example: front orientation 270 with the screen at 0 gives 270, which the mirror
				// flag turns into 90.
				result = (info.orientation + degrees) % 360;

                if (Compatible.getInstance().mirrorFrontDisplayOrientation){
                	result = (360 - result) % 360;
                }
			} else {
				// Adding 360 keeps the remainder non-negative: orientation 90 with the screen at
				// 270 gives 180.
				result = (info.orientation - degrees + 360) % 360;
			}
			
			if(null == displayOrientationCache){
				displayOrientationCache = new int[4];
				for (int i=0; i<4; i++){
					displayOrientationCache[i] = -1;
				}
			}
			// Ids of 4 or more are never stored, so they are recomputed on every call.
			if (cameraId < displayOrientationCache.length) {
				displayOrientationCache[cameraId] = result;
			}
		}
        return result;
		
	}
	private static Bitmap rotateBitmap(Bitmap b, int rotateDegree , boolean isFlip){
        if (null == b || b.isRecycled()){
            return null;
        }
        // A whole turn without mirroring returns the same object and recycles nothing.
        if ((rotateDegree % 360) == 0) {
        	if (!isFlip) {
        		return b;
        	}
        }
        
        // The half turn becomes two quarter turns, and each step recycles its input.
        if (Compatible.getInstance().rotate180InTwoSteps && (rotateDegree % 360) == 180 && !isFlip ){
            Bitmap temp = rotateBitmap(b, 90, false);
            temp = rotateBitmap(temp, 90, false);
            return temp;
        }
        
        try {
	        float width = b.getWidth();
	        float height = b.getHeight();
	        Matrix m = new Matrix();
	        if (isFlip){
                // Mirroring sends x negative; translating by the width brings the image back
                // before it is rotated about its centre.
                m.setScale(-1, 1);
                m.postTranslate(width, 0);
	        }
	        // Java's remainder keeps the sign, so -90 stays -90 and 450 becomes 90.
	        m.postRotate(rotateDegree%360, width/2, height/2);
	        
	        Bitmap rotated = Bitmap.createBitmap(b, 0, 0, (int)width, (int)height, m,true);
	        // Callers must not reuse the bitmap they passed in after a successful call, since it
	        // is recycled here.
	        BitmapRecycler.recycleBitmap(b);
	        return rotated;
	        
        } catch (OutOfMemoryError e) {
        	e.printStackTrace();
        } catch (NullPointerException e) {
            Log.w("NULL", "Why is null raised? b is null?" + (b == null), e);
        }
        return b;
	}
	
	// return true if the default camera orientation is landscape(0,180), false if is portrait(90,270).
	public static boolean isLandscapeCamera(int cameraId){
		boolean ret = true;
		int cameraOrientation;
		try{
			cameraOrientation = CameraHolder.getInstance().getCameraInfos()[cameraId].orientation;
		}catch(ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
			return false;
		}
        if (Compatible.isLandscapeDevice()){
            // On a landscape device the sensor angle is shifted a quarter turn, so orientation 90
            // becomes 180 and counts as landscape.
            cameraOrientation += 90;
            if ((cameraOrientation % 180) != 0){
                ret = false;
            }
        }else{
            if ((cameraOrientation % 180) != 0){
                ret = false;
            }
        }
        return ret;
	}
	
	public static int getDisplayRotation(Activity activity) {
		// The remembered value is returned only for a null activity after a rotation has been
		// seen.
		if (null == activity && lastDisplayRotation >= 0) {
			return lastDisplayRotation;
		}
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        lastDisplayRotation = degrees;
        return degrees;
    }
	
	public static int getSavedOrientation(Activity activity,int cameraId){
		int orientation = -1;
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activity);
		if (null != preference) {
			// Keys are per camera id, and -1 comes back when nothing is stored.
			orientation = preference.getInt("sf_pref_camera_display_orientation_key_" + cameraId, orientation);
		}
		
		// Negative or off-grid values such as 45 are replaced by a forced 180 or a computed
		// orientation.
		if (orientation < 0 || orientation % 90 != 0){
			if (Compatible.getInstance().forceDisplayOrientation180) {
				orientation = 180;
			} else {
				orientation = calculateDisplayOrientation(activity,cameraId);
			}
		}
		
		return orientation % 360;
	}
	
	public static Bitmap rotateBitmapNoMirror(Bitmap b, int rotateDegree){
		return rotateBitmap(b, rotateDegree, false);
	}
	
	public static Bitmap rotateBitmapForCamera(Bitmap b, int rotateDegree, int cameraId){
		boolean isFlip = false;
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT){
			// Mirroring happens only when exactly one of the two flags is set.
			isFlip = Compatible.getInstance().reverseFrontRotation ^ Compatible.getInstance().mirrorFrontDisplayOrientation;
		}
		// With a null activity the display orientation comes from the cache or the last screen
		// rotation. Example: display orientation 90 and rotateDegree 90 give 180 when flipping and
		// 0 otherwise, and 0 returns the bitmap untouched.
		int mirrorRotate;
		if (isFlip){
			mirrorRotate = calculateDisplayOrientation(null, cameraId) + rotateDegree;
		}else{
			mirrorRotate = calculateDisplayOrientation(null, cameraId) - rotateDegree;
		}
		return rotateBitmap(b, mirrorRotate, isFlip);
	}
	
	/**
	 * The next orientation lookup reallocates the cache from the current screen rotation.
	 */
	public static void clearOrientationCache(){
		displayOrientationCache = null;
	}


    /**
     * Works like getPreviewRotation, except that front cameras use the reversed formula under any
     * of three flags and can take an extra half turn. Example: front orientation 270 at display 0
     * gives 270, reversed 90, then 0 on a landscape device, and 180 with flipFrontCapture180.
     */
    public static int getCaptureRotation(int displayrotation, int cameraId) {
        int rotation = 0;

        if (displayrotation != -1) {
            CameraSlotInfo info = CameraHolder.getInstance().getCameraInfos()[cameraId];
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (info.orientation - displayrotation + 360) % 360;
                if (Compatible.getInstance().reverseFrontRotation || Compatible.getInstance().mirrorFrontCapture
                        || Compatible.getInstance().reverseFrontCaptureRotation){
                    rotation = ( -info.orientation + displayrotation + 360) % 360;
                }
                if (Compatible.isLandscapeDevice()){
                    rotation += 270;
                    rotation %= 360;
                }
                if (Compatible.getInstance().flipFrontCapture180){
                    rotation += 180;
                    rotation %= 360;
                }

            } else {
                rotation = (info.orientation + displayrotation) % 360;
                if (Compatible.isLandscapeDevice()) {
                    rotation += 90;
                    rotation %= 360;
                }
            }
        }
        return rotation;
    }

}
