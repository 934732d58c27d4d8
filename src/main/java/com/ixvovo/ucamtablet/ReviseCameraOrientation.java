/*
 * Camera activity for correcting the display orientation stored for one camera. onCreate reads the
 * camera id and preferences and starts the preview; the first onPreviewReady moves from idle to
 * rotating, loads the saved orientation and shows the orientation dialog. While the status is
 * capturing, each raw preview frame is cut to a centered square thumbnail, the current rotation
 * settings are saved and the capture dialog is shown. onPause writes the orientation while
 * rotating, restores the saved settings while capturing, and resets to idle so the flow restarts
 * on the next preview.
 */
package com.ixvovo.ucamtablet;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixvovo.ucamtablet.event.ActivityTracker;
import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

public class ReviseCameraOrientation extends CameraActivity {
    /**
     * Status values held in mStatus: onPreviewReady moves from idle to rotating, onRawData acts
     * only while capturing, and back navigation works only when done.
     */
    private final int stateIdle = 0;
    private final int stateRotating = 1;
    private final int stateCapturing = 2;
    private final int stateDone = 3;

    private final Handler mHandler = new OrientationHandler(this);

    Bitmap croppedBitmap;
    Drawable frameDrawable;
    int frameWidth;
    int frameOffset;
    SharedPreferences prefs;
    private SurfaceView surfaceView;
    private AlertDialog alertDialog;

    // displayOrientation here is the present camera's display orientation
    int displayOrientation = 0;
    /**
     * Working orientation, reduced modulo 360 on each pass through the rotating case, so 450
     * becomes 90.
     */
    int orientation = 0;
    int mStatus;
    int weiboCount = 0;
    int spareCount = 0;
    /**
     * A value of -1 means no settings were saved; onRawData sets it to 1 or 0 from
     * reverseFrontRotation, and onPause restores only when it is 0 or more.
     */
    int savedFlag = -1;
    int savedSetting = -1;

    @Override
    public void onBackPressed() {
        // Back presses are ignored in every other status, so the flow must reach done before back
        // leaves the screen.
        if (mStatus == stateDone)
            super.onBackPressed();
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    private void showOrientationDialog() {
        // Each dialog replaces any dialog still showing and cannot be cancelled, so the screen
        // moves on only through the dialog itself.
        dismissDialog();
        alertDialog = new OrientationDialog(this, this, R.style.ReviseDataGridDialog);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void showCaptureDialog() {
        dismissDialog();
        alertDialog = new ReviseOrientationDialog(this, this, R.style.ReviseDataGridDialog);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    protected void onPreviewStarted() {
        pendingParamFlags = 7;
        setCameraParameters();
    }

    @Override
    protected void onPreviewReady() {
        switch (mStatus) {
            // Idle falls through into rotating: the first call loads the saved orientation, and
            // every call in either status then shows the dialog and recomputes the YUV size.
            case stateIdle:
                mStatus = stateRotating;
                displayOrientation = CameraOrientationHelper.getSavedOrientation(this, cameraId);
                orientation = displayOrientation;
            case stateRotating:
                orientation = orientation % 360;
                showOrientationDialog();
                calcYuvSize();
                break;
        }
    }

    // Fits the preview frame and preview size to the screen's aspect ratio.
    @Override
    protected boolean shouldSetMeteringCompat() {
        // Height over width, so a screen of 800 by 1280 pixels gives 0.625; the same ratio sizes
        // the frame and picks the preview size.
        double ratio = (double) PreviewFrameLayout.mMetrics.heightPixels / PreviewFrameLayout.mMetrics.widthPixels;
        if (((PreviewFrameLayout) findViewById(R.id.frame_layout)).setAspectRatio(ratio)) {
            // The frame ratio changed, so the running preview is flagged to be interrupted.
            interruptPreview = true;
        }
        android.hardware.Camera.Size size = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), ratio);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            previewWidth = size.width;
            previewHeight = size.height;
        }
        // Returns true in every case, whether or not a preview size was found.
        return true;
    }

