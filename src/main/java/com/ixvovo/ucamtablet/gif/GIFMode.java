/*
 * Runs a camera screen that collects square preview frames for an animated GIF and hands them to
 * an editor. onResume reads the picture size and picture count from settings, allocates
 * capturedBitmaps with that many slots and resets the remaining-count display. A shutter press
 * arms capture by sending camera message 116 and clearing captureEnabled. After that, onRawData
 * starts a FrameProcessTask thread for each raw frame that arrives while the camera has status 4
 * and focus is idle. cropToSquare turns a YUV frame into a centre-cropped, scaled, rotated bitmap
 * of picSize pixels. openEditor passes the bitmaps and pictureCount to the application object
 * before starting GIFEditActivity.
 */
package com.ixvovo.ucamtablet.gif;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovo.ucamtablet.Camera;
import com.ixvovo.ucamtablet.CameraActivity;
import com.ixvovo.ucamtablet.CameraPrefs;
import com.ixvovo.ucamtablet.Compatible;
import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.PreviewFrameLayout;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.RotateImageView;
import com.ixvovo.ucamtablet.Switcher;
import com.ixvovo.ucamtablet.UCamApplication;
import com.ixvovo.ucamtablet.common.ImageGallery;
import com.ixvovo.ucamtablet.UiUtils;
import com.ixvovo.ucamtablet.EngineInitializer;
import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.PreferenceStore;
import com.ixvovo.ucamtablet.jni.ImageProcessJni;
import com.ixvovo.ucamtablet.event.ActivityTracker;
import com.ixvovo.ucamtablet.event.ActivityTracker2;
import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

import java.util.List;

public class GIFMode extends CameraActivity {

    /**
     * This handler is bound as the camera handler in onCreate and onStart and is returned by
     * getHandler. keepScreenOn posts message 4 to it 120 seconds after the last call.
     */
    final Handler mHandler = new GifModeHandler(this);

    /**
     * When true, the shutter toggles pendingStop and a second press opens the editor. When false,
     * arming plays the shutter sound and onClickToDelPic may offer a delete.
     */
    boolean continuousMode = true;
    boolean hasSavedGifs = false;
    /**
     * Starts true so that the first shutter press arms capture. It is cleared when capture is
     * armed.
     */
    boolean shutterPending = true;
    /**
     * In continuous mode the first shutter press sets this and the next one clears it and tries
     * the editor. onPause toggles it and onResume resets it to false.
     */
    boolean pendingStop = false;
    /**
     * Works as an inverted gate: onRawData forwards frames only while this is false. onResume and
     * onClickSwitchCamera set it true; arming the shutter sets it false.
     */
    private boolean captureEnabled = true;
    Switcher activeSwitcher = null;
    RotateImageView settingsIcon = null;
    private SurfaceView surfaceView;
    private OrientationEventListener orientationListener;
    private Switcher cameraSwitcher;
    private Switcher shutterSwitcher;
    private ImageView switchIconB;
    private ImageView switchIconA;
    private ImageView switchIconC;
    private TranslateAnimation slideUpAnimation;
    private TranslateAnimation slideUpShortAnimation;
    /**
     * Edge length in pixels of each square frame made by cropToSquare. onResume reads it from
     * settings.
     */
    private int picSize = 0;
    private TextView tensDigit;
    private TextView onesDigit;
    private Context mContext;
    private boolean fromOutCall = false;
    private boolean editorOpened = false;
    private boolean modeFlag = true;

    ImageView modeIconA;
    ImageView modeIconB;
    ImageView modeIconC;
    ImageView modeIconD;

    /**
     * Read from settings in onResume and used as the length of capturedBitmaps. The shutter is
     * ignored once pictureCount equals it.
     */
    int maxPictures = 0;
    int pictureCount = 0;
    int mOrientation;
    Bitmap[] capturedBitmaps = null;

    RotateImageView shutterButton;
    /**
     * Indexed by a single decimal digit from 0 to 9 in updateCountDisplay.
     */
    static final int[] digitIcons = {
            R.drawable.gif_digit_0, R.drawable.gif_digit_1, R.drawable.gif_digit_2,
            R.drawable.gif_digit_3, R.drawable.gif_digit_4, R.drawable.gif_digit_5, R.drawable.gif_digit_6,
            R.drawable.gif_digit_7, R.drawable.gif_digit_8, R.drawable.gif_digit_9
    };

