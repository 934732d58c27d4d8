/*
 * Single process-wide wrapper that owns the android.hardware.Camera device and its MediaRecorder,
 * reached through getInstance. Device state is kept as a seven-bit status mask guarded by
 * statusLock. Each operation checks the mask before touching the camera and updates it afterwards,
 * so a call made in the wrong state is skipped rather than failing. The callback objects share
 * this holder: they write its timing fields and post results through sendMessage to the handler
 * given in attach. A usual sequence is attach, openCamera, setPreviewDisplay, startPreview, then
 * autoFocus or takePicture; recording runs initializeRecorder, startRecorder, stopRecorder,
 * releaseRecorder. Release can be deferred: keepCamera opens a three-second window during which
 * releaseCamera posts a delayed RELEASE_CAMERA message instead of releasing.
 */
package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ixvovo.ucamtablet.zsl.CameraState;
import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

import java.io.IOException;

public class CameraHolder {
	/**
	 * Milliseconds that keepCamera pushes the release deadline ahead; releaseCamera defers the
	 * release until that deadline passes.
	 */
	private static final long RELEASE_CAMERA_DELAY = 3000L;
	/**
	 * Message id of a deferred release posted to mHandler; openCamera removes pending ones so a
	 * freshly opened device isn't released by a stale message.
	 */
	private static final int RELEASE_CAMERA = 1;
	private static CameraHolder instance = null;
	private static final String TAG = "CameraHolder";

	/**
	 * Id of the open camera, or -1 when none is open; openCameraDevice compares it with the
	 * requested id to choose between reconnecting and reopening.
	 */
	private int cameraId = -1;
	/**
	 * The mode the camera was opened with.
	 */
	private int cameraMode = -1;
	/**
	 * Preview frame buffer sized by allocateCallbackBuffer and queued to the camera again on each
	 * startPreview.
	 */
	byte[] callbackBuffer = null;
	private Activity activity;
	/**
	 * Handler supplied by attach; sendMessage posts to it and drops messages while it is null.
	 */
	private Handler handlerTarget;
	Camera camera;
	/**
	 * Parameters read at open and refreshed after setParameters and takePicture;
	 * getCachedParameters returns them without touching the device.
	 */
	private Parameters cameraParameters;
	/**
	 * Set whenever initCameraInfos finds at least one camera; while it is false, openCameraDevice
	 * uses the no-argument Camera.open().
	 */
	boolean multipleCameras = false;
	/**
	 * Cleared the first time setOrientationHint throws, after which later recordings skip the
	 * hint.
	 */
	boolean orientationHintSupported = true;
	/**
	 * Told setBusy(true) on each attach, and setBusy(false) when it is replaced after a change of
	 * handler or context.
	 */
	private BusyListener statusListener = null;
	private int cameraCount;
	// cache camera orientations for diff cameraId
	// -1:invalid  0~360
	int[] cameraOrientations;
	private CameraSlotInfo[] cameraInfos;
	SurfaceHolder surfaceHolder;

	/**
	 * Bitmask of the CAMERA_* and PREVIEW_DISPLAY flags declared below, limited to the low seven
	 * bits; only setStatus and clearStatus change it, both under statusLock.
	 */
	public volatile int status = 0;
	/**
	 * Guards status; each change calls notifyAll on it, so any thread waiting on this lock wakes
	 * up.
	 */
	private final Object statusLock = new Object();

	/**
	 * Timestamps in milliseconds from System.currentTimeMillis; the picture callbacks read them to
	 * work out latencies.
	 */
	long autoFocusStartTime;
	public long jpegStartTime;
	public long previewStartTime;
	long focusStartTime;
	public long recordStartTime;
	long takePictureStartTime;
	public long shutterLatency;
	long shutterCallbackTime;
	long rawCallbackTime;
	long pictureCallbackTime;
	public long displayLatency;
	long snapshotStartTime;
	MediaRecorder mediaRecorder;

	/**
	 * Wall-clock time before which releaseCamera defers the release; 0 means no deadline, and
	 * openCameraDevice resets it to 0.
	 */
	private long releaseDeadline = 0;

	/**
	 * Each callback is created once and bound to this holder, so it can update the holder's status
	 * and timing fields and post messages through sendMessage.
	 */
	private final CameraErrorCallback errorCallback = new CameraErrorCallback(
			this);
	private final ShutterLagListener shutterCallback = new ShutterLagListener(
			this);
	private final PostViewPictureCallback postViewCallback = new PostViewPictureCallback(
			this);
	private final RawPictureCallback rawPictureCallback = new RawPictureCallback(
			this);
	private final JpegPictureCallback jpegPictureCallback = new JpegPictureCallback(
			this);
	private final AutoFocusListener autoFocusListener = new AutoFocusListener(
			this);
	private final OneShotPreviewCallback previewCallback = new OneShotPreviewCallback(
			this);
	private final BufferedPreviewCallback previewBufferCallback = new BufferedPreviewCallback(
			this);
	private final ZoomListener zoomChangeListener = new ZoomListener(
			this);
	private final RecorderErrorListener recorderErrorListener = new RecorderErrorListener(
			this);
	private final RecorderInfoListener recorderInfoListener = new RecorderInfoListener(
			this);

