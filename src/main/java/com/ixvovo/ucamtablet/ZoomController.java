/*
 * Drives an on-screen zoom bar made of a seek bar, optional zoom buttons and an optional ratio
 * label that follows the thumb. setParameters or init fixes the zoom range and wires the
 * listeners. After that, zoomIn, zoomOut and setZoom move the seek bar, and applyZoom hands each
 * new index to the registered listener. show restarts a three-second hide when auto-hide is on,
 * and setOrientation rotates the label. show, setZoom, zoomIn, zoomOut and setOrientation do
 * nothing while mEnabled is false.
 */
package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

// Zoom Bar Layout Controller
public class ZoomController {

    Activity mActivity = null;
    private Handler mHandler = null;

    /**
     * Smooth-zoom state: 0 when idle. applyZoom moves it to 1 or 2, and setZoomIndex sets it back
     * to 1 or 0. showIfIdle acts only at 0.
     */
    int zoomState = 0;
    private boolean smoothZoom = false;
    /**
     * Current zoom step from 0 to maxZoom, pushed to the seek bar by setZoom and setParameters.
     */
    public int zoomIndex = 0;
    /**
     * Highest zoom step; 0 keeps the bar hidden and makes zoomIn, zoomOut and setZoom do nothing.
     */
    public int maxZoom = 0;
    public boolean mEnabled = true;

    private int rotationFrom;
    private int rotationTo;
    private int labelOffset = 0;
    private int labelWidth = 0;
    private int seekMargin = 0;

    /**
     * Magnification per zoom step: the camera's percentage ratios divided by 100, so 250 becomes
     * 2.5.
     */
    private float zoomRatios[];
    /**
     * When true the ratio label is updated and moved; setParameters clears it when there is no
     * label view or no ratio list.
     */
    boolean textEnabled = true;

    private ValueChangeListener zoomListener = null;
    /**
     * Tag sent to the zoom listener with each index: "zoom" from the first constructor, null from
     * the second until init sets it.
     */
    private String zoomSource = null;
    private boolean autoHide = true;
    private int leftButtonId;
    private int rightButtonId;
    private int seekBarId;
    private int layoutId;
    private int textId;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;

    // touch zoom
    private int touchZoom;

    private SeekBar.OnSeekBarChangeListener seekListener = new PanelSeekBarListener(
            this);
    public View zoomLayout;
    SeekBar seekBar;
    TextView zoomText;

    private final Runnable hideRunnable = new ResetTextColorTask(this);

    /**
     * Constructor for a bar with a ratio label and auto-hide. Views are looked up only when the
     * layout, seek bar and label ids are all nonzero, and later calls use those views.
     */
    public ZoomController(Activity activity, Handler handler, int layoutId,
            int seekBarId, int zoomInId, int zoomOutId, int textId) {
        mActivity = activity;
        mHandler = handler;
        zoomSource = "zoom";
        this.leftButtonId = zoomInId;
        this.rightButtonId = zoomOutId;
        this.seekBarId = seekBarId;
        this.layoutId = layoutId;
        this.textId = textId;
        this.textEnabled = true;
        this.autoHide = true;

        if (layoutId != 0 && seekBarId != 0 && textId != 0) {
            zoomLayout = mActivity.findViewById(layoutId);
            seekBar = (SeekBar) mActivity.findViewById(seekBarId);
            zoomText = (TextView) mActivity.findViewById(textId);
            zoomText.setTextColor(mActivity.getResources().getColor(
                    R.color.panel_text_color));
        }

        labelWidth = (int) mActivity.getResources().getDimension(
                R.dimen.seek_label_width);
        seekMargin = (int) mActivity.getResources().getDimension(
                R.dimen.margin_5);
    }