    /**
     * onError shows this dialog for every error code, including codes it does not log.
     */
    private void showCameraError() {
        Resources mResources = getResources();
        String title = mResources.getString(R.string.camera_application_stopped);
        String message = mResources.getString(R.string.camera_driver_needs_reset);
        BitmapRecycler.showAlertDialog(this, title, message);
    }

    /**
     * Hit-tests a touch against the two switchers, using widened x ranges and the vertical span of
     * second_block. Example: camera switcher left 10 and right 90, shutter switcher left 200 and
     * right 280. That gives a camera zone of 0..100 and a shutter zone of 190..290. The camera
     * zone is tested first but only counts when more than one camera exists. With one camera, an x
     * in that zone falls through to the shutter test.
     */
    private Switcher findSwitcherAt(int x, int y) {
        int switchTop = findViewById(R.id.second_block).getTop();
        int switchBottom = findViewById(R.id.second_block).getBottom();
        int cameraSwitchLeft = findViewById(R.id.camera_switcher).getLeft();
        int cameraSwitchRight = findViewById(R.id.camera_switcher).getRight();
        int shutterSwitchLeft = findViewById(R.id.shutter_switcher).getLeft();
        int shutterSwitchRight = findViewById(R.id.shutter_switcher).getRight();

        if (switchTop <= y && y <= switchBottom) {
            if (0 <= x && x <= cameraSwitchRight + cameraSwitchLeft
                    && cameraHolder.getNumberOfCameras() > 1) {
                return cameraSwitcher;
            } else if (shutterSwitchLeft - cameraSwitchLeft <= x
                    && x <= shutterSwitchRight + cameraSwitchLeft) {
                return shutterSwitcher;
            }
        }
        return null;
    }

    /**
     * Returns false while focusState is 1 or 2. Otherwise capture is allowed when status 64 is set
     * or status 2 is absent.
     */
    private boolean canCapture() {
        if (focusState == 1 || focusState == 2) {
            return false;
        } else {
            return cameraHolder.hasStatus(64)
                    || cameraHolder.hasNoStatus(2);
        }
    }