    @Override
    public void onRawData(byte[] data) {
        // Frames that arrive before the preview size is known are dropped.
        if (previewWidth == 0 || previewHeight == 0)
            return;

        if (mStatus == stateCapturing) {
            frameDrawable = getResources().getDrawable(R.drawable.revise_thumbnail_frame);
            frameWidth = frameDrawable.getIntrinsicWidth();
            int frameHeight = frameDrawable.getIntrinsicHeight();
            // The thumbnail side fits inside the frame art: a 120 by 100 frame gives offset 10 and
            // cropLen 100 - 20 - 1 = 79.
            frameOffset = (frameWidth - frameHeight) / 2;
            int cropLen = frameHeight - 2 * frameOffset - 1;

            byte[] jpegData = convertYuvToJpeg(data);
            // A failed JPEG conversion or decode ends the activity instead of showing an empty
            // thumbnail.
            if (jpegData == null) {
                Log.w(TAG, "onPreviewFrame: jpeg is null");
                finish();
                return;
            }

            BitmapFactory.Options opts = BitmapRecycler.createDecodeOptions();
            // Decodes at half width and half height to use less memory before cropping.
            opts.inSampleSize = 2;
            Bitmap tmpBmp = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, opts);
            if (tmpBmp == null) {
                Log.w(TAG, "onPreviewFrame: tmpBmp is null");
                finish();
                return;
            }

            int dx = 0, dy = 0;
            int lenX = tmpBmp.getWidth();
            int lenY = tmpBmp.getHeight();

            // Takes the centered square: a 320 by 240 frame gives dx 40 and a 240-pixel side,
            // which is then scaled by 79/240.
            if (lenX > lenY) {
                dx = (lenX - lenY) / 2;
                lenX = lenY;
            } else {
                dy = (lenY - lenX) / 2;
                lenY = lenX;
            }

            Matrix matrix = new Matrix();
            float scaleX = (float) cropLen / lenX;
            float scaleY = (float) cropLen / lenY;
            matrix.setScale(scaleX, scaleY);
            croppedBitmap = Bitmap.createBitmap(tmpBmp, dx, dy, lenX, lenY, matrix, true);
            // createBitmap can return the source bitmap itself, so the source is recycled only
            // when a new bitmap was made.
            if (tmpBmp != croppedBitmap)
                tmpBmp.recycle();
            // Records the current rotation settings before the capture dialog runs so onPause can
            // put them back.
            savedFlag = Compatible.getInstance().reverseFrontRotation ? 1 : 0;
            savedSetting = CameraHolder.getInstance().cameraOrientations[cameraId];
            showCaptureDialog();
        }
    }

    final void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        TAG = "ReviseCameraOrientation";
        Log.d(TAG, "onCreate");
        shutterSoundEnabled = false;

        mStatus = stateIdle;
        bindCameraHandler(this, mHandler);

        setContentView(R.layout.revise_camera);
        surfaceView = (SurfaceView) findViewById(R.id.preview_frame);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Without preferences the camera id is not read and the preview is never started.
        if (prefs == null) {
            Log.e(TAG, "can not get sharedprefs!");
            return;
        }

        cameraId = Integer.parseInt(prefs.getString("pref_camera_id_key", "0"));
        loadPreferences(prefs);

        startPreview();

        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        Log.d(TAG, "onCreate exit");
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause function");
        paused = true;
        closeCamera();
        resetFocusState();

        // Persist this camera's display orientation, or restore the values changed while capturing.
        if (mStatus == stateRotating) {
            SharedPreferences.Editor editor = prefs.edit();
            // The key ends with the camera id, so each camera keeps its own value; camera 1 uses
            // the key ending in _1.
            editor.putInt("sf_pref_camera_display_orientation_key_" + cameraId, displayOrientation);
            editor.commit();
        } else if (mStatus == stateCapturing && savedFlag >= 0) {
            Compatible.getInstance().reverseFrontRotation = savedFlag == 0 ? false : true;
            CameraHolder.getInstance().cameraOrientations[cameraId] = savedSetting;
        }
        // Resetting to idle makes the next onPreviewReady reload the saved orientation and start
        // the flow again.
        mStatus = stateIdle;
        CameraOrientationHelper.clearOrientationCache();

        super.onPause();
        Log.d(TAG, "onPause exit");
        ActivityTracker.getInstance().recordStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindCameraHandler(this, mHandler);
        Log.d(TAG, "onStart end");
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume function");
        paused = false;
        captureController = new CaptureHelper(this);
        if (cameraHolder.hasNoStatus(4)) {
            startPreview();
        }

        Log.d(TAG, "onResume exit");
        ActivityTracker.getInstance().recordStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop function");
    }

}
