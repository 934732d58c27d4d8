/*
 * Shows the camera preview as a magnifier on top of CameraActivity: onCreate picks camera 0,
 * starts the preview and builds a ZoomController, and once the preview is ready zoom goes to its
 * maximum. Zoom then moves through on-screen buttons, volume keys and pinch gestures, a torch
 * toggle appears when supported, and a focus rectangle follows focusState. The base class calls
 * the protected hooks here, and each parameter change sets pendingParamFlags before calling
 * setCameraParameters.
 */
package com.ixvovo.ucamtablet;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvovo.ucamtablet.event.ActivityTracker;

import java.util.List;

public class ScreenMagnifier extends CameraActivity implements View.OnClickListener,ValueChangeListener {

	private SurfaceView surfaceView;

	private GestureDetector gestureDetector;

	ZoomController controller = null;

	private ImageView flashButton = null;

	private View flashIndicator = null;

	private FocusRectangle focusRectangle;

	private OrientationEventListener orientationListener;

	private boolean flashOn = false;

	/**
	 * One handler goes to the camera binding and the zoom controller; message 4 is posted 120 s
	 * after each keep-screen-on request and removed whenever the flag is set or cleared.
	 */
	private final Handler mHandler = new MagnifierHandler(this);

	private void showErrorDialog() {
		Resources res = getResources();
		String text, title;
		text = res.getString(R.string.camera_driver_needs_reset);
		title = res.getString(R.string.camera_application_stopped);
		BitmapRecycler.showAlertDialog(this, title, text);
	}

	/** Determines flash button is pushable or not. Return true if pushable, false otherwise. */
	final boolean canUseFlash() {
		if (focusState == 1 || focusState == 2)
			return false;
		return cameraHolder.hasStatus(64)
				|| cameraHolder.hasNoStatus(2);
	}