	/**
	 * <code>releasing</code> is set while the camera is being released or its preview stopped.
	 */
	volatile boolean releasing = false;

	/**
	 * Handler on this holder's own HandlerThread; it receives deferred RELEASE_CAMERA messages and
	 * the other command messages that isBusy checks for.
	 */
	private final Handler mHandler;

	private CameraHolder() {
		// Commands posted to mHandler run on this dedicated looper thread, not on the caller's
		// thread.
		HandlerThread handlerThread = new HandlerThread("CameraHolder");
		handlerThread.start();
		mHandler = new CameraCommandHandler(this, handlerThread.getLooper());

		// Camera count, facing and orientation are read here and again on each openCamera; the
		// status starts fully cleared.
		initCameraInfos();
		clearStatus(0x7f);
	}

	final void sendMessage(int messageId, int arg1, int arg2, Object obj) {
		// Messages are silently dropped until attach has supplied a handler.
		if (handlerTarget != null) {
			Message msg = handlerTarget.obtainMessage(messageId, arg1, arg2,
					obj);
			handlerTarget.sendMessage(msg);
		}
	}

	/**
	 * @param params the CamcorderProfile,ChosenSize,ChosenMode,OutputFileName,OutputSurface...
	 */
	final void initializeRecorder(VideoRecordParams params) {
		// The camera is unlocked before MediaRecorder.setCamera, as the platform requires; this
		// unlock happens even when the method then returns early.
		Log.v(TAG, "initializeRecorder");
		unlock();
		// Returns without change if a recorder already exists, so a second call keeps the first
		// recorder's settings.
		if (mediaRecorder != null || params == null) {
			return;
		}
		if (!hasStatus(CAMERA_OPEN) || camera == null) {
			return;
		}

		// Sources must be set before setOutputFormat, and the format before size, rate and
		// encoders, following the MediaRecorder state machine.
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setCamera(camera);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

		// Audio source, bit rate, channels, sample rate and encoder are set only when audio is
		// enabled; otherwise the recorder captures video alone.
		if (params.audioEnabled) {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		}

		Log.d(TAG, "set fileFormat = " + params.profile.fileFormat
				+ ", videoFrameRate = " + params.profile.videoFrameRate
				+ ", VideoSize = " + params.profile.videoFrameWidth + "x"
				+ params.profile.videoFrameHeight + ", videoBitRate = "
				+ params.profile.videoBitRate + ", videoCodec = "
				+ params.profile.videoCodec);

		mediaRecorder.setOutputFormat(params.profile.fileFormat);
		mediaRecorder.setVideoFrameRate(params.profile.videoFrameRate);

		mediaRecorder.setVideoSize(params.profile.videoFrameWidth,
				params.profile.videoFrameHeight);
		mediaRecorder.setVideoEncodingBitRate(params.profile.videoBitRate);

		if (params.audioEnabled) {
			mediaRecorder.setAudioEncodingBitRate(params.profile.audioBitRate);
			mediaRecorder.setAudioChannels(params.profile.audioChannels);
			mediaRecorder.setAudioSamplingRate(params.profile.audioSampleRate);
		}
		mediaRecorder.setVideoEncoder(params.profile.videoCodec);
		if (params.audioEnabled) {
			mediaRecorder.setAudioEncoder(params.profile.audioCodec);
		}

		// Set maximum duration
		mediaRecorder.setMaxDuration(params.maxDuration);

		mediaRecorder.setOutputFile(params.outputFile);

		mediaRecorder.setPreviewDisplay(params.surface);

		// A size limit the device rejects is ignored, so recording proceeds without one.
		try {
			mediaRecorder.setMaxFileSize(params.maxFileSize);
		} catch (RuntimeException e) {
			// Ignore.
		}

		// Once setOrientationHint throws, the flag stays false for every later recording on this
		// singleton.
		if (orientationHintSupported) {
			try {
				mediaRecorder.setOrientationHint(params.orientationHint);
			} catch (Exception e) {
				Log.e(TAG, "failed to setOrientationHint!");
				orientationHintSupported = false;
			}
		}

		// On prepare failure the recorder is released, which also relocks the camera and posts
		// message 115, before the error is rethrown unchecked.
		try {
			mediaRecorder.prepare();
		} catch (IOException e) {
			Log.e(TAG, "prepare failed for " + params.outputFile);
			releaseRecorder();
			throw new RuntimeException(e);
		}
		Log.d(TAG,"initRecorder DONE");
	}

