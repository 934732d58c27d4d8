/*
 * Activity that records video: it turns preferences and intent extras into a CamcorderProfile and
 * camera parameters, records to a timestamped file, and registers the finished file in MediaStore
 * with a thumbnail. onCreate and onResume read the camera id and intent config and start the
 * preview, and the base class then calls the overridden hooks: needsParamUpdate, onPreviewReady,
 * onRecordingPrepare, onRecordingStarted and onRecordingStopped. While recording,
 * updateRecordingTime posts itself again through mHandler about once a second and watches storage.
 * mViewMode, mStorageState and the current and last video paths are shared by these steps. Three
 * bottom menu grids are laid out by setGridItems and closed by hideAllPanels or by the delayed
 * hide messages.
 */
package com.ixvovo.ucamtablet;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvovo.ucamtablet.event.ActivityTracker;
import com.ixvovo.ucamtablet.event.ActivityTracker2;
import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.gallery.GalleryImage;
import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Camera Video recording implementation.
 */
public class VideoCamera extends CameraActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, SurfaceHolder.Callback, View.OnClickListener,
		View.OnTouchListener, Refreshable, ShutterButtonListener, ValueChangeListener {

	/**
	 * Every showStorageWarning call sets this false, and it becomes true again when storage
	 * reports enough space or a recording starts. updateRecordingTime passes it as the flag that
	 * allows the caution dialog, so that dialog shows once per low-space spell rather than on
	 * every tick.
	 */
	private boolean mRecordingAllowed = true;
	
	protected ZoomController mShutterController = null;
	
	private PreviewFrameLayout mPreviewFrame;

	private ImageView mThumbnailButton;
	protected SurfaceView mSurfaceView;
	protected TextView mRecordingTimeView;
	private ThumbnailController mLastMediaHolder;
	protected ShutterButton mShutterButton;
	protected ProgressBar mProgressBar = null;
	private RotateImageView mSettingsButton;
	protected FocusRectangle mFocusRectangle;

	private GestureDetector mGestureDetector;
	private ImageView mModeIconView;
	ImageView mBottomIconView;
	protected LinearLayout mShutterLayout;

	/**
	 * Holds one of the STORAGE_STATUS_* values. Any value but OK makes startVideoRecording refuse
	 * to start, sends recorder output to /dev/null, and skips the MediaStore insert.
	 */
	protected int mStorageState = STORAGE_STATUS_OK;
	
	// for recorder
	protected String mVideoFileExtension;
	/**
	 * Path of the latest finished recording, copied from mCurrentVideoPath in onRecordingStopped.
	 * It supplies the file size stored in MediaStore and the source for generateVideoThumbnail,
	 * and it is cleared when the MediaStore insert throws.
	 */
	protected String mLastVideoPath;
	protected Uri mCurrentVideoUri;
	/**
	 * Row prepared by generateVideoFilename. saveVideoToMediaStore adds size and duration, inserts
	 * it and then nulls it.
	 */
	private ContentValues mCurrentVideoValues;
	/**
	 * While this is non-null the MediaStore insert is skipped; onRecordingStopped resets it to
	 * null.
	 */
	protected FileDescriptor mVideoFileDescriptor;

	/**
	 * Uptime milliseconds at recording start. The elapsed time display and the stored duration are
	 * both measured from it.
	 */
	private long mRecordStartTime;
	protected long mRecordStopTime;

	/**
	 * Lets updateRecordingTime change the text color only when the countdown state flips.
	 */
	private boolean mWarningColorActive = false;

	protected CamcorderProfile mProfile;

	/**
	 * Duration limit in milliseconds taken from the intent extra. 0 means no limit, so
	 * updateRecordingTime never switches to its countdown display.
	 */
	protected int mMaxDurationMs = 0;

	/**
	 * Static, so one hint popup is shared by all instances. showErrorDialog replaces it, and
	 * isPopupShowing, onPause and setOrientationRotation hide it.
	 */
	private static HintPopup sPopupHelper = null;
	protected String mCurrentVideoPath;
	private OrientationEventListener mOrientationListener;
	
	private BroadcastReceiver mReceiver = null;

	/**
	 * Timed UI work goes through this handler. Message 5 re-runs updateRecordingTime, message 4 is
	 * posted two minutes after scheduleScreenDim, 10 and 12 are the menu hide timers, and 6 is
	 * posted two seconds after a shutter press. Their handling lives in CameraHandler.
	 */
	final Handler mHandler = new CameraHandler(this);

	protected static final int STORAGE_STATUS_OK = 0;
	protected static final int STORAGE_STATUS_LOW = 1;
	protected static final int STORAGE_STATUS_NONE = 2;
	
	/**
	 * Always returns external storage; updateLastVideoThumbnail uses it as the query location.
	 */
	private static ImageManager.DataLocation getDataLocation() {
		return ImageManager.DataLocation.EXTERNAL;
	}

	/**
	 * Number of items shown on one menu page; a first menu with more items than this turns on the
	 * paging hint.
	 */
	int mVisibleItemCount = 4;
	float mDownX = 0;
	float mDownY = 0;
	int mScrollOffset = 0;
	private int mScreenWidth = 0;
	// all menus
	View mSettingsPanel;
	FrameLayout mFirstMenuPanel;
	FrameLayout mSecondMenuPanel;
	FrameLayout mThirdMenuPanel;
	GridView mFirstGrid;
	GridView mSecondGrid;
	private GridView mThirdGrid;
	/**
	 * Set to a quarter of the screen width whenever a menu with more than four items is laid out;
	 * nothing here resets it.
	 */
	int mColumnOffset = 0;
	/**
	 * Computed for the first menu only; resetPanels shows or hides the paging hint from it.
	 */
	private boolean mHasMoreItems = false;
	private TouchListener mFirstTouchListener = new TouchListener(this);
	private TouchListener mSecondTouchListener = new TouchListener(this);
	private TouchListener mThirdTouchListener = new TouchListener(this);

	/**
	 * True when the GIF or photo activity is being launched. onPause then closes the camera
	 * instead of releasing it, and onResume clears the flag.
	 */
	boolean mLaunchingOtherMode = false;
	ArrayList mFirstItems = null;
	ArrayList mSecondItems = null;
	GridAdapter mFirstAdapter = null;
	GridAdapter mSecondAdapter = null;
    private GridAdapter mThirdAdapter = null;
    
    /**
     * Camera view current mode: video recording, prepare recording or others
     */
    protected int mViewMode = MODE_PREVIEW;
    
    /**
     * Values of mViewMode; setViewMode reacts only to a change between them.
     */
    protected static final int MODE_PREVIEW = 1;
    protected static final int MODE_RECORDING = 2;
    protected static final int MODE_PREPARING = 3;
    
    /**
     * Selected item of the first menu, or -1 when nothing is selected; every panel-closing path
     * resets it to -1.
     */
    int mSelectedIndex = -1;
    MenuItemsDesc mMenuDesc = null;
    private Context mContext;

	/**
	 * Lays out one of the three bottom menu grids and picks which one by its view id, so only
	 * bottom_menu, bottom_menu_2 and bottom_menu_3 are handled. For the first grid, menuIndex only
	 * drives scrolling and nothing is selected. For the other two, menuIndex becomes the
	 * highlighted item, the scroll overlays are updated and the panel animates in from the page
	 * that was computed. Null or empty items change nothing, not even the hide timers.
	 */
	void setGridItems(GridView grid, int menuIndex, ArrayList items) {
		if (items != null && items.size() > 0) {
			int numItems = items.size();
			// A page holds at most four columns: 6 items give 4 per screen width, 3 items give 3.
			int numColumns = numItems > 4 ? 4 : numItems;
			if (numItems > 4) {
				mColumnOffset = mScreenWidth / 4;
			}
			setGridColumns(grid, numItems, numColumns);
			int gridId = grid.getId();
			if (gridId == R.id.bottom_menu) {
				mFirstAdapter = new GridAdapter(this, items, idleState, true);
				mFirstAdapter.setSelection(-1, null, true);
				grid.setAdapter(mFirstAdapter);
				mFirstTouchListener.computeScrollOffset(menuIndex, numItems);
				if (numItems > mVisibleItemCount) {
					mHasMoreItems = true;
				} else {
					mHasMoreItems = false;
				}
			} else if (gridId == R.id.bottom_menu_2) {
				mSecondAdapter = new GridAdapter(this, items, idleState);
				mSecondAdapter.setSelection(menuIndex, null, true);
				grid.setAdapter(mSecondAdapter);
				mSecondTouchListener.computeScrollOffset(menuIndex, numItems);
				// update the indicators.
				updateOverlayVisibility(R.id.bottom_menu_2, menuIndex, numItems);
				// Read the scroll position after computeScrollOffset so the fade-in starts from the page that
				// computeScrollOffset chose.
				int index = mSecondTouchListener.getScrollPosition();
				// A panel that is already visible is hidden first, so the fade-in always starts
				// from a hidden panel.
				if (mSecondMenuPanel.isShown()) {
					UiUtils.hideView(mSecondMenuPanel);
				}
				UiUtils.fadeInView(mSecondMenuPanel, index);
				mSecondGrid.setOnItemClickListener(new SecondMenuItemClickListener(this));
			} else {
				if (gridId == R.id.bottom_menu_3) {
					mThirdAdapter = new GridAdapter(this, items, idleState);
					mThirdAdapter.setSelection(menuIndex, null, true);
					grid.setAdapter(mThirdAdapter);
					mThirdTouchListener.computeScrollOffset(menuIndex, numItems);
					// update the menu indicator.
					updateOverlayVisibility(R.id.bottom_menu_3, menuIndex, numItems);
					int index = mThirdTouchListener.getScrollPosition();
					// Same reset for the third panel before it animates in from the computed page.
					if (mThirdMenuPanel.isShown()) {
						UiUtils.slideView(mThirdMenuPanel, false);
					}
					UiUtils.animateFrameIn(mThirdMenuPanel, index);
				}
			}
			// Any grid refresh counts as interaction and restarts both hide timers.
			resetHideTimers();
			grid.setOnKeyListener(new VideoKeyListener(this));
		}
	}

	/**
	 * Rotates the settings button, and on landscape devices the thumbnail button, to the new
	 * angle, and hides any open hint. It relies on mSettingsButton, which is assigned only in
	 * onResume.
	 */
	final void setOrientationRotation(int degrees) {
		if (Compatible.isLandscapeDevice()) {
			RotateImageView mMenuButton = (RotateImageView)findViewById(R.id.btn_thumbnail);
			mMenuButton.rotateTo(degrees);
		}
		mSettingsButton.rotateTo(degrees);
		if (sPopupHelper != null) {
			sPopupHelper.hideHint();
		}
	}
	
	// menu indicator id should be R.id.bottom_menu_2|R.id.bottom_menu_3
	private void updateOverlayVisibility(int menuIndicatorId, int firstIndex, int numItems) {
		// Shows the left or right shadow overlay of the second or third menu when items exist
		// before or after the page holding firstIndex. Other ids are ignored.
		switch (menuIndicatorId) {
		case R.id.bottom_menu_2:
			if (isScrollableLeft(numItems, firstIndex)) {
				findViewById(R.id.left_overlay).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.left_overlay).setVisibility(View.GONE);
			}
			if (isScrollableRight(numItems, firstIndex)) {
				findViewById(R.id.right_overlay).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.right_overlay).setVisibility(View.GONE);
			}
			break;
		case R.id.bottom_menu_3:
			if (isScrollableLeft(numItems, firstIndex)) {
				findViewById(R.id.left_overlay_3).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.left_overlay_3).setVisibility(View.GONE);
			}
			if (isScrollableRight(numItems, firstIndex)) {
				findViewById(R.id.right_overlay_3).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.right_overlay_3).setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Makes the grid a single long row. The column count is the item count rounded up to a
	 * multiple of the per-page columns, and the width gives each page one full display width. For
	 * example, 6 items at 4 per page give 8 columns, and on a 1280-pixel display the width is 320
	 * * 8 = 2560. numColumns must be nonzero; setGridItems ensures this by skipping empty lists.
	 */
	private void setGridColumns(GridView grid, int numItems, int numColumns) {
		int mod = numItems % numColumns;
		int horizontalNumItems = numItems;
		if (mod > 0) {
			horizontalNumItems = horizontalNumItems + (numColumns - mod);
		}
		grid.setNumColumns(horizontalNumItems);
		int width = getWindowManager().getDefaultDisplay().getWidth() / numColumns * horizontalNumItems;
		LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		grid.setLayoutParams(mlp);
	}
	
	// End menu related methods

	/**
	 * Get available storage space
	 * @return -1 if no storage is available, -2 if failed to get, the remaining space in bytes otherwise. 
	 */
	protected static long getAvailableStorageBytes() {
		// -2 remains the result when the StatFs call throws.
		long remaining = -2;
		try {
			if (ImageManager.hasStorage()) {
				String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				StatFs stat = new StatFs(extStorageDirectory);

				long avaliableBlock = stat.getAvailableBlocks();
				long blockSize = stat.getBlockSize();

				// Both operands are long, so a large card does not overflow int arithmetic here.
				remaining = avaliableBlock * blockSize;
			} else {
				remaining = -1;
			}
		} catch (RuntimeException ex) {
			// if we can't stat the filesystem then we don't know.
		}

		return remaining;
	}
	
	final void updateStorageState(boolean enoughMemoryTest) {
		mStorageState = getStorageState(enoughMemoryTest);
	}

	/**
	 * Maps the free-space figure to a status. -1 (no storage, or the test skipped because
	 * enoughMemoryTest is false) gives NONE. Anything below 512 KiB gives LOW, which also catches
	 * the -2 failure value. Everything else is OK; for example, 400,000 free bytes give LOW.
	 */
	private int getStorageState(boolean enoughMemoryTest) {
		int storageState = STORAGE_STATUS_OK;
		long remaining = enoughMemoryTest ? getAvailableStorageBytes() : -1;
		if (remaining == -1L) { 
			storageState = STORAGE_STATUS_NONE;
		} else if (remaining < 524288L) {
			storageState = STORAGE_STATUS_LOW;
		}
		return storageState;
	}

	/**
	 * Always cancels hide timer 12. Only with showCancel does it close the menus: the settings
	 * panel slides out with the first menu's selection cleared, the second and third panels are
	 * hidden, the mode icon returns to the open-menu image, and outside preview mode the bottom
	 * icon is removed.
	 */
	final void hideAllPanels(boolean showCancel) {
		mHandler.removeMessages(12);
		if (showCancel) {
			mHandler.removeMessages(10);
			setModeIcon(R.drawable.ic_open_menu);
			if (mSettingsPanel.isShown()) {
				if (mSecondMenuPanel.isShown()) {
					UiUtils.hideView(mSecondMenuPanel);
				}
				mFirstAdapter.setSelection(-1, null, false);
				mSelectedIndex = -1;
				UiUtils.slideOutView(mSettingsPanel, true, new VideoAnimationListener(this));
			} else {
				if (mSecondMenuPanel.isShown()) {
					UiUtils.hideView(mSecondMenuPanel);
				}
				if (mFirstMenuPanel.isShown()) {
					mFirstAdapter.setSelection(-1, null, false);
					mSelectedIndex = -1;
				}
			}
			if (mThirdMenuPanel.isShown()) {
				UiUtils.slideView(mThirdMenuPanel, false);
			}
			if (mViewMode != MODE_PREVIEW) {
				setViewVisibility(mBottomIconView, View.GONE);
			}
		}
	}

	/**
	 * Restarts both menu timers: message 10 after 10 seconds and message 12 after 5 seconds.
	 * Removing before sending leaves a single pending copy of each.
	 */
	final void resetHideTimers() {
		mHandler.removeMessages(10);
		mHandler.sendEmptyMessageDelayed(10, 10000L);
		mHandler.removeMessages(12);
		mHandler.sendEmptyMessageDelayed(12, 5000L);
	}

	/**
	 * Shows the caution dialog only when the caller allows it, and the no-space dialog for the
	 * recording case. mRecordingAllowed is cleared in every case, even for a warning string that
	 * shows nothing.
	 */
	private void showStorageWarning(String warningType, boolean showHighCardSpaceToast) {
		if (showHighCardSpaceToast && warningType.equals("no space for caution")) {
			showErrorDialog(R.string.text_sdcar_no_space);
		} else if (warningType.equals("no space for recording")) {
			showErrorDialog(R.string.err_no_enough_space_for_recording);
		}
		mRecordingAllowed = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent m) {
		// The gesture detector sees only events the view hierarchy did not consume; consumed
		// events return true without reaching it.
		if (!super.dispatchTouchEvent(m) && mGestureDetector != null) {
			return mGestureDetector.onTouchEvent(m);
		}
		return true;
	}

	/**
	 * Passes the rotation to each adapter that exists and invalidates it so its grid redraws.
	 */
	public void refreshGrids(int menuIndex, int index) {
		if (mFirstAdapter != null) {
			mFirstAdapter.setRotation(menuIndex, index, true);
			mFirstAdapter.notifyDataSetInvalidated();
		}
		if (mSecondAdapter != null) {
			mSecondAdapter.setRotation(menuIndex, index, true);
			mSecondAdapter.notifyDataSetInvalidated();
		}
		if (mThirdAdapter != null) {
			mThirdAdapter.setRotation(menuIndex, index, true);
			mThirdAdapter.notifyDataSetInvalidated();
		}
	}
	
	@Override
	protected String getFileName(long currTime) {
		Date date = new Date(currTime);
		// Locale.US keeps the formatted file name the same whatever the device locale is.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				getString(R.string.video_file_name_format), Locale.US);
		return dateFormat.format(date);
	}

    /**
     * Menus are usable only in preview mode and while camera status 4 is set.
     */
    final boolean canUseMenu() {
    	return mViewMode == MODE_PREVIEW && !cameraHolder.hasNoStatus(4);
    }

	@Override
	public void onValueChanged(int menuIndex, String newValue) {
		// have changed the settings, need to refresh the parameters
		refreshParameters();
		// Parameters are pushed to the camera only when the device supports the recording hint or
		// nothing is recording; otherwise they are left unapplied here.
		if (parameters != null && (Compatible.supportsRecordingHint() || !cameraHolder.isRecording())) {
			if (parameters.isZoomSupported()) {
				applyZoom(mShutterController.zoomIndex);
			}
			sendCameraMessage(107, 0, 0, parameters);
		}
	}
	
	/**
	 * Opens the first menu from its start. The paging hint shows only when that menu has more than
	 * mVisibleItemCount items, the selection is cleared, the menu scrolls to its left edge, its
	 * second child is hidden, and the settings panel slides in. mFirstAdapter must already exist,
	 * so setGridItems must have run for the first grid.
	 */
	final void resetPanels() {
		if (mHasMoreItems) {
			findViewById(R.id.settings_paging_hint).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.settings_paging_hint).setVisibility(View.GONE);
		}
		setModeIcon(R.drawable.ic_back_to_menu);
		mFirstAdapter.setSelection(-1, null, true);
		setViewVisibility(mBottomIconView, View.GONE);
		mFirstMenuPanel.getChildAt(0).scrollTo(0, 0);
		mFirstMenuPanel.getChildAt(1).setVisibility(View.GONE);
		UiUtils.slideInView(mSettingsPanel, true);
	}
	
	/**
	 * Creates a new hint popup each time, replacing the shared static one, and places the message
	 * from the preview margins.
	 */
	private void showErrorDialog(int resourceId) {
		sPopupHelper = null;
		sPopupHelper = new HintPopup(this);
		sPopupHelper.showHint(resourceId, BitmapRecycler.getPreviewMargins(this, idleState), idleState);
	}

	@Override
	protected boolean canAutoFocus() {
		// Autofocus is allowed only when video actions are allowed, nothing is recording and
		// camera status 4 is set.
		return isVideoSupported() && !cameraHolder.isRecording() && cameraHolder.hasStatus(4);
	}

	/**
	 * Reports whether a hint was open and, through hideHint, closes it; setViewMode calls it for
	 * that side effect.
	 */
	static boolean isPopupShowing() {
		if (sPopupHelper != null && sPopupHelper.hideHint()) {
			return true;
		} else {
			return false;
		}
	}

	final boolean isVideoSupported() {
		// Actions are allowed when focusState is neither 1 nor 2 and the camera holder reports
		// status 4 set or status 2 clear. Without recording-hint support, the check also requires
		// that nothing is recording.
		boolean actionAllowed = focusState != 1 && focusState != 2 && (
				cameraHolder.hasStatus(4)
				|| cameraHolder.hasNoStatus(2));
		return Compatible.supportsRecordingHint() ? actionAllowed :
			actionAllowed && !cameraHolder.isRecording();
	}

	@Override
	protected void onFocusStateChanged() {
		// States 1 and 2 show the start drawing, 3 shows success and 4 shows failure. State 5
		// leaves the rectangle as it is, and every other value clears it.
		if (mFocusRectangle != null) {
			if (focusState == 1 || focusState == 2) {
				mFocusRectangle.showStart();
			} else if (focusState == 3) {
				mFocusRectangle.showSuccess();
			} else if (focusState == 4) {
				mFocusRectangle.showFail();
			} else if (focusState != 5) {
				mFocusRectangle.clear();
			}
		}
	}

	/**
	 * Reopens the first menu through resetPanels, closes the third panel in preview mode, and then
	 * restarts the hide timers.
	 */
	final void hideAllPanelsAndReset() {
		resetPanels();
		if (mViewMode == MODE_PREVIEW && mThirdMenuPanel.isShown()) {
			UiUtils.slideView(mThirdMenuPanel, false);
		}
		resetHideTimers();
	}
	
	/**
	 * Cancels the pending message 4 from scheduleScreenDim and lets the screen turn off again.
	 */
	private void allowScreenSleep() {
		mHandler.removeMessages(4);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * Cancels message 4 and sets the keep-on flag with no timeout, for the length of a recording.
	 */
	private void keepScreenOn() {
		mHandler.removeMessages(4);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Only menus with at least four items can scroll. Left becomes reachable once firstItemIndex
	 * is 4 or more: index 5 gives 6 > 4, which is true, while index 3 gives 4 > 4, which is false.
	 */
	private boolean isScrollableLeft(int numItems, int firstItemIndex) {
		int menuItems = numItems > 4 ? 4 : numItems;
		return (menuItems == 4) && (firstItemIndex + 1 > 4);
	}

	/**
	 * Rounds firstItemIndex + 1 up to a multiple of 4, which marks the end of the page holding
	 * that item, and reports whether items lie beyond it. For index 5 in 10 items, 6 rounds up to
	 * 8 and 8 < 10 is true; for index 5 in 8 items, 8 < 8 is false.
	 */
	private boolean isScrollableRight(int numItems, int firstItemIndex) {
		int lastIndex = firstItemIndex + 1;
		int menuItems = numItems > 4 ? 4 : numItems;
		int shadowIndex = lastIndex % 4 ==
			0 ? lastIndex : (lastIndex / 4 + 1) * 4;
		return (menuItems == 4 &&
				shadowIndex < numItems);
	}

	/**
	 * Shows the same connection error alert for every camera failure code that reaches it.
	 */
	private void showCameraErrorDialog() {
		Resources res = getResources();
        String title = res.getString(R.string.camera_error_title);
        String message = res.getString(R.string.cannot_connect_camera);
        BitmapRecycler.showAlertDialog(this, title, message);
	}


	/**
	 * Re-reads the newest video from MediaStore, then redraws the thumbnail button.
	 */
	final void refreshLastVideo() {
		updateLastVideoThumbnail();
		mLastMediaHolder.refreshView();
	}

	// Review the captured video in the Gallery
	private void reviewLastVideo() {
		// Opens the thumbnail's URI with either a plain ACTION_VIEW or a custom review action, as
		// the compatibility setting chooses. If no activity handles the custom action, it retries
		// once with ACTION_VIEW, and a second failure is only logged.
		if (mLastMediaHolder.hasValidUri()) {
			String mimeType = "video/*";
			Intent intent;
			if (Compatible.getInstance().useSystemViewer) {
				intent = new Intent(Intent.ACTION_VIEW);
			} else {
				intent = new Intent("com.cooliris.media.action.REVIEW");
			}
			intent.setDataAndType(mLastMediaHolder.getUri(), mimeType);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				try {
					Intent in = new Intent(Intent.ACTION_VIEW);
					in.setDataAndType(mLastMediaHolder.getUri(), mimeType);
					startActivity(in);
				} catch (ActivityNotFoundException ex1) {
					Log.e(TAG, "review video fail", ex1);
				}
			}
		} else {
			Log.e(TAG, "Can't view last video.");
		}
	}

	/**
	 * Builds the thumbnail directly from the file at mLastVideoPath, rotated 90 degrees on devices
	 * that are not landscape devices, and binds it to mCurrentVideoUri without querying
	 * MediaStore.
	 */
	private void generateVideoThumbnail() {
		Bitmap source = ThumbnailUtils.createVideoThumbnail(mLastVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
		if (!Compatible.isLandscapeDevice()) {
			source = CameraOrientationHelper.rotateBitmapNoMirror(source, 90); 
		}
		mLastMediaHolder.setImage(mCurrentVideoUri, source);
	}

	/**
	 * Finds the newest video that still exists and shows it in the thumbnail holder, or clears the
	 * holder when none is found. The query runs at most twice and stops as soon as one returns
	 * rows; the earlier cursor is closed before the query runs again, and the last one is closed
	 * at the end.
	 */
	private void updateLastVideoThumbnail() {
		// Check if there are any valid videos.
		// If yes, set up the ThumbnailHolder and bitmap.
		Log.d(TAG, "updateLastVideo");
		int allocated = 0;
		String lastTakenGroup = null;
		GalleryDataSource db = null;
		// the first query is limited to the current time, the second one is not.
		if (!Compatible.getInstance().ignoreCameraBucket) {
			lastTakenGroup = ImageManager.getCameraImageBucketId();
		}
		int count = 0;
		do {
			++allocated;
			long num = System.currentTimeMillis();
			// Only the first pass passes the time string; on the second pass (allocated 2) the
			// argument is null.
			String num_msec = allocated == 1 ? new Long(num).toString() : null;
			if (db != null) {
				db.close();
			}
			db = ImageManager.queryImages(mContentResolver, getDataLocation(),
					4, 1, lastTakenGroup, num_msec);
			count = db.getCount();
		} while (count <= 0 && allocated < 2);
		if (count > 0) {
			InputStream is = null;
			int index = 1;
			for (; index <= count; ++index) {
				// count - index walks from the last row back to the first: with count 3 the rows
				// tried are 2, 1 and then 0.
				GalleryImage image = db.getImageAt(count - index);
				Uri uri = image.getUri();
				try {
					// first check existed.
					is = mContentResolver.openInputStream(uri);
					if (is == null) {
						continue;
					}
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(image.getDataPath(), MediaStore.Video.Thumbnails.MINI_KIND);
					if (bitmap == null) {
						// Falls back to the row's own mini thumbnail when no thumbnail can be made
						// from the file.
						bitmap = image.miniThumbBitmap();
					}
					if (!Compatible.isLandscapeDevice()) {
						bitmap = CameraOrientationHelper.rotateBitmapNoMirror(bitmap, 90);
					}
					mLastMediaHolder.setImage(uri, bitmap);
				} catch (FileNotFoundException ex) {
					// remove the invalid uri from MediaStore
					ImageManager.deleteImage(mContentResolver, uri, null, null);
					continue;
				} catch (IOException ex) {
					ex.printStackTrace();
					continue;
				} finally {
					BitmapRecycler.closeStream(is);
				}
				// We have successfully put the new item into mLastMediaHolder.
				break;
			}
			// index passes count only when every candidate was skipped, and then the holder is
			// cleared.
			if (index > count) {
				mLastMediaHolder.setImage(null, null);
			}
		} else {
			mLastMediaHolder.setImage(null, null);
		}
		// db cannot be null here, because the query loop runs at least once.
		db.close();
	}

	/**
	 * Setup the values to control recording.
	 */
	@Override
	protected void onRecordingPrepare() {
		// Copies the profile, duration limit, output target, surface, size cap, audio choice and
		// orientation into videoRecorder before recording begins.
		Log.v(TAG, "prepareRecorderParm");
		videoRecorder.profile = mProfile;
		videoRecorder.maxDuration = mMaxDurationMs;
		// With storage not OK the recorder writes to /dev/null, and no file name or MediaStore row
		// is prepared.
		if (mStorageState != STORAGE_STATUS_OK) {
			videoRecorder.outputFile = "/dev/null";
		} else {
			generateVideoFilename();
			videoRecorder.outputFile = mCurrentVideoPath;
		}
		videoRecorder.surface = surfaceHolder.getSurface();
		// Keeps 128 KiB (131072 bytes) of free space in reserve: with 10,000,000 bytes free the
		// cap is 9,868,928. When storage is missing or unreadable, the -1 or -2 result makes the
		// cap negative.
		long maxFileSize = getAvailableStorageBytes() - 131072L;
		videoRecorder.maxFileSize = maxFileSize;
		String videoMute = settings.getString("pref_video_mute_key", getResources().getString(R.string.pref_video_mute_default));
		// Audio is recorded only when the mute preference reads off, compared without regard to
		// case.
		videoRecorder.audioEnabled = videoMute.equalsIgnoreCase("off") ? true : false;
		videoRecorder.orientationHint = CameraOrientationHelper.getCaptureRotation(idleState, cameraId);
	}

	/**
	 * Updates the time label and posts message 5 again so it fires at the next whole second of
	 * elapsed time. In the last 60 seconds before mMaxDurationMs it counts down the time left
	 * instead of counting up. Example: with no limit, a delta of 125,300 ms gives 125 s, shown as
	 * 02:05, and the next call comes after 700 ms. With a 600,000 ms limit and a delta of 545,300
	 * ms, (54,700 + 999) / 1000 = 55 shows 00:55.
	 */
	final void updateRecordingTime() {
		if (!isRecording()) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		long delta = now - mRecordStartTime;
		long recodingtimes = 0;
		boolean warning = false;

		if (mMaxDurationMs != 0 && delta >= mMaxDurationMs - 60000) {
			warning = true;
		}

		long deltaAdjusted = delta % 1000;
		long next_update_delay = 1000 - deltaAdjusted;

		if (warning) {
			// Adding 999 rounds the time left upward, so 500 ms left still shows 00:01 rather than
			// 00:00.
			recodingtimes = (Math.max(0, mMaxDurationMs - delta) + 999) / 1000;
		} else {
			recodingtimes = delta / 1000; // show up
		}
		// Splits seconds into hours, minutes and seconds: 3725 s gives 1 hour, 2 minutes and 5
		// seconds, shown as 01:02:05.
		long minutes = recodingtimes / 60;
		long hours = minutes / 60;
		minutes = minutes - 60 * hours;
		recodingtimes = recodingtimes - 60 * minutes - 3600 * hours;
		String timesString = Long.toString(recodingtimes);

		if (timesString.length() < 2) {
			timesString = "0" + timesString;
		}

		String minsString = Long.toString(minutes);
		if (minsString.length() < 2) {
			minsString = "0" + minsString;
		}

		String text = minsString + ":" + timesString;

		// The hour field appears only once an hour has been reached.
		if (hours > 0) {
			String hourString = Long.toString(hours);
			if (hourString.length() < 2) {
				hourString = "0" + hourString;
			}
			text = hourString + ":" + text;
		}
		mRecordingTimeView.setText(text);

		// Storage is checked on every tick. Caution colors the time and may show the caution
		// dialog, enough space restores the color and allows the dialog again, and no space shows
		// the dialog and stops the recording.
		if (CameraStorageHelper.getStorageStatus().equals("no space for caution")) {
			mRecordingTimeView.setTextColor(getResources().getColor(R.color.recording_time_remaining_text));
			showStorageWarning("no space for caution", mRecordingAllowed);
		} else if (CameraStorageHelper.getStorageStatus().equals("enough space for recording")) {
			mRecordingTimeView.setTextColor(getResources().getColor(R.color.recording_time_elapsed_text));
			mRecordingAllowed = true;
		} else if (CameraStorageHelper.getStorageStatus().equals("no space for recording")) {
			showStorageWarning("no space for recording", true);
			stopVideoRecording();
		}

		// Runs after the storage branch, so when the countdown state flips, its color replaces the
		// one the storage branch set.
		if (mWarningColorActive != warning) {
			mWarningColorActive = warning;
			int color = warning ? R.color.recording_time_remaining_text :
				R.color.recording_time_elapsed_text;
			mRecordingTimeView.setTextColor(getResources().getColor(color));
		}

		// The delay is between 1 and 1000 ms, which keeps the ticks on whole elapsed seconds.
		mHandler.sendEmptyMessageDelayed(5, next_update_delay);
	}
	
	/**
	 * Turns preferences into camera parameters and the recording profile. It returns false when
	 * the chosen size needs a new profile while camera status 4 is set; in that case it disables
	 * the shutter, restarts the preview and skips the remaining settings in this pass. Otherwise
	 * it sets the frame rate, scene mode, flash, white balance, color effect and, where supported,
	 * the recording hint, and returns true.
	 */
	@Override
	protected boolean needsParamUpdate() {
		// Update the parameters here because there are many parameters we know
		// nothing about: user customized frame rate, video duration, mute, etc.
		applyZoom(0);

		// Set video size
		String videoSize = settings.getString("pref_video_framesize_key", null);
		// With no saved size, the camera's default preview size is applied and read back, so
		// videoSize holds a size string from here on.
		if (TextUtils.isEmpty(videoSize)) {
			CameraPrefs.setDefaultPreviewSize(parameters, cameraId);
			videoSize = parameters.get("preview-size");
		} else {
			parameters.set("preview-size", adjustPreviewSize(videoSize));
		}
		// update zoom control, and disable it in 1080p mode
		if (Compatible.getInstance().limitZoomAt1080p) {
			// With this compatibility setting, zoom is disabled at 1920x1080 and enabled for every
			// other size.
			if (videoSize.equalsIgnoreCase("1920x1080")) {
				mShutterController.setEnabled(false);
			} else {
				mShutterController.setEnabled(true);
			}
			mShutterController.updateVisibility(false);
		}
		
		// indexOf(120) looks for the character 'x', so 1280x720 yields width 1280 and height 720.
		// A string without that character makes substring throw.
		int indexOfStar = videoSize.indexOf(120);
		int width = Integer.parseInt(videoSize.substring(0, indexOfStar));
		int height = Integer.parseInt(videoSize.substring(indexOfStar + 1));
		// A new profile is fetched only when the size differs from the current one, so repeated
		// calls with the same size keep the profile unchanged.
		if (width != mProfile.videoFrameWidth || height != mProfile.videoFrameHeight) {
			
			mProfile = Compatible.getInstance().getCamcorderProfile(cameraId, width, height);
			// Frame sizes follow the compatibility flags. Aligning devices record 1920x1080 as
			// 1920x1072 and 1080x720 as 1088x720, padding devices record 1080p as 1920x1088, and
			// all others use the size as chosen.
			if (Compatible.getInstance().alignVideoSize && width == 1920 && height == 1080) {
				mProfile.videoFrameWidth = width;
				mProfile.videoFrameHeight = 1072;
			} else if (Compatible.getInstance().alignVideoSize && width == 1080 && height == 720) {
				mProfile.videoFrameWidth = 1088;
				mProfile.videoFrameHeight = height;
			} else if (Compatible.getInstance().pad1080pTo1088 && width == 1920 && height == 1080) {
				mProfile.videoFrameWidth = width;
				mProfile.videoFrameHeight = 1088;
			} else {
				mProfile.videoFrameWidth = width;
				mProfile.videoFrameHeight = height;
			}
			mVideoFileExtension = BitmapRecycler.getVideoExtension(mProfile.fileFormat);
			if (cameraHolder.hasStatus(4)) {
				mShutterButton.setEnabled(false);
				startPreview();
				return false;
			}
		}

		PreviewFrameLayout frame = (PreviewFrameLayout)
				findViewById(R.id.frame_layout);
		final CameraSize size = new CameraSize(videoSize, 
				CameraOrientationHelper.isLandscapeCamera(cameraId));
		// A change in the preview frame's aspect ratio sets interruptPreview.
		if (frame.setAspectRatio(((double) size.getWidth()) / size.getHeight())) {
			interruptPreview = true;
		}
		// self set fps
		parameters.setPreviewFrameRate(mProfile.videoFrameRate);
		// scene mode for the camera
		applySceneMode(Compatible.getInstance().getDefaultSceneMode(cameraId));
		// Flash mode
		setVideoFlashMode();
		// white balance setting
		applyWhiteBalance(getString(R.string.pref_camera_whitebalance_default));
		// color effect setting
		applyColorEffect(getString(R.string.pref_camera_coloreffect_default));
		// recording hint
		if (Compatible.supportsRecordingHint()) {
			// The video size sent with the hint is the profile's frame size after any adjustment
			// above, not the preview size.
			parameters.set("video-size", mProfile.videoFrameWidth + "x" + mProfile.videoFrameHeight);
			parameters.setRecordingHint(true);
		}
		
		return true;
	}
	
	@Override
	protected void onBeforeSetParams() {
		// load the video preferences once
		if (settings.preferenceGroup == null) {
			settings.cameraSettings = new CameraPrefs(this, parameters);
			settings.preferenceGroup = settings.cameraSettings.getPreferenceGroup(R.xml.video_preferences);
			mHandler.sendEmptyMessage(9);
		}
	}

	/**
	 * Keeps the screen on now and posts message 4 after 120,000 ms. Each call removes the earlier
	 * message, so the two minutes count from the latest call, which onUserInteraction makes on
	 * every touch while not recording.
	 */
	protected void scheduleScreenDim() {
		mHandler.removeMessages(4);
		// Keep the screen on for some time after the last interaction.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mHandler.sendEmptyMessageDelayed(4, 120000L);
	}
	
	/**
	 * Reads the caller's quality and duration extras, then picks the profile and file extension
	 * for the current cameraId, so cameraId must be set first. Quality is low only when the extra
	 * is present and 0 or less. A 30-second duration limit becomes 30,000 ms, and without the
	 * extra the limit is 0. With no intent at all, the previous limit is kept.
	 */
	protected void readIntentConfig() {
		boolean quality = true;
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra(MediaStore.EXTRA_VIDEO_QUALITY)
					&& intent.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0) <= 0) {
				quality = false;
			}
			if (intent.hasExtra(MediaStore.EXTRA_DURATION_LIMIT)) {
				int seconds = intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0);
				mMaxDurationMs = 1000 * seconds;
			} else {
				mMaxDurationMs = 0;
			}
		}
		mProfile = Compatible.getInstance().getProfileForQuality(cameraId, quality);
		if (mProfile != null) {
			mVideoFileExtension = BitmapRecycler.getVideoExtension(mProfile.fileFormat);
		} else {
			// Without a profile, the extension comes from the default output format.
			mVideoFileExtension = BitmapRecycler.getVideoExtension(MediaRecorder.OutputFormat.DEFAULT);
		}
	}
	
	/**
	 * Builds the output path from the timestamped title and the profile's extension inside the
	 * camera image directory, creating that directory if needed, and prepares the MediaStore row.
	 * Both are stored for the recorder and for saveVideoToMediaStore; nothing is written to
	 * MediaStore yet.
	 */
	protected void generateVideoFilename() {
		long dateTaken = System.currentTimeMillis();
		String title = getFileName(dateTaken);
		String filename = title + mVideoFileExtension;
		String uniqueOutputfileName = ImageManager.getCameraImagePath();
		new File(uniqueOutputfileName).mkdirs();
		String cameraFilePath = uniqueOutputfileName + "/" + filename;
		ContentValues values = new ContentValues(8);
		values.put(Video.Media.TITLE, title);
		values.put(Video.Media.DISPLAY_NAME, filename);
		values.put(Video.Media.DATE_TAKEN, dateTaken);
		values.put(Video.Media.MIME_TYPE, "video/3gpp");
		values.put(Video.Media.DATA, cameraFilePath);
		mCurrentVideoPath = cameraFilePath;
		Log.v(TAG, "Current camera video filename: " + mCurrentVideoPath);
		mCurrentVideoValues = values;
	}

	/**
	 * Deletes the output file when it is zero bytes long, and nulls mCurrentVideoPath only when
	 * the delete succeeds, which makes onRecordingStopped skip the MediaStore insert. A missing
	 * file also reports length 0, but its delete fails, so the path stays set.
	 */
	protected void deleteEmptyVideo() {
		if (mCurrentVideoPath != null) {
			File file = new File(mCurrentVideoPath);
			if (file.length() == 0 && file.delete()) {
				Log.v(TAG, "Empty video file deleted: " + mCurrentVideoPath);
				mCurrentVideoPath = null;
			}
		}
	}

	/**
	 * Inserts the prepared row into the external video table, adding the file size from
	 * mLastVideoPath and the duration as stop time minus start time (for example 12,500 ms). It is
	 * skipped while a file descriptor is set. Any exception from the insert clears both the URI
	 * and mLastVideoPath. The prepared row is dropped afterwards in every case, so each recording
	 * is inserted at most once.
	 */
	protected void saveVideoToMediaStore() {
		if (mVideoFileDescriptor == null) {
			Uri videoTable = Uri.parse("content://media/external/video/media");
			if (mCurrentVideoValues != null) {
				mCurrentVideoValues.put(Video.Media.SIZE, new File(mLastVideoPath).length());
				long duration = mRecordStopTime - mRecordStartTime;
				Log.d(TAG, "register the video which's duration is " + duration);
				mCurrentVideoValues.put(Video.Media.DURATION, duration);
			}
			try {
				mCurrentVideoUri = mContentResolver.insert(videoTable, mCurrentVideoValues);
			} catch (Exception e) {
				mCurrentVideoUri = null;
				mLastVideoPath = null;
			} finally {
				Log.v(TAG, "Current video URI: " + mCurrentVideoUri);
			}
		}
		mCurrentVideoValues = null;
	}

	@Override
	protected void restartPreview() {
		// Resets the zoom range and reloads the camera id, its local preferences and the intent
		// config before the base class restarts, so the profile matches the camera being opened.
		mShutterController.maxZoom = 0;
		cameraId = CameraPrefs.getCameraId(settings);
		Log.d(TAG, "switchCameraOpenNew to mCameraId=" + cameraId);
		
		// read settings in advance.
		settings.setLocalId(this, cameraId);
		CameraPrefs.upgradeLocalVersion(settings.getLocalPreferences());
		readIntentConfig();
		
		super.restartPreview();
	}
	
	private void handlePreviewRotateChange(String key) {
		// Reloads preferences and restarts the preview only for the preview-rotate key of the
		// current camera; other keys are ignored.
		if (key.equals("sf_pref_camera_preview_rotate_key_" + cameraId) && settings != null) {
			loadPreferences(settings);
			startPreview();
		}
	}
	
	@Override
	protected boolean isAutoFocusPending() {
		return true;
	}

	@Override
	protected void onPreviewStarted() {
		// Marks parameters pending with flag 8 and applies them as soon as the preview has
		// started.
		pendingParamFlags = 8;
		setCameraParameters();
	}
	
	@Override
	protected void onRecordingStarted() {
		// The mode switches before the start time is taken. The label then starts empty,
		// updateRecordingTime begins its cycle, and the screen stays on with no timeout.
		setViewMode(MODE_RECORDING);
		
		mRecordStartTime = SystemClock.uptimeMillis();
		mRecordingTimeView.setText("");
		mRecordingTimeView.setVisibility(View.VISIBLE);
		updateRecordingTime();
		keepScreenOn();
	}

	@Override
	protected void onRecordingStopped() {
		// The order matters here. mLastVideoPath is copied before deleteEmptyVideo may null
		// mCurrentVideoPath, and the insert runs only when storage is OK and a non-empty file
		// remains. Both current-recording fields are then cleared before the thumbnail is reloaded
		// from MediaStore and the preview restarts.
		mProgressBar.setVisibility(View.GONE);
		mRecordStopTime = SystemClock.uptimeMillis();
		mLastVideoPath  = mCurrentVideoPath;
		
		deleteEmptyVideo();
		
		mRecordingTimeView.setVisibility(View.GONE);
		if (mStorageState == STORAGE_STATUS_OK && mCurrentVideoPath != null) {
			saveVideoToMediaStore();
		}
		mCurrentVideoPath = null;
		mVideoFileDescriptor = null;
		
		refreshLastVideo();
		scheduleScreenDim();
		
		setViewMode(MODE_PREVIEW);
		
		startPreview();
	}
	
	// Callback methods for CameraHandler
	@Override
	protected void onPreviewReady() {
		// Runs once the preview is up. It may reapply parameters, gives the zoom control the
		// parameters (or none on aligning devices), checks the focus mode again, centers the focus
		// rectangle, enables the shutter and returns to preview mode.
		if (Compatible.getInstance().resetParamsAfterPreview) {
			pendingParamFlags = 8;
			setCameraParameters();
		}
		
		if (Compatible.getInstance().alignVideoSize) {
			mShutterController.setParameters(null);
		} else {
			mShutterController.setParameters(parameters);
		}
		
		// focus mode needs refresh after startPreview
		focusMode = parameters.getFocusMode();
		List<String> supportedFocuses = parameters.getSupportedFocusModes();
		// The focus mode is dropped only when the camera lists some modes and the current one is
		// not among them; a null or empty list keeps it.
		if (!listContains(focusMode, supportedFocuses)
				&& (supportedFocuses != null && supportedFocuses.size() > 0)) {
			focusMode = null;
		}
		if (Compatible.getInstance().disableFocusMode) {
			focusMode = null;
		}
		
		// Initialize focus parameters
		FrameLayout surfaceFrame = (FrameLayout)findViewById(R.id.camera_view);
		mFocusRectangle.setPosition(surfaceFrame.getWidth()/2, surfaceFrame.getHeight()/2);
		mShutterButton.setEnabled(true);
		
		setViewMode(MODE_PREVIEW);
		
		// focus state
		onFocusStateChanged();
	}

	@Override
	protected float getPinchStep() {
		// Pixels of pinch per zoom step: the screen diagonal divided by the maximum zoom, for
		// example 1500 / 30 = 50. The result is -1 when there is no zoom controller or no zoom
		// range.
		return mShutterController != null && mShutterController.maxZoom > 0
				? getScreenDiagonal() / mShutterController.maxZoom : -1.0F;
	}

	@Override
	protected void onZoomIn() {
		// Zoom changes only when video actions are allowed and camera status 4 is set.
		if (mShutterController != null && isVideoSupported() && cameraHolder.hasStatus(4)) {
			mShutterController.zoomIn();
		}
	}

	@Override
	protected void onZoomOut() {
		if (mShutterController != null && isVideoSupported() && cameraHolder.hasStatus(4)) {
			mShutterController.zoomOut();
		}
	}
	
	//Switch camera support
	@Override
	protected void switchCameraId(int cameraId) {
		// Resets zoom to 0 and closes all menus before the base class switches cameras.
		mShutterController.setZoom(0);
		mShutterController.updateVisibility(false);
		hideAllPanels(true);
		// restart preview
		super.switchCameraId(cameraId);
	}

	/**
	 * Applies the UI for a mode change and does nothing when the mode is unchanged. Preview
	 * enables the buttons and stops the shutter blink. Recording disables the thumbnail, settings
	 * and cancel buttons, closes the menus and any hint, and makes the shutter blink on a
	 * one-second cycle. Preparing stops the blink and closes the menus.
	 */
	protected void setViewMode(int newMode) {
		if (mViewMode != newMode) {
			mViewMode = newMode;
			View root = findViewById(R.id.btn_cancel);
			switch (mViewMode) {
			case MODE_PREVIEW:
				mShutterButton.clearAnimation();
					
				mShutterButton.setEnabled(true);
				mThumbnailButton.setEnabled(true);
				mSettingsButton.setEnabled(true);
				root.setEnabled(true);

				// set mode icon
				if (mSettingsPanel != null && mSettingsPanel.isShown()) {
					// With the settings panel open, the icon offers a return to the menu;
					// otherwise it offers to open the menu, and the bottom icon is shown.
					setModeIcon(R.drawable.ic_back_to_menu);
				} else {
					setModeIcon(R.drawable.ic_open_menu);
					setViewVisibility(mBottomIconView, View.VISIBLE);
				}
				break;
			case MODE_RECORDING:
				mThumbnailButton.setEnabled(false);
				mSettingsButton.setEnabled(false);
				hideAllPanels(true);
				// Called only for its side effect of hiding any open hint.
				isPopupShowing();
				
				// disable the cancel button.
				root.setEnabled(false);
				
				int animationDuration = 1000;
				mShutterButton.startAnimation(BitmapRecycler.createBlinkAnimation(animationDuration));
				
				break;
			case MODE_PREPARING:
				mShutterButton.clearAnimation();
				
				hideAllPanels(true);
				break;
			default:
				break;
			}
		}
	}

	protected void setModeIcon(int resid) {
		if (mModeIconView != null) {
			mModeIconView.setImageResource(resid);
		}
		if (mBottomIconView != null) {
			mBottomIconView.setImageResource(resid);
		}
	}
	
	@Override
	public void setSceneFeature(int action, boolean unsupported) {
		super.setSceneFeature(action, unsupported);
		mShutterController.setZoomIndex(action, unsupported);
	}
	
	// set all the menu related ui component and other button related ui components in this method.	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		mContext = this;
		
		TAG = "videocamera";
		Log.d(TAG, "onCreate begin");
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		
		bindCameraHandler(this, mHandler);
		Window win = getWindow();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// 0x08000000 is the menu-key window flag up to API 18; from KITKAT it makes the
			// navigation bar translucent.
			win.addFlags(134217728);
		}
		
		settings = new PreferenceStore(this, Camera.defaultCameraId);
		// Upgrade SharedPreference from previous
		CameraPrefs.upgradeVersion(settings.getGlobalPreferences());
		
		// Always starts on camera 0 and saves that id, so a fresh launch does not reuse an earlier
		// saved camera.
		cameraId = 0;
		settings.setLocalId(this, cameraId);
		// Upgrade SharedPreference from previous
		CameraPrefs.upgradeLocalVersion(settings.getLocalPreferences());
		
		CameraPrefs.saveCameraId(settings, cameraId);
		
		// read parameters from intent
		readIntentConfig();
		
		loadPreferences(settings);
		startPreview();
		
		mContentResolver = getContentResolver();
		// requestWindowFeature must come before setContentView, because Android rejects it once
		// content is set.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		// display the view
		setContentView(R.layout.video_camera);
		
		mPreviewFrame = (PreviewFrameLayout) findViewById(R.id.frame_layout);
		mPreviewFrame.setOnSizeChangedListener(this);
		
		// Surface view
		mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);
		SurfaceHolder holder = mSurfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// the view containing recording time
		mRecordingTimeView = (TextView) findViewById(R.id.recording_time);
		
		// for the bottom view (camera/thumbnail toggle)
		mThumbnailButton = (ImageView) findViewById(R.id.btn_thumbnail);
		mLastMediaHolder = new ThumbnailController(getResources(), mThumbnailButton, mContentResolver);
		mThumbnailButton.setOnClickListener(this);
		// Restores the last thumbnail from the file that onPause saves.
		mLastMediaHolder.loadFromFile(ImageManager.getThumbnailPath());
		
		ImageView settingsButton = (ImageView)findViewById(R.id.btn_settings);
		settingsButton.setEnabled(false);

		mShutterLayout = (LinearLayout) findViewById(R.id.shutter_button_layout);
		mShutterLayout.setBackgroundResource(R.drawable.ic_take_photo_frame);
		mShutterButton = (ShutterButton) findViewById(R.id.btn_shutter);
		mShutterButton.setImageResource(R.drawable.ic_btn_record);
		mShutterButton.setOnShutterListener(this);
		mShutterButton.requestFocus();

		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

		// This text appears when auto-focus succeeds or fails
		mFocusRectangle = (FocusRectangle) findViewById(R.id.btn_focus);
		// Draws the initial focus state from the current focusState.
		onFocusStateChanged();
		
		// zoom control
		mShutterController = new ZoomController(this, mHandler, R.id.zoom_add_button, R.id.zoom_cancel_button,
				R.id.zoom_in_button, R.id.zoom_out_button, R.id.zoom_value_text);
		mShutterController.setZoomListener(this);
		
		// menu controls
		// set menu panels and click action.
		mFirstMenuPanel = (FrameLayout)findViewById(R.id.bottom_menu_layout);
		mSecondMenuPanel = (FrameLayout)findViewById(R.id.bottom_menu_layout_2);
		mThirdMenuPanel = (FrameLayout) findViewById(R.id.bottom_menu_layout_3);
		// set and init the grid views
		mFirstGrid = (GridView)findViewById(R.id.bottom_menu);
		mFirstGrid.setOnItemClickListener(new FirstMenuItemClickListener(this));
		mFirstGrid.setOnTouchListener(new MenuGridTouchListener(this));
		mSecondGrid = (GridView)findViewById(R.id.bottom_menu_2);
		mSecondGrid.setOnTouchListener(new MenuGridTouchListener(this));
		mThirdGrid = (GridView)findViewById(R.id.bottom_menu_3);
		mThirdGrid.setOnItemClickListener(new ModeSelectListener(this));
		mThirdGrid.setOnTouchListener(new MenuGridTouchListener(this));
		HorizontalScrollView firstHZ = (HorizontalScrollView)findViewById(R.id.bottom_menu_scroll);
		firstHZ.setOnTouchListener(mFirstTouchListener);
		HorizontalScrollView secondHZ = (HorizontalScrollView)findViewById(R.id.bottom_menu_scroll_2);
		secondHZ.setOnTouchListener(mSecondTouchListener);
		HorizontalScrollView thirdHZ = (HorizontalScrollView)findViewById(R.id.bottom_menu_scroll_3);
		thirdHZ.setOnTouchListener(mThirdTouchListener);
		// panels
		mModeIconView = (ImageView)findViewById(R.id.menu_item);
		mBottomIconView = (ImageView) findViewById(R.id.menu_item_2);
		mSettingsPanel = findViewById(R.id.bottom_menu_panel);	
		setModeIcon(R.drawable.ic_open_menu);
		mBottomIconView.setVisibility(View.VISIBLE);
		
		Log.d(TAG, "onCreate end");
	}
	
	@Override
	protected void onPreviewHook() {
		if (mFocusRectangle != null) {
			mFocusRectangle.clear();
		}
	}

	@Override
	protected void startVideoRecording() {
		// Refuses to start unless storage is OK. Otherwise it allows the caution dialog again and,
		// on devices without the recording hint, hides the zoom control before the base class
		// starts recording.
		if (mStorageState != STORAGE_STATUS_OK) {
			Log.v(TAG, "Storage issue, ignore the start request");
		} else {
			mRecordingAllowed = true;
			if (!Compatible.supportsRecordingHint()) {
				mShutterController.updateVisibility(false);
			}
			super.startVideoRecording();
		}
	}
	
	@Override
	protected void onPause() {
		// Stops any running recording and builds its thumbnail, then closes or releases the camera
		// depending on mLaunchingOtherMode. It also disables the listeners, saves the thumbnail to
		// a file, cancels pending messages and hints, and resets focus.
		super.onPause();
		Log.d(TAG, "onPause");
		settings.unregisterOnSharedPreferenceChangeListener(this);
		if (isRecording()) {
			stopVideoRecording();
			// Uses mLastVideoPath and mCurrentVideoUri as they stand at this point.
			generateVideoThumbnail();
		}
		
		if (mLaunchingOtherMode) {
			// need to make camera locked.
			closeCamera();
		} else {
			cameraHolder.release();
		}
		if (mOrientationListener != null) {
			Log.v(TAG, "onPause, mOrientationListener.disable()");
			mOrientationListener.disable();
		}
		
		// onResume registers a new receiver each time, so it is unregistered here and the field is
		// nulled.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		
		allowScreenSleep();
		
		if (mLastMediaHolder != null) {
			mLastMediaHolder.saveToFile(ImageManager.getThumbnailPath());
		}
		
		mHandler.removeMessages(3);
		mHandler.removeMessages(10);
		mHandler.removeMessages(12);
		if (sPopupHelper != null) {
			mHandler.removeCallbacks(sPopupHelper.mHide);
			sPopupHelper.hideHint();
		}
		
		resetFocusState();
		if (mHandler != null) mShutterController.cancelHide();
		Log.d(TAG, "onPause exit");
		ActivityTracker.getInstance().recordStop(this);
	}
	
	@Override
	protected void onResume() {
		// Registers the preference and media listeners again, rereads the camera id and intent
		// config, and restarts the preview only while status 4 is clear. A new orientation
		// listener and gesture detector are created on each resume.
		Log.d(TAG, "onResume");
		super.onResume();
		
		paused = false;
		
		if (mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.GONE);
		}
		
		settings.registerOnSharedPreferenceChangeListener(this);
		cameraId = CameraPrefs.getCameraId(settings);
		
		// read settings in advance.
		settings.setLocalId(this, cameraId);
		CameraPrefs.upgradeLocalVersion(settings.getLocalPreferences());
		// read intent
		readIntentConfig();
		
		if (cameraHolder.hasNoStatus(4)) {
			startPreview();
		}
		
		scheduleScreenDim();
		
		IntentFilter intent = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		intent.addAction(Intent.ACTION_MEDIA_EJECT);
		intent.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intent.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intent.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intent.addDataScheme("file");
		mReceiver = new MediaEventReceiver(this);
		registerReceiver(mReceiver, intent);
		// Init storage state
		mStorageState = getStorageState(true);
		mHandler.sendEmptyMessage(3);
		
		mOrientationListener = new VideoOrientationListener(this, this);
		mOrientationListener.enable();
		Log.v(TAG, "onResume: mOrientationListener.enable");
		
		mSettingsButton = (RotateImageView) findViewById(R.id.btn_settings);
		mSettingsButton.setImageResource(R.drawable.ic_open_setting);
		mSettingsButton.setEnabled(true);
		
		// Initialize the gesture detector
		mGestureDetector = new GestureDetector(this, new VideoGestureListener(this));
		mLaunchingOtherMode = false;
		
		Log.d(TAG, "onResume exit");
		ActivityTracker.getInstance().recordStart(this);
	}
	
	@Override
	public void onBackPressed() {
		// Ignored while paused. An open settings panel is closed first. Otherwise, when focusState
		// is not 1 or 2, a running recording is stopped; with no recording the exit confirmation
		// runs, and when it returns true camera 0 is saved on the static Camera instance and in
		// the preferences. This method does not call super.
		Log.d(TAG, "onBackPressed");
		if (paused) {
			return;
		}
		if (mSettingsPanel.isShown()) {
			hideAllPanels(true);
		} else if (focusState != 2 && focusState != 1) {
			if (isRecording()) {
				stopVideoRecording();
			} else if (UiUtils.confirmExit(mContext)) {
				if (Camera.instance != null) {
					Camera.instance.cameraId = 0;
				}
				
				CameraPrefs.saveCameraId(settings, 0);
				Log.d(TAG, "modify camera activity mcameraid to 0");
			}
		}
	}
	
    public void onClickAdvancedSettingMenu(View view) {
    	// Opens the settings screen only in preview mode when video actions are allowed, marking
    	// the caller as video.
    	if (mViewMode == MODE_PREVIEW && isVideoSupported()) {
			Intent settingsIntent = new Intent(this, CameraSettingsActivity.class);
			settingsIntent.putExtra("from", "video");
			hideAllPanels(true);
			startActivity(settingsIntent);
    	}
    }

    public void onClickModeButton(View view) {
    	// Closes an open second menu and clears its selection, restarts the hide timers, then
    	// toggles the third menu: it slides away if shown, and otherwise is filled with the camera
    	// mode items, with defaultCameraId as the selected index.
    	if (mSecondMenuPanel.isShown()) {
    		UiUtils.hideView(mSecondMenuPanel);
    		mFirstAdapter.setSelection(-1, null, false);
    		mSelectedIndex = -1;
    	}
    	resetHideTimers();
    	if (mThirdMenuPanel.isShown()) {
    		UiUtils.slideView(mThirdMenuPanel, false);
    	} else {
    		setGridItems(mThirdGrid, defaultCameraId, UiUtils.getCameraModeItems(getResources()));
    	}
    }
    
    public void onClickShutterBtnLayout(View view) {
    	onShutterClick(mShutterButton);
    }

    public void onClickSwitchCamera(View view) {
    	// With more than one camera, 1 - cameraId toggles between ids 0 and 1. Switching is
    	// blocked while status 4 is clear or a recording is running.
    	if (cameraHolder.getNumberOfCameras() > 1 && !cameraHolder.hasNoStatus(4) && !cameraHolder.isRecording()) {
    		switchCameraId(1 - cameraId);
    	}
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onError(int error) {
		// Codes 1 to 3 show the camera error alert, 5 to 7 show a hint, 4 is only logged, and
		// other codes are ignored.
		switch (error) {
		case 1:
			Log.e(TAG, "connect failed");
			showCameraErrorDialog();
			break;
		case 2:
			Log.e(TAG, "Camera Driver Error");
			showCameraErrorDialog();
			break;
		case 3:
			Log.e(TAG, "media server died");
			showCameraErrorDialog();
			break;
		case 4:
			Log.e(TAG, "MediaRecorder start to record Error");
			break;
		case 5:
			Log.e(TAG, "Media recordering Error");
			showErrorDialog(R.string.recording_abnormal_stop_hint);
			break;
		case 6:
			Log.e(TAG, "MediaRecorder max duration reached");
			showErrorDialog(R.string.video_reach_size_limit);
			break;
		case 7:
			Log.e(TAG, "MediaRecorder max filesize reached");
			showErrorDialog(R.string.video_reach_size_limit);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences arg0, String key) {
		// For public keys, a camera id change switches cameras unless recording, and any other key
		// reapplies the parameters. Non-public keys go to the preview-rotate check.
		if (CameraPrefs.isPublicKey(key)) {
			if (key.equals("pref_camera_id_key")) {
				int newId = CameraPrefs.getCameraId(settings);
				if (cameraId != newId && !cameraHolder.isRecording()) {
					Log.d(TAG, "sharedPreferenceChanged switch cameraid to " + newId);
					switchCameraId(newId);
				}
			} else {
				pendingParamFlags = 8;
				setCameraParameters();
			}
		} else { //re-open required features.
			handlePreviewRotateChange(key);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Takes the default camera id from the static Camera field and binds the handler again on
		// every start.
		defaultCameraId = Camera.defaultCameraId;
		bindCameraHandler(this, mHandler);
		
		Log.d(TAG, "onStart end");
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onUserInteraction() {
		// Touches while not recording restart the two-minute keep-on period; during recording
		// keepScreenOn already holds the screen on.
		super.onUserInteraction();
		// Prevent screen off on modification of key items.
		if (!isRecording()) {
			scheduleScreenDim();
		}
	}
	
	final void startTargetActivity(String activityClz) {
		// Starts an activity of this package by class name with an outCall extra. Only the GIF
		// mode and Camera targets count as launching another mode, and for those the camera holder
		// keeps the camera when camera id 0 is active. The transition animation is turned off, and
		// a missing activity is only logged.
		Intent intent = new Intent();
		intent.putExtra("outCall", true);
		intent.setClassName("com.ixvovo.ucamtablet", activityClz);
		mLaunchingOtherMode = activityClz.equals("com.ixvovo.ucamtablet.gif.GIFMode")
			|| activityClz.equals("com.ixvovo.ucamtablet.Camera");
		if (cameraId == 0 && mLaunchingOtherMode) {
			cameraHolder.keepCamera();
		}
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Log.e(TAG, "startActivityByAction(): targetActivity = "
					+ activityClz + " is not matched.");
		}
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onClick(View view) {
		// Zoom buttons step the zoom, and the thumbnail button opens the last video.
		switch (view.getId()) {
		case R.id.zoom_out_button: // zoom out
			mShutterController.zoomOut();
			break;
		case R.id.zoom_in_button: // zoom in
			mShutterController.zoomIn();
			break;
		case R.id.btn_thumbnail:
			reviewLastVideo();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void stopVideoRecording() {
		super.stopVideoRecording();
		// Shows the progress bar while stopping; onRecordingStopped and onResume hide it.
		mProgressBar.setVisibility(View.VISIBLE);
		
		if (isRecording()) {
			mHandler.removeMessages(5);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While paused, every key is consumed. The center key, and volume or camera keys not used
		// by handleVolumeKey, press the shutter on the first down event only (repeat count 0).
		// Other keys go to the base class.
		if (paused) {
			return true;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
			if (handleVolumeKey(keyCode, event, mShutterController)) {
				return true;
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		if (event.getRepeatCount() == 0) {
			mShutterButton.performClick();
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Clears the shutter's pressed look for the volume and camera keys, and consumes the menu
		// key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_CAMERA:
			mShutterButton.setPressed(false);
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onShutterFocusChanged(ShutterButton button, boolean pressed) {
		hideAllPanels(true);
	}
	
	/** A press that stops a recording is not counted as a snap. */
	public boolean isSnapSkipped() {
		return isRecording();
	}

	@Override
	public void onShutterClick(ShutterButton button) {
		// Every press is recorded, including presses that end up doing nothing.
		ActivityTracker2.getInstance().recordVideoSnap(this);
		
		hideAllPanels(true);
		
		switch (button.getId()) {
		case R.id.btn_shutter:
			// Starts or stops recording only while status 4 is set and focusState is not 1 or 2.
			// After acting, the shutter is disabled and message 6 is posted two seconds later, so
			// the shutter stays disabled at least until then. A no-space status shows the warning
			// and leaves before the shutter is disabled.
			if (!cameraHolder.hasNoStatus(4) &&
					focusState != 2 && focusState != 1) {
				if (isRecording()) {
					stopVideoRecording();
				} else {
					if (CameraStorageHelper.getStorageStatus().equals("no space for recording")) {
						showStorageWarning("no space for recording", true);
						break;
					}
					startVideoRecording();
				}
				mShutterButton.setEnabled(false);
				mHandler.sendEmptyMessageDelayed(6, 2000L);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void refresh() {
		// Do nothing in video mode
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}
}