	private void clearKeepScreenOn() {
		mHandler.removeMessages(4);
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void setKeepScreenOn() {
		mHandler.removeMessages(4);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Every user interaction restarts this 120000 ms (two minute) timer.
		mHandler.sendEmptyMessageDelayed(4, 120000L);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		setKeepScreenOn();
	}



	@Override
	public void setSceneFeature(int index, boolean needPreviewStop) {
		super.setSceneFeature(index, needPreviewStop);
		// The scene index is passed to the zoom controller as its zoom index.
		controller.setZoomIndex(index, needPreviewStop);
	}

	@Override
	public void onValueChanged(int index, String value) {
		pendingParamFlags = 2;
		setCameraParameters();
	}

	@Override
	protected boolean canAutoFocus() {
		// Stricter than canUseFlash: hasNoStatus(2) alone is not enough.
		return canUseFlash() && cameraHolder.hasStatus(64);
	}

	@Override
	protected void onFocusStateChanged() {
		if (null == focusRectangle) {
			return;
		}
		switch (focusState) {
		case 1:
		case 2:
			focusRectangle.showStart();
			break;
		case 3:
			focusRectangle.showSuccess();
			break;
		case 4:
			focusRectangle.showFail();
			break;
		case 5:
			break;
		default:
			focusRectangle.clear();
			break;
		}
	}

	@Override
	protected void onPreviewHook() {
		if (null != focusRectangle) {
			focusRectangle.clear();
		}
	}

	@Override
	protected boolean isAutoFocusPending() {
		return true;
	}

	@Override
	protected void onPreviewStarted() {
		pendingParamFlags = 6;
		setCameraParameters();
	}

	@Override
	protected void onPreviewReady() {

		controller.setParameters(parameters);
		controller.setZoom(controller.maxZoom);

		focusMode = parameters.getFocusMode();
		List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		// An unlisted focus mode is dropped only when a non-empty list exists; a null or empty
		// list keeps the reported mode, while the compatibility flag below clears it always.
		if (!listContains(focusMode, supportedFocusModes)) {
			if ((supportedFocusModes != null) && (supportedFocusModes.size() > 0)) {
				focusMode = null;
			}
		}
		Compatible comp = Compatible.getInstance();
		if (comp.disableFocusMode) {
			focusMode = null; //do nothing with AF mode
		}

		FrameLayout previewFrameLayout = (FrameLayout) findViewById(R.id.frame_layout);
		focusRectangle.setPosition(previewFrameLayout.getWidth() / 2, previewFrameLayout.getHeight() / 2);

		// Prepare flash indicator
		if (flashButton == null) {
			if (listContains("torch", parameters.getSupportedFlashModes())) {
				flashButton = (ImageView)findViewById(R.id.capture_button);
				flashIndicator = findViewById(R.id.indicator_flash);
				flashButton.setVisibility(View.VISIBLE);
				flashIndicator.setVisibility(View.VISIBLE);

				flashButton.setImageResource(R.drawable.btn_flash);
				flashButton.setBackgroundResource(R.drawable.selector_preview_buttons);
			}
		}
	}

	@Override
	protected float getPinchStep() {
		// A 1000-pixel diagonal with maxZoom 20 gives 50 per step; -1 without a controller or when
		// maxZoom is not positive.
		return controller != null && controller.maxZoom > 0
				? getScreenDiagonal() / controller.maxZoom: -1;
	}

	@Override
	protected void onZoomIn() {
		// Zoom only moves while camera status 4 is set.
		if(controller != null && cameraHolder.hasStatus(4))
			controller.zoomIn();
	}

	@Override
	protected void onZoomOut() {
		if(controller != null && cameraHolder.hasStatus(4))
			controller.zoomOut();
	}

	@Override
	protected boolean shouldUseFlash() {
		// Applies the controller's zoom index when zoom is supported and the camera's level
		// differs, returning true only then.
		boolean ret = false;
		// Determine whether applying zoom parameters is a need?
		if(parameters.isZoomSupported() &&
				BitmapRecycler.getZoomLevel(parameters, cameraId) != controller.zoomIndex) {
			applyZoom(controller.zoomIndex);
			ret = true;
		}
		return ret;
	}

	@Override
	protected boolean shouldSetMeteringCompat() {
		// Refreshed once; if still null nothing changes and false is returned.
		if(parameters == null)
			refreshParameters();
		if(parameters == null){
			Log.w(TAG, "updateCameraParametersPreference::mParameters is null");
			return false;
		}
		// Target is height over width, e.g. 1280/800 = 1.6, while the preview ratio below is width
		// over height; a frame ratio change sets interruptPreview.
		double targetRatio = (double) PreviewFrameLayout.mMetrics.heightPixels / PreviewFrameLayout.mMetrics.widthPixels;
		android.hardware.Camera.Size previewSize = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), targetRatio);
		if (previewSize != null) {
			parameters.setPreviewSize(previewSize.width, previewSize.height);
		} else {
			previewSize = parameters.getPreviewSize(); // get the default size in case optimal size not found
		}
		if(previewSize != null) {
			double previewRatio = (double) previewSize.width / previewSize.height;
			PreviewFrameLayout previewFrameLayout = (PreviewFrameLayout) findViewById(R.id.frame_layout);
			if(previewFrameLayout.setAspectRatio(previewRatio)) {
				interruptPreview = true;
			}
		}
		// Set flash mode.
		if (flashOn && listContains("torch", parameters.getSupportedFlashModes())) {
			parameters.setFlashMode("torch");
		} else if (listContains("off", parameters.getSupportedFlashModes())) {
			parameters.setFlashMode("off");
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only sees events normal dispatch did not consume; with no detector yet the
		// event counts as handled.
		return super.dispatchTouchEvent(ev) || gestureDetector == null || gestureDetector.onTouchEvent(ev);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while focusState is 1 or 2.
		if (focusState != 2 && focusState != 1) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zoom_out:
			this.controller.zoomOut();
			break;
		case R.id.zoom_in:
			this.controller.zoomIn();
			break;
		default:
			break;
		}
	}

	public void onClickFlashButton(View view) {
		if (canUseFlash()) {
			flashOn = !flashOn;
			if (flashOn) {
				flashButton.setImageResource(R.drawable.btn_flash_pressed);
			} else {
				flashButton.setImageResource(R.drawable.btn_flash);
			}
			pendingParamFlags = 4;
			setCameraParameters();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "ScreenMagnifier";

		// Bound here and again in onStart, so the handler is rebound after the activity returns
		// from being stopped.
		bindCameraHandler(this, mHandler);
		setContentView(R.layout.screen_magnifier);
		surfaceView = (SurfaceView) findViewById(R.id.mag_preview_view);
		cameraId = 0;
		startPreview();
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		focusRectangle = (FocusRectangle) findViewById(R.id.focus_rectangle);
		// Run once so the rectangle starts in the look matching the initial state.
		onFocusStateChanged();

		controller = new ZoomController(this,mHandler,R.id.zoom_hint_label,R.id.zoom_hint_relative,R.id.zoom_in,R.id.zoom_out,R.id.zoom_seek_bar);
		controller.setZoomListener(this);

	}

	@Override
	protected void onError(int error) {
		switch(error) {
			case 1:
				Log.e(TAG, "connect failed");
				break;
			case 2:
				Log.e(TAG, "Camera Driver Error");
				break;
			case 3:
				Log.e(TAG, "media server died");
				break;
		}
		// The dialog appears for every error code, including unlogged ones.
		showErrorDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys zoom instead of changing volume; camera and focus keys are swallowed, and
		// onKeyUp swallows the same keys on release.
		switch (keyCode) {
		  case KeyEvent.KEYCODE_VOLUME_UP:
			controller.zoomIn();
			return true;

		  case KeyEvent.KEYCODE_VOLUME_DOWN:
			controller.zoomOut();
			return true;

		  case KeyEvent.KEYCODE_CAMERA:
		  case KeyEvent.KEYCODE_FOCUS:
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		  case KeyEvent.KEYCODE_VOLUME_DOWN:
		  case KeyEvent.KEYCODE_VOLUME_UP:
		  case KeyEvent.KEYCODE_FOCUS:
		  case KeyEvent.KEYCODE_CAMERA:
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The camera is released before the screen flag, focus state, zoom hint and orientation
		// listener are reset and the base pause runs.
		paused = true;
		cameraHolder.release();
		clearKeepScreenOn();
		resetFocusState();
		if (mHandler != null)
			controller.cancelHide();
		if (orientationListener != null) {
			Log.v(TAG, "onPause, mOrientationListener.disable()");
			orientationListener.disable();
		}
		super.onPause();
		ActivityTracker.getInstance().recordStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The preview restarts on resume only when status 4 is absent.
		if (cameraHolder.hasNoStatus(4)) {
			startPreview();
		}
		// A fresh detector and orientation listener are made each resume; the listener is disabled
		// in onPause.
		gestureDetector = new GestureDetector(this, new MagnifierGestureListener(this));
		setKeepScreenOn();
		orientationListener = new ScreenOrientationListener(this, this);
		orientationListener.enable();

		ActivityTracker.getInstance().recordStart(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		bindCameraHandler(this, mHandler);
		Log.d(TAG, "onStart end");
	}
}
