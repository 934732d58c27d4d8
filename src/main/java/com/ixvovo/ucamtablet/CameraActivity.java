/*
 * Base activity for a camera screen: it drives a shared CameraHolder by posting numbered messages
 * through sendCameraMessage and reacts to the replies in handleCameraMessage, which calls
 * overridable hooks that are mostly empty here. The preview starts from the surface callbacks:
 * surfaceChanged calls startPreview, which sends 151; when 151 comes back, 152 is sent, and its
 * reply refreshes the parameters and calls onPreviewReady. Autofocus and capture share the
 * focusState field: startAutoFocus, handleAutoFocusResult, takeSnapshot and cancelAutoFocus move
 * it between its states. Camera settings live in a cached Parameters object, which
 * preference-driven setters edit and which setCameraParameters pushes back according to the bits
 * in pendingParamFlags.
 */
package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.location.Location;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.ixvovo.ucamtablet.zsl.CameraState;
import com.ixvovo.ucamtablet.vendor.CameraParameterHelper;
import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraActivity extends Activity implements SurfaceHolder.Callback {
    
    protected String TAG = "cameraholderClient";
    /**
     * Static, so the last value is shared by every instance of this activity and its subclasses.
     */
    public static int defaultCameraId =  Camera.normalMode;
    public static int cameraType = Camera.normalMode; 
	/**
	 * Built once when the class loads, from the external storage path at that moment.
	 */
	public static final String saveDirectory =Environment.getExternalStorageDirectory().toString() + "/UCam/download/";
	protected static int screenOrientation=0;
    protected PreferenceStore settings;
    
	 //*******Capture Control******//
    // 0 idle, 1 focusing, 2 focusing before capture, 3 success, 4 fail, 5 success hold
    protected int focusState = 0;
    /**
     * Bit mask read and cleared by setCameraParameters: 1 asks for the maximum preview frame rate,
     * 2 for the flash check, 4 for the still-capture settings and 8 for the video settings.
     */
    protected int pendingParamFlags;
    /**
     * Volatile because it may be written off the UI thread; onJpegCaptured passes its current
     * value to saveJpeg.
     */
    protected volatile int jpegOrientation; 
    
    /**
     * 0 and 1 are the triggers startAutoFocus acts on; the default 2 leaves the flash alone, and
     * after a plain focus it schedules no delayed cancel.
     */
    protected int focusTrigger = 2;
    protected ToneGenerator toneGenerator = null;
    protected String flashMode;
    protected String focusMode;
    protected boolean shutterSoundEnabled = true;

    protected CaptureHelper captureController = new CaptureHelper(this);
    protected ShutterSoundPlayer videoController;

    protected Uri savedUri = null; 
    protected String lastSavedPath = null;
    protected long jpegTimestamp = 0;
    protected volatile int savedSize;
    
    protected ContentResolver mContentResolver = null;
    
 //*******Location Control******//
	protected int[] resultHolder = new int [1];
	protected boolean locationPending = false;
    protected Location lastLocation = null;
	
	 //*******Handler Control******//
    public volatile int idleState = 0;
    protected volatile int pendingRequest = 0;

  //*******Camera Control******/
 
    public CameraHolder cameraHolder = CameraHolder.getInstance();
    /**
     * Taken from the holder singleton when the activity is built; sendCameraMessage posts to this
     * handler, not to the one getHandler returns.
     */
    protected Handler handler = cameraHolder.getHandler();
    /**
     * Local copy of the camera settings; refreshParameters replaces it only when the holder
     * returns a non-null object, so it can be stale but never gets reset to null.
     */
    protected android.hardware.Camera.Parameters parameters = null;
    public volatile int cameraId=0;
    /**
     * Set in onPause and cleared in onResume; while it is true, handleCameraMessage ignores every
     * message except 115, and switchCameraId and startPreview do nothing.
     */
    protected boolean paused = false;
    
    //*******Preview Control******//
    protected boolean previewRequested = false;
    protected SurfaceHolder surfaceHolder = null;
    protected int previewWidth = 0;
    protected int previewHeight = 0;
    int mYUVDatasize = 0;
    int mPreviewFormat = 0;
    int mBitPerPixels = 0;
    
    //******Video Control******/
    protected  int shutterState = 0;
    protected  int captureCount = 0;
    /**
     * When true, the 151 reply does not go on to send 152, and the flag is cleared so that only
     * one chained step is skipped.
     */
    protected boolean interruptPreview = false;
    public VideoRecordParams videoRecorder = new VideoRecordParams(cameraHolder);
    
    //******for MessageHandler ******//
    boolean messagingEnabled = false;
    BusyListener cameraCallback = new ActivityBusyListener(this);
    
    /**
     * Posted by handleAutoFocusResult one second after a successful focus that had a capture
     * waiting; onPause removes it.
     */
    public final Runnable focusResetRunnable =  new StateCheckRunnable(this);
   
    //******For Pinch to zoom ******//
    protected  boolean pinchActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoController = new ShutterSoundPlayer(this);
        // Reads the default id again here because onResume also refreshes it, so a subclass
        // override is applied at both points.
        cameraType = getDefaultCameraId();
        CameraOrientationHelper.getDisplayRotation(this);
    }

    protected void onError(int errNo) {
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        // Removes a pending focus reset before marking the activity paused, so the runnable cannot
        // fire against a paused screen.
        getHandler().removeCallbacks(focusResetRunnable);
    	paused = true;
    }
    
    /**
     * Called when the activity is resumed.
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The static cameraType is refreshed on every resume, because another instance may have
        // changed it.
        cameraType = getDefaultCameraId();
        paused = false;
        // The content resolver is fetched once and kept for the life of the activity.
        if (mContentResolver == null) {
        	mContentResolver = getContentResolver();
        }
        BitmapRecycler.applyScreenBrightnessPref(this);
    }

	               
    /**
     * Returns null in this class, so the delayed 201 message in handleAutoFocusResult and the
     * message removal in startAutoFocus are skipped unless a subclass returns a handler.
     */
    public Handler getHandler() {
        return null;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    private float mCurPinchDist = 0;
    private float mPinchThreshold = -1;
    /**
     * Straight-line distance between the first two pointers, for example points (0,0) and (30,40)
     * give 50.
     */
    private float getPinchDistance(MotionEvent evt) {
        float DivX = evt.getX(0) - evt.getX(1);
        float DivY = evt.getY(0) - evt.getY(1);
        return FloatMath.sqrt(DivX * DivX + DivY * DivY);
    }
    
    /**
     * A value of zero or less turns pinch zoom off; this class returns -1, so pinching only works
     * when a subclass returns a positive step.
     */
    protected float getPinchStep() {
        return -1;
    }

    protected void onZoomIn() {
    }
    protected void onZoomOut() {
    }

    /**
     * A second finger going down starts a pinch when the step is positive. After that, each move
     * that changes the finger distance by at least one step calls onZoomIn or onZoomOut once and
     * moves the reference distance by exactly one step. For example, with step 20 and a start
     * distance of 100, a move to 145 zooms in once and sets the reference to 120, so the next move
     * to 145 zooms in again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rtn = false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            mPinchThreshold = getPinchStep();
            // Written as a negated test so that a NaN step is also refused.
            if (!(mPinchThreshold <= 0f)) {
                pinchActive = true;
                mCurPinchDist = getPinchDistance(event);
                rtn = true;
            }
        } else if (pinchActive) {
            switch(action) {
                case MotionEvent.ACTION_MOVE:
                    float dist = getPinchDistance(event);
                    float distDivVlu = Math.abs(dist - mCurPinchDist);
                    if (distDivVlu >= mPinchThreshold) {
                        if (dist > mCurPinchDist) {
                            mCurPinchDist += mPinchThreshold;
                            onZoomIn();
                        } else {
                            mCurPinchDist -= mPinchThreshold;
                            onZoomOut();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    // A pointer going up or a cancel ends the pinch; the remaining events of that
                    // gesture still come through this branch and are consumed.
                    pinchActive = false;
                    break;
                default:
                    break;
            }
            // while pinching every event is consumed
            rtn = true;
        } else {
            rtn = super.onTouchEvent(event);
        }
        return rtn;
    }
    
    /**
     * Returns false when either the value or the list is null, so callers can pass raw results
     * from getSupported* without checking them first.
     */
    public static boolean listContains(String lookup, List<String> list){
        return list == null? false : (lookup==null? false: list.indexOf(lookup)>=0);
    }
    
    protected void bindCameraHandler(Activity activity, Handler handler) {
    	// Registers this activity, the given handler and the busy listener with the holder
    	// singleton; replies for handleCameraMessage depend on this being called.
    	cameraHolder.attach(activity, handler, cameraCallback);
    }

    /**
     * Dispatches holder replies by message id. While paused only 115 gets through, so the sound
     * and onRecordingStopped still run when a recording ends in the background. A 151 reply calls
     * onPreviewStarted and then asks for 152; the 152 reply re-reads the parameters and calls
     * onPreviewReady only when they are available.
     */
    public void handleCameraMessage(Message msg){
        if (!paused || msg.what == 115) {
	        switch(msg.what) {
	            case 130:
	                onError(msg.arg1);
	                break;
	            case 151:
	            	Log.d(TAG, "CASE_STARTPREVIEW_1_FINISH" );
	                onPreviewStarted();
	                if(!interruptPreview){
	                	Log.d(TAG, "CASE_STARTPREVIEW_2" );
	                	sendCameraMessage(152, 0, 0, null);
	                }else{
	                	Log.d(TAG, "Interrupt StartPreview" );
	                	interruptPreview=false;
	                }
	                break;
	            case 152:
	            	Log.d(TAG, "CASE_STARTPREVIEW_2_FINISH" );
				    refreshParameters();
				    if(parameters !=null){
				    	if (parameters.getPictureSize()!=null) {
					    	Log.d(TAG, parameters.flatten());
	                    }
	                    onPreviewReady();
				    }
	                break;
	            case  135:
	            	// onCaptureEnd runs after the save is started, even when the picture data was
	            	// null.
	            	onJpegCaptured((byte[]) msg.obj);
	            	onCaptureEnd();
	            	break;
	            case 136:
	            	onRawData((byte[])msg.obj);
	            	break;
	            case  201:
	                cancelAutoFocus();
	                break;
	
	            case  101:
	                // Status bit 2 must be set before a 101 reply refreshes the parameters and
	                // reports that autofocus has started.
	                if(cameraHolder.hasStatus(2)) {
	                    refreshParameters();
	                	onAutoFocusStart();
	                }
	                break;
	
	            case  110:
	                onShutter();
	                break;
	
	            case 109:
	                // In state 2 the focus result is still needed to fire the delayed capture, so
	                // a 109 reply must not clear it.
	                if(focusState != 2){
	                    resetFocusState();
	                }
	                break;
	            case  107:
	            	Log.d(TAG, "CMD_SETPARAMETER_FINISH");
	            	break;
	            case  153:
	            	restartPreview();
	                break;
	                
	            case  131:
	            	// A nonzero arg1 means the focus succeeded.
	            	handleAutoFocusResult(msg.arg1 != 0);
	                break;
	                
	            case  132:
	            	resetFocusState();
	                break;
	                
	            case  137:
	            	// A nonzero arg2 is passed on as true.
	            	setSceneFeature(msg.arg1, msg.arg2 == 0 ? false : true);
	                break;
	            case  114:
	                onRecordingStarted();
	                break;
	                
	            case  115:
	            	videoController.playVideoRecordSound();
	            	onRecordingStopped();
	            	break;
	            default:
	            	break;
	        }
        }
    }

    /**
     * Returns true when the volume key was consumed. When no mode is configured, or the stored
     * choice is "none", the key is swallowed. The "focus" choice needs status bit 4 and calls the
     * zoom controller: up zooms in, down zooms out. During a recording on a device that cannot
     * focus while recording, the key is swallowed with no action. Any other stored value, or any
     * other key, returns false so the system handles it.
     */
    protected boolean handleVolumeKey(int keyCode, KeyEvent event, ZoomController keyHandler) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            String defaultAction = CameraPrefs.getVolumeKeyMode();
            if (defaultAction == null) {
                handled = true;
            } else {
                String action = settings.getString("sf_pref_camera_volumekey_custom_key", defaultAction);
                if ("none".equals(action)) {
                    handled = true;
                } else if ("focus".equals(action) && cameraHolder.hasStatus(4)) {
                    if (!Compatible.canFocusWhileRecording() && cameraHolder.isRecording()) {
                        handled = true;
                    } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
                        keyHandler.zoomIn();
                        handled = true;
                    } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
                        keyHandler.zoomOut();
                        handled = true;
                    }
                }
            }
        }
        return handled;
    }

    //*****************CAMERA Control*****************//
    //*****************CAMERA Control*****************//
    
    protected boolean isRecording(){
        return cameraHolder!=null ? cameraHolder.isRecording() : false;
    }
    
    protected boolean needsParamUpdate(){
    	return false;
    }
    
    protected void onRecordingPrepare(){
    	
    }
    
    protected void onRecordingStarted(){
    	
    }
    
    protected void onRecordingStopped(){
    	
    }
    
    protected void onRawData(byte[] data){
    	
    }
    
    /**
     * Ignored while paused. The new id is saved to the preferences before message 153 is sent with
     * the id in arg1, and the per-id local preferences are switched and upgraded afterwards.
     */
    protected void switchCameraId(int cameraid) {
        if(paused) return;
        cameraId = cameraid;
        Log.d(TAG, "switchCameraId to mCameraId=" + cameraId);
        if(settings != null) {
        	CameraPrefs.saveCameraId(settings, cameraid);
        }
        sendCameraMessage(153, cameraId, 0, null);
        if (settings != null) {
        	settings.setLocalId(this, cameraId);
			CameraPrefs.upgradeLocalVersion(settings.getLocalPreferences());
		}
    }
    
    /**
     * In state 2 a capture was waiting, so the result becomes 3 or 4 and the capture starts at
     * once. In state 1 it beeps when a tone generator exists and sound is on, records the result,
     * and with trigger 0 schedules a 201 message after 5 seconds, which handleCameraMessage
     * answers by cancelling the focus. In state 0 the result is ignored.
     */
    protected void handleAutoFocusResult(boolean success){
        boolean waitingCapture = isAutoFocusPending();
        if (focusState == 2) {
            if (success) {
                focusState = 3;
            } else {
                focusState = 4;
            }
            onFocusStateChanged();
            captureController.startCapture();
        } else if(focusState == 1){
            if (toneGenerator != null && shutterSoundEnabled) { 
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2);
            }
            if (success) {
                focusState = 3;
            } else {
                focusState = 4;
            }
            if(focusTrigger == 0 && getHandler() != null){
                getHandler().sendEmptyMessageDelayed(201, 5000);
            }
            onFocusStateChanged();
            // The pending flag is read before the state changes; when it is set, the state moves
            // to 5 and the reset runnable is rescheduled for one second later, replacing any
            // earlier one.
            if (waitingCapture) {
                focusState = 5;
                getHandler().removeCallbacks(focusResetRunnable);
                getHandler().postDelayed(focusResetRunnable, 1000);
            }
        } else if(focusState == 0){
        }
    }

 
    //-----------init----------------
    public void verifyCameraFeature(boolean needCheck){
    	// Stores the value returned by prepareShotCount for the default camera in the static
    	// screenOrientation field.
    	screenOrientation = CameraStorageHelper.prepareShotCount(this,Camera.defaultCameraId);
    	// Finishes the activity only when a check was requested and the storage check failed; with
    	// needCheck false it never finishes.
    	if (!CameraStorageHelper.checkStorageAvailable(this,needCheck) && needCheck) {
			finish();
         }
    }
   
    /**
     * Does nothing when the device profile fixes or keeps the preview frame rate, or when no
     * parameters are cached. Otherwise video mode uses the highest supported rate, photo mode uses
     * the rate setDefaultFrameRate picks, and the result is pushed to the holder.
     */
    protected void applyFrameRate(boolean isVideo){
    	if (Compatible.getInstance().fixedPreviewFrameRate || Compatible.getInstance().keepPreviewFrameRate
    			|| parameters == null )
    		return;
    	if (isVideo){
    		setMaxFrameRate();
        }else {
        	setDefaultFrameRate();
        }
    	cameraHolder.setParameters(parameters);
    }
    
    protected int saveJpeg(byte[] jpeg, String pictureFormat, int orientation, long timestamp) {
        // The size returned by the capture helper is kept in savedSize; the last known location is
        // passed along with the picture.
        savedSize = captureController.saveImage(jpeg, pictureFormat,
                				lastLocation, orientation, timestamp);
        return savedSize;
    }
    
    /**
     * Among the sizes within 0.05 of the target ratio, picks the one whose short side is closest
     * to the display's short side; for a landscape camera the width counts as that side. For
     * example, with a 4:3 target on an 800-pixel-high display, 1280x720 (1.78) is skipped and
     * 800x600 beats 640x480. When no size fits the ratio, the ratio test is dropped and the
     * closest side wins. Returns null for a null list.
     */
    public android.hardware.Camera.Size getOptimalPreviewSize(List<android.hardware.Camera.Size> sizes, double targetRatio) {
        final double ASPECT_TOLERANCE = 0.05d;
        if (sizes == null) return null;

        android.hardware.Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        Display d = getWindowManager().getDefaultDisplay();
        int targetHeight = Math.min(d.getHeight(), d.getWidth());
        // If the activity's display reports no size yet, the window service's default display is
        // asked instead.
        if (targetHeight <= 0) {
        	WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			targetHeight = Math.min(wm.getDefaultDisplay().getHeight(), wm.getDefaultDisplay().getWidth());
        }
        boolean landScape = CameraOrientationHelper.isLandscapeCamera(cameraId);
        // Try to find an size match aspect ratio and size
        for (android.hardware.Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            int myH = size.height;
            if (landScape) {
                myH = size.width;
            }
            if (Math.abs(myH - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(myH - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            Log.v(TAG, "No preview size match the aspect ratio");
            minDiff = Double.MAX_VALUE;
            for (android.hardware.Camera.Size size : sizes) {
                int myH = size.height;
                if (landScape) {
                    myH = size.width;
                }
                if (Math.abs(myH - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(myH - targetHeight);
                }
            }
        }
       // On devices flagged with usesCameraStatusParam, the chosen Size object itself is
       // overwritten: 960x720 for camera 0 and 640x480 for any other camera, whatever matched.
       if (Compatible.getInstance().usesCameraStatusParam) {
    	   if (cameraId == 0) {
    		   optimalSize.width =960;
    		   optimalSize.height =720 ;
    	   }else{
    		   optimalSize.width =640;
    		   optimalSize.height =480 ;
    	   }
       }
        return optimalSize;
    }
  
    public void setSceneFeature(int scene_features, boolean on){
    	// Passes scene_features to BitmapRecycler.setZoomLevel together with the cached parameters
    	// and the current camera id.
    	BitmapRecycler.setZoomLevel(parameters, cameraId, scene_features);
    }
    
    public void applyZoom(int index){
    	// Devices that zoom by message also get message 117 with the index, before the cached
    	// parameters are changed.
    	if(Compatible.getInstance().zoomByMessage){
    		sendCameraMessage(117, index, 0, null);
    	}
    	BitmapRecycler.setZoomLevel(parameters, cameraId, index);
    }
          
    //*****************FOCUS SCHEME*****************//
    //*****************FOCUS SCHEME*****************//
 
    protected void startAutoFocus(int trigger) {
        // Stops early unless the holder status and focusState allow a new focus; see canAutoFocus.
        if (!canAutoFocus()) {
            return;
        }     
    	Log.v(TAG, "Start autofocus." );
        focusState = 1;
        onFocusStateChanged();
        focusTrigger = trigger;
        // Trigger 0 forces the flash off for this focus; trigger 1 restores the flash mode saved
        // in the preferences; any other value leaves it alone.
        switch(focusTrigger){
            case 0:
            	setCameraFlash("off");
                break;
            case 1:
                setCameraFlash(null);
                break;
            default:
                break;
        }
        if(getHandler() != null){
        	// Removes any 201 cancel left from an earlier focus, so it cannot cancel this new one.
        	getHandler().removeMessages(201);
        }                 
        sendCameraMessage(108, 0, 0, null);
    }
    
    //*****************CAPTURE  CONTROL *****************//
	//*****************CAPTURE  CONTROL *****************//
    
    protected void takeSnapshot(String focusMode) {
        Log.v(TAG, "doSnap: mFocusState=" + focusState +
        		       " focusmode: " + focusMode);
        Log.d(TAG, "CameraState.isZslEnabled() = " + CameraState.isZslEnabled());
		if ("infinity".equals(focusMode)) {
			captureController.startCapture();
		} else {
			if (focusState == 3
					|| focusState == 4
					|| focusState == 5 ) {
				captureController.startCapture();
			} else if (focusState == 1) {
				focusState = 2;
			} else if (focusState == 0) {
				captureController.startCapture();
			}
		}
    }   
    
    protected String getFileName(long time) {
        Date date = new Date(time);
        // Locale.US keeps the digits and names in the pattern's output ASCII whatever the device
        // locale is.
        return new SimpleDateFormat(getString(R.string.image_file_name_format), Locale.US).format(date);
    }
    
    /**
     * The preview is restarted before the picture is checked, so a null picture still brings the
     * preview back. The timestamp is taken when the data arrives, not when the shutter fired, and
     * the picture format is passed as null.
     */
    protected void onJpegCaptured(byte[] imgData) {
        if (!paused) {
            startPreview();
            if (imgData == null){
                Log.e(TAG, "error! jpegData is null");
            	return;
            }
            jpegTimestamp = System.currentTimeMillis();
            String pictureFormat = null;
            saveJpeg(imgData, pictureFormat, jpegOrientation, jpegTimestamp);
        }
    }
        
    protected boolean isAutoFocusPending() {
    	return false;
    }
    
    /**
     * In states 1, 3, 4 and 5 the holder is told with message 109 to stop focusing. Every state
     * except 2 is then reset to idle; in state 2 nothing happens, so the pending capture still
     * fires when the focus result arrives.
     */
    protected void cancelAutoFocus(){
        if(focusState == 1
        		|| focusState == 3
        		|| focusState == 4
        		|| focusState == 5){
            Log.v(TAG, "Cancel autofocus.");
    		sendCameraMessage(109, 0, 0, null);
    	}
    	if(focusState != 2 ){
    		resetFocusState();
    	}
    }
    
    
    protected  void onFocusStateChanged(){
    	
    }
    
    protected void onAutoFocusStart(){
    	
    }
    
    protected void onCaptureEnd() {
    }

    protected void onShutter() {
    	
    }

    //*****************PREVIEW SCHEME*****************//
  	//*****************PREVIEW SCHEME*****************//
    
    protected void startPreview(){
    	previewRequested = false;
        if(!paused && !isFinishing()){
    		sendCameraMessage(109, 0, 0, null);
    		resetFocusState();
    		if(surfaceHolder!=null){
    			Log.d(TAG, "startPreview function send to holder");
     			// Clears a leftover interrupt so this start runs through to 152.
     			interruptPreview= false;
     			sendCameraMessage(151, cameraId, 0, surfaceHolder);
    		}
    	}
    }
    
    protected void restartPreview(){
    	startPreview();
    }
    
    /**
     * Tries once to load parameters if none are cached, and skips the request on hardware that
     * reports no face-detection capacity.
     */
    protected void startFaceDetection(){
    	if (parameters == null){
    		refreshParameters();
    		if (parameters == null){
    			Log.d(TAG, "startFaceDetection mParameters is null, ignore");
    			return;
    		}
    	}
    	if (parameters.getMaxNumDetectedFaces() <= 0) {
            return;
        }
    	sendCameraMessage(154, 0, 0, null);
    }
    
    protected void stopFaceDetection(){
    	sendCameraMessage(155, 0, 0, null);
    }
    
    protected void onPreviewHook() {
    	
    }
    
    protected void onPreviewStarted() {
    }
    
    protected void onPreviewReady() {
    }
    
    protected void preTakePicture(){
    	
    }
    
    protected void onCaptureStart(){
    	
    }
    
    protected Location getCurrentLocation(){
        return null;
    }
    
    
    /**
     * Wraps the ids and the payload in a Message for the holder's handler; when there is no
     * handler or messaging is off, the message is dropped without a word.
     */
    public void sendCameraMessage(int msgID,int param1, int param2, Object obj) {
    	if (handler != null && messagingEnabled) {
    		Message msg = handler.obtainMessage(msgID, param1, param2, obj);
        	handler.sendMessage(msg);
    	}
    }

    /**
     * Focus is allowed only when status bit 16 is clear, focusState is idle, and either status bit
     * 64 is set or bit 2 is clear.
     */
    protected boolean  canAutoFocus(){
        boolean canDoFocus = cameraHolder.hasNoStatus(16)	&& focusState == 0
            && (cameraHolder.hasStatus(64) || cameraHolder.hasNoStatus(2));
            Log.d(TAG,"Camera status:"+cameraHolder.status+"  mFocusState:"+focusState+" return :"+canDoFocus);
        return canDoFocus;
    }
    
    protected void closeCamera() {
    	Log.d(TAG, "closeCamera function");
		// Releases the shared CameraState before asking the holder to close with message 102.
		CameraState.release();
        sendCameraMessage(102, 0, 0, null);
    }
   
    protected void pauseMusicPlayback(){
        // Broadcasts the music service command action with command "pause" so a playing music app
        // stops before recording starts.
        Intent iMus = new Intent("com.android.music.musicservicecommand");    
        iMus.putExtra("command", "pause");    
        sendBroadcast(iMus);
    }
    
    /**
     * Does nothing if a recording is running. On devices that need the CAF switch, continuous
     * autofocus is turned on and pushed first; then music is paused, the prepare hook and the
     * start sound run, and message 114 is sent with the recording parameters.
     */
    protected void startVideoRecording(){
    	Log.d(TAG, "startVideoRecording");
    	if(!isRecording()){
    		if ( Compatible.getInstance().needsCafSwitch) {
    			 refreshParameters();
    			 parameters.set("enable-caf", "on");
    			 cameraHolder.setParameters(parameters);
			}
    		pauseMusicPlayback();
    		onRecordingPrepare();
    		videoController.playVideoRecordSound();
    		sendCameraMessage(114, 0, 0, videoRecorder);
    	}
    }
    
    protected void refreshParameters() {
        if(cameraHolder != null){
            android.hardware.Camera.Parameters temp = cameraHolder.getParameters();
            if(temp != null) {
                parameters = temp;
            }
        }
    }
    
    protected void stopVideoRecording(){
    	 Log.v(TAG, "stopVideoRecording");
    	 if(isRecording()){
    		 sendCameraMessage(115, 0, 0, null);
    	 }
    }
    
    protected void onBeforeSetParams(){
    	
    }
    
    /**
     * The front-data mirror flag falls back to the device default. For camera ids 0 and 1, a
     * stored preview rotation is applied to the holder; -1 means nothing is stored.
     */
    protected void loadPreferences(SharedPreferences sPrefences){
    	if (sPrefences != null) {
    		Compatible.getInstance().mirrorFrontData = sPrefences.getBoolean("sf_pref_camera_front_data_mirror_key", Compatible.getInstance().defaultFrontDataMirror());
    		int id = 0;
    		for(; id < 2; id++){
    			 int ori = sPrefences.getInt("sf_pref_camera_preview_rotate_key_"+id, -1);
    			 if(ori != -1)
                     CameraHolder.getInstance().setOrientation(id, ori);
    		}
    	}
    }
    
    /**
     * Returns early, leaving pendingParamFlags set, when no parameters can be loaded. Each set bit
     * runs its step, and flag records whether any step reported a change. When exactly bit 2 was
     * pending, the parameters go to the holder as message 107; for any other mix they pass through
     * onApplyParameters and are set directly. The flags are cleared even when nothing was pushed.
     */
    protected void setCameraParameters(){
    	refreshParameters();
    	if(parameters == null){
    		Log.d(TAG, "setCameraParameters:: mParameters is null, ignore");
    		return;
    	}
    	onBeforeSetParams();
		boolean flag=false;
		if((pendingParamFlags & 1)!= 0 && setMaxFrameRate() ){
			flag=true;
		}
    	if((pendingParamFlags & 2)!= 0 && shouldUseFlash() ){
    		flag=true;
    	}
    	if((pendingParamFlags & 4)!= 0 ){
    		// The still-capture edits are made on the cached object but count as a change only
    		// when shouldSetMeteringCompat returns true; this class returns false, so they stay
    		// local until a later push.
    		applyCompatParams(parameters);
    		// Locks on the preferences object when there is one, otherwise on the activity.
    		synchronized (settings==null?this:settings) {
    			if(shouldSetMeteringCompat()){
        		    flag=true;
        		}
			}
    		
    	}
    	
    	if((pendingParamFlags & 8)!= 0 ){
    		
    		// As with bit 4, these video edits only mark a change when needsParamUpdate returns
    		// true, which this class never does.
    		applyVideoCompatParams(parameters);
    		synchronized (settings==null?this:settings) {
    		    if (needsParamUpdate()) {
    		    	flag= true;
    		     }
            }
    	}
    	
    	if(flag){
    		Log.d(TAG, "to set parameter");
    		if(pendingParamFlags == 2){
    			sendCameraMessage(107, 0, 0, parameters);
    		}else if(parameters != null){
    		    onApplyParameters(parameters);
     			cameraHolder.setParameters(parameters);
    		}
    		Log.d(TAG, "to set parameter done");
    	}
    	pendingParamFlags = 0;
    }
    
    protected void onApplyParameters(
    		android.hardware.Camera.Parameters appliedParameters) {
    }

	/**
	 * When the preferred video flash mode is supported: devices flagged with usesCameraStatusParam
	 * get "flashlight-mode" set to "on" only for "torch" and "off" for anything else; other
	 * devices get the mode set directly.
	 */
	protected void setVideoFlashMode() {
        String flashMode = settings.getString("pref_camera_video_flashmode_key", getString(R.string.pref_camera_video_flashmode_default));
        List<String> supportedFlash = parameters.getSupportedFlashModes();
        if(listContains(flashMode, supportedFlash)){
        	if (Compatible.getInstance().usesCameraStatusParam) {
        		String flash = "off";
                if (flashMode.equalsIgnoreCase("torch")) {
                	flash = "on";
                }
                parameters.set("flashlight-mode", flash);
			}else {
				parameters.setFlashMode(flashMode);
			}
        }else{
            if(parameters.getFlashMode() == null){
                getString(R.string.pref_camera_flashmode_default);
            }
        }
    }
    
    /**
     * Applies the stored exposure only when it parses and lies in range; devices flagged with
     * reduceMaxExposure lose the top step, so with limits -2..2 the accepted values are -2..1. A
     * missing key reaches parseInt as the sentinel string, is caught and is only logged.
     */
    protected void setExposure(){
        String exposure = settings.getString("pref_camera_exposure_key", "NOTFOUNDERROR");
        try{
            int exposureValue = Integer.parseInt(exposure);
            int maxExposure = Compatible.getInstance().reduceMaxExposure ?
            		(parameters.getMaxExposureCompensation() - 1) : parameters.getMaxExposureCompensation();           
            if(exposureValue >= parameters.getMinExposureCompensation() && exposureValue <= maxExposure){
                parameters.setExposureCompensation(exposureValue);
            }else{
                Log.w(TAG, "invalid exposure range: " + exposure);
            }
        }catch(Exception e){
            Log.w(TAG, "invalid exposure: " + exposure);
        }
    }   
    
    /**
     * A supported stored mode is applied. Otherwise focusMode takes the current mode, or
     * "infinity" when the supported list is non-empty and does not contain it, or when there is no
     * current mode. forceInfinityFocus only changes the field and leaves the parameters alone.
     */
    protected void setFocusMode() {
        List<String> supportedFocus = parameters.getSupportedFocusModes();
        focusMode = settings.getString("pref_camera_focusmode_key", "NOTFOUNDERROR");
        if(listContains(focusMode, supportedFocus)){
            parameters.setFocusMode(focusMode);
        }else{
            focusMode = parameters.getFocusMode();
            if(!listContains(focusMode, supportedFocus) && supportedFocus != null && supportedFocus.size() > 0){
                focusMode = null;
            }
            if(focusMode == null){
                focusMode = "infinity";
            }
        }
        if ( Compatible.getInstance().forceInfinityFocus) {
        	focusMode = "infinity";
		}
	}
    
    protected void setBrightness(){
    	String dataValue = null;
        // The value is written only when the two values CameraPrefs.getDualInt reads for "min" and
        // "max" differ, and the preference holds a real value rather than the sentinel.
        if(CameraPrefs.getDualInt(parameters, "brightness", "min")
                != CameraPrefs.getDualInt(parameters, "brightness", "max")){
            dataValue = settings.getString("pref_camera_brightness_key", "NOTFOUNDERROR");
            if(!dataValue.equals("NOTFOUNDERROR")){
                parameters.set("brightness",  dataValue);
            }
        }
    }
    
    protected void setSaturation(){
    	String dataValue = null;
        // Same test as setBrightness, applied to the "saturation" keys.
        if(CameraPrefs.getDualInt(parameters, "saturation", "min")
                != CameraPrefs.getDualInt(parameters, "saturation", "max")){
            dataValue = settings.getString("pref_camera_saturation_key", "NOTFOUNDERROR");
            if(!dataValue.equals("NOTFOUNDERROR")){
                parameters.set("saturation",  dataValue);
            }
        }
    }
    
    protected void setContrast(){
    	String dataValue = null;
        // Same test as setBrightness, applied to the "contrast" keys.
        if(CameraPrefs.getDualInt(parameters, "contrast", "min")
                != CameraPrefs.getDualInt(parameters, "contrast", "max")){
            dataValue = settings.getString("pref_camera_contrast_key", "NOTFOUNDERROR");
            if(!dataValue.equals("NOTFOUNDERROR")){
                parameters.set("contrast", dataValue);
            }
        }
    }
    
    protected void setSharpness() {
        // Checks the preference first and the min/max range second; the result is the same as in
        // the other range-checked setters.
        String dataValue = settings.getString("pref_camera_sharpness_key", "NOTFOUNDERROR");
        if(!"NOTFOUNDERROR".equals(dataValue)){
            if(CameraPrefs.getDualInt(parameters, "sharpness", "min")
                    != CameraPrefs.getDualInt(parameters, "sharpness", "max")){
                parameters.set("sharpness", dataValue);
            }
        }
    }
    
    protected void setIso(){
        String dataValue = settings.getString("pref_camera_iso_key", "NOTFOUNDERROR");
        // Supported ISO values are read from the comma-joined "iso-values" string through
        // CameraPrefs.splitList.
        if(listContains(dataValue, CameraPrefs.splitList(parameters.get("iso-values")))){  
            parameters.set("iso",dataValue);
        }
    }
    
    /**
     * Returns the scene in effect. A supported stored scene that differs from the current one is
     * set, and is pushed at once on devices that ask for it. When it already matches and the
     * device needs a reset, "auto" is pushed first and the scene is then set only on the cached
     * object, so the next push re-applies it. An unsupported choice falls back to the current
     * scene or "auto".
     */
    protected String applySceneMode(String defaultValue){
        String scene = settings.getString("pref_camera_scenemode_key", defaultValue);
        List<String> sceneModes = null;
        if (null != parameters) {
        	sceneModes = parameters.getSupportedSceneModes();
		}
        
        if(sceneModes == null){
        	sceneModes = new ArrayList<String>();//Make sceneModes be not null
        }
        
        // On this device profile the camera's own list is replaced by a fixed set of seven scene
        // names.
        if(Compatible.getInstance().fixedSceneModes){
            sceneModes.clear();
            sceneModes.add("auto");
            sceneModes.add("letter");
            sceneModes.add("person");
            sceneModes.add("landscape");
            sceneModes.add("sports");
            sceneModes.add("night");
            sceneModes.add("backlight");
        }
        if(listContains(scene, sceneModes)){
            if(!scene.equals(parameters.getSceneMode())){
                parameters.setSceneMode(scene);
                if(Compatible.getInstance().applySceneModeAtOnce || Compatible.getInstance().updateSceneModeAtOnce) {
                	cameraHolder.setParameters(parameters);
                }
            } else if (Compatible.getInstance().resetSceneModeFirst && !scene.equals("auto")) {
            	 parameters.setSceneMode("auto");
                 cameraHolder.setParameters(parameters);
                 parameters.setSceneMode(scene);
            }
        }else{
            scene = parameters.getSceneMode();
            if(null == scene) {
                scene = "auto";
            }
        }
        return scene;
    }
    
    /**
     * Only a supported stored effect is written; otherwise the current effect stays.
     */
    protected void applyColorEffect(String defaultValue){
        String effect = settings.getString("pref_camera_coloreffect_key", defaultValue);
        List<String> effectValues = parameters.getSupportedColorEffects();
        if(listContains(effect, effectValues)){
            parameters.setColorEffect(effect);
        }
    }

    /**
     * Only a supported stored white balance is written; otherwise the current value stays.
     */
    protected void applyWhiteBalance(String defaultValue){
        String wb = settings.getString("pref_camera_whitebalance_key", defaultValue);
        List<String> wbValues = parameters.getSupportedWhiteBalance();
        if(listContains(wb, wbValues)){
            parameters.setWhiteBalance(wb);
        }else{
            if(parameters.getWhiteBalance() == null){
            }
        }
    }
    
    /**
     * Returns true only when the highest supported rate differed from the current one and was set.
     * With no supported list nothing changes, and any exception from the parameters is logged and
     * counts as no change.
     */
    protected boolean setMaxFrameRate(){
            List<Integer> frameRates ;
            boolean changed= false;
            try{ 
            	frameRates = parameters.getSupportedPreviewFrameRates();
            	int maxRate = frameRates != null ? Collections.max(frameRates) : 30;
	            if( frameRates != null && parameters.getPreviewFrameRate() != maxRate ){
	                parameters.setPreviewFrameRate(maxRate);
	                changed=true;
	            }
	        } catch (Exception e) {
	        	Log.e(TAG, "setCameraMaxFrameRate failed");
			}
            return changed;
    }
    
    /**
     * Uses a binary search, so the list must be in ascending order. For [5, 10, 15, 30] the search
     * returns -2, whose insertion point 1 picks index 0, so 5 fps. For [10, 15, 30] it returns -1,
     * so the lowest rate, 10, is used. A listed 7 is used as is, and a null list also gives 7.
     */
    protected void setDefaultFrameRate() {
        List<Integer> frameRates = parameters.getSupportedPreviewFrameRates();   
        if(frameRates != null) {
        	// closest supported rate not above 7 fps, or the lowest one
        	int index = Collections.binarySearch(frameRates, Integer.valueOf(7));
        	int fps = 7;
        	if (index == -1)  
        		fps = frameRates.get(0);
        	else if (index < -1) {
        		fps = frameRates.get(-index -1 -1);
        	}
        	parameters.setPreviewFrameRate(fps);
        	
        } else {
            parameters.setPreviewFrameRate(7);
        }
    }

    protected void applyAntibanding(String defaultValue){
        String ab = settings.getString("pref_camera_antibanding_key", defaultValue);
        List<String> abValues = parameters.getSupportedAntibanding();
        // Removing "auto" from the supported list makes a stored "auto" choice be ignored on these
        // devices.
        if (Compatible.getInstance().noAutoAntibanding) {
            if (abValues != null) {
            	abValues.remove("auto");
            }
        }
        if(listContains(ab, abValues)){
            parameters.setAntibanding(ab);
        }
    }
    
    protected  boolean shouldSetMeteringCompat(){
    	
    	return false;
    }
    
    protected void applyMetering(String defaultValue){
    	
        String meter = settings.getString("pref_camera_metering_key", defaultValue);
        // The vendor helper decides whether the stored metering value is supported and writes it
        // only if it is.
        CameraParameterHelper.DEFAULT.setParameterIfSupported(parameters, meter);
    }
    
    protected boolean shouldUseFlash() {
    	return false;
    }
    
    /**
     * A supported stored flash mode is applied. Otherwise the field takes the current mode, or the
     * default from the string resources when the camera reports none, and the parameters stay
     * unchanged.
     */
    protected void initFlashMode(){
        flashMode = settings.getString("pref_camera_flashmode_key", "NOTFOUNDERROR");
        List<String> supportedFlash = parameters.getSupportedFlashModes();
        if(listContains(flashMode, supportedFlash)){
            parameters.setFlashMode(flashMode);
        }else{
            flashMode = parameters.getFlashMode();
            if(flashMode == null){
                flashMode = getString(R.string.pref_camera_flashmode_default);
            }
        }
    }
    
    /**
     * On devices with either of the first two flags, 320x240 becomes 640x480 and 176x144 becomes
     * 592x480. On devices with any of the preview-limit flags, 1920x1080 becomes 1280x720. Any
     * other size comes back unchanged.
     */
    protected String adjustPreviewSize(String previewSize){
        if(  Compatible.getInstance().usesAppShutterSound || Compatible.getInstance().usesCameraIdParam) {
            if(previewSize.equalsIgnoreCase("320x240")){
                previewSize = "640x480";
        	}else if(previewSize.equalsIgnoreCase("176x144")){
                previewSize = "592x480";
            }
        }else if((Compatible.getInstance().previewMax720p) 
        		|| Compatible.getInstance().noFullHdPreview
        		|| Compatible.getInstance().limitPreviewSize
        		|| Compatible.getInstance().avoid1080pPreview){
            if(previewSize.equalsIgnoreCase("1920x1080")){
                previewSize = "1280x720";
            }
        }
        return previewSize;
    }

    /**
     * Puts the parameters into recording mode: it clears "record-size", sets whichever mode hint
     * the camera exposes to its video value, adds the device-specific keys for the flagged
     * profile, and sets the status keys on devices flagged with usesCameraStatusParam.
     * Continuous-video focus and stabilization are set last, so when supported they replace any
     * focus mode set above.
     */
    private void applyVideoCompatParams(android.hardware.Camera.Parameters parms){
        if(parms == null){
            Log.w(TAG, "setVideoCameraParmCompatible parameters is null");
            return;
        }
        parms.set("record-size", "");
        if(Compatible.getInstance().needsCafSwitch){
        	parms.set("enable-caf", "off");
        }else if(Compatible.getInstance().needsVideoModeParam){
        	parms.set("mode", "video-mode");
            parms.set("video-mode", "auto");
        }
        // "cam-mode" is checked before "nv-mode-hint", so only one of the two hints is written.
        if(parms.get("cam-mode") != null) {
        		 parms.set("cam-mode", "1");
        }else if(parms.get("nv-mode-hint") != null) {
        		 parms.set("nv-mode-hint", "video");
        }
        if(Compatible.getInstance().usesCameraIdParam) {
        	if (cameraId == 0) {
        		parms.set("camera-id", 1);
        		parms.set("cam_mode", 1);
        		parms.set("focus-mode", "continuous-video");
        		parms.set("video_recording_gamma", "on");
        		parms.set("slow_ae", "on");
        		parms.setAntibanding("50hz");
        		parms.set("iso", "movie");
        		parms.set("face_beauty", 0);
        	}else{
        		parms.set("camera-id", 2);
        		parms.set("cam_mode", 1);
			}
        	parms.set("mode", "video-mode");
        } else if (Compatible.getInstance().usesAppShutterSound){
        	parms.set("video_recording_gamma", "on");
    		parms.set("slow_ae", "on");
    		parms.setAntibanding("50hz");
    		parms.set("iso", "movie");
    		parms.set("face_beauty", 0);
    		parms.set("AppShutterSound", 1);
    		 // Preview sizes of at least 1280x720 get matrix metering; smaller previews get center
    		 // metering.
    		 if (parms.getPreviewSize().width >= 1280 && parms.getPreviewSize().height >= 720) {
                 parms.set("metering", "matrix");
             } else {
                 parms.set("metering", "center");
             }
		}else if ( Compatible.usesCamModeParam()) {
			parms.set("cam_mode", 1);
			
		 }
		
        if (Compatible.getInstance().usesCameraStatusParam) {
        	parms.set("camera-status", "camera-status-record");
        	parms.set("wdr", "wdr-off");
        	parms.set("iso", "iso-off");
		}
        if(listContains("continuous-video", parms.getSupportedFocusModes())){
        	 parms.setFocusMode("continuous-video");
        }
        if ("true".equals(parms.get("video-stabilization-supported"))) {
            parms.set("video-stabilization", "true");
        }
        
    }
   
    /**
     * Still-capture counterpart of applyVideoCompatParams: it writes the photo values "0" and
     * "still" into whichever mode hint exists and, on the two flagged profiles, restores the
     * values used for photos. Camera 0 turns the recording gamma and slow exposure off; other
     * cameras blank them.
     */
    private void applyCompatParams(android.hardware.Camera.Parameters parms){
    	if (parms == null ) {
    		Log.w(TAG, "setCameraParmCompatible parameters is null");
			return;
		}
        parms.set("record-size", "");
        if(Compatible.getInstance().needsVideoModeParam){
            
        }
        if(parms.get("cam-mode") != null) {
       		 parms.set("cam-mode", "0");
        }else if(parms.get("nv-mode-hint") != null) {
       		parms.set("nv-mode-hint", "still");
       }
        if(Compatible.getInstance().usesCameraIdParam) {
        	if (cameraId == 0) {
        		parms.set("camera-id", 1);
        		parms.set("cam_mode", 0);
        		parms.set("video_recording_gamma", "off");
        		parms.set("slow_ae", "off");
        		parms.setAntibanding("50hz");
			}else {
				parms.set("camera-id", 2);
				parms.setFocusMode("fixed");
	            parms.setFlashMode("off");
				parms.set("video_recording_gamma","");
        		parms.set("slow_ae", "");
			}
        	parms.set("disable-aeawb-lock", 0);
        } else if (Compatible.getInstance().usesAppShutterSound) {
        	parms.set("AppShutterSound", 1);
        	if (cameraId == 0) {
        		parms.set("video_recording_gamma", "off");
        		parms.set("slow_ae", "off");
        		parms.setAntibanding("50hz");
			}else {
				 parms.set("focus-mode", "auto");
				 parms.set("video_recording_gamma","");
	         	 parms.set("slow_ae", "");
			}
        	parms.set("disable-aeawb-lock", 0);
		}
        
    }
    //*****************VIDEO SCHEME*****************//
  	//*****************VIDEO SCHEME*****************//
    
    public boolean isAutoOrMacro(String focusmode) {
    	// Returns false for null and for any mode other than the exact strings "auto" and "macro".
    	if (focusmode != null && 
    		(focusmode.equals("auto") 
    		|| focusmode.equals("macro"))) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * A null mode means the stored flash preference. The change is pushed only when the mode is
     * supported and differs from the current one, so repeated calls cause no extra holder updates.
     */
    private void setCameraFlash(String mode) {
    	refreshParameters();
    	if(parameters == null){
    		Log.d(TAG, "setCameraFlash:: mParameters is null,ignore");
    		return;
    	}
        String data = mode;
        if(data == null && settings != null){
            data = settings.getString("pref_camera_flashmode_key", "NOTFOUNDERROR");
        }
        if(listContains(data, parameters.getSupportedFlashModes())){
            if(!data.equals(parameters.getFlashMode())){
                parameters.setFlashMode(data);
                cameraHolder.setParameters(parameters);
            }
        }
    }	

    protected int getDefaultCameraId(){    	
        return Camera.normalMode;     
    }
    public boolean isRecordingActive(){
        return isRecording();
    }
    
    /**
     * Diagonal in pixels, for example an 800x1280 screen gives sqrt(640000 + 1638400), about 1509.
     */
    protected float getScreenDiagonal(){
        float Diagonal;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Diagonal = FloatMath.sqrt((dm.widthPixels*dm.widthPixels) + (dm.heightPixels*dm.heightPixels));
        return Diagonal;
    }
    
    protected void resetFocusState(){
    	focusState = 0;
        onFocusStateChanged();
    }

	/**
	 * Needs the preview size and parameters to be set first. When the format reports no bit depth
	 * (a negative value), NV21 at 12 bits is assumed. For example, 640x480 at 12 bits needs
	 * 640*480*12/8 = 460800 bytes.
	 */
	protected void calcYuvSize() {
		mPreviewFormat = parameters.getPreviewFormat();
        mBitPerPixels = ImageFormat.getBitsPerPixel(mPreviewFormat);
        Log.d(TAG, "CameraActivity.calcYuvSize(): mPreviewFormat = " + mPreviewFormat + ", mBitPerPixels = " + mBitPerPixels);
        if (mBitPerPixels < 0) {
            mBitPerPixels = 12;
            mPreviewFormat = ImageFormat.NV21;
        }
		mYUVDatasize = previewWidth * previewHeight * mBitPerPixels / 8;
	}
	
	protected byte[] convertYuvToJpeg(byte[] imgData){
		// A frame of any other length than the one calcYuvSize computed is refused, so calcYuvSize
		// must run whenever the preview size or format changes.
		if (imgData.length != mYUVDatasize) {
			Log.e(TAG, "The data size from camerservice is: " + imgData.length);
			return null;
		}
		YuvImage image = null;
    	try {
			image = new YuvImage(imgData, mPreviewFormat, previewWidth, previewHeight, null);
		} catch(IllegalArgumentException e) {
			//Create YuvImage failed
			Log.e(TAG, "Error, create YuvImage failed, and the param value is mPreviewFormat = " + mPreviewFormat + 
		    		", mPreviewWidth = " + previewWidth + ", mPreviewHeight = " + previewHeight + ", yuv = " + imgData);
			e.printStackTrace();
			return null;
		}
        // The whole frame is compressed at quality 95; any failure gives null rather than a
        // partial picture.
        Rect rect = new Rect(0, 0, previewWidth, previewHeight);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
	        if(!image.compressToJpeg(rect, 95, stream)){
	        	return null;
	        }
        } catch(IllegalArgumentException e) {
        	Log.e(TAG, "Error, YUV changes to jpeg failed!");
        	return null;
        }
        byte[] out = stream.toByteArray();
        BitmapRecycler.closeStream(stream);
        return out;
    }

	protected void setViewVisibility(View view, int visiable) {
		if (view != null) {
			view.setVisibility(visiable);
		}
	}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged function w=" + width + ",h=" + height);
        if (holder.getSurface() == null) {
            Log.d(TAG, "holder.getSurface() == null");
            return;
        }
        surfaceHolder = holder;
        if (!paused && !isFinishing()) {
            if (isRecording()) {
                stopVideoRecording();
            }
            if (!previewRequested) {
                startPreview();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated function");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed function");
        // Sends message 105 with arg1 1, resets the focus, and drops the holder, so startPreview
        // sends no 151 until a new surface arrives.
        sendCameraMessage(105, 1, 0, null);
        resetFocusState();
        surfaceHolder = null;
    }
}