	final void clearStatus(int flag) {
		synchronized (statusLock) {
			// Masks flag to seven bits and clears those bits; for example
			// clearStatus(CAMERA_FOCUSING) on status 0x0b leaves 0x03.
			status &= ~(flag & 0x7f);
			statusLock.notifyAll();
		}
	}

	/**
	 * Releases the camera, or schedules the release while the camera is still kept.
	 */
	final synchronized void releaseCamera() {
		// With no camera, only the id, mode and status are reset.
		if (camera == null) {
			cameraId = -1;
			cameraMode = -1;
			clearStatus(0x7f);
		} else {
			long now = System.currentTimeMillis();
			// Inside the keep window the release is handed to mHandler for the remaining time:
			// keepCamera at t=1000 sets the deadline to 4000, so a call at t=2500 posts
			// RELEASE_CAMERA delayed 1500 ms.
			if (now < releaseDeadline) {
				Log.d(TAG,
						"releaseCamera  sendEmptyMessageDelayed RELEASE_CAMERA");
				mHandler.sendEmptyMessageDelayed(RELEASE_CAMERA,
						releaseDeadline - now);
			} else {
				// releasing is raised around the release so isBusy reports true while it runs.
				releasing = true;
				camera.release();
				camera = null;
				cameraId = -1;
				cameraMode = -1;

				clearStatus(0x7f);
				releasing = false;
			}
		}
	}