    /**
     * Removes any pending timeout message 4 as well as the window flag, so a queued timeout cannot
     * act after release.
     */
    private void releaseKeepScreenOn() {
        mHandler.removeMessages(4);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Removing message 4 first keeps only one timeout queued. Because onUserInteraction calls
     * this, each touch restarts the 120-second window.
     */
    private void keepScreenOn() {
        mHandler.removeMessages(4);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler.sendEmptyMessageDelayed(4,
                120000L);
    }

    @Override
    protected void switchCameraId(int cameraId) {
        super.switchCameraId(cameraId);
    }

    /**
     * The parameter is named disabled: true makes the switcher untouchable and shows the disabled
     * icons. onResume passes true when only one camera exists. A first continuous shutter press
     * also passes true, which locks the camera switch during capture.
     */
    public void setCameraSwitchEnabled(boolean disabled) {
        if (disabled) {
            cameraSwitcher.setTouchable(false);
            switchIconA.setImageResource(R.drawable.gif_switch_camera_a_disabled);
            switchIconB.setImageResource(R.drawable.gif_switch_camera_b_disabled);
            switchIconC.setImageResource(R.drawable.gif_switch_knob_disabled);
        } else {
            cameraSwitcher.setTouchable(true);
            switchIconA.setImageResource(R.drawable.gif_switch_camera_a_enabled);
            switchIconB.setImageResource(R.drawable.gif_switch_camera_b_enabled);
            switchIconC.setImageResource(R.drawable.gif_switch_knob_enabled);
        }
    }

    /**
     * Stricter than canCapture: status 64 must be set. A state with status 2 absent but 64 also
     * absent passes canCapture and fails here. Both the shutter and onRawData use this as their
     * gate.
     */
    @Override
    protected boolean canAutoFocus() {
        return canCapture() && cameraHolder.hasStatus(64);
    }

    /**
     * Reloads the camera id from the cached store for the default camera. The local preferences
     * are then bound to that id and upgraded before the superclass restarts the preview.
     */
    @Override
    protected void restartPreview() {
        PreferenceStore settings = PreferenceStore.getCached(Camera.defaultCameraId);
        cameraId = CameraPrefs.getCameraId(settings);
        Log.d(TAG, "switchCameraOpenNew to mCameraId=" + cameraId);
        settings.setLocalId(this, cameraId);
        CameraPrefs.upgradeLocalVersion(settings.getLocalPreferences());
        super.restartPreview();
    }

    @Override
    protected boolean isAutoFocusPending() {
        return true;
    }

    /**
     * The pending-parameter mask is set before setCameraParameters runs so that the call sees it.
     */
    @Override
    protected void onPreviewStarted() {
        pendingParamFlags = 6;
        setCameraParameters();
    }

    /**
     * Keeps the current focus mode only if it appears in a non-empty supported list. A null or
     * empty list leaves it unchanged. The compatibility flag clears it in every case.
     */
    @Override
    protected void onPreviewReady() {
        focusMode = parameters.getFocusMode();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (!listContains(focusMode, focusModes) && (focusModes != null)
                && (focusModes.size() > 0)) {
            focusMode = null;
        }
        if (Compatible.getInstance().disableFocusMode) {
            focusMode = null;
        }
    }

    /**
     * Chooses a 4:3 preview size, or falls back to the current size, and fits the preview frame to
     * it. It also forces effect none, auto white balance and the device default scene mode. It
     * returns false only when parameters cannot be obtained. Example: for 640x480, a landscape
     * camera gets a frame ratio of 480/640 = 0.75 and any other camera gets 640/480 ≈ 1.33.
     */
    @Override
    protected boolean shouldSetMeteringCompat() {
        if (parameters == null) {
            refreshParameters();
        }
        if (parameters == null) {
            Log.d(TAG, "updateCameraParametersPreference:: mParameter is null, ignore");
            return false;
        }
        List<android.hardware.Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        android.hardware.Camera.Size optimalSize = getOptimalPreviewSize(supportedPreviewSizes,
                (double) 4 / 3);
        if (optimalSize != null) {
            parameters.setPreviewSize(optimalSize.width, optimalSize.height);
        } else {
            optimalSize = parameters.getPreviewSize();
        }
        if (optimalSize != null) {
            PreviewFrameLayout frame = (PreviewFrameLayout) findViewById(R.id.frame);
            if (null != frame) {
                if (CameraOrientationHelper.isLandscapeCamera(cameraId)) {
                    double previewRatio = (double) optimalSize.height / optimalSize.width;
                    if (frame.setAspectRatio(previewRatio)) {
                        // Flags the preview for interruption only when the frame's aspect ratio
                        // actually changed.
                        interruptPreview = true;
                    }
                } else {
                    double previewRatio = (double) optimalSize.width / optimalSize.height;
                    if (frame.setAspectRatio(previewRatio)) {
                        interruptPreview = true;
                    }
                }
            }
            // cropToSquare uses these values as the dimensions of each raw frame.
            previewWidth = optimalSize.width;
            previewHeight = optimalSize.height;
        } else {
            Log.w(TAG, "optimalSize is null, supportedPreviewSizes:" + supportedPreviewSizes);
        }

        parameters.setColorEffect("none");
        parameters.setWhiteBalance("auto");
        String sceneMode = Compatible.getInstance().getDefaultSceneMode(cameraId);
        parameters.setSceneMode(sceneMode);
        return true;
    }

    /**
     * Switcher handling applies only in continuous mode or before capture is armed. In both cases
     * the event still reaches the superclass afterwards. While camera status 4 is absent, every
     * touch is swallowed, and that check comes first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent m) {
        boolean res = true;
        if (continuousMode || shutterPending) {
            if (cameraHolder.hasNoStatus(4)) {
                return true;
            }

            // The second block's top edge is passed to updatePosition as its reference offset.
            int secondBlockBottom = findViewById(R.id.second_block).getTop();
            switch (m.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    activeSwitcher = findSwitcherAt((int) m.getX(), (int) m.getY());
                    if (null != activeSwitcher) {
                        // Resets the shared static animation start time before a new drag begins.
                        Switcher.animationStartTime = -1;
                        activeSwitcher.setPressed(true);
                        activeSwitcher.updatePosition(m, secondBlockBottom);
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    if (null != activeSwitcher) {
                        activeSwitcher.updatePosition(m, secondBlockBottom);
                        // Snaps to checked when the static position is at least half the range.
                        // For example, with a maxPosition of 100, a position of 50 or more checks
                        // the switch.
                        activeSwitcher.setChecked(Switcher.mPosition >= Switcher.maxPosition
                                / 2);
                        activeSwitcher.setPressed(false);
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    if (null != activeSwitcher) {
                        activeSwitcher.setChecked(shutterSwitcher.checked);
                        activeSwitcher.setPressed(false);
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (null != activeSwitcher) {
                        activeSwitcher.updatePosition(m, secondBlockBottom);
                    }
                    break;
                }
            }
            res = super.dispatchTouchEvent(m);
        } else {
            res = super.dispatchTouchEvent(m);
        }
        return res;
    }


    /**
     * The native call converts the YUV bytes to packed RGB ints, and the bitmap stores them as
     * RGB_565. The returned array must hold at least width×height pixels.
     */
    public Bitmap decodeYuvToBitmap(byte[] data, int width, int height) {
        int[] pixels = ImageProcessJni.Yuv2RGB888(data, width, height);
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        return bitmap;
    }

    /**
     * Each qualifying frame starts its own thread, so work on consecutive frames can overlap.
     */
    @Override
    public void onRawData(byte[] data) {
        if (!captureEnabled && (canAutoFocus())
                && (cameraHolder.hasStatus(4))) {
            new Thread(new FrameProcessTask(this, data)).start();
        }
    }

    @Override
    protected void onApplyParameters(android.hardware.Camera.Parameters parameters) {
        if (parameters != null && parameters.getFlashMode() != null) {
            if (parameters.getFlashMode().equals("torch")) {
                parameters.setFlashMode("off");
            }
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Crops the centred square of the frame and scales it to picSize, then rotates it for the
     * current camera with orientation fixed at 0. Example: a 640x480 frame gives clipLen 480 and
     * cropX 80. With picSize 240 the scale is 0.5, which yields a 240x240 bitmap.
     */
    public Bitmap cropToSquare(byte[] data) {
        int orientation = 0;
        // data is yuv
        int croppedSize = picSize;
        Bitmap bitmap = decodeYuvToBitmap(data, previewWidth, previewHeight);
        int cropX = 0, cropY = 0, clipLen = 0;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            clipLen = bitmap.getHeight();
            cropX = (bitmap.getWidth() - clipLen) / 2;
        } else {
            clipLen = bitmap.getWidth();
            cropY = (bitmap.getHeight() - clipLen) / 2;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(((float) croppedSize) / clipLen, ((float) croppedSize) / clipLen);
        bitmap = Bitmap.createBitmap(bitmap, cropX, cropY, clipLen, clipLen, matrix, true);
        Bitmap bmp = CameraOrientationHelper.rotateBitmapForCamera(bitmap, orientation, cameraId);
        return bmp;
    }

    /**
     * Shows the number of pictures still to take. Example: 20 − 7 = 13 gives tens 1 and ones 3.
     * The remainder must lie between 0 and 99 for both digits to index digitIcons.
     */
    public void updateCountDisplay() {
        int TENS = 0;
        int ONES = 0;

        if ((maxPictures - pictureCount) != 0) {
            TENS = (maxPictures - pictureCount) / 10;
            ONES = (maxPictures - pictureCount) % 10;
        }

        tensDigit.setBackgroundResource(digitIcons[TENS]);
        onesDigit.setBackgroundResource(digitIcons[ONES]);
    }

    /**
     * Back is ignored during focus states 1 and 2. Inside the app the confirmExit result decides
     * exit, and super is not called here. When launched from outside, super handles back and exit
     * stays true. On exit, camera id 0 is written to the running Camera instance and to saved
     * settings.
     */
    @Override
    public void onBackPressed() {
        boolean exit = true;
        if (focusState == 2 || focusState == 1) {
            return;
        } else {
            if (!fromOutCall) {
                exit = UiUtils.confirmExit(mContext);
            } else {
                super.onBackPressed();
            }
            if (exit && Camera.instance != null) {
                CameraActivity camera = Camera.instance;
                if (camera != null) {
                    camera.cameraId = 0;
                }
                CameraPrefs.saveCameraId(settings, 0);
            }
        }
    }

    public void onClick2Gallary(View view) {
        ImageGallery.launch(this, GifImagePicker.class, "ugif");
    }

    public void onClickGifModeSetting(View view) {
        Intent intent = new Intent(this, GifModeSettingsActivity.class);
        startActivity(intent);
    }

    /**
     * hasSavedGifs is reset to false on every resume, so after a resume this opens the browser.
     */
    public void onClickShowAllGifs(View view) {
        if (hasSavedGifs) {
            openEditor();
        } else {
            Intent gifBrowser = new Intent(this, GifBrowser.class);
            startActivity(gifBrowser);
        }
    }

    /**
     * Nothing happens once all slots are full or while canAutoFocus is false.
     */
    public void onClickShutterButton(View view) {
        if (maxPictures != pictureCount && canAutoFocus()) {
            if (continuousMode) {
                if (!pendingStop) {
                    setCameraSwitchEnabled(true);
                    pendingStop = true;
                } else {
                    pendingStop = false;
                    if (pictureCount > 1) {
                        openEditor();
                    } else {
                        // A duration of 0 is Toast.LENGTH_SHORT. This tip replaces the editor when
                        // pictureCount is 0 or 1.
                        Toast.makeText(this,
                                getResources().getString(R.string.gif_compose_edit_tips), 0).show();
                    }
                }
            }

            // Capture is armed on the first press after resume and again once each frame is kept
            // (message 5). Message 116 goes to the camera and clearing captureEnabled lets
            // onRawData start keeping frames.
            if (shutterPending) {
                shutterPending = false;
                if (!continuousMode) {
                    videoController.playShutterSound();
                }
                sendCameraMessage(116, 0, 0, null);
                captureEnabled = false;
            }

            // The button stays busy and unclickable from here on; onResume restores its normal
            // image and clickability.
            shutterButton.setClickable(false);
            shutterButton.setImageResource(R.drawable.gif_mode_shutter_busy);
        }
    }

    /**
     * 1 − cameraId toggles between ids 0 and 1. Setting captureEnabled stops onRawData from
     * forwarding frames across the switch.
     */
    public void onClickSwitchCamera() {
        captureEnabled = true;
        switchCameraId(1 - cameraId);
    }

    public void onClickToDelPic(View view) {
        // Only offered in non-continuous mode and only when at least one picture is held.
        if (!continuousMode && pictureCount > 0) {
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Delete").setMessage("Are you sure to Delete current pic?")
                    .setPositiveButton(android.R.string.ok, new DeleteOkListener(this))
                    .setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this))
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = "GIFMode";

        // When the intent is handled as a shortcut request, the activity skips all camera and view
        // setup.
        if (BitmapRecycler.handleCreateShortcutIntent(this)) {
            return;
        }

        mContext = this;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // fromOutCall changes how onBackPressed behaves.
            fromOutCall = extras.getBoolean("outCall", false);
        }

        // The handler is bound before the layout and preview are set up, and onStart binds it
        // again.
        bindCameraHandler(this, mHandler);

        ImageManager.updateStoragePath(this);
        setContentView(R.layout.gif_mode_layout);

        surfaceView = (SurfaceView) findViewById(R.id.camera_preview);

        cameraId = 0;
        defaultCameraId = Camera.defaultCameraId;
        // A fresh store is built only when none exists yet. It is created for the default camera,
        // upgraded, bound to local id 0 and saved with camera id 0, matching cameraId above.
        if (null == settings) {
            settings = new PreferenceStore(this, defaultCameraId);
            CameraPrefs.upgradeVersion(settings.getGlobalPreferences());
            settings.setLocalId(this, cameraId);
            CameraPrefs.saveCameraId(settings, 0);
        }

        // Preferences are loaded before startPreview so the preview starts with them applied.
        loadPreferences(settings);

        startPreview();

        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        // Push-buffer surfaces are the type the legacy camera preview expects on older Android
        // versions.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        tensDigit = (TextView) findViewById(R.id.multishot_tens_digit);
        onesDigit = (TextView) findViewById(R.id.multishot_ones_digit);

        modeIconA = (ImageView) findViewById(R.id.gif_mode_icon_a);
        modeIconB = (ImageView) findViewById(R.id.gif_mode_icon_b);
        modeIconC = (ImageView) findViewById(R.id.gif_mode_icon_c);
        modeIconD = (ImageView) findViewById(R.id.gif_mode_icon_d);

        switchIconA = (ImageView) findViewById(R.id.switch_icon_a);
        switchIconB = (ImageView) findViewById(R.id.switch_icon_b);
        switchIconC = (ImageView) findViewById(R.id.camera_switch_knob);

        shutterButton = (RotateImageView) findViewById(R.id.shutter_button);

        // Moves 34 pixels up over 200 ms, and setFillAfter keeps the view at the end position.
        slideUpAnimation = new TranslateAnimation(0, 0, 0, -34);
        slideUpAnimation.setDuration(200);
        slideUpAnimation.setFillAfter(true);

        slideUpShortAnimation = new TranslateAnimation(0, 0, 0, -30);
        slideUpShortAnimation.setDuration(200);
        slideUpShortAnimation.setFillAfter(true);

        // Add all the switchers.
        shutterSwitcher = (Switcher) findViewById(R.id.shutter_switch_knob);
        cameraSwitcher = (Switcher) findViewById(R.id.camera_switch_knob);
        // Each switcher gets its own listener, which receives this activity.
        shutterSwitcher.setOnSwitchListener(new SwitcherTouchListener(this));
        cameraSwitcher.setOnSwitchListener(new CameraSwitchListener(this));
        settingsIcon = (RotateImageView) findViewById(R.id.settings_button);
        EngineInitializer.initialize(getApplicationContext());

        verifyCameraFeature(true);

        videoController.setShutterSoundFile(getString(R.string.pref_camera_shuttersoundselect_default));

        Log.d(TAG, "onCreate exit");
    }

    /**
     * Codes 1 to 3 are logged with a reason; any other code is not logged, but every code shows
     * the dialog.
     */
    @Override
    protected void onError(int error) {
        switch (error) {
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
        showCameraError();
    }

    /**
     * Releases of the camera, volume and focus keys are consumed so the superclass never acts on
     * them.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean res;
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_FOCUS:
                res = true;
                break;
            default:
                res = super.onKeyUp(keyCode, event);
                break;
        }
        return res;
    }

    @Override
    protected void onPause() {
        paused = true;
        // In continuous mode an unset pendingStop becomes set; in every other case it is cleared.
        // onResume resets it to false.
        if (continuousMode && !pendingStop) {
            pendingStop = true;
        } else {
            pendingStop = false;
        }
        // The camera is released before the screen-on flag and focus state are reset.
        cameraHolder.release();
        releaseKeepScreenOn();
        resetFocusState();
        if (mHandler != null) {
        }
        // onResume creates a new listener each time, so the one disabled here is not reused.
        if (orientationListener != null) {
            Log.v(TAG, "onPause, mOrientationListener.disable()");
            orientationListener.disable();
        }
        super.onPause();
        ActivityTracker.getInstance().recordStop(this);
    }

    /**
     * Resets capture state on every resume, so a session always starts empty.
     */
    @Override
    protected void onResume() {
        super.onResume();

        editorOpened = false;

        String msizeS = settings.getString("pref_gif_mode_pic_size_key", getString(R.string.pref_gif_mode_pic_size_default));
        String msizeN = settings.getString("pref_gif_mode_pic_number_key", getString(R.string.pref_gif_mode_pic_num_default));
        // A non-numeric stored value makes Integer.valueOf throw NumberFormatException here.
        picSize = Integer.valueOf(msizeS);
        pendingStop = false;
        maxPictures = Integer.valueOf(msizeN);
        captureEnabled = true;
        hasSavedGifs = false;
        // Each resume allocates a new empty array of maxPictures slots, so counting starts again
        // from zero.
        capturedBitmaps = new Bitmap[maxPictures];

        pictureCount = 0;
        updateCountDisplay();
        // Disable the camera switch button when there is only one camera.
        if (cameraHolder.getNumberOfCameras() == 1) {
            setCameraSwitchEnabled(true);
        } else {
            setCameraSwitchEnabled(false);
        }
        shutterButton.setClickable(true);
        shutterButton.setImageResource(R.drawable.gif_mode_shutter);
        settingsIcon.setImageResource(R.drawable.gif_mode_show_all);

        // The preview is restarted only when camera status 4 is absent.
        if (cameraHolder.hasNoStatus(4)) {
            startPreview();
        }

        keepScreenOn();
        orientationListener = new OrientationListener(this, this);
        orientationListener.enable();
        ActivityTracker.getInstance().recordStart(this);
    }

    /**
     * Runs before onResume, so the handler is bound before capture state is reset.
     */
    @Override
    public void onStart() {
        super.onStart();

        defaultCameraId = Camera.defaultCameraId;
        bindCameraHandler(this, mHandler);
        Log.d(TAG, "onStart exit");
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        keepScreenOn();
    }

    /**
     * The snap event is recorded before the checks, so it is recorded even when no editor opens.
     * The editor opens only if the first slot holds a bitmap and it is not already open.
     * editorOpened blocks duplicate launches until the next onResume.
     */
    public void openEditor() {
        ActivityTracker2.getInstance().recordGifSnap(this);
        if (capturedBitmaps[0] != null && !editorOpened) {
            editorOpened = true;
            ((UCamApplication) getApplication()).setBitmaps(capturedBitmaps, pictureCount);
            Intent intent = new Intent(this, GIFEditActivity.class);
            intent.putExtra("fromOutSide", false);
            startActivity(intent);
        }
    }

}
