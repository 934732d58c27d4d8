/*
 * Runs the still-photo camera screen. It builds the mode, settings and effect grids, turns
 * shutter, key and touch input into focus and capture, and hands each captured JPEG to a handler
 * for the current mode (normal, HDR, puzzle, fun effect, scenery frame or picture-in-picture),
 * which saves it through saveJpeg and refreshes the gallery thumbnail. onCreate binds the views;
 * onResume starts the preview and either sends message 2 or calls initializeSecondTime; onPause
 * unregisters sensors, location, the media receiver and the tone generator. Helper classes read
 * shared capture state through static fields, and mViewMode, changed only through setViewMode,
 * decides which control set is shown. In panorama mode, preview frames go to native code while
 * orientation-sensor angles, turned into percentages, drive the progress bar and the stop
 * decision.
 */
package com.ixvovo.ucamtablet;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovo.ucamtablet.common.BaseImagePicker;
import com.ixvovo.ucamtablet.common.ImageGallery;
import com.ixvovo.ucamtablet.common.ToastHelper;
import com.ixvovo.ucamtablet.common.ViewImage;
import com.ixvovo.ucamtablet.event.ActivityTracker;
import com.ixvovo.ucamtablet.event.StatResource;
import com.ixvovo.ucamtablet.event.ActivityTracker2;
import com.ixvovo.ucamtablet.event.StatPref;
import com.ixvovo.ucamtablet.face.FaceView;
import com.ixvovo.ucamtablet.gallery.GalleryImage;
import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.hint.HintLayer;
import com.ixvovo.ucamtablet.jni.ImageProcessJni;
import com.ixvovo.ucamtablet.vendor.AppStoreUri;
import com.ixvovo.ucamtablet.panorama.PanoramaActivity;
import com.ixvovo.ucamtablet.quickshare.NetworkUtils;
import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;
import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;
import com.ixvovo.ucamtablet.zsl.CameraState;

import dalvik.system.VMRuntime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is itself the preference-change listener, the preview surface callback, the click
 * listener for the zoom, gallery and mode-control buttons, the value listener of both zoom
 * controllers, the page listener of the review group and the shutter listener, so each of these
 * callbacks lands in a method of this class.
 */