	/**
	 * Releases the resource associated with the media recorder.
	 */
	final void releaseRecorder() {
		Log.v(TAG, "Releasing media recorder.");
		// Acts only when a recorder exists: it resets and releases the recorder, relocks and
		// reconnects the camera through lock(), then posts message 115 to the attached handler.
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			lock();
			sendMessage(115, 0, 0, null);
		}
		Log.v(TAG, "Releasing media recorder. End");
	}

	final void startRecorder() {
		Log.d("CameraHolder","startRecorder");
		// Listeners are attached right before start; if start throws, the recorder is released and
		// the camera relocked.
		if (mediaRecorder != null) {
			try {
				mediaRecorder.setOnErrorListener(recorderErrorListener);
				mediaRecorder.setOnInfoListener(recorderInfoListener);
				mediaRecorder.start();
				Log.d(TAG, "mMediaRecorder.start()");
			} catch (RuntimeException e) {
				Log.e(TAG, "Could not start media recorder. ", e);
				releaseRecorder();
				return;
			}

			// Marks CAMERA_LOCK in the status without calling camera.lock(), so lock-guarded
			// methods such as setParameters pass their checks while recording.
			if (Compatible.keepLockWhenRecording()) {
				// Keep lock when recording
				setStatus(CAMERA_LOCK);
			}
			Log.d("CameraHolder","startRecorder END");
		}
	}

	final void stopRecorder() {
		// Listeners are removed before stop so no callback arrives during shutdown; a failing stop
		// is only logged, and the recorder stays non-null, so isRecording stays true until
		// releaseRecorder.
		if (mediaRecorder != null) {
			Log.v(TAG, "Stop media recorder");
			try{
				mediaRecorder.setOnErrorListener(null);
				mediaRecorder.setOnInfoListener(null);
				mediaRecorder.stop();
			}catch(RuntimeException e){
				Log.e(TAG,"stop fail: "+e.getMessage());
				e.printStackTrace();
			}
			Log.v(TAG, "Stop media recorder. End");
		}
	}

	/**
	 * Lazily creates the single holder; synchronized so concurrent first calls build one instance
	 * and one HandlerThread.
	 */
	public static synchronized CameraHolder getInstance() {
		if (instance == null) {
			instance = new CameraHolder();
		}
		return instance;
	}

	private void ensureOrientationArray() {
		// Four slots are created, each -1, which means no cached orientation; an existing array is
		// kept as it is.
		if (cameraOrientations == null) {
			cameraOrientations = new int[4];
			for (int i = 0; i < 4; i++) {
				cameraOrientations[i] = -1;
			}
		}
	}

	/**
	 * Reads the number of cameras and the facing and orientation of each one.
	 */
	private void initCameraInfos() {
		// Get camera info
		synchronized (CameraHolder.this) {
			// The default of one camera stands if getNumberOfCameras throws.
			cameraCount = 1;
			try {
				cameraCount = Camera.getNumberOfCameras();
				ensureOrientationArray();
				cameraInfos = new CameraSlotInfo[cameraCount];
				CameraInfo info = new CameraInfo();
				for (int i = 0; i < cameraCount; i++) {
					cameraInfos[i] = new CameraSlotInfo(this);
					Camera.getCameraInfo(i, info);
					cameraInfos[i].facing = info.facing;
					
					Log.d(TAG, "camera id = "+i+", facing = "+info.facing+", orientation = "+info.orientation);
					// A cached orientation wins; otherwise the reported one is used, forced to 270
					// for a front camera or 90 for a back camera when the matching Compatible flag
					// is set.
					if(cameraOrientations[i] < 0) {
						cameraInfos[i].orientation = info.orientation;
						if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
							if(Compatible.getInstance().frontOrientation270
									|| Compatible.getInstance().forceFrontOrientation270){
								cameraInfos[i].orientation = 270;
							}
						} else if(info.facing == CameraInfo.CAMERA_FACING_BACK){
							if(Compatible.getInstance().backOrientation90){
								cameraInfos[i].orientation = 90;
							}
						}
					} else {
						cameraInfos[i].orientation = cameraOrientations[i];						
					}
				}
				// Set for any count above zero, including a single camera.
				if (cameraCount > 0) {
					multipleCameras = true;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// While multipleCameras is still false (the query threw before setting it, or found no
			// camera), one back camera is assumed, with orientation 90 unless one is cached.
			if (!multipleCameras) {
				cameraCount = 1;
				ensureOrientationArray();
				cameraInfos = new CameraSlotInfo[1];
				cameraInfos[0] = new CameraSlotInfo(this);
				cameraInfos[0].facing = CameraInfo.CAMERA_FACING_BACK;
				if(cameraOrientations[0] < 0){
					cameraInfos[0].orientation = 90;
				}else{
					cameraInfos[0].orientation = cameraOrientations[0];
				}
			}

			// The flag caps the reported count at one, while cameraInfos may keep more entries.
			if (Compatible.getInstance().singleCamera) {
				cameraCount = 1;
			}
		}
	}

	/**
	 * Lock it can avoid conflict with others.
	 */
	final synchronized void lock() {
		try {
			Log.d(TAG, "lock  , mCurrentStatus = " + status);
			// Does nothing unless the camera is open; camera.lock() then reconnect() take it back,
			// for example after recording, and any failure leaves CAMERA_LOCK cleared.
			if (camera != null && hasStatus(CAMERA_OPEN)) {
				Log.d(TAG, "lock doing");
				camera.lock();
				camera.reconnect();
				setStatus(CAMERA_LOCK);
			}
		} catch (Throwable e) {
			Log.e(TAG, "lock failed with ex! \n" + e.toString());
			clearStatus(CAMERA_LOCK);
		}
	}

	/**
	 * override some params
	 * @param params
	 */
	private void applyOverrides(Parameters params) {
		// Only with the override flag and camera id 0: advertises fixed flash modes and forces
		// focus to auto in the given parameters.
		if (Compatible.getInstance().overrideBackFocusModes) {
			if (cameraId == 0) {
				params.set("flash-mode-values", "off,auto,on,torch");
				params.set("focus-mode-values", "auto");
				params.set("focus-mode", "auto");
			}
		}
	}

	/**
	 * Notify the camera that the preview display surface has change,such as Surface create and Surfcae change.
	 * @param holder the display SurfaceHolder
	 */
	final synchronized void setPreviewDisplay(SurfaceHolder holder) {
		try {
			Log.d(TAG,"setPreviewDisplay with holder = "+(holder!=null?holder.toString():"null")+", mCurrentStatus = "+status);
			// Needs the camera open and locked; otherwise the call is skipped.
			if (camera != null && hasStatus(CAMERA_LOCK | CAMERA_OPEN)) {
				Log.d(TAG, "setPreviewDisplay doing");
				// The saved display orientation is applied before the surface is attached; a null
				// holder detaches the surface but leaves PREVIEW_DISPLAY set.
				if(holder != null){
					int savedOrientation = CameraOrientationHelper.getSavedOrientation(activity, cameraId);
					camera.setDisplayOrientation(savedOrientation);
				}
				camera.setPreviewDisplay(holder);
				surfaceHolder = holder;
				if (holder != null) {
					setStatus(PREVIEW_DISPLAY);
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, "setPreviewDisplay failed with ex! \n" + e.toString());
		}
	}

	final void setStatus(int messageId) {
		synchronized (statusLock) {
			// Masks to seven bits and sets them; setStatus(CAMERA_LOCK | CAMERA_OPEN) on status 0
			// gives 0x03.
			status |= (messageId & 0x7f);
			statusLock.notifyAll();
		}
	}

	/**
	 * start Preview and wait camery thread release.
	 * And addCallbackBuffer to Preview callback buffer and setPreviewCallbackWithBuffer
	 */
	final synchronized void startPreview() {
		Log.d(TAG,"startPreview mCurrentStatus is 0x"+Integer.toHexString(status));
		try {
			// Skipped while a picture is being taken or while the camera isn't open and locked; a
			// running focus is cancelled first.
			if (camera != null && hasStatus(CAMERA_LOCK | CAMERA_OPEN) && hasNoStatus(CAMERA_TAKING_PICTURE)) {
				if (hasStatus(CAMERA_FOCUSING)) {
					Log.d(TAG,"Now it is focusing, Cancel Foucs first");
					camera.cancelAutoFocus();
					clearStatus(CAMERA_FOCUSING);
				}

				Log.d(TAG, "startPreview doing");
				camera.setZoomChangeListener(zoomChangeListener);
				// A new buffer sized for the current preview is registered and queued before
				// preview starts, so frames arrive through previewBufferCallback.
				allocateCallbackBuffer();
				camera.setPreviewCallbackWithBuffer(previewBufferCallback);
				camera.addCallbackBuffer(callbackBuffer);
				camera.startPreview();
				setStatus(CAMERA_PREVIEW);
				// 80 masks to bits 16 and 64, which clears CAMERA_TAKING_PICTURE and the unnamed
				// 64 bit.
				clearStatus(80);
			} else {
				Log.w(TAG, "Skip startpreview");
			}
		} catch (Throwable e) {
			Log.e(TAG, "startPreview failed with ex! \n" + e.toString());
			e.printStackTrace();
		}
	}

	final synchronized void unlock() {
		try {
			Log.d(TAG, "unlock  , mCurrentStatus = " + status);
			// Only an open, locked camera is unlocked; the status loses CAMERA_LOCK, so
			// lock-guarded calls are skipped until lock() runs.
			if (camera != null && hasStatus(CAMERA_LOCK | CAMERA_OPEN)) {
				Log.d(TAG, "unlock doing");
				camera.unlock();
				clearStatus(CAMERA_LOCK);
			}
		} catch (Throwable e) {
			Log.e(TAG, "unlock failed with ex! \n" + e.toString());
		}
		Log.v(TAG,"unlock DONE");
	}

	final synchronized void stopPreview(boolean unlocked) {
		try {
			Log.d(TAG, "stopPreview  , mCurrentStatus = " + status);
			// With unlocked true the preview must also be marked as running; in either case the
			// stop is skipped while focusing or taking a picture.
			int checkFlag = unlocked ? (CAMERA_LOCK | CAMERA_OPEN | CAMERA_PREVIEW)
					: (CAMERA_LOCK | CAMERA_OPEN);
			if (camera != null && hasStatus(checkFlag) && hasNoStatus(CAMERA_NOT_BUSY)) {
				Log.d(TAG, "stopPreview doing");
				camera.setPreviewCallback(null);
				camera.setZoomChangeListener(null);
				camera.stopPreview();
				// 100 masks to bits 4, 32 and 64, so CAMERA_PREVIEW, PREVIEW_DISPLAY and the
				// unnamed 64 bit are cleared.
				clearStatus(100);
			}
			Log.d(TAG,"stopPreview DONE");
		} catch (Throwable e) {
			Log.e(TAG, "stopPreview failed with ex! \n" + e.toString());
		}
	}

	/**
	 * Status flags, one bit each; CAMERA_NOT_BUSY combines the focusing and picture bits, which
	 * most operations require to be clear.
	 */
	private static final int CAMERA_LOCK = 1 << 0;
	private static final int CAMERA_OPEN = 1 << 1;
	private static final int CAMERA_PREVIEW = 1 << 2;
	private static final int CAMERA_FOCUSING = 1 << 3;
	static final int CAMERA_TAKING_PICTURE = 1 << 4;
	private static final int PREVIEW_DISPLAY = 1 << 5;
	private static final int AVAILABLE_MASK = 0x7f;
	private static final int CAMERA_NOT_BUSY = CAMERA_FOCUSING
			| CAMERA_TAKING_PICTURE;

	public synchronized void attach(Context context, Handler handler, BusyListener statusListener) {
		boolean contextChanged = false;
		// A context that isn't an Activity never equals the stored activity, so such a call always
		// counts as a change.
		if (this.handlerTarget != handler || activity != context) {
			this.handlerTarget = handler;
			if (context instanceof Activity) {
				activity = (Activity) context;
			}
			contextChanged = true;
		}
		// On a change, the previous listener is told it is no longer busy before it is replaced.
		if (contextChanged) {
			if (this.statusListener != null) {
				this.statusListener.setBusy(false);
			}
			this.statusListener = statusListener;
		} else {
			this.statusListener = statusListener;
		}
		// The current listener is set busy on every call, and CAMERA_PREVIEW is cleared so the
		// preview is marked as not running.
		if (this.statusListener != null) {
			this.statusListener.setBusy(true);
		}
		clearStatus(CAMERA_PREVIEW);
	}

	/**
	 * Checks whether all of the given status bits are set (masked with AVAILABLE_MASK).
	 */
	public boolean hasStatus(int flag) {
		// True only if every masked bit is set, so hasStatus(0) is true; with status 0x03,
		// hasStatus(CAMERA_LOCK | CAMERA_OPEN) is true and hasStatus(CAMERA_PREVIEW) is false.
		flag &= AVAILABLE_MASK;
		synchronized (statusLock) {
			return (status & flag) == flag;
		}
	}

	/**
	 * Checks whether none of the given status bits are set (masked with AVAILABLE_MASK).
	 */
	public boolean hasNoStatus(int flag) {
		// True only if no masked bit is set; hasNoStatus(CAMERA_NOT_BUSY) on status 0x0b is false
		// because the focusing bit is set.
		flag &= AVAILABLE_MASK;
		synchronized (statusLock) {
			return (flag & status) == 0;
		}
	}

	protected synchronized void pausePreview() {
		// Stops only a running preview, with releasing raised so isBusy reports true in the
		// meantime.
		releasing = true;
		stopPreview(true);
		releasing = false;
	}

	/**
	 * Set the release time after 3 seconds
	 */
	public synchronized void keepCamera() {
		Log.d(TAG, "keep  ");
		// Any one of these Compatible switches disables the keep window, which leaves the release
		// immediate.
		if (!(Compatible.getInstance().skipReleaseDelay
				|| Compatible.getInstance().noReleaseDelay
				||Compatible.isReleaseDelayDisabled()
				|| Compatible.getInstance().releaseWithoutDelay || Compatible
					.getInstance().disableKeepCamera || Compatible.getInstance().noKeepCamera || Compatible
					.getInstance().immediateRelease)) {
			this.releaseDeadline = System.currentTimeMillis()
					+ RELEASE_CAMERA_DELAY;
		}
	}

	public Parameters getCachedParameters() {
		return cameraParameters;
	}

	public boolean isRecording() {
		return mediaRecorder != null;
	}

	public boolean isBusy() {
		// Busy while any of messages 105, 102, 151 or 153 waits on mHandler, or while a release or
		// stop is in progress.
		boolean pendingCommand = false;
		if (mHandler != null) {
			pendingCommand = mHandler.hasMessages(105) || mHandler.hasMessages(102)
					|| mHandler.hasMessages(151) || mHandler.hasMessages(153);
		}
		if (pendingCommand) {
			return true;
		} else {
			return releasing;
		}
	}

	void clearOrientations() {
		synchronized (CameraHolder.this) {
			// Dropping the cache makes the next initCameraInfos read orientations from the
			// hardware again.
			cameraOrientations = null;
		}
	}

	/**
	 * cache orientation, to screen camera tiptool
	 */
	void setOrientation(int cameraIndex, int orientation) {
		synchronized (CameraHolder.this) {
			// A valid index with a non-negative orientation updates cameraInfos directly; the
			// value is cached in either case, so -1 clears the cached entry.
			if (cameraInfos != null){
				if(cameraIndex>=0 && cameraIndex<cameraCount){
					if(orientation >= 0){
						cameraInfos[cameraIndex].orientation = orientation;
					}
				}
			}
			ensureOrientationArray();
			cameraOrientations[cameraIndex] = orientation;
		}
	}

	public CameraSlotInfo[] getCameraInfos() {
		synchronized (CameraHolder.this) {
			// Returns the live array, not a copy.
			return cameraInfos;
		}
	}

	public int getCameraId() {
		return cameraId;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public int getNumberOfCameras() {
		// May be capped at one by the singleCamera flag even when more cameras exist.
		return cameraCount;
	}

	/**
	 * get current camera parameters
	 * @return the parameters, or null when the camera isn't open
	 */
	public synchronized Parameters getParameters() {
		// Reads fresh parameters from the device and applies the same overrides as at open.
		if (camera != null && hasStatus(CAMERA_LOCK | CAMERA_OPEN)) {
			Parameters params = camera.getParameters();
			applyOverrides(params);
			return params;
		} else {
			Log.d(TAG, "get parameters failed ,return null");
			return null;
		}
	}

	public synchronized void openCamera(int cameraId, int mode) {
		try {
			Log.d(TAG,"openCamera with cameraId = "+cameraId+" mode = "+mode+", mCurrentStatus = 0x"+Integer.toHexString(status));

			// The device is opened first, then the camera infos are re-read, the error callback is
			// set and the status is marked open and locked; a pending deferred release is
			// cancelled so it can't close the new device.
			openCameraDevice(cameraId, mode);
			
			initCameraInfos();

			camera.setErrorCallback(errorCallback);
			
			setStatus(CAMERA_LOCK | CAMERA_OPEN);
			Log.d(TAG, "openCamera end with mCurrentStatus = 0x"+Integer.toHexString(status));
			mHandler.removeMessages(RELEASE_CAMERA);
		} catch (CameraHardwareException e) {
			Log.e(TAG, "openCamera failed with CameraHardwareException!\n");
			// Failure posts message 130 with arg1 set to 1 to the attached handler instead of
			// throwing.
			sendMessage(130, 1, 0, null);
		}
	}
	
	/**
	 * Opens the camera with the given id, or reconnects to the one already open.
	 * @param cameraId  index of camera; ids past the last camera fall back to 0
	 * @param mode   the mode the camera is opened in
	 * @return the opened camera
	 * @throws CameraHardwareException if the camera can't be opened or reconnected
	 */
	public synchronized Camera openCameraDevice(int cameraId, int mode) throws CameraHardwareException {
		// With cameraCount 2, for example, id 3 becomes 0.
		if(cameraId > cameraCount -1){
			cameraId = 0;
		}
		// Release the current camera when another id is asked for
		if (camera != null && this.cameraId != cameraId) {
			// Switching ids fully releases the old device and clears the status before the new
			// open.
			camera.release();
			camera = null;
			clearStatus(0x7f);
			this.cameraId = -1;
			this.cameraMode = -1;
		}
		if (camera == null) {
			try {
				Log.v(TAG, "open camera "+cameraId);
				// Falls back to Camera.open() when multipleCameras is false or the
				// openDefaultCamera flag is set.
				if (!multipleCameras||Compatible.getInstance().openDefaultCamera) {
					camera = Camera.open();
				} else {
					camera = Camera.open(cameraId);
				}
				this.cameraId = cameraId;
				this.cameraMode = mode;
			} catch (RuntimeException e) {
				Log.e(TAG, "fail to connect Camera", e);
				throw new CameraHardwareException(e);
			}
			if (camera == null) {
				Log.w(TAG, "open: mCameraDevice is null");
				throw new CameraHardwareException(new NullPointerException());
			}

			// Parameters are cached with the overrides and device adjustments applied; the
			// flattened dump is logged only when a picture size is present.
			cameraParameters = camera.getParameters();
			applyOverrides(cameraParameters);
			Compatible.getInstance().adjustParameters(this.cameraId, cameraParameters);
			if(cameraParameters == null){
				Log.w(TAG, "open: mParameters is null");
			}
			
			if (cameraParameters != null && cameraParameters.getPictureSize() != null) {
				Log.d(TAG, "the parameter of camera "+cameraId+" : "+cameraParameters.flatten());
			}
		} else {
			// When the same id is still held, the device is reconnected instead of reopened.
			try {
				camera.reconnect();
			} catch (IOException e) {
				Log.e(TAG,"reconnect failed.");
				throw new CameraHardwareException(e);
			}
		}
		// Clearing the deadline means a later releaseCamera releases at once unless keepCamera
		// runs again; CameraState is then given the device and its supported features.
		releaseDeadline = 0;
		CameraState.setCamera(camera);
		CameraState.cacheSupport(cameraParameters);
 		return camera;
	}

	/**
	 * Stop the preview and release the camera.
	 */
	public synchronized void release() {
		Log.d(TAG, "release  ");
		releasing = true;
		// The preview is stopped directly, without the status checks that stopPreview uses, and
		// releaseCamera may still defer the actual release.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.setZoomChangeListener(null);
			camera.stopPreview();
			clearStatus(100);
		}
		releaseCamera();
		releasing = false;
	}

	/**
	 * Set the parameters to take a picture.
	 * @param params
	 */
	public synchronized void setParameters(Parameters params) {
		// Skipped unless the camera is open and locked and is neither focusing nor taking a
		// picture.
		if (camera != null && hasStatus(CAMERA_LOCK | CAMERA_OPEN) && hasNoStatus(CAMERA_NOT_BUSY)) {
			// Some devices can't set parameters during focus
			if(Compatible.getInstance().cancelFocusBeforeSetParameters
					&& (android.os.Build.MODEL.contains("525")
					|| android.os.Build.MODEL.contains("526"))){
				camera.cancelAutoFocus();
			}
			// Raise a preview fps range starting at 4000 to 7000
			if(Compatible.getInstance().raisePreviewFpsMin){
				// A range starting at 4000 is raised: "4000,30000" becomes "7000,30000", and the
				// supported-values list is edited the same way.
				String previewFpsRange =  params.get("preview-fps-range");
				if(previewFpsRange != null){
					if(previewFpsRange.startsWith("4000")){
						previewFpsRange = previewFpsRange.replace("4000,", "7000,");
						params.set("preview-fps-range", previewFpsRange);
						
						previewFpsRange = params.get("preview-fps-range-values");
						if(previewFpsRange != null){
							previewFpsRange = previewFpsRange.replace("4000,", "7000,");
							params.set("preview-fps-range-values", previewFpsRange);
						}
					}
				}
			}
			// Parameters without a picture size aren't sent; in either case the cache is refreshed
			// from the device.
			if (params != null && params.getPictureSize() != null) {
				camera.setParameters(params);
			}
			cameraParameters = camera.getParameters();
		}
	}

	private void allocateCallbackBuffer() {
		// Size is pixels times bits per pixel over 8: a 640x480 preview at 12 bits gives
		// 307200*12/8 = 460800 bytes, and 800x480 is assumed when no size is reported.
		Parameters params = camera.getParameters();
		Size previewSize = params.getPreviewSize();
		int previewSizePixel = 800 * 480 ;
		if (previewSize != null) {
			previewSizePixel = previewSize.width * previewSize.height ;
			Log.d(TAG,"preview size is : "+previewSize.width+"X"+previewSize.height);
		}

		int bitsPerPixel = ImageFormat.getBitsPerPixel(params.getPreviewFormat());
		// getBitsPerPixel returns -1 for an unknown format, in which case 12 bits is assumed.
		if (bitsPerPixel < 0) {
			bitsPerPixel = 12;
		}

		int sz = (previewSizePixel * bitsPerPixel) / 8;
		callbackBuffer = new byte[sz];
		Log.d(TAG, "new callback Buffer " + sz + " bytes.");
	}

	/**
	 * Check whether the camera to request focus, if not in the focusing activate focusing.
	 */
	final synchronized void autoFocus() {
		try {
			Log.d(TAG, "autoFocus  , mCurrentStatus = " + status);
			// Requires a running preview on an open, locked camera that is neither focusing nor
			// taking a picture.
			if (camera != null
					&& hasStatus(CAMERA_LOCK
							| CAMERA_OPEN | CAMERA_PREVIEW)
					&& hasNoStatus(CAMERA_NOT_BUSY)) {
				Log.d(TAG, "autoFocus doing");
				// Any message 109 pending on mHandler is removed before the new focus starts.
				mHandler.removeMessages(109);

				autoFocusStartTime = System.currentTimeMillis();
				camera.autoFocus(autoFocusListener);
				setStatus(CAMERA_FOCUSING);
			}
		} catch (Throwable e) {
			Log.e(TAG, "autoFocus failed with ex! \n" + e.toString());
		}
	}

	final synchronized void takePicture() {
		try {
			Log.d(TAG,"takePicture  , mCurrentStatus = "+status);
			// Requires a running preview and no picture already in progress; a focus in progress
			// doesn't block it.
			if (camera != null
					&& hasStatus(CAMERA_LOCK | CAMERA_OPEN | CAMERA_PREVIEW)
					&& hasNoStatus(CAMERA_TAKING_PICTURE)) {
				Log.d(TAG, "takePicture doing");
				takePictureStartTime = System.currentTimeMillis();
				// Resetting rawCallbackTime lets JpegPictureCallback tell whether the raw callback
				// ran for this shot.
				rawCallbackTime = 0;
				camera.setPreviewCallback(null);
				CameraState.resetBurst();
				camera.takePicture(shutterCallback, rawPictureCallback, postViewCallback,
						jpegPictureCallback);
				// The preview bits are cleared and the picture bit is set; with ZSL enabled, 68
				// sets CAMERA_PREVIEW and the 64 bit again.
				clearStatus(100);
				setStatus(CAMERA_TAKING_PICTURE);
				if(CameraState.isZslEnabled()){
					setStatus(68);
				}
				// Parameters are re-read after the capture starts and passed to CameraState for
				// the burst limit.
				cameraParameters = camera.getParameters();
				CameraState.updateBurstLimit(cameraParameters);
				CameraState.setZslActive(true);
			}
		} catch (Throwable e) {
			Log.e(TAG,"takePicture failed with ex!",e);
		}
	}

	/**
	 * Cancel autofocus mode
	 */
	final synchronized void cancelAutoFocus() {
		try {
			Log.d(TAG,"cancelAutoFocus  , mCurrentStatus = "+status);
			// Acts only while a focus is running and no picture is in progress.
			if (camera != null && hasStatus(CAMERA_LOCK | CAMERA_OPEN | CAMERA_PREVIEW | CAMERA_FOCUSING)
					&& hasNoStatus(CAMERA_TAKING_PICTURE)) {
				Log.d(TAG, "cancelAutoFocus doing");
				autoFocusStartTime = 0;
				camera.cancelAutoFocus();
				clearStatus(CAMERA_FOCUSING);
			}
		} catch (Throwable e) {
			Log.e(TAG, "cancelAutoFocus failed with ex! \n" + e.toString());
		}
	}
}