    /**
     * Constructor for a bar without a label view or auto-hide. The text flag is taken as given,
     * but setParameters sets it to false once it reads the ratios, because zoomText is never
     * looked up here.
     */
    public ZoomController(Activity activity, Handler handler, int layoutId,
            int seekBarId, int zoomInId, int zoomOutId, boolean textEnabled) {
        mActivity = activity;
        mHandler = handler;
        this.leftButtonId = zoomInId;
        this.rightButtonId = zoomOutId;
        this.seekBarId = seekBarId;
        this.layoutId = layoutId;
        this.textEnabled = textEnabled;
        this.autoHide = false;

        if (layoutId != 0 && seekBarId != 0) {
            zoomLayout = mActivity.findViewById(layoutId);
            seekBar = (SeekBar) mActivity.findViewById(seekBarId);
        }
    }

    /**
     * Rewrites the stored angles so the label turns 90 degrees across 0/360. For example, 0 to 270
     * becomes 360 to 270. The change lasts until setOrientation sets the angles again.
     */
    private void adjustRotation(int rotationFrom, int rotationTo) {
        // Adjust for quadrant 4 to quadrant 1 transition.
        if (rotationFrom == 0 && rotationTo == 270) {
            this.rotationFrom = 360;
        }
        if (rotationFrom == 270 && rotationTo == 0) {
            this.rotationTo = 360;
        }
    }