public class Camera extends CameraActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener, ValueChangeListener, PageChangeListener,
        ShutterButtonListener {
    /**
     * Set only by onError when the media server dies (error 3), and never cleared here.
     */
    public static boolean mediaServerDied = false;
    /**
     * True from onCreate or onResume until onPause or onDestroy clear it.
     */
    public static boolean active = false;
    /**
     * The JPEG currently being handled. onJpegCaptured keeps an existing non-null buffer instead
     * of the incoming data, so onShutter, onPreviewReady and the HDR path must null it before the
     * next capture arrives.
     */
    protected static byte[] jpegData = null;
    /**
     * Decoded copy of the last capture. decodeBitmap recycles it before each new decode, and
     * onPreviewReady and onDestroy recycle it.
     */
    private static Bitmap mBitmap = null;
    /**
     * Overlay chosen in scenery mode. loadSceneFrame replaces it, and onModeChangedHook recycles
     * it when leaving scenery mode.
     */
    static Bitmap frameBitmap = null;
    /**
     * Capture with the scenery frame drawn on top, built by saveFrameComposite and recycled before
     * it is rebuilt.
     */
    private static Bitmap composedBitmap = null;
    /**
     * The most recent Camera to run onCreate or onResume. onResume compares it with this to tell
     * whether another instance ran in between, which decides if a kept review survives.
     */
    public static Camera instance = null;
    /**
     * Bits 1, 2 and 4 are ORed into activeSensorFlags. The accelerometer listener stays registered
     * while any bit is set, so each of shake capture, dynamic focus and rotation can release its
     * use without cutting off the others.
     */
    static int shakeSensorFlag = 1;
    static int focusSensorFlag = 2;
    static int rotationSensorFlag = 4;
    /**
     * Shared hint popup. It is recreated by prepareModeView, startPanorama and
     * updatePanoramaAngle, and first built in initializeFirstTime.
     */
    static HintPopup hintHelper = null;
    public static final int recordMode = CameraMode.RECORD.id;
    public static final int normalMode = CameraMode.NORMAL.id;
    public static final int magicLensMode = CameraMode.MAGIC_LENS.id;
    public static final int pipMode = CameraMode.PIP.id;
    public static final int sceneryMode = CameraMode.SCENERY.id;
    public static final int continuousShotMode = CameraMode.CONTINIOUSSHOT.id;
    public static final int multiPicMode = CameraMode.MULTIPIC.id;
    public static final int panoramaMode = CameraMode.PANORAMA.id;
    public static final int gifMode = CameraMode.GIF.id;
    public static final int photoMode = CameraMode.PHOTO.id;
    public static final int quickShareMode = CameraMode.QUICKSAHRE.id;
    public static final int interfaceCameraMode = CameraMode.INTERFACE_CAMERA.id;
    public static final int interfaceVideoMode = CameraMode.INTERFACE_VIDEO.id;
    public static final int funMode = CameraMode.FUN.id;
    public static final int hdrMode = CameraMode.HDR.id;
    /**
     * Number of entries in CameraMode; each mode id above is that entry's id.
     */
    public static final int modeCount = CameraMode.getCount();
    /**
     * Width in pixels of the effect thumbnail drawable, found in onCreate by decoding bounds only,
     * then passed to the native effect code and to FunEffectProcessor.
     */
    public static int effectBitmapWidth = 0;
    /**
     * True while fun-mode effect results are on screen. hideMenus does nothing while it is set,
     * and exitEffectMode clears it.
     */
    public static boolean effectMode = false;
    public static int effectIndex = -1;
    /**
     * Reset on every dispatchTouchEvent and set by checkTopTouch when the touch lands in the band
     * under the top menu.
     */
    public static boolean touchInTopArea = false;
    public static FaceDetectListener faceDetectHelper = null;
    /**
     * Cap on frames fed to the panorama stitcher. startPanorama raises it to 200 on devices with
     * the legacy orientation sensor, and being static the raised value persists for later
     * sessions.
     */
    private static int maxPanoramaFrames = 100;
    private GestureDetector gestureDetectorHelper;
    private RotateImageView modeIconView;
    private RotateImageView shutterIconView;
    ProgressBar progressBar;
    private boolean initialized;
    private ImageView panoramaArrowLeft;
    private OrientationEventListener orientationListener;
    private ContentProviderClient mediaClient;
    SurfaceView previewSurface;
    LinearLayout shutterLayout;
    ShutterButton shutterButton;
    private FocusRectangle focusRect;
    ImageView galleryButton;
    private ImageView reviewEditButton;
    private ImageView reviewImageView;
    private ImageView reviewDeleteButton;
    private ImageView capturedImageView;
    ReviewViewGroup reviewGroup;
    ThumbnailController galleryManager;
    HandlerThread workerThread;
    private ImageView panoramaArrowRight;
    PanoramaHorizontalLine panoramaLine;
    PanoProgressBar panoProgress;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Animation shutterAnimation;
    private GridView magicCategoryGrid;
    float screenDensity;
    AssetManager assets;
    private LinearLayout popupLayout;
    private ImageView topIconView;
    ImageView bottomIconView;
    View bottomBar;
    FrameLayout settingsFrame;
    FrameLayout subSettingsFrame;
    FrameLayout effectFrame;
    FrameLayout modeFrame;
    FrameLayout funEffectFrame;
    FrameLayout puzzleFrame;
    FrameLayout magicCategoryFrame;
    Context activityContext;
    private TextView remainingText;
    TextView infoText;
    private TextView pageTextView;
    protected RelativeLayout mainControls;
    protected RelativeLayout reviewControls;
    private RelativeLayout modeControls;
    private FrameLayout previewContainer;
    GridView menuGrid;
    GridView subMenuGrid;
    GridView effectGrid;
    private GridView funEffectGrid;
    private GridView modeGrid;
    FaceView faceView;
    public float panoramaAngle;
    /**
     * Sensor units that equal 100 percent of a sweep, computed in shouldSetMeteringCompat as
     * previewWidth * (360 - viewAngle) / viewAngle. toPercent divides by it.
     */
    float previewAngleFactor;
    float horizontalViewAngle;
    /**
     * 0 when no panorama is running, 1 while frames are being captured, 2 while the result is
     * being stitched. Written only by setPanoramaPhase.
     */
    int panoramaPhase;
    /**
     * Sensor angle at the previous progress update. The gap between it and the new angle tells
     * updatePanoramaAngle that the device moved too fast (more than 50 units).
     */
    private double panoramaLastGyro;
    private float panoramaLastPercent;
    private boolean panoramaCancelled;
    /**
     * 0 until the sweep has a direction, 1 for negative percentages (left arrow), 2 for positive
     * ones (right arrow). It lets updatePanoramaAngle detect a reversal.
     */
    private int panoramaDirection;
    long captureTimestamp;
    /**
     * Time of the last accepted panorama start or stop tap, used to ignore taps less than 1500 ms
     * apart.
     */
    private long lastPanoramaTime;
    private SplitelineImageView splitlineView;
    float x;
    float y;
    float z;
    public boolean enabled = false;
    ZoomController zoomController = null;
    ZoomController secondaryZoomController = null;
    PipHost pipView = null;
    private Uri lastSavedUri = null;
    private boolean needsRestart = false;
    private boolean receiverRegistered = false;
    private long lastPictureTime = 0L;
    public AlertDialog.Builder telephoneDialog = null;
    private AlertDialog reviewDialog = null;
    private LocationManager locationManager = null;
    protected boolean editPending = false;
    protected boolean sharePending = false;
    /**
     * UI-thread handler. All timed behaviour in this class (idle timers, screen-on timeout,
     * delayed parameter updates, review hold) is done by posting numbered messages to it.
     */
    final Handler mHandler = new CameraMessageHandler(this);
    MyRotateTextView rotateTextView = null;
    DelayCaptureProcess delayCaptureProcess = new DelayCaptureProcess(this, mHandler, handler);
    /**
     * Volatile because HdrTimestampRunnable and other helper threads read it while the preference
     * listener may change it.
     */
    volatile boolean quickCapture = false;
    private boolean awaitingCallback = false;
    /**
     * Burst-capture queue. mStatus moves through 0 to 3 as shooting is armed, started and stopped;
     * onResume fetches the instance again.
     */
    CmmQueue burstHelper = CmmQueue.getInstance(this);
    /**
     * Element 0 holds the horizontal rotation from the orientation sensor. The panorama line and
     * the progress percent are both derived from it.
     */
    double[] panoramaGyro = new double[2];
    /**
     * String resource shown by message 33; set just before each message 33 is sent.
     */
    int panoramaHintId = -1;
    private double panoramaBaseAngle = 0.0;
    float[] accelValues = new float[3];
    float[] magnetValues = new float[3];
    /**
     * Anti-vibrate wait in milliseconds, or -1 when the setting is off. A positive value turns a
     * shutter press into startShakeCapture.
     */
    int antiVibrateDelay = -1;
    long shakeStartTime = 0L;
    long lastSensorTime = 0L;
    /**
     * OR of the sensor flag bits currently in use. Guarded by the synchronized registerSensor and
     * unregisterSensor.
     */
    int activeSensorFlags = 0;
    volatile boolean timestampEnabled = false;
    boolean touchShutterEnabled = false;
    private String shutterSoundName = null;
    private TextRecognizer frameProcessor = null;
    FunEffectProcessor effectHelper = null;
    /**
     * Current view mode, changed through setViewMode. 1 shows the main controls and allows capture
     * checks, 2 shows review, 3 panorama controls, 4 disables the shutter while capturing, 5 the
     * picture-in-picture placement layout.
     */
    int mViewMode = 0;
    protected HintLayer hintLayer = null;
    int funGridIndex = 0;
    private int pendingIndex = 0;
    private int[] effectHistory = new int[10];
    private int effectSceneIndex = 0;
    int effectIdx = 0;
    int sceneIndex = 0;
    int pipIndex = 0;
    int magicFilterIndex = 0;
    int magicCategoryIndex = 0;
    MotionEvent pendingTouchEvent = null;
    private String lastPictureSize = null;
    private String lastPreviewSize = null;
    /**
     * Cloned preview frame handed to PanoramaFeedTask. It is cloned because the preview callback
     * buffer may be reused after onRawData returns.
     */
    byte[] pendingJpeg = null;
    Thread saveThread = null;
    Thread panoramaThread = null;
    private Thread panoramaProgressThread = null;
    /**
     * 0 while a panorama is in progress, 1 once capture has stopped normally, 2 when it stopped
     * because the activity paused. updatePanoramaAngle stops the capture when it is non-zero.
     */
    public int panoramaState = 0;
    protected boolean touchFocusEnabled = false;
    private boolean focusKeyHeld = false;
    private MainMenuItemListener sceneClickListener = new MainMenuItemListener(this);
    private FunItemClickListener funClickListener = new FunItemClickListener(this);
    private CameraFunctionClickListener funEffectClickListener = new CameraFunctionClickListener(this);
    private PipItemClickListener pipClickListener = new PipItemClickListener(this);
    private MagicCategoryClickListener magicCategoryClickListener = new MagicCategoryClickListener(this);
    float downX = 0.0F;
    float downY = 0.0F;
    int gridItemCount = 0;
    private int screenWidth = 0;
    int columnWidth = 0;
    /**
     * Grid cells per screen width. onCreate raises it to 5 on high-density tablets, and the paging
     * arrows and column widths follow it.
     */
    int gridColumns = 4;
    /**
     * True when the settings list is wider than one screen; showMenu uses it to show the paging
     * hint.
     */
    private boolean sceneListFull = false;
    private ScrollTouchListener menuPagingListener = new ScrollTouchListener(this);
    private ScrollTouchListener subMenuPagingListener = new ScrollTouchListener(this);
    private ScrollTouchListener effectPagingListener = new ScrollTouchListener(this);
    private ScrollTouchListener modePagingListener = new ScrollTouchListener(this);
    private ScrollTouchListener funEffectPagingListener = new ScrollTouchListener(this);
    private ScrollTouchListener magicPagingListener = new ScrollTouchListener(this);
    /**
     * True after launchActivity starts the GIF or video activity. onPause then calls closeCamera
     * instead of releasing the holder, and onResume clears it.
     */
    boolean outCallPending = false;
    long lastUserInteraction = 0L;
    String timestampFormat = null;
    private boolean frameLandscape = false;
    /**
     * Milliseconds a quick-capture review stays up before message 32; 0 means the preview restarts
     * at once.
     */
    volatile int reviewDisplayTime = 0;
    private Animation arrowLeftAnimation = null;
    private Animation arrowRightAnimation = null;
    private boolean panoSensorActive = false;
    private boolean panoramaCompatMode = false;
    private Thread panoramaWatchThread = null;
    private boolean panoramaFinishing = false;
    private final int focusDelay;
    private final float focusDistanceFar;
    private final float focusDistanceNear;
    int scrollOffset;
    private AlertDialog downloadDialog;
    boolean needsDownload;
    PreviewViewHolder magicLensView;
    MotionEvent lastMotionEvent;
    boolean keepReview;
    int imageWidth;
    int imageHeight;
    PlatformHelper releaseHelper;
    /**
     * Fixed at construction from the build feature flag; when true, onCreate creates and runs the
     * device PlatformHelper.
     */
    private final boolean releaseVersion;
    boolean faceDetecting;
    boolean smileDetected;
    boolean blinkEnabled;
    private boolean smileEnabled;
    boolean faceFocusEnabled;
    boolean blinkDetected;
    /**
     * Smile-capture gate. The first shutter press while a smile is detected only moves it to
     * PROCESSING, and any other press resets it to WAITING and proceeds.
     */
    SmileCaptureStatus smileCaptureStatus;
    private int panoramaFrameCount;
    /**
     * Stitch result set by the finishing task. Negative (starting at -1) means failure, and
     * finishPanorama then shows the compose-failed hint.
     */
    int panoramaResult;
    private RefreshCallback puzzleListener;
    private AdapterView.OnItemClickListener puzzleItemClickListener;
    final Object lock;
    boolean hdrDone;
    private final ContentObserver mediaScanObserver;
    /**
     * Index 0 listens to GPS and index 1 to the network provider. getCurrentLocation asks them in
     * that order, so a valid GPS fix is preferred.
     */
    LastKnownLocationListener[] locationListeners;
    private final BroadcastReceiver mReceiver;
    String[] sceneFrameNames;
    ArrayList<MenuItemsDesc> menuItems;
    ArrayList menuItemIcons;
    GridAdapter menuAdapter;
    GridAdapter subMenuAdapter;
    GridAdapter effectAdapter;
    GridAdapter funEffectAdapter;
    GridAdapter modeAdapter;
    PhotoGridAdapter puzzleAdapter;
    GridAdapter magicCategoryAdapter;
    int selectedItem;
    MenuItemsDesc menuDesc;
    ResultCallback preferenceListener;
    private SensorEventListener gyroListener;
    private SensorListener legacySensorListener;
    private SensorEventListener accelerometerListener;

    /**
     * Builds every listener with this activity as owner, so they can reach the fields above. Views
     * are not available yet; onCreate binds them.
     */
    public Camera() {
        focusDelay = 15;
        focusDistanceFar = 35.0F;
        focusDistanceNear = 37.0F;
        scrollOffset = 0;
        downloadDialog = null;
        needsDownload = false;
        magicLensView = null;
        lastMotionEvent = null;
        releaseHelper = null;
        // Read once per instance, which is why releaseVersion is final.
        releaseVersion = Build.PRO_RELEASE.isOn();
        faceDetecting = false;
        smileDetected = false;
        blinkEnabled = false;
        smileEnabled = false;
        faceFocusEnabled = false;
        blinkDetected = false;
        smileCaptureStatus = SmileCaptureStatus.WAITING;
        panoramaFrameCount = 0;
        panoramaResult = -1;
        puzzleListener = new ImageSwitchListener(this);
        puzzleItemClickListener = new GalleryItemClickListener(this);
        lock = new Object();
        hdrDone = false;
        mediaScanObserver = new StorageObserver(this, null);
        locationListeners = new LastKnownLocationListener[]{new LastKnownLocationListener(this, "gps"),
                new LastKnownLocationListener(this, "network")};
        mReceiver = new MediaStateReceiver(this);
        sceneFrameNames = null;
        menuItems = null;
        menuItemIcons = null;
        menuAdapter = null;
        subMenuAdapter = null;
        effectAdapter = null;
        funEffectAdapter = null;
        modeAdapter = null;
        puzzleAdapter = null;
        magicCategoryAdapter = null;
        selectedItem = -1;
        menuDesc = null;
        preferenceListener = new ConflictParamListener(this);
        gyroListener = new CameraSensorListener(this);
        legacySensorListener = new LegacySensorListener(this);
        accelerometerListener = new AccelerometerListener(this);
    }

    /**
     * Called with the new camera id before a switch. In scenery or multi-picture mode a visible
     * review page is hidden; otherwise, in magic-lens mode, the lens view is hidden and turned to
     * the new id so its output matches the other camera.
     */
    final void resetModeViews(int id) {
        if (defaultCameraId != sceneryMode && defaultCameraId != multiPicMode || reviewGroup.getVisibility() != View.VISIBLE) {
            if (defaultCameraId == magicLensMode) {
                magicLensView.setViewVisible(false);
                magicLensView.setDisplayOrientation(id);
            }
        } else {
            reviewGroup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads scene frame number index, from a downloaded file or a bundled asset, and shows it as
     * the single review page. Out-of-range indexes only log a warning, and a null name list is
     * ignored.
     */
    final void loadSceneFrame(int index) {
        try {
            if (sceneFrameNames != null) {
                if (index >= 0 && index <= sceneFrameNames.length - 1) {
                    // The previous frame and its review page go before decoding the new one. If
                    // decoding fails, frameBitmap stays null.
                    reviewGroup.removeAllViews();
                    BitmapRecycler.recycleBitmap(frameBitmap);
                    frameBitmap = null;
                    String name = sceneFrameNames[index];
                    InputStream stream = null;
                    try {
                        if (name.startsWith("frame_") && !name.startsWith("frame_0")) {
                            // downloaded frames are read from the data directory
                            int start = name.lastIndexOf("/") + 1;
                            if (start >= name.length()) {
                                Log.w(TAG, "FrameImage[" + index + "] =" + name + ", is incorrect!");
                            } else {
                                name = name.substring(start);
                            }
                            String path = saveDirectory + "frame/frame/" + name;
                            stream = new FileInputStream(path);
                        } else {
                            String path = "frame/" + name;
                            stream = assets.open(path);
                        }
                        // decodeFrame also rotates the frame to the sensor orientation and records
                        // in frameLandscape whether the source was wide.
                        Bitmap bitmap = decodeFrame(stream);
                        if (bitmap != null) {
                            reviewGroup.setVisibility(View.VISIBLE);
                            reviewGroup.removeAllViews();
                            // The group must not recycle this bitmap, because frameBitmap still
                            // points at it and saveFrameComposite draws it onto every capture.
                            reviewGroup.setRecycleBitmaps(false);
                            reviewGroup.addPage(bitmap, activityContext);
                            frameBitmap = bitmap;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the stream on every path, including decode failures and a missing
                        // file.
                        BitmapRecycler.closeStream(stream);
                    }
                } else {
                    Log.w(TAG, "currentSceneMode(" + index + ") should between [0," + sceneFrameNames.length + ")");
                }
            }
        } finally {
            // The usage record sits in the outer finally, so it is written even when the index was
            // rejected or the name list was missing.
            if (StatResource.cflowCounter.isValid()) {
                StatResource.getInstance().recordFrameUsage(this);
            }
        }
    }

    /**
     * Turns the gallery, shutter and mode-control buttons, the face overlay and both mode icons to
     * the device orientation in degrees, and drops any hint, which was placed for the old
     * orientation.
     */
    final void rotateIcons(int degree) {
        ((RotateImageView) findViewById(R.id.gallery_button)).rotateTo(degree);
        ((RotateImageView) findViewById(R.id.shutter_button)).rotateTo(degree);
        ((RotateImageView) findViewById(R.id.mode_control_button)).rotateTo(degree);
        if (faceView != null) {
            faceView.setOrientation(degree);
        }
        modeIconView.rotateTo(degree);
        shutterIconView.rotateTo(degree);
        hintHelper.hideHint();
    }

    final View findView(int id) {
        return findViewById(id);
    }

    /**
     * Fills the per-mode option strip for mode. Each branch picks a grid, builds its items and
     * attaches that mode's click listener; setupGrid then animates the strip in. Modes without a
     * branch get nothing.
     */
    final void setupModeMenu(int mode) {
        int i = 0;
        Bitmap[] bitmaps = null;
        Resources resources = getResources();
        if (mode == multiPicMode) {
            // Multi-picture mode replaces the mode strip with the puzzle strip, so both are slid
            // away before showPuzzleFrame brings the puzzle strip back.
            if (puzzleFrame.isShown()) {
                UiUtils.slideView(puzzleFrame, false);
            }
            if (modeFrame.isShown()) {
                UiUtils.slideView(modeFrame, false);
            }
            showPuzzleFrame();
        } else if (mode == funMode) {
            // Before any capture the effect categories are shown. After a capture, the thumbnail
            // strip is hidden in quick capture and otherwise shows one cell per effect result.
            if (!effectMode) {
                int[] ids = BitmapRecycler.obtainIntArray(resources, R.array.fun_mode_src_icons);
                CharSequence[] labels = BitmapRecycler.getCharSequenceArray(resources, R.array.fun_mode_src_string);
                setupGrid(effectGrid, effectIdx, UiUtils.buildMenuItemsWithNames(ids, labels, null));
                effectGrid.setOnItemClickListener(funClickListener);
            } else if (quickCapture) {
                funEffectFrame.setVisibility(View.GONE);
            } else {
                funEffectFrame.setVisibility(View.VISIBLE);
                if (effectHelper != null) {
                    bitmaps = effectHelper.getThumbnails();
                }
                if (bitmaps != null) {
                    ArrayList list = new ArrayList<>();
                    int length = bitmaps.length;
                    for (; i < length; i++) {
                        MenuItemsDesc desc = new MenuItemsDesc();
                        desc.displayType = MenuItemsDesc.ItemDisplayType.dt_bmp;
                        // A missing or recycled thumbnail still gets an empty cell, so cell
                        // positions keep matching effect indexes for the click listener.
                        if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                            desc.bitmap = bitmaps[i];
                        }
                        list.add(desc);
                    }
                    setupGrid(funEffectGrid, funGridIndex, list);
                    funEffectGrid.setOnItemClickListener(funEffectClickListener);
                }
            }
        } else if (mode == sceneryMode) {
            // Scenery items are built from frame names only; FrameListLoader, started in onCreate
            // and onRestart, fills sceneFrameNames.
            setupGrid(effectGrid, sceneIndex, UiUtils.buildMenuItemsWithNames(null, null, sceneFrameNames));
            effectGrid.setOnItemClickListener(sceneClickListener);
            loadSceneFrame(sceneIndex);
        } else if (mode == pipMode) {
            // The picture-in-picture layouts are offered only once a background picture has been
            // taken and pipView is active.
            if (pipView.isActive()) {
                int[] ids = BitmapRecycler.obtainIntArray(resources, R.array.pip_item_icons);
                setupGrid(effectGrid, pipIndex, UiUtils.buildMenuItemsWithNames(ids, null, null));
                effectGrid.setOnItemClickListener(pipClickListener);
            }
        } else if (mode == magicLensMode) {
            String[] categories = getResources().getStringArray(2131165299);
            setupGrid(magicCategoryGrid, magicCategoryIndex, UiUtils.buildMenuItems(null, categories));
            magicCategoryGrid.setOnItemClickListener(magicCategoryClickListener);
            // The icon, label and name arrays for a category come from three parallel resources
            // trimmed by the same rules, so cell i shows icon i and label i and applies name i.
            // Changing the trimming in one method but not the others would apply the wrong filter.
            int[] ids = getMagicFilterIcons(magicCategoryIndex);
            CharSequence[] labels = getMagicFilterLabels(magicCategoryIndex);
            String[] names = getMagicFilterNames(magicCategoryIndex);
            setupGrid(effectGrid, magicFilterIndex, UiUtils.buildMenuItemsWithNames(ids, labels, null));
            effectGrid.setOnItemClickListener(new MagicLensItemClickListener(this, names, magicCategoryIndex));
        }
    }

    /**
     * On OpenGL ES 2 devices the GL filter icons come first, followed by the base icons; other
     * devices get only the base set. Devices flagged in Compatible then lose a few entries in
     * categories 0 and 4.
     */
    final int[] getMagicFilterIcons(int category) {
        int i = 0;
        Resources resources = getResources();
        int[] ids;
        if (supportsOpenGl2()) {
            int[] glIds = BitmapRecycler.obtainIntArray(resources, ResourceTables.modeIconIdsB[category]);
            int[] baseIds = BitmapRecycler.obtainIntArray(resources, ResourceTables.modeIconIdsE[category]);
            ids = new int[glIds.length + baseIds.length];
            System.arraycopy(glIds, 0, ids, 0, glIds.length);
            System.arraycopy(baseIds, 0, ids, glIds.length, baseIds.length);
        } else {
            ids = BitmapRecycler.obtainIntArray(resources, ResourceTables.modeIconIdsE[category]);
        }
        if (Compatible.getInstance().lacksFilterSupport || Compatible.getInstance().lacksFilterSupportAlt
                || Compatible.getInstance().magicLensLimited) {
            // these devices cannot run some of the filters, drop them from the list
            if (category == 0) {
                // Category 0 drops indexes 4 and 7. With 12 entries the result has 10: old 0–3
                // stay at 0–3, old 5–6 move to 4–5 and old 8–11 move to 6–9. The list needs at
                // least 8 entries.
                int[] trimmed = new int[ids.length - 2];
                System.arraycopy(ids, 0, trimmed, 0, 4);
                System.arraycopy(ids, 5, trimmed, 4, 2);
                System.arraycopy(ids, 8, trimmed, 6, trimmed.length - 6);
                ids = trimmed;
            } else if (category == 4) {
                // Category 4 drops index 13. Entries up to 12 keep their place and later ones move
                // down one, so with 16 entries old 14 lands at 13 and the result has 15.
                int[] trimmed = new int[ids.length - 1];
                for (; i < ids.length - 1; i++) {
                    if (i <= 12) {
                        trimmed[i] = ids[i];
                    } else {
                        trimmed[i] = ids[i + 1];
                    }
                }
                ids = trimmed;
            }
        }
        return ids;
    }

    /**
     * Filter names in the same order and with the same trimming as getMagicFilterIcons;
     * MagicLensItemClickListener receives this array and looks up the clicked cell's name in it.
     */
    final String[] getMagicFilterNames(int category) {
        int i = 0;
        Resources resources = getResources();
        String[] names;
        if (supportsOpenGl2()) {
            String[] glNames = resources.getStringArray(ResourceTables.modeIconIdsC[category]);
            String[] baseNames = resources.getStringArray(ResourceTables.modeIconIdsF[category]);
            names = new String[glNames.length + baseNames.length];
            System.arraycopy(glNames, 0, names, 0, glNames.length);
            System.arraycopy(baseNames, 0, names, glNames.length, baseNames.length);
        } else {
            names = resources.getStringArray(ResourceTables.modeIconIdsF[category]);
        }
        if (Compatible.getInstance().lacksFilterSupport || Compatible.getInstance().lacksFilterSupportAlt
                || Compatible.getInstance().magicLensLimited) {
            if (category == 0) {
                String[] trimmed = new String[names.length - 2];
                System.arraycopy(names, 0, trimmed, 0, 4);
                System.arraycopy(names, 5, trimmed, 4, 2);
                System.arraycopy(names, 8, trimmed, 6, trimmed.length - 6);
                names = trimmed;
            } else if (category == 4) {
                String[] trimmed = new String[names.length - 1];
                for (; i < names.length - 1; i++) {
                    if (i <= 12) {
                        trimmed[i] = names[i];
                    } else {
                        trimmed[i] = names[i + 1];
                    }
                }
                names = trimmed;
            }
        }
        return names;
    }

    /**
     * Labels in the same order and with the same trimming as getMagicFilterIcons, so each grid
     * cell's caption matches its icon and its filter name.
     */
    final CharSequence[] getMagicFilterLabels(int category) {
        int i = 0;
        Resources resources = getResources();
        CharSequence[] labels;
        if (supportsOpenGl2()) {
            CharSequence[] glLabels = BitmapRecycler.getCharSequenceArray(resources, ResourceTables.modeIconIdsA[category]);
            CharSequence[] baseLabels = BitmapRecycler.getCharSequenceArray(resources, ResourceTables.modeIconIdsD[category]);
            labels = new CharSequence[glLabels.length + baseLabels.length];
            System.arraycopy(glLabels, 0, labels, 0, glLabels.length);
            System.arraycopy(baseLabels, 0, labels, glLabels.length, baseLabels.length);
        } else {
            labels = BitmapRecycler.getCharSequenceArray(resources, ResourceTables.modeIconIdsD[category]);
        }
        if (Compatible.getInstance().lacksFilterSupport || Compatible.getInstance().lacksFilterSupportAlt
                || Compatible.getInstance().magicLensLimited) {
            if (category == 0) {
                CharSequence[] trimmed = new CharSequence[labels.length - 2];
                System.arraycopy(labels, 0, trimmed, 0, 4);
                System.arraycopy(labels, 5, trimmed, 4, 2);
                System.arraycopy(labels, 8, trimmed, 6, trimmed.length - 6);
                labels = trimmed;
            } else if (category == 4) {
                CharSequence[] trimmed = new CharSequence[labels.length - 1];
                for (; i < labels.length - 1; i++) {
                    if (i <= 12) {
                        trimmed[i] = labels[i];
                    } else {
                        trimmed[i] = labels[i + 1];
                    }
                }
                labels = trimmed;
            }
        }
        return labels;
    }

    /**
     * Updates the remaining-shot count and mode icon for mode, then (unless a review is being kept
     * across pause) resets the hint popup for in-activity modes or starts the activity that
     * handles the mode: video, GIF, quick share or photo edit.
     */
    final void prepareModeView(int mode) {
        Log.d(TAG, "prepareModeView");
        updateRemainingPictures(mode);
        modeIconView.setImageResource(CameraMode.fromId(mode).icon);
        if (!keepReview) {
            if (!needsSeparateActivity(mode)) {
                hintHelper = null;
                hintHelper = new HintPopup(this);
                BitmapRecycler.getPreviewMargins(this, idleState);
                if (mode == panoramaMode) {}
            }
            if (mode == recordMode) {
                launchActivity("com.ixvovo.ucamtablet.VideoCamera");
            } else if (mode == gifMode) {
                launchActivity("com.ixvovo.ucamtablet.gif.GIFMode");
            } else if (mode == quickShareMode) {
                launchActivity("com.ixvovo.ucamtablet.quickshare.CaptureActivity");
            } else if (mode == photoMode) {
                launchActivity("com.ixvovo.ucamtablet.tools.ImageEditControlActivity");
            }
        }
    }

    /**
     * Clears the given bits; the accelerometer listener is unregistered only when no bit is left.
     * With no bits set the call does nothing, so calling it twice is harmless.
     */
    final synchronized void unregisterSensor(int flag) {
        if (activeSensorFlags != 0) {
            activeSensorFlags &= ~flag;
            if (activeSensorFlags == 0) {
                sensorManager.unregisterListener(accelerometerListener);
            }
        }
    }

    /**
     * Adds flags to pendingParamFlags and applies them when possible. If the holder lacks status
     * bit 3 the flags are dropped. If capture is allowed they are applied now, and a ZSL setting
     * the platform supports restarts the preview instead. Otherwise message 5 retries after 500
     * ms, and only one retry is queued: two calls with 2 and 4 while busy leave 6 in the field for
     * that one retry.
     */
    void scheduleUpdate(int flags) {
        pendingParamFlags |= flags;
        if (cameraHolder.hasNoStatus(3)) {
            pendingParamFlags = 0;
        } else if (isCaptureAllowed()) {
            String zsl = settings.getString("pref_camera_zsl_key", getString(R.string.pref_camera_zsl_default));
            if (CameraState.isParamSupported(zsl)) {
                Log.d(TAG, "::ZSLSwiched+startpreview::" + zsl);
                startPreview();
            } else {
                setCameraParameters();
            }
        } else if (!mHandler.hasMessages(5)) {
            Message message = mHandler.obtainMessage(5, pendingParamFlags, 0, null);
            mHandler.sendMessageDelayed(message, 500L);
        }
    }

    /**
     * The remaining-shot count is kept in screenOrientation, which onShutterClick (at least 1),
     * canAutoFocus (above 0) and onShutterFocusChanged read as the storage gate. The counter text
     * is updated only at 20 or fewer, so larger counts leave the earlier text in place.
     */
    private void updateRemainingPictures(int mode) {
        if (!keepReview) {
            screenOrientation = CameraStorageHelper.prepareShotCount(this, mode);
            Log.d(TAG, "PicturesRemaining: " + screenOrientation);
            if (screenOrientation <= 20) {
                remainingText.setText(Integer.toString(screenOrientation));
            }
            BitmapRecycler.notifyPicturesRemaining(getApplicationContext(), screenOrientation);
        }
    }

    /**
     * 0 hides both panorama arrows, 1 animates only the left one, 2 only the right one and 3 both.
     * Any other value leaves them as they are.
     */
    private void setArrowAnimation(int arrows) {
        switch (arrows) {
            case 0:
                panoramaArrowLeft.setVisibility(View.GONE);
                panoramaArrowLeft.clearAnimation();
                panoramaArrowRight.setVisibility(View.GONE);
                panoramaArrowRight.clearAnimation();
                break;
            case 1:
                panoramaArrowLeft.setVisibility(View.VISIBLE);
                panoramaArrowLeft.startAnimation(arrowLeftAnimation);
                panoramaArrowRight.setVisibility(View.GONE);
                panoramaArrowRight.clearAnimation();
                break;
            case 2:
                panoramaArrowLeft.setVisibility(View.GONE);
                panoramaArrowLeft.clearAnimation();
                panoramaArrowRight.setVisibility(View.VISIBLE);
                panoramaArrowRight.startAnimation(arrowRightAnimation);
                break;
            case 3:
                panoramaArrowLeft.setVisibility(View.VISIBLE);
                panoramaArrowLeft.startAnimation(arrowLeftAnimation);
                panoramaArrowRight.setVisibility(View.VISIBLE);
                panoramaArrowRight.startAnimation(arrowRightAnimation);
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the previous and next arrows of the grid with id viewId, using
     * hasPreviousPage and hasNextPage for selection index out of size items. Other grid ids are
     * ignored.
     */
    private void updatePagingArrows(int viewId, int index, int size) {
        switch (viewId) {
            case R.id.sub_settings_grid:
                if (hasPreviousPage(size, index)) {
                    findViewById(R.id.sub_settings_prev).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.sub_settings_prev).setVisibility(View.GONE);
                }
                if (hasNextPage(size, index)) {
                    findViewById(R.id.sub_settings_next).setVisibility(View.VISIBLE);
                    break;
                }
                findViewById(R.id.sub_settings_next).setVisibility(View.GONE);
                break;
            case R.id.fun_effect_grid:
                if (hasPreviousPage(size, index)) {
                    findViewById(R.id.fun_effect_prev).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.fun_effect_prev).setVisibility(View.GONE);
                }
                if (hasNextPage(size, index)) {
                    findViewById(R.id.fun_effect_next).setVisibility(View.VISIBLE);
                    break;
                }
                findViewById(R.id.fun_effect_next).setVisibility(View.GONE);
                break;
            case R.id.effect_grid:
                if (hasPreviousPage(size, index)) {
                    findViewById(R.id.effect_prev).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.effect_prev).setVisibility(View.GONE);
                }
                if (hasNextPage(size, index)) {
                    findViewById(R.id.effect_next).setVisibility(View.VISIBLE);
                    break;
                }
                findViewById(R.id.effect_next).setVisibility(View.GONE);
                break;
            case R.id.mode_grid:
                if (hasPreviousPage(size, index)) {
                    findViewById(R.id.mode_prev).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.mode_prev).setVisibility(View.GONE);
                }
                if (hasNextPage(size, index)) {
                    findViewById(R.id.mode_next).setVisibility(View.VISIBLE);
                    break;
                }
                findViewById(R.id.mode_next).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the in-app editor on the saved picture. keepCamera is called first so the camera is
     * not torn down for the editor; the file path is rebuilt from lastSavedPath in the camera
     * image folder.
     */
    private void startImageEdit(Uri uri, int degree) {
        Intent intent = new Intent();
        intent.setClassName("com.ixvovo.ucamtablet", "com.ixvovo.ucamtablet.tools.ImageEditControlActivity");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("PictureDegree", degree);
        intent.putExtra("extra_from_inner", true);
        intent.putExtra("ImageFileName", ImageManager.getCameraImagePath() + "/" + lastSavedPath + ".jpg");
        cameraHolder.keepCamera();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Lays all items in one horizontal row: each cell is screen width / columns wide, and the
     * count is padded up to a multiple of columns so the last page is full. With an 800 px screen,
     * 4 columns and 6 items, cells are 200 px, the padded count is 8 and the grid is 1600 px wide
     * inside its scroll view.
     */
    private void setGridWidth(GridView view, int count, int columns) {
        int itemWidth = getWindowManager().getDefaultDisplay().getWidth() / columns;
        int remainder = count % columns;
        if (remainder > 0) {
            count += columns - remainder;
        }
        view.setNumColumns(count);
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth * count, -2));
    }

    /**
     * Builds a fresh adapter for the grid with id view.getId(), selects position, sizes the row
     * and animates its frame in. A null or empty list does nothing. Lists no longer than
     * gridColumns are shown in that many columns, so short lists fill the width.
     */
    void setupGrid(GridView view, int position, ArrayList list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            int columns;
            if (size > this.gridColumns) {
                columns = this.gridColumns;
                columnWidth = screenWidth / columns;
            } else {
                columns = size;
            }
            int id = view.getId();
            if (id == R.id.magic_category_grid) {
                setGridWidth(view, size, 5);
            } else {
                setGridWidth(view, size, columns);
            }
            // The settings grid never pre-selects an item; sceneListFull tells showMenu whether
            // the list runs past one screen.
            if (id == R.id.settings_grid) {
                menuAdapter = new GridAdapter(this, list, idleState, true);
                menuAdapter.setSelection(-1, null, true);
                view.setAdapter(menuAdapter);
                menuPagingListener.updateScrollPosition(-1, size);
                if (size > this.gridColumns) {
                    sceneListFull = true;
                } else {
                    sceneListFull = false;
                }
            } else if (id == R.id.sub_settings_grid) {
                subMenuAdapter = new GridAdapter(this, list, idleState);
                subMenuAdapter.setSelection(position, null, true);
                view.setAdapter(subMenuAdapter);
                subMenuPagingListener.updateScrollPosition(position, size);
                updatePagingArrows(R.id.sub_settings_grid, position, size);
                int page = subMenuPagingListener.getScrollPosition();
                // The sub-menu frame is hidden first so fadeInView always starts from a hidden
                // frame.
                if (subSettingsFrame.isShown()) {
                    UiUtils.hideView(subSettingsFrame);
                }
                UiUtils.fadeInView(subSettingsFrame, page);
                subMenuGrid.setOnItemClickListener(new SubMenuItemListener(this));
            } else if (id == R.id.effect_grid) {
                effectAdapter = new GridAdapter(this, list, idleState, screenDensity, "frame", "frame_mdpi",
                        "frame_hdpi", -1);
                effectAdapter.setSelection(position, null, true);
                view.setAdapter(effectAdapter);
                effectPagingListener.updateScrollPosition(position, size);
                updatePagingArrows(R.id.effect_grid, position, size);
                if (effectFrame.isShown()) {
                    effectFrame.setVisibility(View.GONE);
                }
                UiUtils.animateFrameIn(effectFrame, effectPagingListener.getScrollPosition());
            } else if (id == R.id.fun_effect_grid) {
                funEffectAdapter = new GridAdapter(this, list, idleState);
                funEffectAdapter.setSelection(position, null, true);
                view.setAdapter(funEffectAdapter);
                funEffectPagingListener.updateScrollPosition(position, size);
                updatePagingArrows(R.id.fun_effect_grid, position, size);
                int page = funEffectPagingListener.getScrollPosition();
                if (funEffectFrame.isShown()) {
                    UiUtils.slideView(funEffectFrame, false);
                }
                UiUtils.animateFrameIn(funEffectFrame, page);
                if (effectGrid != null && effectGrid.isShown()) {
                    effectGrid.setEnabled(true);
                }
            } else if (id == R.id.mode_grid) {
                modeAdapter = new GridAdapter(this, list, idleState);
                modeAdapter.setSelection(position, null, true);
                modePagingListener.updateScrollPosition(position, size);
                view.setAdapter(modeAdapter);
                updatePagingArrows(R.id.mode_grid, position, size);
                int page = modePagingListener.getScrollPosition();
                if (modeFrame.isShown()) {
                    UiUtils.slideView(modeFrame, false);
                }
                UiUtils.animateFrameIn(modeFrame, page);
            } else if (id == R.id.magic_category_grid) {
                // The magic category grid always uses 5 columns and opens on its first page.
                magicCategoryAdapter = new GridAdapter(this, list, idleState, 2130903107, true);
                magicCategoryAdapter.setSelection(position, null, true);
                view.setAdapter(magicCategoryAdapter);
                if (magicCategoryFrame.isShown()) {
                    UiUtils.slideView(magicCategoryFrame, false);
                }
                UiUtils.animateFrameIn(magicCategoryFrame, 0);
            }
            // Any grid rebuild counts as activity, so the idle-hide timers restart.
            scheduleIdleTimers();
            view.setOnKeyListener(new CameraKeyListener(this));
        }
    }

    public static String[] getSceneFrameNames(Camera camera) {
        return camera.sceneFrameNames;
    }

    public static int getSceneIndex(Camera camera) {
        return camera.sceneIndex;
    }

    void setZoomControlVisible(ZoomController controller, boolean visible) {
        if (controller != null && controller.isShowing()) {
            controller.updateVisibility(visible);
        }
    }

    /**
     * Hides the main zoom bar and any open sub-menu, attaches the conflict listener to the
     * preference for key, and shows it on the secondary bar. The bar is given position - 1.
     */
    void showSubMenu(String key, int position, int size) {
        if (subSettingsFrame.isShown()) {
            UiUtils.hideView(subSettingsFrame);
        }
        zoomController.updateVisibility(false);
        ListPreference preference = settings.preferenceGroup.findPreference(key);
        if (preference != null) {
            preference.setChangeListener(preferenceListener);
        }
        secondaryZoomController.init(position - 1, size, key);
    }

    /**
     * Decodes a small copy of the saved file for the gallery button. Without a known picture size
     * the sample size is 16; otherwise it is imageHeight / thumbnail width, e.g. 1944 / 120 gives
     * 16. If the file cannot be decoded, the in-memory JPEG is used instead.
     */
    void updateThumbnail(byte[] data, int degree, Uri uri) {
        if (galleryManager != null) {
            BitmapFactory.Options options = BitmapRecycler.createDecodeOptions();
            options.inSampleSize = 16;
            if (imageWidth > 0 && imageHeight > 0) {
                int thumbWidth = galleryManager.getThumbnailWidth();
                if (thumbWidth > 0) {
                    options.inSampleSize = imageHeight / thumbWidth;
                }
            }
            String path;
            if (defaultCameraId == continuousShotMode) {
                path = CmmQueue.saveDir + "/" + lastSavedPath + ".jpg";
            } else {
                path = ImageManager.getCameraImagePath() + "/" + lastSavedPath + ".jpg";
            }
            // Burst pictures live under CmmQueue.saveDir, every other mode under the camera image
            // folder, so the path must follow the mode.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            Bitmap rotated = BitmapRecycler.rotateBitmap(bitmap == null && data != null
                    ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : bitmap, degree);
            galleryManager.setImage(uri, rotated);
        }
    }

    /**
     * Adds the view's on-screen position to a view-local point. checkTopTouch needs this because
     * the magic-lens and picture-in-picture views report touches relative to themselves.
     */
    private void offsetByViewLocation(float[] xy, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        xy[0] += (float) location[0];
        float top = xy[1];
        xy[1] = location[1] + top;
    }

    /**
     * Handles a finished magic-lens frame given as ARGB pixels: the torch is turned off (unless
     * the device limits the lens), the bitmap is encoded to JPEG and the capture time is recorded.
     * Without a timestamp the picture is saved at once; with one, HdrTimestampRunnable runs on a
     * new thread while the progress bar shows.
     */
    void onMagicLensFrame(int[] pixels, int width, int height) {
        if (!Compatible.getInstance().magicLensLimited) {
            setFlashTorch(false);
        }
        handler.removeMessages(116);
        setViewMode(2);
        mBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        jpegData = AsyncTaskHelper.bitmapToBytes(mBitmap);
        jpegTimestamp = System.currentTimeMillis();
        if (timestampEnabled) {
            Thread thread = new Thread(new HdrTimestampRunnable(this));
            if (!quickCapture) {
                setReviewButtons(false);
            }
            progressBar.setVisibility(View.VISIBLE);
            thread.start();
        } else {
            saveMagicLensPicture();
        }
    }

    /**
     * Recycles the previous decode, then decodes data at half size when either side is over 1280
     * px. On limited-zoom devices the halving applies only at zoom index below 2. A 2592x1944
     * capture becomes 1296x972. Null data leaves mBitmap null.
     */
    private void decodeBitmap(byte[] data) {
        BitmapRecycler.recycleBitmap(mBitmap);
        mBitmap = null;
        if (data != null) {
            BitmapFactory.Options options = BitmapRecycler.createDecodeOptions();
            if ((imageWidth > 1280 || imageHeight > 1280)
                    && (!Compatible.getInstance().limitedZoom || zoomController.zoomIndex < 2)) {
                options.inSampleSize = 2;
            }
            mBitmap = CameraOrientationHelper.rotateBitmapForCamera(BitmapFactory.decodeByteArray(data, 0, data.length, options), 0,
                    cameraId);
        }
    }

    private void acquireMediaClient() {
        if (mediaClient == null) {
            mediaClient = getContentResolver().acquireContentProviderClient("media");
        }
    }

    /**
     * One-time setup after the first preview: orientation and location listeners, gallery
     * thumbnail, shutter, review and focus views, media receiver and tone generator. The shutter
     * starts disabled; the initialized flag makes further calls no-ops, and onResume uses
     * initializeSecondTime instead.
     */
    final void initializeFirstTime() {
        if (!initialized) {
            orientationListener = new OrientationListener(this, this);
            orientationListener.enable();
            Log.v(TAG, "initializeFirstTime: mOrientationListener.enable");
            locationManager = (LocationManager) getSystemService("location");
            locationPending = RecordLocationPreference.isRecordLocationOn(settings, getContentResolver());
            if (locationPending) {
                startLocation();
            }
            acquireMediaClient();
            galleryButton = (ImageView) findViewById(R.id.gallery_button);
            galleryButton.setOnClickListener(this);
            galleryManager = new ThumbnailController(getResources(), galleryButton, mContentResolver);
            refreshLastImage();
            capturedImageView = (ImageView) findViewById(R.id.captured_image);
            capturedImageView.setVisibility(View.INVISIBLE);
            shutterLayout = (LinearLayout) findViewById(R.id.shutter_layout);
            shutterButton = (ShutterButton) findViewById(R.id.shutter_button);
            shutterButton.setOnShutterListener(this);
            shutterButton.setVisibility(View.VISIBLE);
            shutterButton.setEnabled(false);
            bindReviewViews();
            focusRect = (FocusRectangle) findViewById(R.id.focus_rectangle);
            onFocusStateChanged();
            modeIconView = (RotateImageView) findViewById(R.id.mode_button);
            shutterIconView = (RotateImageView) findViewById(R.id.shutter_icon);
            rotateTextView = (MyRotateTextView) findViewById(R.id.countdown_text);
            rotateTextView.setTextColor(Color.argb(180, 255, 255, 255));
            if (hintHelper == null) {
                hintHelper = new HintPopup(this);
            }
            mHandler.sendEmptyMessageDelayed(9, 200L);
            registerMediaReceiver();
            createToneGenerator();
            shutterAnimation = BitmapRecycler.createBlinkAnimation(500);
            initialized = true;
        }
    }

    /**
     * Reloads the gallery thumbnail. The observer is removed first so it is never registered
     * twice. With no valid thumbnail, a running media scan defers the load to mediaScanObserver.
     * Devices flagged in Compatible always reload.
     */
    final void refreshLastImage() {
        getContentResolver().unregisterContentObserver(mediaScanObserver);
        if (!galleryManager.hasValidUri()) {
            if (ImageManager.isMediaScannerScanning(getContentResolver())) {
                Log.d(TAG, "MediaScanner is scanning, wait for complete .... ");
                getContentResolver().registerContentObserver(MediaStore.getMediaScannerUri(), false, mediaScanObserver);
            } else {
                loadLastPhoto();
            }
        }
        if (Compatible.getInstance().alwaysReloadThumbnail) {
            loadLastPhoto();
        }
        galleryManager.refreshView();
    }

    /**
     * The resume-time mirror of initializeFirstTime. Views stay bound, but listeners, receiver,
     * tone generator and thumbnail controller are created again and preferences re-read.
     * needsRestart makes onPreviewReady run onModeReady once more.
     */
    private void initializeSecondTime() {
        orientationListener.enable();
        Log.v(TAG, "initializeSecondTime: mOrientationListener.enable");
        registerMediaReceiver();
        createToneGenerator();
        acquireMediaClient();
        synchronized (settings) {
            locationPending = RecordLocationPreference.isRecordLocationOn(settings, getContentResolver());
        }
        if (locationPending) {
            startLocation();
        }
        galleryManager = new ThumbnailController(getResources(), galleryButton, mContentResolver);
        ImageManager.updateStoragePath(this);
        refreshLastImage();
        shutterButton.setEnabled(false);
        refreshPreferences();
        needsRestart = true;
        mHandler.sendEmptyMessageDelayed(9, 200L);
    }

    /**
     * Turns a touch on the preview into a capture when touch shutter is on, except in panorama
     * mode. Without touch focus it simulates press, click and release; in burst mode the release
     * is skipped. With touch focus, the front camera in a fixed-focus mode gets a press first, and
     * burst mode is started (status 2, message 14) before the click.
     */
    final void handleShutterTouch() {
        if (touchShutterEnabled && defaultCameraId != panoramaMode) {
            if (!touchFocusEnabled) {
                onShutterFocusChanged(shutterButton, true);
                if (defaultCameraId != continuousShotMode) {
                    onShutterClick(shutterButton);
                    onShutterFocusChanged(shutterButton, false);
                }
            } else {
                if (cameraId == 1 && !isAutoOrMacro(focusMode)) {
                    onShutterFocusChanged(shutterButton, true);
                }
                if (defaultCameraId == continuousShotMode) {
                    burstHelper.setStatus(2);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(14);
                    }
                }
                onShutterClick(shutterButton);
            }
        }
    }

    /**
     * Reloads the preference store for the current mode. The old listener is removed first so
     * changes are not delivered twice; a cached store is reused, otherwise a new one is built and
     * upgraded. Separate-activity modes get no listener and no parameter update. Default values
     * are written once, while the init marker reads "NOTFOUNDERROR".
     */
    final void refreshPreferences() {
        if (settings != null) {
            settings.unregisterOnSharedPreferenceChangeListener(this);
        }
        if (bottomBar != null && bottomBar.isShown()) {
            bottomBar.setVisibility(View.GONE);
        }
        setMenuArrowIcon(R.drawable.bottombar_icon_expand);
        settings = PreferenceStore.getCached(defaultCameraId);
        if (settings == null) {
            settings = new PreferenceStore(this, defaultCameraId);
            CameraPrefs.upgradeVersion(settings.getGlobalPreferences());
        }
        cameraId = CameraPrefs.getCameraId(settings);
        Log.d(TAG, "getCurrentPreference for " + defaultCameraId + "  mPreferences = " + settings
                + " mCameraId =" + cameraId);
        settings.setLocalId(this, cameraId);
        CameraPrefs.upgradeLocalVersion(settings.getLocalPreferences());
        if (!needsSeparateActivity(defaultCameraId)) {
            settings.registerOnSharedPreferenceChangeListener(this);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (defaultCameraId != recordMode
                && settings.getString("sf_pref_init_local", "NOTFOUNDERROR").equals("NOTFOUNDERROR")) {
            CameraPrefs.initPreferences(this, R.xml.camera_preferences);
        }
        if (!needsSeparateActivity(defaultCameraId)) {
            scheduleUpdate(4);
        }
    }

    /**
     * Starts the worker HandlerThread. It also installs CrashHandler as the default
     * uncaught-exception handler for every thread in the process, not only this one.
     */
    private void startWorkerThread() {
        workerThread = new HandlerThread("camera-worker");
        workerThread.start();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(activityContext));
    }

    /**
     * Registers the panorama rotation listener at most once, guarded by panoSensorActive. Devices
     * flagged for the legacy sensor use the deprecated SensorListener API; others use the
     * orientation sensor (type 3) at the fastest rate.
     */
    private void registerPanoSensor() {
        if (!panoSensorActive) {
            panoSensorActive = true;
            if (Compatible.getInstance().legacyOrientationSensor) {
                sensorManager.registerListener(legacySensorListener, 3, 0);
            } else {
                sensorManager.registerListener(gyroListener, sensorManager.getDefaultSensor(3), 0);
            }
        }
    }

    private void unregisterPanoSensor() {
        if (panoSensorActive) {
            panoSensorActive = false;
            sensorManager.unregisterListener(gyroListener);
            sensorManager.unregisterListener(legacySensorListener);
        }
    }

    /**
     * Deletes the reviewed picture. Outside burst mode this removes the file and its media record;
     * fun mode also removes the effect copy ("_1.jpg") and the original's record kept in
     * lastSavedUri. Burst mode passes a null uri. Once no review page is left, onBackPressed
     * returns the user to the preview.
     */
    final void deleteCurrentImage() {
        Uri uri;
        if (defaultCameraId != continuousShotMode) {
            String path = ImageManager.getCameraImagePath() + "/" + lastSavedPath + ".jpg";
            uri = savedUri;
            new File(path).delete();
            reviewGroup.removeAllViews();
            if (defaultCameraId == funMode) {
                String effectPath = ImageManager.getCameraImagePath() + "/" + lastSavedPath + "_1.jpg";
                File file = new File(effectPath);
                try {
                    file.delete();
                    ImageManager.deleteImage(mContentResolver, lastSavedUri, null, null);
                    lastSavedUri = null;
                } catch (Exception e) {
                    Log.e(TAG, "error on delete file " + effectPath);
                    e.printStackTrace();
                }
            }
        } else {
            uri = null;
        }
        ImageManager.deleteImage(mContentResolver, uri, null, null);
        savedUri = null;
        if (reviewGroup.getPageCount() == 0) {
            Log.d(TAG, "deleteFile mCurrentCameraMode =" + defaultCameraId + ", call onBackPressed");
            onBackPressed();
        }
    }

    private boolean supportsOpenGl2() {
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 131072 (0x20000) means
        // OpenGL ES 2.0 or later.
        return ((ActivityManager) getSystemService("activity")).getDeviceConfigurationInfo().reqGlEsVersion >= 131072;
    }

    /**
     * The media broadcasts carry file URIs, so the filter needs the "file" scheme to match them.
     * receiverRegistered records the registration so onPause and onDestroy unregister only once.
     */
    private void registerMediaReceiver() {
        IntentFilter filter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        filter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
        filter.addAction("android.intent.action.MEDIA_CHECKING");
        filter.addAction("android.intent.action.MEDIA_SHARED");
        filter.addDataScheme("file");
        registerReceiver(mReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Creates the shutter tone generator on the music stream at volume 60 of 100. Creation can
     * throw on some devices, so failure leaves toneGenerator null.
     */
    private void createToneGenerator() {
        try {
            toneGenerator = new ToneGenerator(3, 60);
        } catch (Throwable e) {
            Log.w(TAG, "Exception caught while creating tone generator: ", e);
            toneGenerator = null;
        }
    }

    /**
     * Re-reads every per-mode setting into fields and listeners. quickCapture must be set before
     * anything that reads it, and the face-detection step comes last because it reads the focus
     * mode and may start or stop detection.
     */
    private void loadPreferences() {
        updateShutterSoundSelect();
        updateSplitline();
        updateLocationRecording();
        updateAntiVibrate();
        updateDynamicFocus();
        updateTimestamp();
        updateReviewTime();
        updateTimestampFormat();
        quickCapture = isQuickCapture();
        updateTouchCapture();
        updateShutterSound();
        updateDelayCapture();
        updateFaceDetect();
    }

    /**
     * False only in quick capture with no review time.
     */
    final boolean isCaptureReady() {
        return !quickCapture || reviewDisplayTime != 0;
    }

    /**
     * Restarts the two idle timers: message 24 after 10 s and message 27 after 3 s. Each is
     * removed first so only one of each is ever pending.
     */
    final void scheduleIdleTimers() {
        mHandler.removeMessages(24);
        mHandler.sendEmptyMessageDelayed(24, 10000L);
        mHandler.removeMessages(27);
        mHandler.sendEmptyMessageDelayed(27, 3000L);
    }

    /**
     * Slides the info panel away and restores the main controls; returns whether the panel was
     * showing, which lets callers treat the call as the handling of a key or back press.
     */
    private boolean hideInfoPanel() {
        boolean hidden = false;
        if (popupLayout.isShown()) {
            UiUtils.slideView(popupLayout, false);
            mainControls.setVisibility(View.VISIBLE);
            hidden = true;
        }
        return hidden;
    }

    /**
     * Starts the first effect of the current category on the capture for fun-mode review. The
     * processor gets its own copy of jpegData and the number of effects in the category; further
     * effects come from applyEffectAt with the same setup.
     */
    final void applyFunEffect() {
        progressBar.setVisibility(View.VISIBLE);
        capturedImageView.setVisibility(View.VISIBLE);
        capturedImageView.setImageBitmap(mBitmap);
        if (effectGrid != null && effectGrid.isShown()) {
            effectGrid.setEnabled(false);
        }
        if (effectHelper == null) {
            effectHelper = new FunEffectProcessor(mContentResolver, mHandler, lastLocation, effectBitmapWidth);
        }
        effectHelper.setDateTaken(jpegTimestamp);
        effectHelper.setTitle(lastSavedPath);
        byte[] copy = new byte[jpegData.length];
        System.arraycopy(jpegData, 0, copy, 0, jpegData.length);
        int length = ResourceTables.modeGroups[effectIdx].length;
        effectHelper.setEffectCount(length);
        ImageProcessJni.SetEffectCategory(effectIdx);
        effectHelper.reset();
        effectHelper.process(copy, ResourceTables.modeGroups[effectIdx][0], timestampEnabled, imageWidth,
                imageHeight);
    }

    /**
     * Draws the scenery frame scaled over the whole capture, on a mutable ARGB copy when the
     * decoded capture is immutable. Returns null without a capture. frameBitmap must be non-null;
     * saveFrameComposite checks that.
     */
    private Bitmap composeFrame() {
        Bitmap bitmap;
        if (mBitmap == null) {
            bitmap = null;
        } else {
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            bitmap = mBitmap;
            if (!bitmap.isMutable()) {
                bitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            new Canvas(bitmap).drawBitmap(frameBitmap, null, new Rect(0, 0, width, height), new Paint());
        }
        return bitmap;
    }

    /**
     * Builds the framed JPEG and returns the orientation written into it. 270 is used unless the
     * frame's original shape matches the sensor (a wide frame on a landscape-mounted camera, or a
     * tall frame otherwise), in which case it is 0. Returns 0 and leaves jpegData untouched when
     * there is no frame or composition failed.
     */
    private int saveFrameComposite() {
        int rotation = 270;
        int result = 0;
        if (frameBitmap != null) {
            capturedImageView.setVisibility(View.VISIBLE);
            capturedImageView.setImageBitmap(mBitmap);
            BitmapRecycler.recycleBitmap(composedBitmap);
            composedBitmap = composeFrame();
            if (composedBitmap != null) {
                if (CameraOrientationHelper.isLandscapeCamera(cameraId) ? frameLandscape : !frameLandscape) {
                    rotation = 0;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                composedBitmap.compress(Bitmap.CompressFormat.JPEG, getJpegQuality(), stream);
                jpegData = stream.toByteArray();
                BitmapRecycler.closeStream(stream);
                jpegData = ImageProcessJni.SetJpegOrientation(jpegData, rotation);
                // With a timestamp, the stamp goes into the JPEG and composedBitmap is replaced by
                // a decode of the stamped JPEG. The old composite is recycled unless it is mBitmap
                // itself, which is still in use.
                if (timestampEnabled) {
                    String stamp = formatTimestamp(jpegTimestamp);
                    jpegData = ImageProcessJni.ImageTimeStamp(jpegData, jpegData.length, stamp);
                    BitmapFactory.Options options = BitmapRecycler.createDecodeOptions();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
                    if (composedBitmap != mBitmap) {
                        composedBitmap.recycle();
                    }
                    composedBitmap = bitmap;
                }
                result = rotation;
            }
        }
        return result;
    }

    /**
     * Puzzle thumbnails sit in one row of 9 cells; the grid width is 9 cells so the row scrolls
     * sideways.
     */
    private void initPuzzleGrid() {
        puzzleAdapter = new PhotoGridAdapter(this);
        GridView view = (GridView) findViewById(R.id.puzzle_grid);
        view.setAdapter(puzzleAdapter);
        view.setNumColumns(9);
        view.setOnItemClickListener(puzzleItemClickListener);
        puzzleAdapter.setListener(puzzleListener);
        int width = puzzleAdapter.getCellSize() * 9;
        view.setLayoutParams(new LinearLayout.LayoutParams(width, -2));
    }

    private void onPuzzlePictureTaken() {
        jpegTimestamp = System.currentTimeMillis();
        if (timestampEnabled) {
            Thread thread = new Thread(new HdrTimestampRunnable(this));
            progressBar.setVisibility(View.VISIBLE);
            UiUtils.slideView(puzzleFrame, false);
            thread.start();
        } else {
            savePuzzlePicture();
        }
    }

    /**
     * Hides the grid lines, saves the capture, refreshes the gallery thumbnail and then adds that
     * thumbnail with the saved uri to the puzzle strip, so refreshLastImage must run before
     * addPhoto. The preview restarts for the next shot.
     */
    final void savePuzzlePicture() {
        splitlineView.setVisibility(View.GONE);
        saveJpeg(jpegData, jpegOrientation);
        refreshLastImage();
        if (puzzleAdapter != null) {
            puzzleAdapter.addPhoto(galleryManager.getThumbnail(), savedUri, lastSavedPath);
            scrollPuzzleGrid();
        }
        startPreview();
    }

    /**
     * Scrolls the puzzle row when the cell after the newest photo is off screen, assuming 4
     * visible cells. With 100 px cells, 5 photos and scroll 0, the next cell ends at 600 > 400, so
     * the row scrolls to 400.
     */
    final void scrollPuzzleGrid() {
        int itemWidth = puzzleAdapter.getCellSize();
        int count = puzzleAdapter.getPhotoCount();
        HorizontalScrollView view = (HorizontalScrollView) findViewById(R.id.puzzle_scroll);
        int scrollX = view.getScrollX();
        if ((count + 1) * itemWidth < scrollX || (count + 1) * itemWidth > scrollX + itemWidth * 4) {
            count--;
            view.scrollTo(itemWidth * count, 0);
        }
    }

    final void showPuzzleFrame() {
        if (defaultCameraId == multiPicMode) {
            UiUtils.animateFrameIn(puzzleFrame, 0);
        }
    }

    /**
     * Saves the magic-lens JPEG using idleState as the orientation. Quick capture returns to the
     * preview and asks for the next preview frame (116); otherwise the editor opens.
     */
    final void saveMagicLensPicture() {
        saveJpeg(jpegData, idleState);
        if (quickCapture) {
            setViewMode(1);
            sendCameraMessage(116, 0, 0, null);
        } else {
            startImageEdit(savedUri, idleState);
        }
    }

    /**
     * The original capture is saved before any effect runs, and its uri is kept in lastSavedUri so
     * deleteCurrentImage can remove it with the effect copy.
     */
    private void onFunPictureTaken() {
        setViewMode(2);
        jpegTimestamp = System.currentTimeMillis();
        decodeBitmap(jpegData);
        saveJpeg(jpegData, jpegOrientation);
        lastSavedUri = savedUri;
        applyFunEffect();
    }

    private void onSceneryPictureTaken() {
        setViewMode(2);
        jpegTimestamp = System.currentTimeMillis();
        decodeBitmap(jpegData);
        // The orientation returned by saveFrameComposite is saved with the JPEG, since the
        // composite was recompressed with that rotation.
        int rotation = saveFrameComposite();
        saveJpeg(jpegData, rotation);
        if (quickCapture) {
            startPreview();
        } else {
            startImageEdit(savedUri, pendingRequest);
        }
    }

    private void onNormalPictureTaken() {
        setViewMode(2);
        jpegTimestamp = System.currentTimeMillis();
        if (timestampEnabled) {
            Thread thread = new Thread(new HdrTimestampRunnable(this));
            if (!quickCapture) {
                setReviewButtons(false);
            }
            progressBar.setVisibility(View.VISIBLE);
            thread.start();
        } else {
            finishNormalSave();
        }
    }

    /**
     * Each HDR shot raises the burst counter. Until the limit is reached, the frame goes to
     * HdrProcessTask and jpegData is cleared so the next onJpegCaptured takes the new data. The
     * final shot is saved like a normal picture and the counter is reset.
     */
    private void onHdrPictureTaken() {
        CameraState.incrementBurst();
        jpegTimestamp = System.currentTimeMillis();
        if (!CameraState.isBurstLimitReached()) {
            hdrDone = false;
            Log.d(TAG, "Picture Taken CAMERA_MODE_HDR_1");
            new Thread(new HdrProcessTask(this)).start();
            jpegData = null;
        } else {
            Log.d(TAG, "Picture Taken CAMERA_MODE_HDR_2");
            setViewMode(2);
            if (timestampEnabled) {
                Thread thread = new Thread(new HdrTimestampRunnable(this));
                if (!quickCapture) {
                    setReviewButtons(false);
                }
                thread.start();
            } else {
                finishNormalSave();
                progressBar.setVisibility(View.GONE);
            }
            CameraState.resetBurst();
        }
    }

    /**
     * The first picture-in-picture shot becomes the background: it goes to pipView, the layout is
     * reset and the preview restarts for the inset shot. When pipView is already active, the
     * second shot is composited onto it and saved. A failed decode only logs.
     */
    private void onPipPictureTaken() {
        decodeBitmap(jpegData);
        if (mBitmap == null) {
            Log.e(TAG, "Decode bitmap failed, buffer length: " + (jpegData == null ? "(?)" : jpegData.length));
        } else if (!pipView.isActive()) {
            setViewMode(5);
            if (mBitmap == null) {
                Log.e(TAG, "Rotate bitmap out of memory");
            } else {
                pipView.setBitmap(mBitmap);
                mBitmap = null;
                scrollOffset = 0;
                pipIndex = 0;
                pipView.setMode(pipIndex);
                startPreview();
                pipView.setEnabled(true);
                reloadModeGrid(true);
            }
        } else {
            pipView.setEnabled(false);
            reloadModeGrid(false);
            Bitmap bitmap = pipView.composite(mBitmap);
            // The composite may reuse the capture bitmap, so the capture is recycled only when
            // composite returned a new one.
            if (bitmap != mBitmap) {
                BitmapRecycler.recycleBitmap(mBitmap);
            }
            if (bitmap != null) {
                jpegData = AsyncTaskHelper.bitmapToBytes(bitmap);
                BitmapRecycler.recycleBitmap(bitmap);
            } else {
                Log.w(TAG, "Pip composite is NULL.");
            }
            mBitmap = null;
            savePipPicture();
        }
    }

    private void savePipPicture() {
        setViewMode(2);
        jpegTimestamp = System.currentTimeMillis();
        if (timestampEnabled) {
            Thread thread = new Thread(new HdrTimestampRunnable(this));
            if (!quickCapture) {
                setReviewButtons(false);
            }
            progressBar.setVisibility(View.VISIBLE);
            thread.start();
        } else {
            finishPipSave();
        }
    }

    /**
     * Saves the composite with no rotation and clears the picture-in-picture state. Quick capture
     * rebuilds the mode grids; otherwise the editor opens.
     */
    final void finishPipSave() {
        boolean restarted = restartIfQuickCapture();
        saveJpeg(jpegData, 0);
        pipView.reset();
        if (restarted) {
            reloadModeGrid(true);
        } else {
            startImageEdit(savedUri, pendingRequest);
        }
    }

    /**
     * Decodes a frame and rotates it 90° when its shape differs from the sensor mounting, so it
     * lines up with raw captures. frameLandscape records the shape before rotation for
     * saveFrameComposite. Returns null on any failure.
     */
    private Bitmap decodeFrame(InputStream stream) {
        Bitmap bitmap;
        try {
            bitmap = BitmapRecycler.decodeBitmapFromStream(stream);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                boolean landscapeSensor = CameraOrientationHelper.isLandscapeCamera(cameraId);
                if (width > height) {
                    frameLandscape = true;
                    if (!landscapeSensor) {
                        bitmap = BitmapRecycler.rotateBitmap(bitmap, 90);
                    }
                } else {
                    frameLandscape = false;
                    if (landscapeSensor) {
                        bitmap = BitmapRecycler.rotateBitmap(bitmap, 90);
                    }
                }
            }
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Focuses on detected faces when face focus is on and no focus is running (state 0). Up to
     * getMaxNumFocusAreas faces become areas of weight 100, using copies of their rectangles. The
     * focus rectangle is hidden even when no area was set.
     */
    void startFaceFocus(android.hardware.Camera.Face[] faces) {
        if (faceFocusEnabled) {
            Log.d(TAG, "startFaceFocus, mFocusState=" + focusState);
            if (focusState == 0) {
                if (isAutoOrMacro(focusMode) && faces != null && faces.length > 0) {
                    List<android.hardware.Camera.Area> areas = new ArrayList<>();
                    int count = Math.min(parameters.getMaxNumFocusAreas(), faces.length);
                    for (int i = 0; i < count; i++) {
                        areas.add(new android.hardware.Camera.Area(new Rect(faces[i].rect), 100));
                    }
                    try {
                        parameters.setFocusAreas(areas);
                        cameraHolder.setParameters(parameters);
                        startAutoFocus(2);
                    } catch (Exception e) {
                        Log.e(TAG, "Error while face focus", e);
                    }
                }
                if (focusRect != null) {
                    focusRect.setVisibility(View.GONE);
                }
            }
        }
    }

    boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * "off" stores -1, which callers treat as no timer; any other value must parse as an integer
     * and is passed on as the delay.
     */
    private void updateDelayCapture() {
        String delay = settings.getString("sf_pref_camera_delaycapture_key", getString(R.string.pref_camera_delaycapture_default));
        if (!delay.equals("off")) {
            delayCaptureProcess.setDelay(Integer.parseInt(delay));
        } else {
            delayCaptureProcess.setDelay(-1);
        }
    }

    /**
     * The setting is in seconds and the field in milliseconds: "3" becomes 3000. The value must
     * parse as an integer.
     */
    private void updateReviewTime() {
        reviewDisplayTime = Integer.parseInt(settings.getString("sf_pref_camera_reviewdisplay_time_key",
                getString(R.string.pref_camera_reviewdisplay_time_default))) * 1000;
    }

    /**
     * Parses the anti-vibrate wait in seconds into milliseconds ("1.5" becomes 1500) and swaps the
     * shutter artwork: the background and button image for shake mode, or the plain ones when off.
     * UCamInterfaceActivity uses reversed backgrounds. The countdown sound follows the same
     * setting.
     */
    private void updateAntiVibrate() {
        String value = settings.getString("sf_pref_camera_antivibrate_key", getString(R.string.pref_camera_antivibrate_default));
        if (shutterButton != null) {
            shutterButton.clearAnimation();
        }
        if (!value.equals("off")) {
            antiVibrateDelay = (int) (Float.parseFloat(value) * 1000.0F);
            if (shutterButton != null) {
                if (this instanceof UCamInterfaceActivity) {
                    shutterLayout.setBackgroundResource(R.drawable.shutter_background_reverse);
                } else {
                    shutterLayout.setBackgroundResource(R.drawable.shutter_background);
                }
                shutterButton.setImageResource(R.drawable.btn_shutter);
            }
            delayCaptureProcess.setSoundEnabled(true);
        } else {
            antiVibrateDelay = -1;
            if (shutterButton != null) {
                if (this instanceof UCamInterfaceActivity) {
                    shutterLayout.setBackgroundResource(R.drawable.shutter_layout_bg_reverse);
                } else {
                    shutterLayout.setBackgroundResource(R.drawable.shutter_layout_bg);
                }
                shutterButton.setImageResource(R.drawable.shutter_image);
            }
            delayCaptureProcess.setSoundEnabled(false);
        }
    }

    /**
     * Draws golden-section ("gold") or centre ("center") guide lines over the preview rectangle,
     * only in normal mode; any other mode or "off" hides them. Other values leave the view as it
     * was.
     */
    final void updateSplitline() {
        splitlineView = (SplitelineImageView) findViewById(R.id.splitline);
        PreviewFrameLayout layout = (PreviewFrameLayout) findViewById(R.id.frame_layout);
        String value = settings.getString("sf_pref_camera_splitline_key", getString(R.string.pref_camera_splitline_default));
        if (!value.equals("off") && defaultCameraId == normalMode) {
            if (value.equals("gold")) {
                splitlineView.setGridBounds(layout.getPreviewRect(), true);
                splitlineView.setVisibility(View.VISIBLE);
            } else if (value.equals("center")) {
                splitlineView.setGridBounds(layout.getPreviewRect(), false);
                splitlineView.setVisibility(View.VISIBLE);
            }
        } else {
            splitlineView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts or stops location updates only when the setting actually changed, so repeated calls
     * do not request updates twice.
     */
    private void updateLocationRecording() {
        boolean locationOn;
        synchronized (settings) {
            locationOn = RecordLocationPreference.isRecordLocationOn(settings, getContentResolver());
        }
        if (locationPending != locationOn) {
            locationPending = locationOn;
            if (locationPending) {
                startLocation();
            } else {
                stopLocation();
            }
        }
    }

    /**
     * Holds the focus bit of the shared accelerometer only when not in burst mode, the burst limit
     * check passes, dynamic focus is "on" and the focus mode is auto or macro. Every other case
     * releases the bit.
     */
    private void updateDynamicFocus() {
        if (defaultCameraId == continuousShotMode) {
            unregisterSensor(focusSensorFlag);
        } else if (!CameraState.isBurstLimitReached()) {
            unregisterSensor(focusSensorFlag);
        } else if (settings.getString("sf_pref_camera_dynamicfocus_key", getString(R.string.pref_camera_dynamicfocus_default)).equals("on")
                && isAutoOrMacro(focusMode)) {
            registerSensor(focusSensorFlag);
        } else {
            unregisterSensor(focusSensorFlag);
        }
    }

    private void updateTimestamp() {
        if (settings.getString("sf_pref_camera_time_stamp_key", getString(R.string.pref_camera_timestamp_default)).equals("on")) {
            timestampEnabled = true;
        } else {
            timestampEnabled = false;
        }
    }

    private void updateTimestampFormat() {
        timestampFormat = settings.getString("sf_pref_camera_timsstamp_format_key", getString(R.string.pref_camera_timestamp_format_default));
    }

    private void updateTouchCapture() {
        if (settings.getString("sf_pref_camera_touch_takingpicture_key", getString(R.string.pref_camera_touch_takingpicture_default)).equals("on")) {
            touchShutterEnabled = true;
        } else {
            touchShutterEnabled = false;
        }
    }

    /**
     * Face detection is wanted when any of smile, blink or face focus is on. Face focus replaces
     * dynamic focus, so the focus sensor bit is released; turning it off clears the focus areas.
     * Detection runs only in normal mode on camera 0, and is stopped anywhere else.
     */
    private void updateFaceDetect() {
        String smilePref = settings.getString("sf_pref_face_detect_smile", getString(R.string.pref_camera_face_detect_smile_default));
        String blinkPref = settings.getString("sf_pref_face_detect_blink", getString(R.string.pref_camera_face_detect_blink_default));
        String faceFocusPref = settings.getString("sf_pref_face_detect_focus", getString(R.string.pref_camera_face_detect_focus_default));
        String faceFlag;
        if (!smilePref.equals("on") && !blinkPref.equals("on") && !faceFocusPref.equals("on")) {
            faceFlag = "off";
        } else {
            faceFlag = "on";
        }
        if (Compatible.getInstance().isFaceDetectionSupported()) {
            smileEnabled = "on".equals(smilePref);
            blinkEnabled = "on".equals(blinkPref);
            faceFocusEnabled = "on".equals(faceFocusPref);
            if (faceFocusEnabled) {
                unregisterSensor(focusSensorFlag);
            } else {
                resetFocusArea();
            }
        }
        Log.d(TAG, "Face Detect");
        if (defaultCameraId == normalMode && cameraId == 0) {
            CameraState.applyParam(parameters, faceFlag);
            if (Compatible.getInstance().isFaceDetectionSupported() && faceFlag.equals("on") && !faceDetecting) {
                // The static listener is rebuilt when missing or when it belongs to an earlier
                // activity instance.
                if (faceDetectHelper == null || faceDetectHelper.activity != this) {
                    faceDetectHelper = new FaceDetectListener(this);
                }
                startFaceDetection();
            } else if (Compatible.getInstance().isFaceDetectionSupported() && faceFlag.equals("off") && faceDetecting) {
                stopFaceDetection();
            }
        } else if (Compatible.getInstance().isFaceDetectionSupported() && faceDetecting) {
            stopFaceDetection();
        }
    }

    /**
     * A panorama can start only at orientation 270. Other orientations post message 33 with a
     * hint: wrong direction at 0 or 180, flip direction at 90, and otherwise the last hint. On
     * start, progress, angles and the frame count are reset and native stitching starts at preview
     * size; then one preview frame is requested (116).
     */
    private void startPanorama() {
        hintHelper = new HintPopup(this);
        if (idleState != 0 && idleState != 180) {
            if (idleState == 90) {
                panoramaHintId = R.string.panorama_toast_flip_direction;
            }
        } else {
            panoramaHintId = R.string.panorama_toast_wrong_direction;
        }
        if (idleState != 270) {
            mHandler.sendEmptyMessage(33);
        } else {
            setArrowAnimation(3);
            setPanoramaPhase(1);
            panoProgress.setProgress(0.0F, false, false, 0.0F);
            panoProgress.setState(1);
            panoramaDirection = 0;
            panoramaGyro[0] = 0.0;
            panoramaGyro[1] = 0.0;
            registerPanoSensor();
            if (Compatible.getInstance().panoramaCompat) {
                panoramaCompatMode = true;
            }
            panoramaFrameCount = 0;
            ImageProcessJni.PanoramaInit(previewWidth, previewHeight);
            panoramaAngle = 0.0F;
            panoramaState = 0;
            panoramaLastGyro = 0.0;
            panoramaLastPercent = 0.0F;
            if (Compatible.getInstance().legacyOrientationSensor) {
                maxPanoramaFrames = 200;
            }
            sendCameraMessage(116, 0, 0, null);
        }
    }

    /**
     * Only in stopped state (1) is native stitching cancelled and released. panoramaCancelled
     * makes finishPanorama skip saving.
     */
    private void cancelPanorama() {
        if (panoramaState == 1) {
            ImageProcessJni.PanoramaCancel();
            ImageProcessJni.PanoramaRelease();
            panoramaCancelled = true;
            panoramaAngle = 80.0F;
            panoProgress.setState(0);
            panoramaState = 0;
        }
    }

    /**
     * Offers to create missing home-screen shortcuts; never for the interface camera, and never
     * once never_remind is "1". A null list from collectMissingShortcuts with never_remind still
     * "-1" is treated as a first run and offers all three. An empty list shows nothing.
     */
    private void createShortcutDialog() {
        int i = 0;
        if (cameraType != interfaceCameraMode) {
            String neverRemind = settings.getString("never_remind", "-1");
            if ("1".equals(neverRemind)) {
                Log.d(TAG, "never_remind is 1, NOT create shortcut.");
            } else {
                String[] names = {getString(R.string.camera_label), getString(R.string.camera_label_gif), getString(R.string.text_uphoto_label)};
                ArrayList list = BitmapRecycler.collectMissingShortcuts(this, names);
                if (list == null) {
                    if (!"-1".equals(neverRemind)) {
                        return;
                    }
                    Log.d(TAG, "It's the first time run,try to create all.");
                    list = new ArrayList<>();
                    for (int j = 0; j < names.length; j++) {
                        list.add(Integer.valueOf(j));
                    }
                } else if (list.size() == 0) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.text_shortcut_message));
                int size = list.size();
                for (; i < size; i++) {
                    Integer index = (Integer) list.get(i);
                    if (index != null && index.intValue() >= 0 && index.intValue() <= names.length - 1) {
                        // The comma depends on the list position, not on names already written, so
                        // a skipped first index still gives a leading comma.
                        if (i > 0) {
                            builder.append(",");
                        }
                        builder.append(names[index.intValue()]);
                    } else {
                        Log.w(TAG, "Skip invalid index: " + index);
                    }
                }
                StringBuilder message = builder.append(getString(R.string.text_shortcut_message1));
                new AlertDialog.Builder(this).setTitle(R.string.text_shortcut_title).setMessage(message.toString())
                        .setPositiveButton(R.string.text_shortcut_create, new NeverRemindClickListener(this, names, list))
                        .setNegativeButton(R.string.text_shortcut_nerver_create, new NeverRemindListener(this)).show();
            }
        }
    }

    /**
     * The info panel can open only in view mode 1, outside panorama capture, with holder status
     * bit 64 set, and in burst mode only while the burst is idle (status 1).
     */
    final boolean canShowInfoPanel() {
        return mViewMode == 1 && panoramaPhase != 1 && (mViewMode != 1 || !cameraHolder.hasNoStatus(64))
                && (defaultCameraId != continuousShotMode || burstHelper.mStatus == 1);
    }

    final void updateMagicLensLayout() {
        if (defaultCameraId == magicLensMode) {
            // the real preview is hidden, the lens view draws the frames
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1, 83);
            previewSurface.setLayoutParams(params);
        } else {
            // Leaving magic-lens mode restarts the lens view with no filter and gives the real
            // preview its full size again.
            magicLensView.setDisplayOrientation(0);
            magicLensView.start();
            magicLensView.resetFilter();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            previewSurface.setLayoutParams(params);
        }
    }

    /**
     * Clears face or touch focus areas (if the camera supports any), shows the focus rectangle
     * again, re-evaluates dynamic focus and resets the focus state.
     */
    void resetFocusArea() {
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(null);
            cameraHolder.setParameters(parameters);
        }
        if (focusRect != null) {
            focusRect.setVisibility(View.VISIBLE);
        }
        updateDynamicFocus();
        resetFocusState();
    }

    /**
     * Opens the settings bar scrolled to its start with nothing selected; the bottom expand arrow
     * hides while the bar is open.
     */
    final void showMenu() {
        View pagingHint = findViewById(R.id.settings_paging_hint);
        if (pagingHint != null) {
            pagingHint.setVisibility(sceneListFull ? 0 : 8);
        }
        setMenuArrowIcon(R.drawable.bottombar_icon_collapse);
        if (menuAdapter != null) {
            menuAdapter.setSelection(-1, null, true);
        }
        setViewVisibility(bottomIconView, 8);
        View scroller = findViewById(R.id.settings_scroll);
        if (scroller != null) {
            scroller.scrollTo(0, 0);
        }
        View leftArrow = findViewById(R.id.settings_arrow_left);
        if (leftArrow != null) {
            leftArrow.setVisibility(View.GONE);
        }
        UiUtils.slideInView(bottomBar, true);
    }

    final void showMenuAndSchedule() {
        showMenu();
        scheduleIdleTimers();
    }

    private static ImageManager.DataLocation getDataLocation() {
        return ImageManager.DataLocation.EXTERNAL;
    }

    /**
     * Cancels any delayed-capture countdown and re-enables the shutter; onPause calls it so a
     * countdown never survives a pause.
     */
    private void resetCaptureTimer() {
        delayCaptureProcess.release();
        setShutterEnabled(true);
    }

    final void dismissDeleteDialog() {
        if (reviewDialog != null) {
            reviewDialog.dismiss();
            reviewDialog.cancel();
            reviewDialog = null;
        }
    }

    /**
     * Loads the newest picture into the gallery button. The first query passes the current time as
     * a filter and a second runs without it when the first finds nothing. Burst mode queries its
     * own folder. Pictures are tried newest first; a record whose file is missing is deleted and
     * the next one tried. If none can be opened, the thumbnail is cleared.
     */
    private void loadLastPhoto() {
        int i = 1;
        int attempt = 0;
        GalleryDataSource list = null;
        int count;
        do {
            attempt++;
            String since = attempt == 1 ? new Long(System.currentTimeMillis()).toString() : null;
            if (list != null) {
                list.close();
            }
            String bucketId = ImageManager.getCameraImageBucketId();
            if (defaultCameraId == continuousShotMode) {
                if (!TextUtils.isEmpty(CmmQueue.saveDir)) {
                    bucketId = ImageManager.getBucketId(CmmQueue.saveDir);
                }
            }
            list = ImageManager.queryImages(mContentResolver, getDataLocation(), 1, 1, bucketId, since);
            count = list.getCount();
        } while (count <= 0 && attempt < 2);
        if (count > 0) {
            InputStream stream = null;
            for (; i <= count; i++) {
                GalleryImage image = list.getImageAt(count - i);
                Uri uri = image.getUri();
                try {
                    stream = mContentResolver.openInputStream(uri);
                    if (stream == null) {
                        continue;
                    }
                    galleryManager.setImage(uri, image.miniThumbBitmap());
                } catch (FileNotFoundException e) {
                    ImageManager.deleteImage(mContentResolver, uri, null, null);
                    continue;
                } finally {
                    BitmapRecycler.closeStream(stream);
                }
                break;
            }
            if (i > count) {
                galleryManager.setImage(null, null);
            }
        } else {
            galleryManager.setImage(null, null);
        }
        list.close();
    }

    private void showErrorDialog() {
        Resources resources = getResources();
        BitmapRecycler.showAlertDialog(this, resources.getString(R.string.camera_application_stopped), resources.getString(R.string.camera_driver_needs_reset));
    }

    /**
     * Returns true only when a hint was showing and got hidden.
     */
    static boolean hideHint() {
        return hintHelper != null && hintHelper.hideHint();
    }

    /**
     * Opens the last panorama in the panorama viewer, passing the covered angle: the sweep percent
     * of 360° plus the view angle. A sweep at 50% with a 50° view angle gives 230. The view mode
     * returns to 1 even without a valid uri.
     */
    private void openPanorama() {
        if (galleryManager.hasValidUri()) {
            Intent intent = new Intent();
            intent.setClass(this, PanoramaActivity.class);
            intent.setDataAndType(galleryManager.getUri(), "image/*");
            int angle = (int) (toPercent((float) panoramaLastGyro) / 100.0F * 360.0F + horizontalViewAngle);
            Log.d(TAG, "panorama angle: " + angle);
            intent.putExtra("PictureAngle", angle);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        setViewMode(1);
    }

    /**
     * Panorama files (name starting "PANORAMA_") open in the panorama viewer. Otherwise the last
     * burst picture or the gallery thumbnail opens in ViewImage with its bucket; with no picture
     * at all the image picker opens.
     */
    private void viewLastImage() {
        String bucketId = null;
        if (lastSavedPath != null && lastSavedPath.startsWith("PANORAMA_")) {
            openPanorama();
        } else {
            Uri uri;
            if (defaultCameraId == continuousShotMode && CmmQueue.saveDir != null && savedUri != null) {
                uri = savedUri;
                bucketId = ImageManager.getBucketId(CmmQueue.saveDir);
            } else if (galleryManager.hasValidUri()) {
                uri = galleryManager.getUri();
                bucketId = ImageManager.getCameraImageBucketId();
            } else {
                uri = null;
            }
            Log.d(TAG, "viewLastImage(): uri is " + uri);
            if (uri == null) {
                ImageGallery.launch(this, BaseImagePicker.class, "normal");
            } else if (uri != null && bucketId != null) {
                Intent intent = new Intent();
                intent.setClass(this, ViewImage.class);
                intent.putExtra("extra_image_list", ImageManager.createListParam(getDataLocation(), 1, 2, bucketId));
                intent.putExtra("extra_image_bucket_id", bucketId);
                intent.setData(uri);
                startActivity(intent);
            } else {
                Log.e(TAG, "Can't view last image.");
            }
        }
    }

    /**
     * Network fixes are requested every 1000 ms and GPS every 100 ms, both with no minimum
     * distance. Each provider is tried separately, so a missing or forbidden provider does not
     * stop the other.
     */
    private void startLocation() {
        if (locationManager != null) {
            try {
                locationManager.requestLocationUpdates("network", 1000L, 0.0F, locationListeners[1]);
            } catch (SecurityException e) {
                Log.e(TAG, "fail to request location update, ignore", e);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "provider does not exist " + e.getMessage());
            }
            try {
                locationManager.requestLocationUpdates("gps", 100L, 0.0F, locationListeners[0]);
            } catch (SecurityException e) {
                Log.e(TAG, "fail to request location update, ignore", e);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "provider does not exist " + e.getMessage());
            }
        }
    }

    /**
     * Removes both listeners; each removal has its own try so one failure does not skip the other.
     */
    private void stopLocation() {
        if (locationManager != null) {
            for (int i = 0; i < locationListeners.length; i++) {
                try {
                    locationManager.removeUpdates(locationListeners[i]);
                } catch (Exception e) {
                    Log.e(TAG, "fail to remove location listners, ignore", e);
                }
            }
        }
    }

    /**
     * Outside view mode 1 this is always true. In mode 1 the holder must lack status bit 16, focus
     * must be idle (0) or in state 5, and status bit 64 must be set or bit 2 clear.
     */
    final boolean isCaptureAllowed() {
        return mViewMode != 1 || cameraHolder.hasNoStatus(16) && (focusState == 0 || focusState == 5)
                && (cameraHolder.hasStatus(64) || cameraHolder.hasNoStatus(2));
    }

    /**
     * Reuses the dialog while it is not on screen; otherwise a new one is built and shown.
     */
    private void showDownloadDialog() {
        if (downloadDialog != null && !downloadDialog.isShowing()) {
            downloadDialog.show();
        } else {
            downloadDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(R.string.text_download_center).setItems(R.array.download_center_item_texts, new UpdateDialogListener(this)).create();
            downloadDialog.show();
        }
    }

    /**
     * 128 is the keep-screen-on window flag. Removing message 4 stops a pending timeout from
     * acting after the flag is cleared.
     */
    private void clearKeepScreenOn() {
        mHandler.removeMessages(4);
        getWindow().clearFlags(128);
    }

    /**
     * Keeps the screen on for 2 minutes from now. Every user interaction calls this, so the
     * timeout, message 4, counts from the last touch.
     */
    void keepScreenOn() {
        mHandler.removeMessages(4);
        getWindow().addFlags(128);
        mHandler.sendEmptyMessageDelayed(4, 120000L);
    }

    final void keepScreenOnAlways() {
        if (mHandler != null) {
            mHandler.removeMessages(4);
        }
        getWindow().addFlags(128);
    }

    /**
     * Chooses the magic-lens preview size: a stored "WxH" value such as "640x480" is parsed into
     * the current preview size, otherwise the last preview size of the camera settings is applied.
     * Returns null when parameters cannot be loaded.
     */
    private android.hardware.Camera.Size setMagicLensPreviewSize() {
        if (parameters == null) {
            refreshParameters();
        }
        android.hardware.Camera.Size size;
        if (parameters == null) {
            Log.w(TAG, "Null mParameters in setMagicLensPreviewSize, abort!");
            size = null;
        } else {
            size = parameters.getPreviewSize();
            String value = settings.getString("pref_camera_previewsize_key", null);
            if (value == null) {
                settings.cameraSettings.applyLastPreviewSize(parameters);
                size = parameters.getPreviewSize();
            } else {
                String[] parts = value.split("x");
                size.width = Integer.parseInt(parts[0]);
                size.height = Integer.parseInt(parts[1]);
            }
            magicLensView.setPreviewSize(size.width, size.height);
            calcYuvSize();
        }
        return size;
    }

    /**
     * The shutter-sound switch is honoured only when the build allows the option, and never in
     * panorama mode; message 26 applies the new value.
     */
    private void updateShutterSound() {
        if (defaultCameraId != panoramaMode && Build.SHUTTER_SOUND_OPTION.isOn()) {
            shutterSoundEnabled = settings.getString("sf_pref_camera_shuttersoundenable_key",
                    getString(R.string.pref_camera_shuttersoundenable_default)).equals("on");
            mHandler.sendEmptyMessage(26);
        }
    }

    private void updateShutterSoundSelect() {
        shutterSoundName = settings.getString("sf_pref_camera_shuttersoundselect_key", getString(R.string.pref_camera_shuttersoundselect_default));
        videoController.setShutterSoundFile(shutterSoundName);
    }

    /**
     * Sends at most one preview frame per second to the text recognizer, created lazily at preview
     * size. Frames inside that second are dropped, and messages 116 and 108 ask for another frame.
     */
    private void processThrottled(byte[] data) {
        long now = SystemClock.uptimeMillis();
        if (now - lastPictureTime < 1000L) {
            sendCameraMessage(116, 0, 0, null);
            sendCameraMessage(108, 0, 0, null);
        } else {
            lastPictureTime = now;
            if (frameProcessor == null) {
                frameProcessor = new TextRecognizer(mHandler, handler, previewWidth, previewHeight);
            }
            frameProcessor.recognize(data);
        }
    }

    /**
     * Records top-area touches, then lets the normal view dispatch run; the gesture detector sees
     * the event only when no view handled it. Returns true when it was handled either way.
     */
    private boolean dispatchGesture(MotionEvent event) {
        checkTopTouch(event);
        return !super.dispatchTouchEvent(event) && gestureDetectorHelper != null
                ? gestureDetectorHelper.onTouchEvent(event) : true;
    }

    /**
     * Marks touches (other than move, action 2) that land in the band under the top of the screen:
     * the settings bar height plus 30 dp when open, else the arrow height plus 10 dp. dp is
     * converted as densityDpi * dp / 160, so 30 dp at 240 dpi is 45 px.
     */
    private void checkTopTouch(MotionEvent event) {
        if (event.getAction() != 2) {
            float touchX = event.getX();
            float touchY = event.getY();
            RectF topArea = new RectF();
            new RectF();
            float bottom = bottomBar.isShown()
                    ? (float) (bottomBar.getHeight() + PreviewFrameLayout.mMetrics.densityDpi * 30 / 160)
                    : bottomIconView.getHeight() + PreviewFrameLayout.mMetrics.densityDpi * 10 / 160;
            topArea.set(0.0F, 0.0F, bottomBar.getWidth(), bottom);
            float[] xy = {touchX, touchY};
            if (defaultCameraId == magicLensMode) {
                offsetByViewLocation(xy, magicLensView.getCurrentView());
            } else if (defaultCameraId == pipMode) {
                offsetByViewLocation(xy, pipView.getCurrentView());
            }
            if (topArea.contains(xy[0], xy[1])) {
                touchInTopArea = true;
            }
        }
    }

    /**
     * Without direct updates this opens the app store: an alternative store on builds that use
     * one, otherwise a market search for this package. If that fails, an alert is shown. With
     * direct updates, a relative apk path is resolved, the check time is stored, never_remind is
     * set to "0" and UpdateService downloads from the resolved address.
     */
    void checkUpdate(String apkUrl, String appName) {
        if (!CheckVersion.isDirectUpdateEnabled()) {
            try {
                Uri uri = Build.useAlternativeMarket() ? AppStoreUri.getMeizuStoreUri()
                        : Uri.parse("market://search?q=pname:" + getPackageName());
                startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Exception e) {
                new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(android.R.string.dialog_alert_title).setMessage(R.string.market_software_missing)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        } else {
            String serverAddress = !apkUrl.startsWith("http://") ? CheckVersion.buildApkUrl(this, apkUrl) : apkUrl;
            long now = System.currentTimeMillis();
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            CameraPrefs.upgradeVersion(defaultPreferences);
            SharedPreferences.Editor editor = defaultPreferences.edit();
            editor.putLong("lastUpdateTime", now);
            editor.putString("never_remind", "0");
            editor.commit();
            Intent intent = new Intent();
            intent.setClass(this, UpdateService.class);
            intent.putExtra("serverAddress", serverAddress);
            startService(intent);
        }
    }

    /**
     * Feeds one preview frame to the stitcher at a time: frames arriving while a feed or finishing
     * thread runs are dropped. At maxPanoramaFrames the capture stops. A preview frame is
     * requested (116) either way.
     */
    private void queuePanoramaFrame(byte[] data) {
        resetFocusState();
        sendCameraMessage(116, 0, 0, null);
        if ((saveThread == null || !saveThread.isAlive()) && (panoramaThread == null || !panoramaThread.isAlive())) {
            if (panoramaFrameCount < maxPanoramaFrames) {
                panoramaFrameCount++;
                pendingJpeg = data.clone();
                saveThread = new Thread(new PanoramaFeedTask(this));
                saveThread.start();
            } else {
                stopPanoramaCapture(true);
            }
        }
    }

    /**
     * Only a down event (action 0) in the band under the top counts; any down event also clears
     * the focus rectangle.
     */
    private boolean isTopEvent(MotionEvent event) {
        float bottom = bottomIconView.getHeight() + PreviewFrameLayout.mMetrics.densityDpi * 10 / 160;
        if (event.getAction() == 0) {
            focusRect.clear();
            if (event.getY() < bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the list fills at least one page and the selection is past it: with 4 columns,
     * index 5 gives true and index 3 false.
     */
    private boolean hasPreviousPage(int total, int index) {
        return (total > gridColumns ? gridColumns : total) == gridColumns && index + 1 > gridColumns;
    }

    /**
     * Rounds the 1-based position up to the end of its page and checks whether items remain. With
     * 4 columns and 10 items, index 5 ends its page at 8 < 10 (true), while index 8 ends at 12
     * (false). Lists shorter than one page never page.
     */
    private boolean hasNextPage(int total, int index) {
        int position = index + 1;
        return (total > gridColumns ? gridColumns : total) != gridColumns ? false
                : (position % gridColumns == 0 ? position : (position / gridColumns + 1) * gridColumns) < total;
    }

    /**
     * Does nothing while effectMode is set. forceHide closes the settings bar (message 36 after
     * its 500 ms slide), the mode strip and the info panel; otherwise only the sub-menu and the
     * secondary bar close. Returns true only when the info panel was closed.
     */
    final boolean hideMenus(boolean forceHide) {
        boolean hidden = false;
        if (!effectMode) {
            mHandler.removeMessages(27);
            if (forceHide) {
                mHandler.removeMessages(24);
                setZoomControlVisible(secondaryZoomController, false);
                setMenuArrowIcon(R.drawable.bottombar_icon_expand);
                if (bottomBar != null && bottomBar.isShown()) {
                    if (subSettingsFrame != null && subSettingsFrame.isShown()) {
                        UiUtils.hideView(subSettingsFrame);
                    }
                    if (menuAdapter != null) {
                        menuAdapter.setSelection(-1, null, false);
                    }
                    selectedItem = -1;
                    UiUtils.slideOutView(bottomBar, true, new AnimationEndHandler(this));
                    mHandler.sendEmptyMessageDelayed(36, 500L);
                }
                if (modeFrame != null && modeFrame.isShown()) {
                    UiUtils.slideView(modeFrame, false);
                    showPuzzleFrame();
                }
            } else {
                if (subSettingsFrame != null && subSettingsFrame.isShown()) {
                    UiUtils.hideView(subSettingsFrame);
                }
                if (settingsFrame != null && menuAdapter != null && settingsFrame.isShown()) {
                    menuAdapter.setSelection(-1, null, false);
                    selectedItem = -1;
                }
                setZoomControlVisible(secondaryZoomController, false);
            }
            if (forceHide && hideInfoPanel()) {
                hidden = true;
            }
            if (mViewMode != 1) {
                setViewVisibility(bottomIconView, 8);
            }
        }
        return hidden;
    }

    /**
     * Re-reads the menu items from the preference group; with show it also rebuilds the mode strip
     * and the settings grid. Without a loaded group nothing happens.
     */
    private void reloadModeGrid(boolean show) {
        if (settings != null && settings.preferenceGroup != null) {
            menuItems = settings.preferenceGroup.getMenuItems();
            if (show) {
                setupModeMenu(defaultCameraId);
                setupGrid(menuGrid, 0, menuItems);
                scheduleIdleTimers();
            }
        }
    }

    /**
     * Starts or cancels autofocus in auto or macro mode, unless focus is in state 5 and the focus
     * key is not held. Panorama and burst modes start with argument 2, all others with 1.
     */
    private void triggerAutoFocus(boolean start) {
        if (isAutoOrMacro(focusMode) && (focusState != 5 || focusKeyHeld)) {
            if (start) {
                if (defaultCameraId != panoramaMode && defaultCameraId != continuousShotMode) {
                    startAutoFocus(1);
                } else {
                    startAutoFocus(2);
                }
            } else {
                cancelAutoFocus();
            }
        }
    }

    /**
     * Enables or disables the shutter, gallery, mode and camera-switch buttons together, and only
     * once all three buttons are bound. With anti-vibrate on, the shutter artwork is reset to
     * shake mode, which also ends the waiting look set by startShakeCapture.
     */
    void setShutterEnabled(boolean enable) {
        if (shutterButton != null && galleryButton != null && modeIconView != null) {
            if (antiVibrateDelay > 0) {
                if (this instanceof UCamInterfaceActivity) {
                    shutterLayout.setBackgroundResource(R.drawable.shutter_background_reverse);
                } else {
                    shutterLayout.setBackgroundResource(R.drawable.shutter_background);
                }
                shutterButton.setImageResource(R.drawable.btn_shutter);
            }
            shutterButton.setEnabled(enable);
            galleryButton.setEnabled(enable);
            modeIconView.setEnabled(enable);
            findView(R.id.switch_camera).setEnabled(enable);
        }
    }

    /**
     * Moves the panorama into stitching. The state records whether the activity paused (2) or
     * stopped normally (1). If a frame is still being fed, it sleeps 200 ms on the calling thread
     * and tries again without the progress UI. Otherwise, when not paused, a file name is chosen
     * and the finishing and progress-polling threads start.
     */
    private void stopPanoramaCapture(boolean showProgress) {
        setPanoramaPhase(2);
        if (showProgress) {
            setPanoramaViews(true);
            sendCameraMessage(109, 0, 0, null);
            sendCameraMessage(105, 0, 0, null);
        }
        if (paused) {
            panoramaState = 2;
        } else {
            panoramaState = 1;
        }
        setArrowAnimation(0);
        panoProgress.setProgress(0.0F, false, false, 0.0F);
        panoProgress.setAlphaValue(80);
        panoramaLine.resetPositions();
        pendingJpeg = null;
        panoramaCancelled = false;
        if (saveThread != null && saveThread.isAlive()) {
            // wait for the frame still being processed
            try {
                Thread.sleep(200L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            stopPanoramaCapture(false);
        } else if (panoramaThread == null || !panoramaThread.isAlive()) {
            jpegTimestamp = System.currentTimeMillis();
            lastSavedPath = "PANORAMA_" + getFileName(jpegTimestamp);
            setFlashTorch(false);
            if (!paused) {
                panoramaThread = new Thread(new PanoramaFinishTask(this));
                panoramaThread.start();
                panoramaProgressThread = new Thread(new PanoramaProgressPoller(this));
                panoramaProgressThread.start();
            }
        }
    }

    private void setPanoramaViews(boolean processing) {
        if (processing) {
            bottomIconView.setVisibility(View.INVISIBLE);
            setViewVisibility(progressBar, 0);
            panoramaLine.setVisibility(View.GONE);
        } else {
            bottomIconView.setVisibility(View.VISIBLE);
            setViewVisibility(progressBar, 4);
            panoramaLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the accelerometer listener on the first bit only, then adds flag; registering
     * twice would double the callbacks.
     */
    private synchronized void registerSensor(int flag) {
        if (activeSensorFlags == 0) {
            sensorManager.registerListener(accelerometerListener, accelerometer, 3);
        }
        activeSensorFlags |= flag;
    }

    void setOrientationSensorEnabled(boolean enable) {
        if (enable) {
            registerSensor(rotationSensorFlag);
        } else {
            unregisterSensor(rotationSensorFlag);
        }
    }

    /**
     * Starts another activity of this package with the outCall extra. For the GIF or video
     * activity on camera 0 the camera is kept, and onPause then calls closeCamera instead of
     * releasing it. A missing activity only logs.
     */
    private void launchActivity(String activity) {
        Intent intent = new Intent();
        intent.putExtra("outCall", true);
        intent.setClassName("com.ixvovo.ucamtablet", activity);
        outCallPending = activity.equals("com.ixvovo.ucamtablet.gif.GIFMode")
                || activity.equals("com.ixvovo.ucamtablet.VideoCamera");
        if (cameraId == 0 && outCallPending) {
            cameraHolder.keepCamera();
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "startActivityByAction(): targetActivity = " + activity + " is not matched.");
        }
        overridePendingTransition(0, 0);
    }

    /**
     * Handles keys of this camera's own settings. "sf_pref_panoram_manual_mode" is ignored, the
     * three face keys share updateFaceDetect, and the preview-rotate key of the current camera
     * reloads settings and restarts the preview. Unknown keys do nothing.
     */
    private void onPreferenceKeyChanged(String key) {
        if (key.equals("sf_pref_camera_shuttersoundenable_key")) {
            updateShutterSound();
        } else if (key.equals("sf_pref_camera_shuttersoundselect_key")) {
            updateShutterSoundSelect();
        } else if (key.equals("sf_pref_camera_reviewdisplay_time_key")) {
            updateReviewTime();
        } else if (!key.equals("sf_pref_panoram_manual_mode")) {
            if (key.equals("sf_pref_camera_timsstamp_format_key")) {
                updateTimestampFormat();
            } else if (key.equals("sf_pref_camera_quickcapture_key")) {
                quickCapture = isQuickCapture();
            } else if (key.equals("sf_pref_camera_delaycapture_key")) {
                updateDelayCapture();
            } else if (key.equals("sf_pref_camera_splitline_key")) {
                updateSplitline();
            } else if (key.equals("sf_pref_camera_recordlocation_key")) {
                updateLocationRecording();
            } else if (key.equals("sf_pref_camera_antivibrate_key")) {
                updateAntiVibrate();
            } else if (key.equals("sf_pref_camera_dynamicfocus_key")) {
                updateDynamicFocus();
            } else if (key.equals("sf_pref_camera_time_stamp_key")) {
                updateTimestamp();
            } else if (key.equals("sf_pref_camera_touch_takingpicture_key")) {
                updateTouchCapture();
            } else if (key.equals("sf_pref_ucam_select_path_key")) {
                ImageManager.updateStoragePath(this);
            } else if (key.equals("sf_pref_camera_preview_rotate_key_" + cameraId)) {
                if (settings != null) {
                    loadPreferences(settings);
                    startPreview();
                }
            } else if (!key.equals("sf_pref_face_detect_blink") && !key.equals("sf_pref_face_detect_smile")
                    && !key.equals("sf_pref_face_detect_focus")) {
                if (key.equals("sf_pref_burst_framecount_key")) {
                    burstHelper.loadFrameCount();
                } else if (key.equals("sf_pref_burst_framerate_key")) {
                    burstHelper.loadFrameRate();
                }
            } else {
                updateFaceDetect();
            }
        }
    }

    /**
     * 0 brings back the main controls; 1 (capturing) and 2 (stitching) show the mode controls,
     * with stop and cancel icons. Other values change nothing.
     */
    public void setPanoramaPhase(int phase) {
        switch (phase) {
            case 0:
                panoramaPhase = 0;
                mainControls.setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.mode_control_button)).setImageResource(R.drawable.pano_stop);
                modeControls.setVisibility(View.GONE);
                break;
            case 1:
                panoramaPhase = 1;
                mainControls.setVisibility(View.GONE);
                modeControls.setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.mode_control_button)).setImageResource(R.drawable.pano_stop);
                break;
            case 2:
                panoramaPhase = 2;
                mainControls.setVisibility(View.GONE);
                modeControls.setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.mode_control_button)).setImageResource(R.drawable.pano_cancel);
                break;
            default:
                break;
        }
    }

    /**
     * 1 shows the main controls unless the info panel is up. 2 shows the review controls with
     * "page/total" when there are several pages, but in quick capture only hides the main controls
     * when a review time is set. 3 shows the mode controls, and 4 hides both review and mode
     * controls.
     */
    public void setReviewState(int reviewState) {
        int pageCount = reviewGroup.getPageCount();
        switch (reviewState) {
            case 1:
                if (!popupLayout.isShown()) {
                    mainControls.setVisibility(View.VISIBLE);
                }
                reviewControls.setVisibility(View.GONE);
                modeControls.setVisibility(View.GONE);
                pageTextView.setVisibility(View.GONE);
                break;
            case 2:
                if (!quickCapture) {
                    mainControls.setVisibility(View.GONE);
                    reviewControls.setVisibility(View.VISIBLE);
                    reviewControls.setEnabled(true);
                    modeControls.setVisibility(View.GONE);
                    editPending = false;
                    sharePending = false;
                    if (pageCount > 1) {
                        pageTextView.setVisibility(View.VISIBLE);
                        String page = reviewGroup.getCurrentPage() + 1 + "/" + pageCount;
                        pageTextView.setText(page);
                    } else {
                        pageTextView.setVisibility(View.GONE);
                    }
                    if (defaultCameraId == funMode) {
                        UiUtils.slideInView(effectFrame, false);
                    }
                    break;
                }
                if (reviewDisplayTime != 0) {
                    mainControls.setVisibility(View.GONE);
                    modeControls.setVisibility(View.GONE);
                }
                break;
            case 3:
                mainControls.setVisibility(View.GONE);
                reviewControls.setVisibility(View.GONE);
                modeControls.setVisibility(View.VISIBLE);
                break;
            case 4:
                reviewControls.setVisibility(View.GONE);
                modeControls.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Closes menus, zeroes zoom, resets the view mode so the next preview sets it again, and turns
     * the lens or picture-in-picture views, all before the base class switches to camera id.
     */
    @Override
    protected void switchCameraId(int id) {
        hideMenus(true);
        zoomController.setZoom(0);
        zoomController.updateVisibility(false);
        mViewMode = 0;
        resetModeViews(id);
        CameraState.release();
        if (defaultCameraId == pipMode && pipView.isActive()) {
            pipView.rotate(id);
        }
        super.switchCameraId(id);
    }

    /**
     * Runs effect number index of the current category on its own copy of jpegData, with the same
     * processor setup as applyFunEffect.
     */
    void applyEffectAt(int index) {
        progressBar.setVisibility(View.VISIBLE);
        if (effectHelper == null) {
            effectHelper = new FunEffectProcessor(mContentResolver, mHandler, lastLocation, effectBitmapWidth);
        }
        effectHelper.setDateTaken(jpegTimestamp);
        effectHelper.setTitle(lastSavedPath);
        byte[] copy = new byte[jpegData.length];
        System.arraycopy(jpegData, 0, copy, 0, jpegData.length);
        int effect = ResourceTables.modeGroups[effectIdx][index];
        int length = ResourceTables.modeGroups[effectIdx].length;
        effectHelper.setEffectCount(length);
        effectHelper.process(copy, effect, timestampEnabled, imageWidth, imageHeight);
    }

    /**
     * Does nothing when the mode is unchanged. Each mode sets its controls and hint; mode 4
     * disables the shutter but keeps it enabled in burst mode so a second press can stop the
     * burst.
     */
    void setViewMode(int mViewMode) {
        Log.d(TAG, "Switch ViewMode From: " + this.mViewMode + " TO " + mViewMode);
        if (this.mViewMode != mViewMode) {
            this.mViewMode = mViewMode;
            switch (this.mViewMode) {
                case 1:
                    setReviewState(1);
                    setShutterEnabled(true);
                    if (bottomBar != null && bottomBar.isShown()) {
                        setMenuArrowIcon(R.drawable.bottombar_icon_collapse);
                    } else {
                        setMenuArrowIcon(R.drawable.bottombar_icon_expand);
                        setViewVisibility(bottomIconView, 0);
                    }
                    if (defaultCameraId == funMode) {
                        UiUtils.slideInView(effectFrame, false);
                    }
                    if (defaultCameraId == normalMode) {
                        hintLayer = createHintLayer(R.layout.hint_ucam_main);
                        break;
                    }
                    if (defaultCameraId == pipMode) {
                        hintLayer = createHintLayer(R.layout.hint_ucam_pip_1);
                    }
                    break;
                case 2:
                    hideHint();
                    hideMenus(true);
                    setReviewState(2);
                    if (defaultCameraId != funMode && defaultCameraId != magicLensMode
                            && defaultCameraId != sceneryMode) {
                        effectFrame.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    hideHint();
                    hideMenus(true);
                    setReviewState(3);
                    hintLayer = createHintLayer(R.layout.hint_ucam_panorama);
                    break;
                case 4:
                    hideHint();
                    hideMenus(true);
                    setShutterEnabled(false);
                    if (defaultCameraId == continuousShotMode) {
                        shutterButton.setEnabled(true);
                    }
                    break;
                case 5:
                    hideHint();
                    hideMenus(true);
                    setReviewState(4);
                    hintLayer = createHintLayer(R.layout.hint_ucam_pip_2);
                    break;
                default:
                    break;
            }
        }
    }

    protected HintLayer createHintLayer(int resId) {
        return HintLayer.show(this, resId);
    }

    public void setFocusState(int state) {
        focusState = state;
    }

    /**
     * These modes run in their own activities; onResume falls back to normal mode when one of them
     * is current.
     */
    boolean needsSeparateActivity(int mode) {
        return mode == quickShareMode || mode == recordMode || mode == gifMode || mode == photoMode;
    }

    protected void setMenuArrowIcon(int resId) {
        if (topIconView != null) {
            topIconView.setImageResource(resId);
        }
        if (bottomIconView != null) {
            bottomIconView.setImageResource(resId);
        }
    }

    /**
     * The base class returns the rotation it applied, which is passed on so the thumbnail is
     * rotated the same way. savedUri must point at the new file before updateThumbnail reads it.
     */
    public int saveJpeg(byte[] data, int orientation) {
        int rotation = super.saveJpeg(data, null, orientation, jpegTimestamp);
        updateThumbnail(data, rotation, savedUri);
        galleryManager.refreshView();
        return rotation;
    }

    public int saveJpeg(byte[] data, String name, int orientation) {
        return super.saveJpeg(data, name, orientation, jpegTimestamp);
    }

    /**
     * timestampFormat must be a valid SimpleDateFormat pattern; Locale.US keeps digits Western
     * whatever the device language.
     */
    public String formatTimestamp(long timestamp) {
        Date date = new Date(timestamp);
        return new SimpleDateFormat(timestampFormat, Locale.US).format(date);
    }

    @Override
    public void setSceneFeature(int value, boolean fromUser) {
        super.setSceneFeature(value, fromUser);
        zoomController.setZoomIndex(value, fromUser);
    }

    /**
     * Checks in order: a detected blink blocks the shot; the first press with a smile only arms
     * smile capture; storage must allow a shot. Then a full puzzle opens, magic lens captures
     * through its view, and anti-vibrate without a timer waits for stillness. Only then does the
     * shutter button start a panorama (at most every 1500 ms), a countdown or a snapshot.
     */
    @Override
    public void onShutterClick(ShutterButton button) {
        ActivityTracker2.getInstance().recordCameraSnap(this);
        if (!blinkEnabled || !blinkDetected) {
            if (smileEnabled && smileDetected && smileCaptureStatus == SmileCaptureStatus.WAITING) {
                smileCaptureStatus = SmileCaptureStatus.PROCESSING;
            } else {
                smileCaptureStatus = SmileCaptureStatus.WAITING;
                if (!paused && screenOrientation >= 1) {
                    if (defaultCameraId == multiPicMode && puzzleAdapter.getPhotoCount() == puzzleAdapter.getCount()) {
                        puzzleAdapter.openPuzzle();
                    } else if (defaultCameraId == magicLensMode) {
                        if (!Compatible.getInstance().magicLensLimited) {
                            setFlashTorch(true);
                        }
                        setViewMode(4);
                        magicLensView.requestCapture();
                    } else if (antiVibrateDelay > 0 && delayCaptureProcess.getDelay() < 0) {
                        startShakeCapture();
                    } else {
                        switch (button.getId()) {
                            case R.id.shutter_button:
                                zoomController.updateVisibility(false);
                                if (defaultCameraId == panoramaMode) {
                                    long now = System.currentTimeMillis();
                                    if (now - lastPanoramaTime >= 1500L) {
                                        lastPanoramaTime = now;
                                        startPanorama();
                                    }
                                    break;
                                }
                                if (delayCaptureProcess.getDelay() > 0) {
                                    if (!delayCaptureProcess.isRunning() && mViewMode != 4 && !isVisible(progressBar)) {
                                        setViewMode(4);
                                        delayCaptureProcess.startCountdown();
                                    }
                                    break;
                                }
                                if (antiVibrateDelay < 0 && defaultCameraId != continuousShotMode
                                        && defaultCameraId != magicLensMode) {
                                    takeSnapshot(focusMode);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when not paused and the burst limit check passes. With no storage it shows a hint.
     * In burst mode only presses count: idle (1) starts shooting, running (2) stops it. Then menus
     * close and focus starts via the timer, anti-vibrate or the pressed state.
     */
    @Override
    public void onShutterFocusChanged(ShutterButton button, boolean pressed) {
        if (!paused && CameraState.isBurstLimitReached()) {
            if (screenOrientation < 1) {
                int[] position = BitmapRecycler.getPreviewMargins(this, idleState);
                hintHelper.showHint(R.string.err_sdcard_no_space, position, idleState);
            } else {
                if (defaultCameraId == continuousShotMode) {
                    if (!pressed) {
                        return;
                    }
                    if (burstHelper.mStatus == 1) {
                        burstHelper.setStatus(2);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(14);
                        }
                    } else if (burstHelper.mStatus == 2) {
                        burstHelper.setStatus(3);
                        return;
                    }
                }
                hideMenus(true);
                if (delayCaptureProcess.getDelay() > 0) {
                    delayCaptureProcess.setFocusMode(focusMode);
                } else if (antiVibrateDelay > 0) {
                    triggerAutoFocus(true);
                } else {
                    switch (button.getId()) {
                        case R.id.shutter_button:
                            triggerAutoFocus(pressed);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Converts a screen point into preview-frame pixels. With an 800x600 view and a 640x480
     * preview, a touch at 400,300 relative to the view becomes 320,240. Without camera parameters
     * the point is left unchanged.
     */
    void transformCoordinate(float[] xy, int[] position, View view) {
        if (view != null) {
            float tx = xy[0] - position[0];
            float ty = xy[1] - position[1];
            int width = view.getWidth();
            int height = view.getHeight();
            if (parameters == null) {
                refreshParameters();
                if (parameters == null) {
                    Log.d(TAG, "transformCoordinate mParameters is null, ignore");
                    return;
                }
            }
            CameraSize size = new CameraSize(parameters.getPreviewSize(), CameraOrientationHelper.isLandscapeCamera(cameraId));
            xy[0] = tx * size.getWidth() / width;
            xy[1] = size.getHeight() * ty / height;
        }
    }

    /**
     * Handles a touch strictly inside the preview view (outside panorama mode): the focus
     * rectangle moves there and, with touch AF/AE on, the point is sent as "XxY" for both focus
     * and exposure. Autofocus then runs in auto or macro mode. Always returns true.
     */
    public boolean handleTouchFocus(MotionEvent event, View view) {
        if (defaultCameraId != panoramaMode && focusRect != null) {
            float[] xy = {event.getX(), event.getY()};
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            if (!(xy[0] <= position[0]) && !(xy[1] <= position[1]) && !(xy[0] >= view.getWidth() + position[0])
                    && !(xy[1] >= view.getHeight() + position[1])) {
                transformCoordinate(xy, position, view);
                focusRect.setPosition((int) event.getX() - position[0], (int) event.getY() - position[1]);
                if (settings.getString("pref_camera_touchafaec_key", "NOTFOUNDERROR").equals("touch-on")) {
                    refreshParameters();
                    if (parameters == null) {
                        Log.d(TAG, " tabFocusDown::mParameter is null, ignore");
                        return true;
                    }
                    parameters.set("touch-index-af",
                            Integer.toString((int) xy[0]) + "x" + Integer.toString((int) xy[1]));
                    parameters.set("touch-index-aec",
                            Integer.toString((int) xy[0]) + "x" + Integer.toString((int) xy[1]));
                    parameters.set("touch-af-aec", "touch-on");
                    cameraHolder.setParameters(parameters);
                }
                if (isAutoOrMacro(focusMode)) {
                    if (defaultCameraId == continuousShotMode) {
                        startAutoFocus(2);
                    } else {
                        startAutoFocus(0);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Leaves effect review or resets picture-in-picture, then restarts the preview.
     */
    public void resumeAfterEffect() {
        if (defaultCameraId == funMode) {
            if (effectMode) {
                exitEffectMode();
            }
        } else if (defaultCameraId == pipMode) {
            pipView.reset();
            reloadModeGrid(true);
        }
        startPreview();
    }

    /**
     * Turns a sensor angle into percent of a full sweep; with a factor of 3968 (640 px preview,
     * 50° view), 1984 gives 50.
     */
    public float toPercent(float angle) {
        return angle / previewAngleFactor * 100.0F;
    }

    /**
     * Burst and HDR names add milliseconds, so several pictures within one second get different
     * names.
     */
    @Override
    protected String getFileName(long dateTaken) {
        return (defaultCameraId != continuousShotMode && defaultCameraId != hdrMode
                ? new SimpleDateFormat(getString(R.string.image_file_name_format), Locale.US)
                : new SimpleDateFormat(getString(R.string.image_file_name_format) + "_SSS", Locale.US)).format(new Date(dateTaken));
    }

    /**
     * Ignored unless the holder has status bit 4. Zoom changes are queued as parameter flag 2;
     * other values set the preference and reapply the size and metering settings at once.
     */
    @Override
    public void onValueChanged(int index, String key) {
        if (cameraHolder.hasStatus(4)) {
            if (key.equals("zoom")) {
                scheduleUpdate(2);
            } else {
                scheduleIdleTimers();
                ListPreference preference = settings.preferenceGroup.findPreference(key);
                StatPref.getInstance().recordListPreferenceChange(preference, index);
                preference.setValueIndex(index);
                shouldSetMeteringCompat();
            }
        }
    }

    @Override
    public void onItemChecked(int index, boolean last) {
        if (reviewGroup != null) {
            int pageCount = reviewGroup.getPageCount();
            if (pageCount >= 1) {
                String page = index + 1 + "/" + pageCount;
                pageTextView.setText(page);
            }
        }
    }

    @Override
    protected boolean canAutoFocus() {
        return isCaptureAllowed() && screenOrientation > 0 && cameraHolder.hasStatus(64);
    }

    /**
     * Shows focus progress: states 1 and 2 show the start indicator, 3 success, 4 failure, 5
     * leaves it as is, and anything else clears it. The face overlay mirrors start or success
     * while face focus runs. Panorama, picture-in-picture and the single-colour lens filter never
     * show it, and devices flagged with noFocusIndicator skip this.
     */
    @Override
    protected void onFocusStateChanged() {
        if (focusRect != null && !Compatible.getInstance().noFocusIndicator) {
            if (defaultCameraId != panoramaMode && defaultCameraId != pipMode
                    && (defaultCameraId != magicLensMode
                    || !magicLensView.getFilterName().equals("filter_029_singlecolor.fs"))) {
                if (faceDetecting && faceFocusEnabled && faceView != null) {
                    if (focusState == 1) {
                        faceView.showStart();
                    } else {
                        faceView.showSuccess();
                    }
                }
                if (focusState != 1 && focusState != 2) {
                    if (focusState == 3) {
                        focusRect.showSuccess();
                    } else if (focusState == 4) {
                        focusRect.showFail();
                    } else if (focusState != 5) {
                        focusRect.clear();
                    }
                } else {
                    focusRect.showStart();
                }
            } else {
                focusRect.clear();
            }
        }
    }

    /**
     * Resets zoom range and effect category and scrolls the fun strip back, then reloads
     * preferences and restarts the preview. needsRestart makes onPreviewReady run onModeReady.
     */
    @Override
    protected void restartPreview() {
        zoomController.maxZoom = 0;
        effectIdx = 0;
        if (defaultCameraId == funMode && effectFrame != null) {
            ((HorizontalScrollView) effectFrame.getChildAt(0)).scrollTo(0, 0);
            scrollOffset = 0;
        }
        refreshPreferences();
        startPreview();
        needsRestart = true;
    }

    public void bindReviewViews() {
        if (reviewGroup == null) {
            reviewGroup = (ReviewViewGroup) findViewById(R.id.review_group);
            reviewGroup.setVisibility(View.INVISIBLE);
            reviewGroup.setPageListener(this);
        }
        reviewImageView = (ImageView) findViewById(R.id.review_share);
        reviewEditButton = (ImageView) findViewById(R.id.review_edit);
        reviewDeleteButton = (ImageView) findViewById(R.id.review_delete);
    }

    /**
     * Separate-activity modes skip this, since their own activity loads their settings.
     */
    public void onModeReady() {
        if (!needsSeparateActivity(defaultCameraId)) {
            loadPreferences();
            if (reviewGroup != null) {
                reviewGroup.setViewMode(defaultCameraId);
            }
        }
    }

    /**
     * Called at the end of every onPreviewReady to set the current mode up again: frame bitmaps
     * are dropped outside scenery mode, burst is armed only in burst mode, panorama gets its
     * sensor, art and touch shutter, and the lens view shows only in magic-lens mode. Other modes
     * use the rotation sensor instead.
     */
    public void onModeChangedHook() {
        if (defaultCameraId == funMode) {
            effectIndex = -1;
        }
        galleryButton.setEnabled(true);
        awaitingCallback = false;
        if (defaultCameraId != sceneryMode) {
            BitmapRecycler.recycleBitmap(frameBitmap);
            BitmapRecycler.recycleBitmap(composedBitmap);
            // Multi-picture mode keeps its review pages and their bitmaps, so its thumbnails
            // survive; other modes clear them.
            if (defaultCameraId != multiPicMode) {
                reviewGroup.setRecycleBitmaps(true);
                capturedImageView.setImageBitmap(null);
                reviewGroup.setVisibility(View.GONE);
                reviewGroup.removeAllViews();
            } else {
                reviewGroup.setRecycleBitmaps(false);
            }
        }
        if (burstHelper != null) {
            burstHelper.pendingStart = defaultCameraId == continuousShotMode;
            if (!burstHelper.pendingStart) {
                burstHelper.setStatus(0);
            }
        }
        updateTouchCapture();
        if (defaultCameraId == panoramaMode) {
            setOrientationSensorEnabled(false);
            if (arrowLeftAnimation == null) {
                arrowLeftAnimation = BitmapRecycler.createShakeAnimation(activityContext, 0, 0);
            }
            if (arrowRightAnimation == null) {
                arrowRightAnimation = BitmapRecycler.createShakeAnimation(activityContext, modeControls.getHeight(), 1);
            }
            panoramaLine.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(40, 200L);
            panoProgress.setVisibility(View.VISIBLE);
            panoProgress.setBottomBitmap(BitmapFactory.decodeResource(getResources(), 2130838068));
            panoProgress.setTopBitmap(BitmapFactory.decodeResource(getResources(), 2130838067));
            panoProgress.setIndicatorBitmap(BitmapFactory.decodeResource(getResources(), 2130838069));
            registerPanoSensor();
            touchShutterEnabled = true;
        } else {
            unregisterPanoSensor();
            if (defaultCameraId == continuousShotMode) {
                burstHelper.setStatus(1);
            } else {
                setOrientationSensorEnabled(true);
            }
        }
        // Once a puzzle has photos, the gallery button is disabled so leaving the screen cannot
        // lose them.
        if (defaultCameraId == multiPicMode) {
            if (puzzleAdapter.getPhotoCount() > 0) {
                galleryButton.setEnabled(false);
            } else {
                galleryButton.setEnabled(true);
            }
        }
        RotateImageView slidingButton = (RotateImageView) findViewById(R.id.magic_lens_button);
        if (defaultCameraId == magicLensMode) {
            magicLensView.setViewVisible(true);
            slidingButton.setVisibility(View.VISIBLE);
        } else {
            magicLensView.setViewVisible(false);
            slidingButton.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the shake bit and shows a blinking waiting shutter; the accelerometer listener
     * takes the picture once the device is still. onBackPressed cancels it.
     */
    public void startShakeCapture() {
        shakeStartTime = System.currentTimeMillis();
        registerSensor(shakeSensorFlag);
        setViewMode(4);
        if (this instanceof UCamInterfaceActivity) {
            shutterLayout.setBackgroundResource(R.drawable.shutter_background_reverse);
        } else {
            shutterLayout.setBackgroundResource(R.drawable.shutter_background);
        }
        shutterButton.setImageResource(R.drawable.btn_shutter_waiting);
        shutterButton.startAnimation(shutterAnimation);
    }

    /**
     * Returns true in quick capture mode, restarting the preview unless the driver keeps it after
     * capture; a review time holds the review that long first (message 32).
     */
    boolean restartIfQuickCapture() {
        boolean restarted;
        if (quickCapture) {
            if (!CameraState.isZslActive()) {
                if (reviewDisplayTime != 0) {
                    mHandler.sendEmptyMessageDelayed(32, reviewDisplayTime);
                } else {
                    startPreview();
                }
            }
            restarted = true;
        } else {
            restarted = false;
        }
        return restarted;
    }

    protected void showInfoPanel() {
        if (!popupLayout.isShown()) {
            UiUtils.slideInView(popupLayout, false);
        }
    }

    @Override
    protected void onCaptureEnd() {
        // Clears the ZSL flag so restartIfQuickCapture restarts the preview again on the next
        // shot.
        CameraState.setZslActive(false);
    }

    /**
     * Starts slow high-resolution captures (1920 px wide or more, on devices flagged in
     * Compatible) with message 103, clears jpegData so the coming JPEG is taken as is, plays the
     * app's own shutter sound where the system has none, and shows progress for HDR.
     */
    @Override
    protected void onShutter() {
        if (Compatible.getInstance().slowHighResCapture && imageWidth >= 1920) {
            sendCameraMessage(103, 0, 0, null);
        }
        jpegData = null;
        if (shutterSoundEnabled && !Compatible.getInstance().hasSystemShutterSound()) {
            videoController.playShutterSound();
        }
        if (defaultCameraId == hdrMode) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides whether to restart before saving, so the preview can restart while the file is
     * written. With ZSL the preview never stopped, so only the view mode goes back. Without quick
     * capture the editor opens, except for the interface camera.
     */
    void finishNormalSave() {
        boolean restarted = restartIfQuickCapture();
        splitlineView.setVisibility(View.GONE);
        saveJpeg(jpegData, jpegOrientation);
        if (restarted) {
            if (CameraState.isZslActive()) {
                setViewMode(1);
            }
        } else if (cameraType != interfaceCameraMode) {
            startImageEdit(savedUri, pendingRequest);
        }
    }

    @Override
    protected void onPreviewHook() {
        if (focusRect != null) {
            focusRect.clear();
        }
    }

    @Override
    protected boolean isAutoFocusPending() {
        // True with face focus, with touch focus at a touched point (both coordinates positive),
        // or while the dynamic-focus sensor bit is held.
        return faceFocusEnabled || touchFocusEnabled && focusRect.getTouchX() > 0 && focusRect.getTouchY() > 0
                || (activeSensorFlags & focusSensorFlag) != 0;
    }

    /**
     * 7 is flags 1, 2 and 4 together, so the first parameter pass applies everything; scenery mode
     * reloads its frame first so it shows with the new preview.
     */
    @Override
    protected void onPreviewStarted() {
        pendingParamFlags = 7;
        if (defaultCameraId == sceneryMode) {
            loadSceneFrame(sceneIndex);
        }
        setCameraParameters();
    }

    /**
     * Runs when the preview is up. It reapplies colour effects on devices flagged in Compatible
     * and restores zoom (one flagged device skips this). Setup after a restart runs once, then the
     * view returns to mode 1 and review pages, puzzle photos and capture buffers are cleared.
     * onModeChangedHook finishes the mode setup.
     */
    @Override
    protected void onPreviewReady() {
        Log.d(TAG, "onPreviewReady CameraMode:" + defaultCameraId + ",CameraStatus=0x"
                + Integer.toHexString(cameraHolder.status));
        if (Compatible.getInstance().reapplyColorEffect || Compatible.getInstance().reapplyColorEffectAlt
                || Compatible.getInstance().reapplyColorEffectLegacy) {
            applyColorEffect("NOTFOUNDERROR");
            cameraHolder.setParameters(parameters);
        }
        if (defaultCameraId != pipMode) {
            zoomController.setParameters(parameters);
            if (Compatible.getInstance().isMeizuM9) {
                Log.w(TAG, "MeizuM9 ignore set ZoomValue");
            } else {
                zoomController.setZoom(BitmapRecycler.getZoomLevel(parameters, cameraId));
            }
            zoomController.updateVisibility(false);
        }
        if (needsRestart) {
            onModeReady();
            needsRestart = false;
        }
        setViewMode(1);
        updateRemainingPictures(defaultCameraId);
        capturedImageView.setImageBitmap(null);
        capturedImageView.setVisibility(View.GONE);
        if (defaultCameraId == normalMode) {
            updateSplitline();
        }
        if (defaultCameraId != sceneryMode && defaultCameraId != multiPicMode) {
            reviewGroup.setVisibility(View.GONE);
            reviewGroup.removeAllViews();
        }
        if (defaultCameraId == pipMode && pipView.isEnabled()) {
            pipView.setMode(pipIndex);
        }
        if (defaultCameraId != multiPicMode && puzzleAdapter != null) {
            puzzleAdapter.clear();
        }
        refreshLastImage();
        BitmapRecycler.recycleBitmap(mBitmap);
        mBitmap = null;
        jpegData = null;
        onModeChangedHook();
    }

    /**
     * Returns the first valid fix, GPS before network, or null when neither has one.
     */
    @Override
    public Location getCurrentLocation() {
        Location location;
        for (int i = 0; i < locationListeners.length; i++) {
            location = locationListeners[i].getValidLocation();
            if (location != null) {
                return location;
            }
        }
        location = null;
        return location;
    }

    /**
     * Records the picture size before capture; updateThumbnail, decodeBitmap and the effect code
     * read imageWidth and imageHeight.
     */
    @Override
    protected void preTakePicture() {
        android.hardware.Camera.Size pictureSize = parameters.getPictureSize();
        if (pictureSize != null) {
            imageWidth = pictureSize.width;
            imageHeight = pictureSize.height;
        } else {
            Log.w(TAG, "preTakePicture picture size is null");
        }
    }

    @Override
    protected void onCaptureStart() {
        setViewMode(4);
    }

    /**
     * Ignored while paused. The native call writes the orientation into the JPEG and returns null
     * on failure, in which case the raw data is used. Modes without a branch here (burst,
     * panorama, magic lens) do not go through this path.
     */
    @Override
    protected void onJpegCaptured(byte[] data) {
        if (!paused) {
            if (data == null) {
                Log.e(TAG, "error! jpegData is null");
            } else {
                if (jpegData == null) {
                    jpegData = data;
                }
                jpegData = ImageProcessJni.SetJpegOrientation(jpegData, jpegOrientation);
                if (jpegData == null) {
                    jpegData = data;
                }
                if (Compatible.supportsHardwareFaceDetection() && CameraState.isBurstLimitReached()
                        && (defaultCameraId != hdrMode
                        || defaultCameraId == hdrMode && CameraState.isBurstLimitReached())) {
                    sendCameraMessage(105, 0, 1, null);
                }
                if (defaultCameraId == normalMode) {
                    onNormalPictureTaken();
                } else if (defaultCameraId == hdrMode) {
                    onHdrPictureTaken();
                } else if (defaultCameraId == multiPicMode) {
                    onPuzzlePictureTaken();
                } else if (defaultCameraId == funMode) {
                    onFunPictureTaken();
                } else if (defaultCameraId == sceneryMode) {
                    onSceneryPictureTaken();
                } else if (defaultCameraId == pipMode) {
                    onPipPictureTaken();
                }
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Saves and opens the panorama when frames were fed, stitching worked and nothing was
     * cancelled. A failed stitch (negative result) shows a hint; every other outcome returns to
     * preview. Native state is always released and the panorama controls reset.
     */
    void finishPanorama() {
        Log.d(TAG, "PanoramaFinish mPanoramaCurrentFrame = " + panoramaFrameCount);
        Log.d(TAG, "PanoramaFinish mPanoramaResult = " + panoramaResult);
        panoProgress.setState(0);
        if (panoramaFrameCount > 0) {
            if (panoramaResult >= 0 && !panoramaCancelled) {
                saveJpeg((byte[]) null, 0);
                openPanorama();
            } else {
                if (panoramaResult < 0 && !panoramaCancelled) {
                    panoramaHintId = R.string.panorama_toast_compose_picture_fail;
                    mHandler.sendEmptyMessage(33);
                }
                startPreview();
            }
        } else {
            startPreview();
        }
        ImageProcessJni.PanoramaRelease();
        setPanoramaViews(false);
        setPanoramaPhase(0);
    }

    /**
     * Updates sweep progress from the current angle. Outside ±100%, or when not held at
     * orientation 270, capture stops. Within 2% of the start after a sweep counts as turning back
     * and stops. Moving against the sweep warns, and stops at a 10-point reversal. Within ±3% the
     * direction resets. A jump over 50 units since the last update warns of speed.
     */
    void updatePanoramaAngle() {
        if (hintHelper == null) {
            hintHelper = new HintPopup(this);
        }
        panoramaLine.updateOffset(panoramaGyro);
        panoProgress.setAlphaValue(100);
        float percent = toPercent((float) panoramaGyro[0]);
        if (!(percent >= 100.0F) && !(percent <= -100.0F)) {
            if (idleState != 270) {
                stopPanoramaCapture(true);
            } else if (panoramaDirection == 1 && percent >= -2.0F || panoramaDirection == 2 && percent <= 2.0F) {
                // turned back to the start point
                panoProgress.setProgress(panoramaLastPercent, false, true, percent);
                stopPanoramaCapture(true);
            } else if (panoramaDirection == 1 && percent > panoramaLastPercent
                    || panoramaDirection == 2 && percent < panoramaLastPercent) {
                panoProgress.setProgress(panoramaLastPercent, false, true, percent);
                panoramaHintId = R.string.panorama_toast_wrong_move_direction;
                mHandler.sendEmptyMessage(33);
                if (Math.abs(percent - panoramaLastPercent) >= 10.0F) {
                    stopPanoramaCapture(true);
                }
            } else {
                if (Math.abs(percent) < 3.0F) {
                    panoProgress.setProgress(0.0F, false, false, 0.0F);
                    setArrowAnimation(3);
                    panoramaDirection = 0;
                } else if (percent < -3.0F) {
                    if (Math.abs(panoramaGyro[0] - panoramaLastGyro) > 50.0) {
                        panoProgress.setProgress(percent, true, false, 0.0F);
                        panoramaHintId = R.string.panorama_toast_move_fast;
                        mHandler.sendEmptyMessage(33);
                    } else {
                        panoProgress.setProgress(percent, false, false, 0.0F);
                    }
                    setArrowAnimation(1);
                    panoramaDirection = 1;
                } else if (percent > 3.0F) {
                    if (Math.abs(panoramaGyro[0] - panoramaLastGyro) > 50.0) {
                        panoProgress.setProgress(percent, true, false, 0.0F);
                        panoramaHintId = R.string.panorama_toast_move_fast;
                        mHandler.sendEmptyMessage(33);
                    } else {
                        panoProgress.setProgress(percent, false, false, 0.0F);
                    }
                    setArrowAnimation(2);
                    panoramaDirection = 2;
                }
                panoramaLastGyro = panoramaGyro[0];
                panoramaLastPercent = percent;
                // A capture already stopped elsewhere (state 1 or 2) is finished here as well.
                if (panoramaState != 0) {
                    stopPanoramaCapture(true);
                }
            }
        } else {
            stopPanoramaCapture(true);
        }
    }

    /**
     * 100 when no settings are loaded; otherwise the stored quality name is mapped to a number.
     */
    int getJpegQuality() {
        return settings == null ? 100
                : JpegQualityMappings.getQualityValue(settings.getString("pref_camera_jpegquality_key", "NOTFOUNDERROR"));
    }

    /**
     * Pinch distance per zoom step: the screen diagonal over twice the zoom range, e.g. 1000 px
     * and 30 levels give about 16.7 px. -1 means zoom is not known yet.
     */
    @Override
    protected float getPinchStep() {
        return zoomController != null && zoomController.maxZoom > 0
                ? getScreenDiagonal() / (zoomController.maxZoom * 2) : -1.0F;
    }

    /**
     * Zoom needs holder status bit 4 and is blocked while a burst is stopping (status 3).
     */
    @Override
    protected void onZoomIn() {
        if (zoomController != null && cameraHolder.hasStatus(4)
                && (defaultCameraId != continuousShotMode || burstHelper.mStatus != 3)) {
            zoomController.zoomIn();
        }
    }

    @Override
    protected void onZoomOut() {
        if (zoomController != null && cameraHolder.hasStatus(4)
                && (defaultCameraId != continuousShotMode || burstHelper.mStatus != 3)) {
            zoomController.zoomOut();
        }
    }

    void exitEffectMode() {
        capturedImageView.setVisibility(View.GONE);
        effectMode = false;
        UiUtils.slideView(funEffectFrame, false);
        UiUtils.slideView(effectFrame, false);
        effectHelper.reset();
    }

    /**
     * Keys are handled outside view mode 1, or when the holder lacks status bit 2, or when bit 16
     * is clear and bit 64 is set.
     */
    public boolean canHandleKeys() {
        return mViewMode != 1 || cameraHolder.hasNoStatus(2)
                || !cameraHolder.hasStatus(16) && !cameraHolder.hasNoStatus(64);
    }

    /**
     * The preference group needs real camera parameters, so it is built on the first parameter
     * pass and message 23 is sent once it exists.
     */
    @Override
    protected void onBeforeSetParams() {
        if (settings.preferenceGroup == null) {
            settings.cameraSettings = new CameraPrefs(this, parameters);
            settings.preferenceGroup = settings.cameraSettings.getPreferenceGroup(R.xml.camera_preferences);
            mHandler.sendEmptyMessage(23);
        }
    }

    /**
     * Reapplies the controller's zoom index when the camera's zoom level differs; returns true
     * only then.
     */
    @Override
    protected boolean shouldUseFlash() {
        boolean changed;
        if (parameters.isZoomSupported()
                && BitmapRecycler.getZoomLevel(parameters, cameraId) != zoomController.zoomIndex) {
            applyZoom(zoomController.zoomIndex);
            changed = true;
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Applies sizes and per-setting parameters for the current mode. Scene overrides return false
     * and change nothing. Magic lens uses its own preview size; normal modes derive the preview
     * from the picture size; panorama uses a stored preview size and the view angle; burst picks
     * the preview from the screen shape.
     */
    @Override
    protected boolean shouldSetMeteringCompat() {
        boolean touchAfAec = false;
        boolean layoutChanged = false;
        boolean result = true;
        if (settings == null) {
            settings = new PreferenceStore(this, defaultCameraId);
        }
        if (!CameraPrefs.hasInitParams(settings)) {
            CameraPrefs.saveInitParams(parameters);
        }
        if (SceneModeOverrides.hasSceneOverrides(settings, cameraId)) {
            result = false;
        } else {
            PreviewFrameLayout layout = (PreviewFrameLayout) findViewById(R.id.frame_layout);
            List<android.hardware.Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
            List<android.hardware.Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            android.hardware.Camera.Size size;
            boolean pictureSizeChanged;
            boolean previewSizeChanged;
            if (defaultCameraId == magicLensMode) {
                size = setMagicLensPreviewSize();
                if (size != null) {
                    CameraSize rotated = new CameraSize(size, CameraOrientationHelper.isLandscapeCamera(cameraId));
                    if (layout.setAspectRatio((double) rotated.getWidth() / rotated.getHeight())) {
                        layoutChanged = true;
                    }
                    pictureSizeChanged = false;
                    previewSizeChanged = false;
                } else {
                    pictureSizeChanged = false;
                    previewSizeChanged = false;
                }
            } else if (defaultCameraId != panoramaMode && defaultCameraId != continuousShotMode) {
                // A null stored value means the user never chose a picture size, so the default is
                // applied and counted as a change.
                String value = settings.getString("pref_camera_picturesize_key", null);
                if (value == null) {
                    settings.cameraSettings.applyPictureSize(parameters);
                    pictureSizeChanged = true;
                } else if (CameraPrefs.setPictureSizeFromString(value, supportedPictureSizes, parameters)
                        && !value.equals(lastPictureSize)) {
                    lastPictureSize = value;
                    pictureSizeChanged = true;
                } else {
                    pictureSizeChanged = false;
                }
                android.hardware.Camera.Size pictureSize = parameters.getPictureSize();
                if (pictureSize != null) {
                    CameraSize rotated = new CameraSize(pictureSize, CameraOrientationHelper.isLandscapeCamera(cameraId));
                    if (layout.setAspectRatio((double) rotated.getWidth() / rotated.getHeight())) {
                        layoutChanged = true;
                    }
                    size = getOptimalPreviewSize(supportedPreviewSizes,
                            (double) pictureSize.width / pictureSize.height);
                } else {
                    Log.w(TAG, "shouldSetMeteringCompat size is null");
                    size = null;
                }
                previewSizeChanged = false;
            } else if (defaultCameraId == panoramaMode) {
                String value = settings.getString("pref_camera_previewsize_key", null);
                if (value == null) {
                    settings.cameraSettings.applyPreviewSize(parameters);
                    previewSizeChanged = true;
                } else if (CameraPrefs.setPreviewSizeFromString(value, supportedPreviewSizes, parameters)
                        && !value.equals(lastPreviewSize)) {
                    lastPreviewSize = value;
                    previewSizeChanged = true;
                } else {
                    previewSizeChanged = false;
                }
                android.hardware.Camera.Size previewSize = parameters.getPreviewSize();
                if (previewSize != null) {
                    CameraSize rotated = new CameraSize(previewSize, CameraOrientationHelper.isLandscapeCamera(cameraId));
                    if (layout.setAspectRatio((double) rotated.getWidth() / rotated.getHeight())) {
                        layoutChanged = true;
                    }
                    size = getOptimalPreviewSize(supportedPreviewSizes,
                            (double) previewSize.width / previewSize.height);
                } else {
                    Log.w(TAG, "shouldSetMeteringCompat size is null");
                    size = null;
                }
                String angle = parameters.get("horizontal-view-angle");
                // The view angle defaults to 50° and a reported value is used only between 35° and
                // 70°. It feeds previewAngleFactor, so it must be set after previewWidth is known.
                horizontalViewAngle = 50.0F;
                if (angle != null) {
                    float parsed = Float.parseFloat(angle);
                    if (parsed > 35.0F && parsed < 70.0F) {
                        horizontalViewAngle = parsed;
                    }
                }
                previewAngleFactor = previewWidth * (360.0F - horizontalViewAngle) / horizontalViewAngle;
                pictureSizeChanged = false;
            } else {
                int widthPixels = PreviewFrameLayout.mMetrics.widthPixels;
                int heightPixels = PreviewFrameLayout.mMetrics.heightPixels;
                // Devices flagged in Compatible size the burst preview as if the screen were
                // 480x640.
                if (Compatible.getInstance().fixedPreviewVga || Compatible.getInstance().fixedPreviewVgaAlt) {
                    heightPixels = 640;
                    widthPixels = 480;
                }
                size = getOptimalPreviewSize(supportedPreviewSizes, (double) heightPixels / widthPixels);
                if (size != null) {
                    CameraStorageHelper.setPreviewSize(size.width, size.height);
                    CameraSize rotated = new CameraSize(size, CameraOrientationHelper.isLandscapeCamera(cameraId));
                    if (layout.setAspectRatio((double) rotated.getWidth() / rotated.getHeight())) {
                        layoutChanged = true;
                    }
                    pictureSizeChanged = false;
                    previewSizeChanged = false;
                } else {
                    Log.w(TAG, "shouldSetMeteringCompat optimalSize is null");
                    pictureSizeChanged = false;
                    previewSizeChanged = false;
                }
            }
            // A new preview size changes the layout. Unless the layout already changed (or, in
            // panorama, unless the preview-size setting changed), message 3 is sent and the pass
            // ends here, so the remaining settings are applied on a later pass.
            if (size != null && !size.equals(parameters.getPreviewSize())
                    || pictureSizeChanged && Compatible.getInstance().forcePreviewSize) {
                parameters.setPreviewSize(size.width, size.height);
                previewWidth = size.width;
                previewHeight = size.height;
                if (defaultCameraId != panoramaMode && !layoutChanged
                        || defaultCameraId == panoramaMode && previewSizeChanged) {
                    layoutChanged = true;
                    mHandler.sendEmptyMessage(3);
                    return result;
                }
            }
            // The preview is paused when the aspect ratio changed, before the new parameters take
            // effect.
            if (layoutChanged) {
                cameraHolder.pausePreview();
            }
            android.hardware.Camera.Size previewSize = parameters.getPreviewSize();
            if (previewSize != null) {
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
            }
            String touchValue = settings.getString("pref_camera_touchafaec_key", getString(R.string.pref_camera_touchafaec_default));
            if (touchValue.equals("touch-on")) {
                touchAfAec = true;
            } else {
                if (focusRect != null) {
                    focusRect.clear();
                }
                // "-1x-1" tells the driver there is no touch point for focus or exposure.
                parameters.set("touch-index-af", "-1x-1");
                parameters.set("touch-index-aec", "-1x-1");
            }
            // The touch-focus state changes only on a real switch; turning it off also drops a
            // queued touch event.
            if (touchFocusEnabled != touchAfAec) {
                setTouchFocus(touchAfAec);
                touchFocusEnabled = touchAfAec;
                if (!touchFocusEnabled) {
                    pendingTouchEvent = null;
                }
            }
            parameters.set("touch-af-aec", touchValue);
            String sceneMode = applySceneMode("NOTFOUNDERROR");
            parameters.setJpegQuality(getJpegQuality());
            ImageProcessJni.SetGlobalJpegQuality(getJpegQuality());
            applyAntibanding("NOTFOUNDERROR");
            applyMetering("NOTFOUNDERROR");
            applyColorEffect(getString(R.string.pref_camera_coloreffect_default));
            setExposure();
            // Only the device's default scene mode allows manual flash, white balance, focus and
            // image settings. Other scene modes keep the driver's focus mode, "infinity" when none
            // is given or indicators are disabled.
            if (Compatible.getInstance().getDefaultSceneMode(cameraId).equals(sceneMode)) {
                initFlashMode();
                applyWhiteBalance("NOTFOUNDERROR");
                setFocusMode();
                setContrast();
                setSaturation();
                setBrightness();
                setIso();
                setSharpness();
            } else {
                focusMode = parameters.getFocusMode();
                if (Compatible.getInstance().noFocusIndicator) {
                    focusMode = null;
                }
                if (focusMode == null) {
                    focusMode = "infinity";
                }
            }
            // Panorama and burst keep the torch available; onApplyParameters removes it in every
            // other mode.
            if (defaultCameraId == panoramaMode || defaultCameraId == continuousShotMode) {
                setFlashTorch(true);
            }
            String zsl = settings.getString("pref_camera_zsl_key", getString(R.string.pref_camera_zsl_default));
            Log.d(TAG, "update ZSL: " + zsl);
            CameraState.setZslMode(parameters, zsl);
            // HDR always turns ZSL off after applying its own setting; other modes switch the HDR
            // parameter off.
            if (defaultCameraId == hdrMode) {
                Log.d(TAG, "HDR IS ON");
                CameraState.applyZslParam(parameters, "HDR");
                CameraState.setZslMode(parameters, "off");
            } else {
                Log.d(TAG, "HDR IS OFF");
                CameraState.applyZslParam(parameters, "Off");
            }
        }
        return result;
    }

    protected boolean isQuickCapture() {
        return "off".equals(settings.getString("sf_pref_camera_quickcapture_key", getString(R.string.pref_camera_quickcapture_default)));
    }

    /**
     * Picture-in-picture sends every touch through dispatchGesture. Magic lens keeps a copy of
     * each up event (action 1) and sends top-band down events to the gesture detector first. Other
     * modes use the gesture detector only when no view handled the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;
        touchInTopArea = false;
        if (pipView.isActive()) {
            result = dispatchGesture(event);
        } else if (defaultCameraId == magicLensMode) {
            if (event.getAction() == 1) {
                lastMotionEvent = MotionEvent.obtain(event);
            }
            result = isTopEvent(event) && gestureDetectorHelper != null
                    ? gestureDetectorHelper.onTouchEvent(event) : dispatchGesture(event);
        } else if (!super.dispatchTouchEvent(event)) {
            if (gestureDetectorHelper != null) {
                result = gestureDetectorHelper.onTouchEvent(event);
            } else if (hideHint()) {}
        }
        return result;
    }

    /**
     * Routes preview frames by state: a running burst (status 2) takes them at preview size, magic
     * lens filters each one and asks for the next (116), panorama capture queues them, and a
     * pending recognition request goes to processThrottled. Frames are ignored before the preview
     * size is known.
     */
    @Override
    public void onRawData(byte[] data) {
        if (previewWidth != 0 && previewHeight != 0) {
            if (defaultCameraId == continuousShotMode && burstHelper.mStatus == 2) {
                imageWidth = previewWidth;
                imageHeight = previewHeight;
                burstHelper.onFrame(data);
            } else if (defaultCameraId == magicLensMode && magicLensView != null) {
                magicLensView.processFrame(data, mPreviewFormat);
                sendCameraMessage(116, 0, 0, null);
            } else if (panoramaPhase == 1) {
                imageWidth = previewWidth;
                imageHeight = previewHeight;
                queuePanoramaFrame(data);
            } else if (awaitingCallback) {
                processThrottled(data);
            }
        }
    }

    /**
     * Turns every built grid adapter and the face overlay to the new orientation;
     * notifyDataSetInvalidated redraws cells with the rotation.
     */
    public void updateOrientation(int orientation, int degree) {
        if (menuAdapter != null) {
            menuAdapter.setRotation(orientation, degree, true);
            menuAdapter.notifyDataSetInvalidated();
        }
        if (subMenuAdapter != null) {
            subMenuAdapter.setRotation(orientation, degree, true);
            subMenuAdapter.notifyDataSetInvalidated();
        }
        if (effectAdapter != null) {
            effectAdapter.setRotation(orientation, degree, true);
            effectAdapter.notifyDataSetInvalidated();
        }
        if (modeAdapter != null) {
            modeAdapter.setRotation(orientation, degree, true);
            modeAdapter.notifyDataSetInvalidated();
        }
        if (funEffectAdapter != null) {
            funEffectAdapter.setRotation(orientation, degree, true);
            funEffectAdapter.notifyDataSetInvalidated();
        }
        if (magicCategoryAdapter != null) {
            magicCategoryAdapter.setRotation(orientation, degree, true);
            magicCategoryAdapter.notifyDataSetInvalidated();
        }
        if (faceView != null) {
            faceView.setOrientation(degree);
        }
    }

    /**
     * Outside panorama and burst, a torch flash mode left over from those modes becomes "off"
     * before parameters are applied.
     */
    @Override
    protected void onApplyParameters(android.hardware.Camera.Parameters params) {
        if (params != null && defaultCameraId != panoramaMode && defaultCameraId != continuousShotMode
                && params.getFlashMode() != null && params.getFlashMode().equals("torch")) {
            params.setFlashMode("off");
        }
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Switches between torch and normal flash only when the user chose flash "on" and torch is
     * supported; otherwise the flash is untouched.
     */
    void setFlashTorch(boolean torch) {
        if (flashMode != null && parameters != null && flashMode.equals("on")
                && listContains("torch", parameters.getSupportedFlashModes())) {
            if (torch) {
                parameters.setFlashMode("torch");
            } else {
                parameters.setFlashMode("on");
            }
            cameraHolder.setParameters(parameters);
        }
    }

    /**
     * Centres the focus rectangle on the preview; enabling touch focus also clears any stored
     * touch point. Nothing happens before initializeFirstTime has bound the views.
     */
    protected void setTouchFocus(boolean enabled) {
        if (focusRect != null && initialized) {
            int width = previewContainer.getWidth();
            int height = previewContainer.getHeight();
            if (enabled) {
                focusRect.setPosition(width / 2, height / 2);
                parameters.set("touch-index-af", "-1x-1");
                parameters.set("touch-index-aec", "-1x-1");
                parameters.set("touch-af-aec", "touch-on");
            } else {
                focusRect.setPosition(width / 2, height / 2);
            }
        }
    }

    public void setReviewButtons(boolean enabled) {
        if (reviewImageView != null) {
            reviewImageView.setEnabled(enabled);
        }
        if (reviewEditButton != null) {
            reviewEditButton.setEnabled(enabled);
        }
        if (reviewDeleteButton != null) {
            reviewDeleteButton.setEnabled(enabled);
        }
    }

    /**
     * A cancelled result (0) is ignored. The settings screen (703709) returns 703708 to ask for an
     * update check; the picker (703710) returns uris, which are copied from the Parcelable array
     * and loaded by ThumbnailTask.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != 0) {
            switch (requestCode) {
                case 703709:
                    if (resultCode == 703708 && mHandler != null) {
                        CheckVersion.checkNow(activityContext, mHandler);
                    }
                    break;
                case 703710:
                    {
                        Parcelable[] parcelables = intent.getParcelableArrayExtra("Extra.Image.Uris");
                        if (parcelables != null) {
                            Uri[] uris = new Uri[parcelables.length];
                            System.arraycopy(parcelables, 0, uris, 0, parcelables.length);
                            new ThumbnailTask(this).execute(uris);
                        }
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * A pending review hold (message 32) is dropped. Back then undoes the top-most state first:
     * open menus, lens review, picture-in-picture placement, effects, a burst, a shake wait, a
     * countdown, a panorama capture, and then review. Only when none applies does it confirm exit.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "pressed back key! check conditions for quit.");
        if (mHandler.hasMessages(32)) {
            mHandler.removeMessages(32);
        }
        boolean menuShown = bottomBar.isShown();
        if (!hideMenus(true) && !menuShown && !isVisible(progressBar)) {
            if (defaultCameraId == magicLensMode && isVisible(reviewGroup)) {
                startPreview();
                magicLensView.setViewVisible(true);
            }
            if (defaultCameraId == pipMode) {
                if (cameraHolder.hasNoStatus(4)) {
                    return;
                }
                if (pipView.isActive()) {
                    if (effectFrame.isShown()) {
                        UiUtils.slideView(effectFrame, false);
                    }
                    pipView.reset();
                    startPreview();
                    pipIndex = 0;
                    scrollOffset = 0;
                    reloadModeGrid(true);
                    return;
                }
            }
            if (effectMode) {
                exitEffectMode();
            }
            if (defaultCameraId == continuousShotMode && burstHelper.mStatus != 1) {
                burstHelper.setStatus(1);
            } else if (antiVibrateDelay > 0 && shutterButton.getAnimation() != null) {
                unregisterSensor(shakeSensorFlag);
                if (this instanceof UCamInterfaceActivity) {
                    shutterLayout.setBackgroundResource(R.drawable.shutter_background_reverse);
                } else {
                    shutterLayout.setBackgroundResource(R.drawable.shutter_background);
                }
                shutterButton.setImageResource(R.drawable.btn_shutter);
                shutterButton.clearAnimation();
                startPreview();
            } else if (delayCaptureProcess.getDelay() > 0 && delayCaptureProcess.isRunning()) {
                delayCaptureProcess.finishCountdown();
                setViewMode(1);
            } else if (panoramaPhase == 1) {
                stopPanoramaCapture(true);
            } else if (mViewMode == 2 && cameraHolder.hasNoStatus(16)
                    || (defaultCameraId == continuousShotMode || defaultCameraId == panoramaMode
                    || defaultCameraId == multiPicMode) && reviewGroup.getVisibility() == View.VISIBLE) {
                reviewControls.setEnabled(false);
                startPreview();
            } else if (isCaptureAllowed() || !cameraHolder.hasStatus(2)) {
                if (defaultCameraId == panoramaMode) {
                    ImageProcessJni.PanoramaRelease();
                }
                Log.d(TAG, "camera will quit according the back key pressed!");
                UiUtils.confirmExit(activityContext);
            }
        }
    }

    /**
     * The mode-control button is ignored within 1500 ms of the last panorama tap; it stops a
     * running capture or cancels stitching.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pref_bar_zoom_out:
                secondaryZoomController.zoomOut();
                break;
            case R.id.pref_bar_zoom_in:
                secondaryZoomController.zoomIn();
                break;
            case R.id.camera_zoom_out:
                zoomController.zoomOut();
                break;
            case R.id.camera_zoom_in:
                zoomController.zoomIn();
                break;
            case R.id.gallery_button:
                if (mViewMode == 1 && isCaptureAllowed()) {
                    viewLastImage();
                }
                break;
            case R.id.mode_control_button:
                {
                    long now = System.currentTimeMillis();
                    if (now - lastPanoramaTime >= 1500L) {
                        lastPanoramaTime = now;
                        if (panoramaPhase == 1) {
                            stopPanoramaCapture(true);
                            break;
                        }
                        if (panoramaPhase == 2) {
                            cancelPanorama();
                        }
                    }
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Request code 703709 lets onActivityResult tell the settings screen apart.
     */
    public void onClickAdvancedSettingMenu(View view) {
        if (mViewMode == 1 && isCaptureAllowed()) {
            Intent intent = new Intent(this, CameraSettingsActivity.class);
            intent.putExtra("from", "camera");
            hideMenus(true);
            startActivityForResult(intent, 703709);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * A puzzle needs at least two photos.
     */
    public void onClickGoPuzzle(View view) {
        if (puzzleAdapter.getPhotoCount() < 2) {
            Toast.makeText(activityContext, R.string.text_puzzle_at_least_two_pictures, 0).show();
        } else {
            puzzleAdapter.openPuzzle();
        }
    }

    /**
     * Does nothing while holder status bit 64 is clear. It closes the sub-menu and both zoom bars,
     * then toggles the mode strip; multi-picture mode swaps the puzzle strip with it.
     */
    public void onClickModeButton(View view) {
        if (!cameraHolder.hasNoStatus(64)) {
            if (subSettingsFrame.isShown()) {
                UiUtils.hideView(subSettingsFrame);
                menuAdapter.setSelection(-1, null, false);
                selectedItem = -1;
            }
            if (defaultCameraId == multiPicMode) {
                if (modeFrame.isShown()) {
                    UiUtils.animateFrameIn(puzzleFrame, 0);
                } else {
                    puzzleFrame.setVisibility(View.GONE);
                }
            }
            setZoomControlVisible(zoomController, false);
            if (secondaryZoomController.isShowing()) {
                secondaryZoomController.updateVisibility(false);
                menuAdapter.setSelection(-1, null, false);
                selectedItem = -1;
            }
            scheduleIdleTimers();
            if (modeFrame.isShown()) {
                modeFrame.setVisibility(View.GONE);
            } else {
                setupGrid(modeGrid, defaultCameraId, UiUtils.getCameraModeItems(getResources()));
            }
        }
    }

    public void onClickProductIntroduce(View view) {
        if (NetworkUtils.isNetworkConnected(this)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse("http://www.vendor.example/uni/au/titles/"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastHelper.show(this, R.string.text_activity_is_not_found, 1);
            }
        }
    }

    /**
     * Opens one delete confirmation at a time while review controls are active and there is
     * something to delete; CameraDialogListener acts on the answer.
     */
    public void onClickReviewDel(View view) {
        if (!isVisible(progressBar) && reviewControls.isEnabled()
                && (reviewGroup.getPageCount() != 0 || effectMode || savedUri != null)) {
            KeyBlockListener keyListener = new KeyBlockListener(this);
            CameraDialogListener listener = new CameraDialogListener(this);
            if (reviewDialog == null) {
                reviewDialog = new AlertDialog.Builder(this).setTitle(getString(android.R.string.dialog_alert_title))
                        .setIcon(android.R.drawable.ic_dialog_alert).setMessage(getString(R.string.pref_camera_review_del))
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener).create();
                reviewDialog.setOnKeyListener(keyListener);
                reviewDialog.show();
            }
        }
    }

    /**
     * Opens the editor for the saved picture (not in burst mode); editPending blocks repeat taps
     * until onResume clears it.
     */
    public void onClickReviewEdit(View view) {
        if (!isVisible(progressBar) && !editPending && !sharePending && reviewControls.isEnabled()) {
            if (effectMode) {
                exitEffectMode();
            }
            if (defaultCameraId != continuousShotMode) {
                reviewGroup.removeAllViews();
                startImageEdit(savedUri, pendingRequest);
            }
            if (defaultCameraId == pipMode) {
                pipView.reset();
            }
            editPending = true;
        }
    }

    /**
     * Shares the saved picture's uri for the current mode; burst mode has none, so null is passed.
     * sharePending blocks repeat taps until onResume clears it.
     */
    public void onClickReviewShare(View view) {
        if (!isVisible(progressBar) && !editPending && !sharePending && reviewControls.isEnabled()) {
            if (effectMode) {
                exitEffectMode();
            }
            Uri uri = null;
            if (defaultCameraId == funMode) {
                Bitmap bitmap = Camera.frameBitmap;
                uri = savedUri;
            } else if (defaultCameraId != continuousShotMode) {
                if (defaultCameraId == sceneryMode) {
                    Bitmap bitmap = Camera.composedBitmap;
                    uri = savedUri;
                } else {
                    Bitmap bitmap = Camera.mBitmap;
                    uri = savedUri;
                }
            }
            if (defaultCameraId == pipMode) {
                pipView.reset();
            }
            AsyncTaskHelper.share(activityContext, uri);
            reviewGroup.removeAllViews();
            sharePending = true;
        }
    }

    public void onClickScreenMagnify(View view) {
        startActivity(new Intent(this, ScreenMagnifier.class));
    }

    /** MainMenuCallback's about and feedback entries of the info panel: MyFullDialogActivity's panels 2 and 1. */
    public void onClickAboutUs(View view) {
        startActivity(new Intent(this, MyFullDialogActivity.class).putExtra("action", 2));
    }

    public void onClickFeedback(View view) {
        startActivity(new Intent(this, MyFullDialogActivity.class).putExtra("action", 1));
    }

    public void onClickShowDownloadCenter(View view) {
        showDownloadDialog();
    }

    public void onClickShutterBtnLayout(View view) {
        onShutterClick(shutterButton);
    }

    /**
     * With two cameras, 1 - cameraId toggles between 0 and 1. The switch is refused while status
     * bit 64 is clear, in panorama mode, or while a burst runs or stops.
     */
    public void onClickSwitchCamera(View view) {
        if (cameraHolder.getNumberOfCameras() > 1 && !cameraHolder.hasNoStatus(64) && defaultCameraId != panoramaMode
                && (defaultCameraId != continuousShotMode || burstHelper.mStatus != 2 && burstHelper.mStatus != 3)) {
            switchCameraId(1 - cameraId);
        }
    }

    /**
     * Binds views, settings, controllers and native helpers. When storage is not available the
     * activity finishes at once, though the tracker call at the end still runs. The preview starts
     * before the surface callback is added, so the base class must cope with the surface arriving
     * later.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activityContext = this;
        TAG = "camera";
        Log.d(TAG, "onCreate");
        if (!CameraStorageHelper.checkStorageAvailable(this, true)) {
            finish();
        } else {
            Log.d(TAG, "Camera.onCreate(): mReleaseProVersion = " + releaseVersion);
            if (releaseVersion) {
                releaseHelper = PlatformHelper.createForDevice();
                releaseHelper.onCreate(this);
                runOnUiThread(new CameraRefreshTask(this));
            }
            active = true;
            defaultCameraId = normalMode;
            effectMode = false;
            bindCameraHandler(this, mHandler);
            Window window = getWindow();
            // 134217728 is 0x08000000, the menu-key window flag on API 11 to 18; from API 19 the
            // same bit makes the navigation bar translucent.
            if (android.os.Build.VERSION.SDK_INT > 10 && android.os.Build.VERSION.SDK_INT < 19) {
                window.addFlags(134217728);
            }
            setContentView(R.layout.camera);
            videoController.setShutterSoundFile(getString(R.string.pref_camera_shuttersoundselect_default));
            startWorkerThread();
            previewSurface = (SurfaceView) findViewById(R.id.surface_view);
            sensorManager = (SensorManager) getSystemService("sensor");
            accelerometer = sensorManager.getDefaultSensor(1);
            // No store yet: one is built for normal mode and camera 0 is saved as the chosen
            // camera.
            if (settings == null) {
                settings = new PreferenceStore(this, defaultCameraId);
                CameraPrefs.upgradeVersion(settings.getGlobalPreferences());
                settings.setLocalId(this, cameraId);
                CameraPrefs.saveCameraId(settings, 0);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            ImageManager.updateStoragePath(this);
            instance = this;
            if (!Build.SHORTCUT_PROMPT.equals(Build.Feature.OFF)) {
                createShortcutDialog();
            }
            if (settings.getString("sf_pref_init_local", "NOTFOUNDERROR").equals("NOTFOUNDERROR")) {
                CameraPrefs.initPreferences(this, R.xml.camera_preferences);
            }
            refreshPreferences();
            needsRestart = true;
            loadPreferences(settings);
            String display = android.os.Build.DISPLAY;
            String updateCheck = settings.getString("sf_pref_camera_update_key", getString(R.string.pref_camera_update_default));
            String updateValue = Build.isUpdateCheckDisabled() ? "off" : updateCheck;
            // The update check is skipped on builds whose display id contains "smartdroid" and
            // when the build disables it.
            if ((display == null || !display.contains("smartdroid")) && updateValue.equals("on")) {
                Log.d(TAG, "build display id :" + display);
                if (mHandler != null) {
                    CheckVersion.check(this, mHandler);
                }
            }
            quickCapture = isQuickCapture();
            startPreview();
            SurfaceHolder holder = previewSurface.getHolder();
            holder.addCallback(this);
            // 3 is the push-buffers surface type, which older camera previews require.
            holder.setType(3);
            // Face detection support is learnt later, from the parameters (CameraPrefs): the face
            // view is bound now, and startFaceDetection uses it once support is known.
            View faceLayout = findViewById(R.id.face_layout);
            if (faceLayout != null) {
                faceLayout.setVisibility(View.VISIBLE);
                faceView = (FaceView) findViewById(R.id.face_view);
            }
            zoomController = new ZoomController(this, mHandler, R.id.zoom_layout, R.id.zoom_seek, R.id.camera_zoom_in, R.id.camera_zoom_out,
                    R.id.zoom_label);
            zoomController.setZoomListener(this);
            secondaryZoomController = new ZoomController(this, mHandler, R.id.pref_bar_layout, R.id.pref_bar_seek, R.id.pref_bar_zoom_in,
                    R.id.pref_bar_zoom_out, false);
            secondaryZoomController.setZoomListener(this);
            // All three fields point at the same info_text view, so the last visibility or colour
            // call on any of them wins.
            remainingText = (TextView) findViewById(R.id.info_text);
            remainingText.setVisibility(View.GONE);
            infoText = (TextView) findViewById(R.id.info_text);
            pageTextView = (TextView) findViewById(R.id.info_text);
            infoText.setTextColor(-1);
            infoText.setVisibility(View.GONE);
            pageTextView.setVisibility(View.GONE);
            pageTextView.setTextColor(-1);
            mainControls = (RelativeLayout) findViewById(R.id.main_controls);
            reviewControls = (RelativeLayout) findViewById(R.id.review_controls);
            modeControls = (RelativeLayout) findViewById(R.id.mode_controls);
            findViewById(R.id.mode_control_button).setOnClickListener(this);
            previewContainer = (FrameLayout) findViewById(R.id.camera_preview);
            panoramaArrowLeft = (ImageView) findViewById(R.id.pano_arrow_left);
            panoramaArrowRight = (ImageView) findViewById(R.id.pano_arrow_right);
            panoramaLine = (PanoramaHorizontalLine) findViewById(R.id.pano_line);
            panoProgress = (PanoProgressBar) findViewById(R.id.pano_progress);
            menuGrid = (GridView) findViewById(R.id.settings_grid);
            menuGrid.setOnItemClickListener(new FirstLevelMenuListener(this));
            menuGrid.setOnTouchListener(new GridTouchListener(this));
            subMenuGrid = (GridView) findViewById(R.id.sub_settings_grid);
            subMenuGrid.setOnTouchListener(new GridTouchListener(this));
            effectGrid = (GridView) findViewById(R.id.effect_grid);
            effectGrid.setOnTouchListener(new GridTouchListener(this));
            funEffectGrid = (GridView) findViewById(R.id.fun_effect_grid);
            funEffectGrid.setOnTouchListener(new GridTouchListener(this));
            modeGrid = (GridView) findViewById(R.id.mode_grid);
            modeGrid.setOnItemClickListener(new CameraModeClickListener(this));
            modeGrid.setOnTouchListener(new GridTouchListener(this));
            magicCategoryGrid = (GridView) findViewById(R.id.magic_category_grid);
            magicCategoryGrid.setOnTouchListener(new GridTouchListener(this));
            HorizontalScrollView menuScroll = (HorizontalScrollView) findViewById(R.id.settings_scroll);
            HorizontalScrollView subMenuScroll = (HorizontalScrollView) findViewById(R.id.sub_settings_scroll);
            HorizontalScrollView effectScroll = (HorizontalScrollView) findViewById(R.id.effect_scroll);
            HorizontalScrollView modeScroll = (HorizontalScrollView) findViewById(R.id.mode_scroll);
            HorizontalScrollView funEffectScroll = (HorizontalScrollView) findViewById(R.id.fun_effect_scroll);
            HorizontalScrollView magicScroll = (HorizontalScrollView) findViewById(R.id.magic_category_scroll);
            menuScroll.setOnTouchListener(menuPagingListener);
            subMenuScroll.setOnTouchListener(subMenuPagingListener);
            effectScroll.setOnTouchListener(effectPagingListener);
            modeScroll.setOnTouchListener(modePagingListener);
            funEffectScroll.setOnTouchListener(funEffectPagingListener);
            settingsFrame = (FrameLayout) findViewById(R.id.settings_frame);
            subSettingsFrame = (FrameLayout) findViewById(R.id.sub_settings_frame);
            effectFrame = (FrameLayout) findViewById(R.id.effect_frame);
            modeFrame = (FrameLayout) findViewById(R.id.mode_frame);
            funEffectFrame = (FrameLayout) findViewById(R.id.fun_effect_frame);
            puzzleFrame = (FrameLayout) findViewById(R.id.puzzle_frame);
            magicCategoryFrame = (FrameLayout) findViewById(R.id.magic_category_frame);
            popupLayout = (LinearLayout) findViewById(R.id.info_panel);
            topIconView = (ImageView) findViewById(R.id.menu_arrow_top);
            bottomIconView = (ImageView) findViewById(R.id.menu_arrow_bottom);
            bottomBar = findViewById(R.id.settings_bar);
            initPuzzleGrid();
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            progressBar.setIndeterminate(true);
            magicLensView = new PreviewViewHolder(activityContext, mHandler);
            pipView = new PipHost(activityContext);
            EngineInitializer.initialize(getApplicationContext());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.effect_thumbnail, options);
            effectBitmapWidth = options.outWidth;
            ImageProcessJni.SetMultiBmpEffectWidth(effectBitmapWidth);
            timestampFormat = getString(R.string.pref_camera_timestamp_format_default);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenDensity = metrics.density;
            // High-density tablets are forced to density 1.5 and 5 grid columns.
            if (Compatible.isHighDensityTablet()) {
                screenDensity = 1.5F;
                gridColumns = 5;
            }
            screenWidth = metrics.widthPixels;
            Log.d(TAG, "onCreate(): mScreenDensity = " + screenDensity);
            assets = getAssets();
            // Loads the frame list in the background; onRestart repeats this after a download.
            new FrameListLoader(this).start();
            BitmapRecycler.ensureDirectory(saveDirectory);
            VMRuntime.getRuntime().setTargetHeapUtilization(0.75F);
            Log.d(TAG, "onCreate exit");
        }
        ActivityTracker.getInstance().recordPause(this);
    }

    /**
     * Frees static bitmaps, the burst queue (except for the interface camera), picture-in-picture
     * and review resources, stops the worker thread and unregisters the receiver if still
     * registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        active = false;
        if (releaseHelper != null) {
            releaseHelper.onDestroy();
        }
        if (burstHelper != null && getDefaultCameraId() != interfaceCameraMode) {
            burstHelper.release();
        }
        if (puzzleAdapter != null) {
            puzzleAdapter.clear();
        }
        BitmapRecycler.recycleBitmap(mBitmap);
        BitmapRecycler.recycleBitmap(frameBitmap);
        BitmapRecycler.recycleBitmap(composedBitmap);
        if (pipView != null) {
            pipView.release();
        }
        if (capturedImageView != null) {
            capturedImageView.setImageDrawable(null);
        }
        if (reviewGroup != null) {
            reviewGroup.removeAllViews();
            reviewGroup.removeAllViewsInLayout();
        }
        if (workerThread != null) {
            workerThread.quit();
        }
        if (receiverRegistered) {
            unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }
        CameraState.release();
        System.gc();
    }

    /**
     * Logs the error kind (connect, driver, media server) and always shows the restart-camera
     * dialog.
     */
    @Override
    protected void onError(int error) {
        switch (error) {
            case 1:
                {
                    Log.e(TAG, "connect failed");
                    break;
                }
            case 2:
                {
                    Log.e(TAG, "Camera Driver Error");
                    break;
                }
            case 3:
                {
                    mediaServerDied = true;
                    Log.e(TAG, "media server died");
                    break;
                }
            default:
                break;
        }
        showErrorDialog();
    }

    /**
     * D-pad centre starts focus and presses the shutter. The focus key marks focusKeyHeld and,
     * with a timer, starts focus. The camera key and unused volume keys fall through to a full
     * click in view mode 1 or 3. Repeated events are ignored.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (initialized && event.getRepeatCount() == 0 && canHandleKeys()) {
                    triggerAutoFocus(true);
                    if (shutterButton.isInTouchMode()) {
                        shutterButton.requestFocusFromTouch();
                    } else {
                        shutterButton.requestFocus();
                    }
                    shutterButton.setPressed(true);
                }
                return handled;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!handleVolumeKey(keyCode, event, zoomController)) {
                    break;
                }
                return handled;
            case KeyEvent.KEYCODE_CAMERA:
                break;
            case KeyEvent.KEYCODE_FOCUS:
                if (initialized && event.getRepeatCount() == 0 && mViewMode == 1) {
                    focusKeyHeld = true;
                    if (isAutoOrMacro(focusMode)) {
                        shutterButton.setPressed(true);
                    } else {
                        hideMenus(true);
                    }
                    if (delayCaptureProcess.getDelay() > 0) {
                        triggerAutoFocus(true);
                        return handled;
                    }
                }
                return handled;
            default:
                return canHandleKeys() ? super.onKeyDown(keyCode, event) : false;
        }
        // camera key and unhandled volume keys press the shutter
        if (initialized && event.getRepeatCount() == 0) {
            if (mViewMode == 1) {
                shutterButton.setPressed(true);
                shutterButton.performClick();
            } else if (mViewMode == 3) {
                shutterButton.performClick();
            }
        }
        return handled;
    }

    /**
     * Releases what onKeyDown pressed. The menu key toggles the info panel when the build enables
     * it, the panel is not already being closed, and capture is allowed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!handleVolumeKey(keyCode, event, zoomController)) {
                    break;
                }
                return handled;
            case KeyEvent.KEYCODE_CAMERA:
                break;
            case KeyEvent.KEYCODE_FOCUS:
                if (initialized && event.getRepeatCount() == 0) {
                    focusKeyHeld = false;
                    if (isAutoOrMacro(focusMode)) {
                        shutterButton.setPressed(false);
                    }
                    if (delayCaptureProcess.getDelay() > 0) {
                        triggerAutoFocus(false);
                        return handled;
                    }
                }
                return handled;
            case KeyEvent.KEYCODE_MENU:
                if (Build.MENU_KEY_PANEL.isOn() && !hideInfoPanel() && canShowInfoPanel() && !pipView.isActive()
                        && isCaptureAllowed()) {
                    showInfoPanel();
                }
                return handled;
            default:
                return super.onKeyUp(keyCode, event);
        }
        if (initialized && event.getRepeatCount() == 0) {
            shutterButton.setPressed(false);
        }
        return handled;
    }

    /**
     * Stops or cancels a panorama, cancels effects and burst, and decides keepReview so an
     * unfinished review survives the pause. Then it releases the camera (or closes it after
     * launchActivity), sensors, orientation, receiver, location and tone, and removes every timed
     * message.
     */
    @Override
    protected void onPause() {
        Log.d(TAG, "onPause function");
        paused = true;
        if (defaultCameraId == magicLensMode) {
            magicLensView.setViewVisible(false);
        }
        if (panoramaPhase == 1) {
            stopPanoramaCapture(false);
        } else if (panoramaPhase == 2) {
            cancelPanorama();
        }
        if (panoramaThread != null) {
            panoramaState = 2;
        }
        if (defaultCameraId == panoramaMode) {
            panoProgress.setState(0);
            panoProgress.clear();
            panoramaLine.clear();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (effectHelper != null) {
            effectHelper.cancel();
        }
        zoomController.updateVisibility(false);
        bottomIconView.setVisibility(View.INVISIBLE);
        if (burstHelper != null) {
            burstHelper.setStatus(3);
        }
        // The review is kept when unsaved pages are visible and not being edited or shared, during
        // effect review, or while fun effects are still processing.
        if (reviewGroup != null && reviewGroup.getVisibility() == View.VISIBLE && reviewGroup.hasPendingImages() && !editPending
                && !sharePending || effectMode || defaultCameraId == funMode && isVisible(progressBar)) {
            keepReview = true;
        } else {
            keepReview = false;
            if (defaultCameraId == multiPicMode) {
                reviewGroup.removeAllViews();
            }
        }
        if (Compatible.getInstance().isFaceDetectionSupported() && faceDetecting) {
            stopFaceDetection();
        }
        videoController.restoreShutterVolume();
        resetCaptureTimer();
        settings.unregisterOnSharedPreferenceChangeListener(this);
        hideHint();
        if (outCallPending) {
            closeCamera();
        } else {
            cameraHolder.release();
        }
        clearKeepScreenOn();
        resetFocusState();
        unregisterPanoSensor();
        unregisterSensor(rotationSensorFlag | focusSensorFlag);
        if (initialized) {
            if (orientationListener != null) {
                Log.v(TAG, "onPause, mOrientationListener.disable()");
                orientationListener.disable();
            }
            if (galleryManager != null) {
                galleryManager.saveToFile(ImageManager.getLastThumbPath());
            }
        }
        if (receiverRegistered) {
            unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }
        stopLocation();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(3);
            mHandler.removeMessages(32);
            mHandler.removeMessages(2);
            mHandler.removeMessages(9);
            mHandler.removeMessages(18);
            mHandler.removeMessages(35);
            mHandler.removeMessages(24);
            mHandler.removeMessages(27);
            mHandler.removeMessages(21);
            mHandler.removeMessages(28);
            mHandler.removeMessages(22);
            if (hintHelper != null) {
                mHandler.removeCallbacks(hintHelper.mHide);
            }
            zoomController.cancelHide();
        }
        active = false;
        super.onPause();
        Log.d(TAG, "onPause exit");
        ActivityTracker.getInstance().recordStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "entry onRestart, and mIsToDownload is " + needsDownload);
        if (needsDownload) {
            new FrameListLoader(this).start();
        }
    }

    /**
     * Separate-activity modes fall back to normal mode. The preview restarts unless it is still
     * running or a review kept by this same instance is showing; a quick-capture review then
     * resumes its hold timer. First resume sends message 2, later ones call initializeSecondTime.
     */
    @Override
    protected void onResume() {
        if (needsSeparateActivity(defaultCameraId)) {
            defaultCameraId = normalMode;
        }
        bindCameraHandler(this, mHandler);
        burstHelper = CmmQueue.getInstance(this);
        boolean fromOtherInstance = instance != this;
        instance = this;
        super.onResume();
        Log.d(TAG, "onResume function");
        focusKeyHeld = false;
        CameraState.setZslActive(false);
        if (mViewMode == 1) {
            mViewMode = 0;
        }
        editPending = false;
        sharePending = false;
        // A review kept by onPause is restored only when no other instance ran in between, since
        // another instance changes the shared static buffers.
        if (!cameraHolder.hasNoStatus(4) && !cameraHolder.isBusy() || keepReview && !fromOtherInstance) {
            if (quickCapture && reviewDisplayTime != 0) {
                mHandler.sendEmptyMessageDelayed(32, reviewDisplayTime);
            }
        } else {
            startPreview();
        }
        if (!initialized) {
            mHandler.sendEmptyMessage(2);
        } else {
            initializeSecondTime();
        }
        videoController.muteShutterSound();
        gestureDetectorHelper = new GestureDetector(this, new CameraGestureListener(this));
        keepScreenOn();
        active = true;
        outCallPending = false;
        if (Compatible.getInstance().limitedZoom && defaultCameraId == multiPicMode) {
            zoomController.setZoom(0);
            zoomController.setEnabled(false);
        }
        if (defaultCameraId == panoramaMode) {
            registerPanoSensor();
            touchShutterEnabled = true;
        }
        if (defaultCameraId == magicLensMode) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1, 83);
            previewSurface.setLayoutParams(params);
        }
        Log.d(TAG, "onResume exit");
        ActivityTracker.getInstance().recordStart(this);
    }

    /**
     * Public camera keys change the camera id (when capture is allowed), the magic-lens preview
     * size, or queue parameter flag 4. Other keys go to onPreferenceKeyChanged.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.d(TAG, "onSharedPreferenceChanged:" + key);
        if (CameraPrefs.isPublicKey(key)) {
            if (key.equals("pref_camera_id_key")) {
                int id = CameraPrefs.getCameraId(settings);
                if (cameraId != id && isCaptureAllowed()) {
                    Log.d(TAG, "sharedPreferenceChanged switch cameraid to " + id);
                    switchCameraId(id);
                }
            } else if (key.equals("pref_camera_previewsize_key")) {
                if (defaultCameraId == magicLensMode) {
                    magicLensView.setViewVisible(false);
                    setMagicLensPreviewSize();
                    startPreview();
                }
            } else {
                scheduleUpdate(4);
            }
        } else {
            onPreferenceKeyChanged(key);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart function");
        Log.d(TAG, "onStart exit");
    }

    /**
     * Releases the media provider client and, if an effect, edit or share was running during
     * review, goes back to view mode 1 with the review hidden.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop function");
        if (mediaClient != null) {
            mediaClient.release();
            mediaClient = null;
        }
        boolean effectRunning = false;
        if (effectHelper != null && effectHelper.getCurrentTask() != null) {
            progressBar.setVisibility(View.GONE);
            effectRunning = true;
        }
        if ((effectRunning || editPending || sharePending) && reviewGroup != null
                && reviewGroup.getVisibility() == View.VISIBLE) {
            setViewMode(1);
            reviewGroup.setVisibility(View.INVISIBLE);
            capturedImageView.setVisibility(View.INVISIBLE);
        }
        HintLayer layer = hintLayer;
        if (layer != null) {
            layer.hide();
        }
        Log.d(TAG, "onStop exit");
    }

    /**
     * Touches on views that use this listener go to the activity's own onTouchEvent.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        keepScreenOn();
        lastUserInteraction = System.currentTimeMillis();
    }

    /**
     * Starts the face overlay, mirrored for a front-facing camera (facing 1), and the
     * smile-capture callback, before the base class starts detection. Without the overlay view,
     * detection is not started.
     */
    @Override
    protected void startFaceDetection() {
        boolean mirror = false;
        Log.d(TAG, "Start Face Detection");
        if (faceView != null) {
            faceView.clear();
            faceView.setVisibility(View.VISIBLE);
            faceView.setDisplayOrientation(90);
            CameraSlotInfo info = cameraHolder.getCameraInfos()[cameraId];
            faceView.setMirror(info.facing == 1 ? true : mirror);
            faceView.resume();
            faceDetecting = true;
            faceView.setFaceListener(new SmileCaptureCallback(this));
            super.startFaceDetection();
        }
    }

    /**
     * In burst mode the queue returns to status 0 before each preview.
     */
    @Override
    protected void startPreview() {
        if (burstHelper != null && defaultCameraId == continuousShotMode) {
            burstHelper.setStatus(0);
        }
        super.startPreview();
    }

    /**
     * Resets the focus areas after stopping, so focus returns to the centre.
     */
    @Override
    protected void stopFaceDetection() {
        Log.d(TAG, "Stop Face Detection");
        faceDetecting = false;
        faceDetectHelper = null;
        super.stopFaceDetection();
        if (faceView != null) {
            faceView.clear();
            faceView.setFaceListener(null);
        }
        resetFocusArea();
    }

    /**
     * While detection runs without face focus, autofocus is reported off so faces do not compete
     * with normal focusing.
     */
    @Override
    public boolean isAutoOrMacro(String mode) {
        return faceDetecting && !faceFocusEnabled ? false : super.isAutoOrMacro(mode);
    }

    /**
     * Builds the call or save dialog for a recognized phone number once; telephoneDialog stays
     * non-null, so later calls show nothing until DialogDismissListener clears it.
     */
    public void showTelephoneDialog(String number) {
        Log.v(TAG, "mTelephonedialog: " + telephoneDialog);
        if (telephoneDialog == null) {
            KeyBlockListener keyListener = new KeyBlockListener(this);
            DialogDismissListener listener = new DialogDismissListener(this);
            View view = getLayoutInflater().inflate(R.layout.tel_dialog, null);
            telephoneDialog = new AlertDialog.Builder(this);
            telephoneDialog.setOnKeyListener(keyListener);
            telephoneDialog.setTitle(getString(R.string.text_telephone)).setPositiveButton(getString(R.string.text_call), listener)
                    .setNegativeButton(getString(R.string.text_save), listener).create();
            telephoneDialog.setView(view);
            ((TextView) view.findViewById(R.id.tel_label)).setText(getString(R.string.text_telephone));
            ((EditText) view.findViewById(R.id.tel_number)).setText(number);
            telephoneDialog.show();
        }
    }
}