    // Called when value is changed, update the label with approriate position
    // and content.
    final void showProgressLabel(int progress) {
        // progress must index zoomRatios; while the label is on, setParameters keeps maxZoom below
        // the ratio count.
        if (textEnabled) {
            // update content
            zoomText.setText(String.format("%.1f", zoomRatios[progress]) + "X");
            // Usable track length in pixels; e.g. width 500, paddings 10 and 10 and margin 10 give
            // 470.
            int width = seekBar.getWidth() - seekBar.getPaddingLeft()
                    - seekBar.getPaddingRight() - seekMargin;
            // Centers the label on the thumb. With left 20, progress 5 of 10, label width 40 and
            // margin 10, this is 20 + 10 + 235 - 20 + 5 = 250.
            int labelPos = seekBar.getLeft() + seekBar.getPaddingLeft()
                    + (int) ((float) width * progress / maxZoom)
                    - labelWidth / 2 + seekMargin / 2;
            // A negative position leaves the label where it is, although its text is already
            // updated.
            if (labelPos < 0) {
                return;
            }
            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    labelPos, 0);
            zoomText.setLayoutParams(lp);
        }
    }

    /**
     * Without smooth zoom, the index changes at once and the listener receives it with zoomSource.
     * With smooth zoom, only the target and state change. From idle, a new target sets state 1. A
     * different target during a zoom replaces it and turns state 1 into 2.
     */
    final void applyZoom(int touchZoom) {
        if (smoothZoom) {
            if (this.touchZoom == touchZoom || zoomState == 0) {
                if (zoomState == 0 && zoomIndex != touchZoom) {
                    this.touchZoom = touchZoom;
                    zoomState = 1;
                }
            } else {
                this.touchZoom = touchZoom;
                if (zoomState == 1)
                    zoomState = 2;
            }
        } else {
            zoomIndex = touchZoom;
            if (zoomListener != null) {
                zoomListener.onValueChanged(zoomIndex, zoomSource);
            }
        }
    }

    final void checkZoomBounds() {
        if (zoomIndex >= maxZoom || zoomIndex > 0) {
        }
    }

    /**
     * Removing first keeps one pending hide, so each show restarts the 3000 ms delay.
     */
    private void scheduleHide() {
        mHandler.removeCallbacks(hideRunnable);
        if (autoHide) {
            mHandler.postDelayed(hideRunnable, 3000);
        }
    }

    private Animation createRotateAnimation() {
        adjustRotation(rotationFrom, rotationTo);

        // Angles are negated, so a device turn from 0 to 90 animates the label from 0 to -90
        // degrees about its center.
        float fromDegrees = -rotationFrom;
        float toDegrees = -rotationTo;
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(250);
        rotate.setFillAfter(true);
        return rotate;
    }

    /**
     * Shows the bar only when asked, enabled and a range exists; otherwise it resets the label
     * color and sets the layout to GONE.
     */
    public void updateVisibility(boolean visible) {
        boolean show = visible && mEnabled && (maxZoom > 0);
        int visibility = show ? View.VISIBLE : View.GONE;

        if (visibility == View.VISIBLE) {
            show();
        } else {
            if (textEnabled) {
                zoomText.setTextColor(mActivity.getResources().getColor(
                        R.color.panel_text_color));
            }
            zoomLayout.setVisibility(visibility);
        }
    }

    public void setEnabled(boolean enable) {
        mEnabled = enable;
        updateVisibility(enable);
    }

    /**
     * Records the index the camera reports. If the report comes from zooming while a smooth zoom
     * is running, the state returns to 0 when the index reaches touchZoom, and is 1 otherwise.
     */
    public void setZoomIndex(int index, boolean fromZoom) {
        zoomIndex = index;
        if (fromZoom && (zoomState != 0)) {
            if (index != touchZoom) {
                zoomState = 1;
            } else {
                zoomState = 0;
            }
        }
    }

    public void setZoomListener(ValueChangeListener listener) {
        zoomListener = listener;
    }

    public boolean onTouchGesture(MotionEvent event1,
            MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    public void setZoom(int index) {
        if (maxZoom > 0 && mEnabled) {
            zoomIndex = index;
            seekBar.setProgress(zoomIndex);
            this.show();
        }
    }

    /**
     * Sets the range and start step directly instead of reading camera parameters. Unlike
     * setParameters, it has no guard, so it applies again on every call.
     */
    public void init(int maxIndex, int initialIndex, String source) {

        zoomSource = source;
        maxZoom = maxIndex;
        zoomIndex = initialIndex;

        // update startup zoom frame
        this.seekBar.setOnSeekBarChangeListener(null);
        this.seekBar.setMax(maxZoom);
        this.seekBar.setProgress(-1);
        this.seekBar.setProgress(initialIndex);
        this.seekBar.setOnSeekBarChangeListener(seekListener);

        // The activity is cast to View.OnClickListener, so it must implement that interface or the
        // cast throws.
        if ((leftButtonId != 0) && (rightButtonId != 0)) {
            zoomInButton = (ImageView) mActivity.findViewById(leftButtonId);
            zoomInButton.setOnClickListener((View.OnClickListener) mActivity);
            zoomOutButton = (ImageView) mActivity.findViewById(rightButtonId);
            zoomOutButton.setOnClickListener((View.OnClickListener) mActivity);
        }

        checkZoomBounds();
        this.show();
    }

    /**
     * Label gravity follows the new angle. Angles other than 0, 90, 180 and 270 keep the old
     * gravity but still animate.
     */
    public void setOrientation(int from, int to) {
        if (mEnabled) {
            rotationFrom = from;
            rotationTo = to;
            if (zoomText != null) {
                switch (rotationTo) {
                case 0:
                    zoomText.setGravity(Gravity.CENTER | Gravity.BOTTOM);
                    break;
                case 90:
                    zoomText.setGravity(Gravity.CENTER | Gravity.LEFT);
                    break;
                case 180:
                    zoomText.setGravity(Gravity.CENTER | Gravity.TOP);
                    break;
                case 270:
                    zoomText.setGravity(Gravity.CENTER | Gravity.RIGHT);
                    break;
                }

                Animation rotateAnimation = createRotateAnimation();
                zoomText.startAnimation(rotateAnimation);
            }
        }
    }

    public void show() {
        if (mEnabled) {
            if (textEnabled) {
                zoomText.setTextColor(mActivity.getResources().getColor(
                        R.color.panel_text_highlight_color));
            }
            zoomLayout.setVisibility(View.VISIBLE);
            scheduleHide();
        }
    }

    public boolean isShowing() {
        return zoomLayout.getVisibility() == View.VISIBLE;
    }

    public void showIfIdle() {
        if (zoomState == 0 && zoomLayout != null && maxZoom > 0 && mEnabled) {
            this.show();
        }
    }

    /**
     * The seek bar clamps progress to 0..maxZoom, so at the top step this has no effect; zoomOut
     * at step 0 behaves the same way.
     */
    public void zoomIn() {
        if (maxZoom > 0 && mEnabled) {
            this.show();
            seekBar.setProgress(zoomIndex + 1);
        }
    }

    public void zoomOut() {
        if (maxZoom > 0 && mEnabled) {
            this.show();
            seekBar.setProgress(zoomIndex - 1);
        }
    }

    public void cancelHide() {
        mHandler.removeCallbacks(hideRunnable);
    }

    /**
     * Reads the zoom range once. It returns at once when maxZoom is already positive, when
     * parameters are null, or when zoom is unsupported.
     */
    public void setParameters(android.hardware.Camera.Parameters parameters) {
        if (maxZoom > 0) { // already set
            return;
        }

        // No parameters or zoom not supported
        if (parameters == null || (!parameters.isZoomSupported())) {
            return;
        }

        List<Integer> ratios = parameters.getZoomRatios();
        if (ratios != null) {
            // get zoom ratio and set value to SeekBar
            textEnabled = zoomText != null;
            zoomRatios = new float[ratios.size()];
            int count = zoomRatios.length;
            for (int i = 0; i < count; i++) {
                zoomRatios[i] = ratios.get(i) / 100f;
            }
        } else {
            textEnabled = false;
        }

        maxZoom = parameters.getMaxZoom();

        // On devices flagged to limit rear zoom, a back-facing camera gets 40 steps and no label.
        if (Compatible.getInstance().limitRearZoom) {
            int cameraId = CameraHolder.getInstance().getCameraId();
            CameraSlotInfo info = CameraHolder.getInstance().getCameraInfos()[cameraId];
            // Limit the rear camera's zoom and hide the zoom text
            if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
                maxZoom = 40;
                textEnabled = false;
            }
        }

        // Device overrides: one flag fixes 24 steps. Another allows 19 steps on camera id 0 and
        // turns zoom off for other cameras.
        if (Compatible.getInstance().isNexus) {
            nexus_zoom();
        }

        else if (Compatible.getInstance().limitedZoomDevice) {
            int id = CameraHolder.getInstance().getCameraId();
            if (id == 0) {
                maxZoom = 19;
            } else {
                maxZoom = 0;
            }
        }

        // Keeps each step inside zoomRatios while the label is shown; e.g. 31 ratios and maxZoom
        // 40 give 30.
        if (textEnabled && maxZoom >= ratios.size()) {
            maxZoom = ratios.size() - 1;
        }

        if (Compatible.getInstance().is301SC) {
            set301SCMaxZoom();
        }

        // With a zero range, the seek bar and buttons stay unwired and updateVisibility keeps the
        // bar hidden.
        if (maxZoom > 0) { // update startup zoom frame
            smoothZoom = parameters.isSmoothZoomSupported();
            smoothZoom = false;
            if (textEnabled) {
                zoomText.setText(String.format("%.1f", zoomRatios[0]) + "X");
            }
            // Max is set before progress so zoomIndex is not clamped against an older, smaller
            // max.
            seekBar.setMax(maxZoom);
            seekBar.setProgress(zoomIndex);
            seekBar.setOnSeekBarChangeListener(seekListener);

            if ((leftButtonId != 0) && (rightButtonId != 0)) {
                zoomInButton = (ImageView) mActivity.findViewById(leftButtonId);
                zoomInButton.setOnClickListener((View.OnClickListener) mActivity);
                zoomOutButton = (ImageView) mActivity
                        .findViewById(rightButtonId);
                zoomOutButton.setOnClickListener((View.OnClickListener) mActivity);
            }

            checkZoomBounds();
        }
    }

    private void set301SCMaxZoom() {
        maxZoom = 3;
    }

    private void nexus_zoom() {
        maxZoom = 24;
    }

}
