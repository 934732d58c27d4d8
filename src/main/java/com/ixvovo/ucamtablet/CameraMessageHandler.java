/*
 * Runs on the camera activity's thread and turns the integer codes in what into actions on the
 * Camera object. Codes 101 to 300 go straight to camera.handleCameraMessage. The lower codes cover
 * preview start, capture completion, countdown text, focus, menus, panorama and saving. Several
 * cases poll: they send their own code again after a delay until the views or settings they need
 * exist. Many cases read and write public fields of camera directly, so their order matters.
 */
package com.ixvovo.ucamtablet;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

/**
 * Handles all posted messages for the camera activity.
 */
class CameraMessageHandler extends Handler {
    /**
     * Every case acts through this one Camera, reading and changing its public fields.
     */
    private final Camera camera;

    CameraMessageHandler(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // While the camera is paused, posted Runnables are dropped without running. Plain
        // what-coded messages still reach handleMessage.
        if (camera.paused && msg.getCallback() != null) {
            return;
        }

        super.dispatchMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        // The bounds are inclusive, so 101 and 300 both go to the camera; codes 34, 35 and 38 fall
        // to the default case and are ignored.
        if (msg.what >= 101 && msg.what <= 300) {
            camera.handleCameraMessage(msg);
            return;
        }

        switch (msg.what) {
            case 2:
                camera.initializeFirstTime();
                break;
            case 3:
                // Preview restarts unless the current mode is PiP with its view disabled.
                if (CameraActivity.defaultCameraId != Camera.pipMode || camera.pipView.isEnabled()) {
                    camera.startPreview();
                }
                break;
            case 4:
                camera.getWindow().clearFlags(128);
                break;
            case 5:
                camera.scheduleUpdate(msg.arg1);
                break;
            case 6:
                if (camera.effectHelper != null) {
                    camera.effectHelper.finishCapture();
                }
                if (camera.progressBar != null)
                    camera.progressBar.setVisibility(View.INVISIBLE);

                // The previous frame bitmap is recycled before the field is replaced with the new
                // one in msg.obj.
                BitmapRecycler.recycleBitmap(Camera.frameBitmap);
                // arg1 carries the saved size, stored as savedSize and passed to updateThumbnail.
                final int offset = msg.arg1;
                byte[] effectImage = null;
                if (camera.effectHelper != null) {
                    // The output URI and JPEG bytes are read before setCapturing(false) ends the
                    // effect capture.
                    camera.savedUri = camera.effectHelper.getOutputUri();
                    camera.savedSize = offset;
                    effectImage = camera.effectHelper.getJpegData();
                    camera.effectHelper.setCapturing(false);
                }
                // Only view mode 2 shows the captured frame in the review group. A missing,
                // recycled or not-ready frame clears and hides the review group instead.
                if (camera.mViewMode == 2) {
                    Camera.frameBitmap = (Bitmap) msg.obj;
                    if (Camera.frameBitmap != null && !Camera.frameBitmap.isRecycled() && camera.isCaptureReady()) {
                        Camera.frameBitmap = CameraOrientationHelper.rotateBitmapForCamera(Camera.frameBitmap, camera.jpegOrientation, camera.cameraId);
                        camera.reviewGroup.removeAllViews();
                        camera.reviewGroup.addPage(Camera.frameBitmap, camera.activityContext);
                        camera.reviewGroup.setVisibility(View.VISIBLE);
                        camera.reviewGroup.setTouchEnabled(true);
                        if (camera.effectGrid != null && camera.effectGrid.isShown()) {
                            camera.effectGrid.setEnabled(true);
                        }
                    } else {
                        camera.reviewGroup.removeAllViews();
                        camera.reviewGroup.setVisibility(View.GONE);
                    }
                    // The first completed effect capture switches effectMode on and rebuilds the
                    // mode menu for funMode; later captures leave the menu alone.
                    if (!Camera.effectMode) {
                        Camera.effectMode = true;
                        camera.setupModeMenu(Camera.funMode);
                    }
                }
                if (effectImage != null) {
                    camera.updateThumbnail(effectImage, offset, camera.savedUri);
                }
                camera.refreshLastImage();
                
                // In quick-capture mode, code 32 is scheduled to resume after reviewDisplayTime.
                if (camera.quickCapture) {
                    camera.mHandler.sendEmptyMessageDelayed(32, camera.reviewDisplayTime);
                }
                break;
            case 7:
                String function = (String) msg.obj;
                camera.showTelephoneDialog(function);
                break;
            case 8:
                if (camera.shutterSoundEnabled) {
                    camera.videoController.playShutterSound();
                }
                // msg.obj must be an int[] frame, with arg1 and arg2 passed along as its extra
                // values.
                camera.onMagicLensFrame((int[])(msg.obj), msg.arg1, msg.arg2);
                break;
            case 9:
                // Polls every 200 ms until the window, the surface holder and the initial camera
                // parameters all exist, then prepares the mode view.
                if (camera.getWindow() != null && camera.surfaceHolder != null && CameraPrefs.hasInitParams(camera.settings)) {
                    camera.prepareModeView(CameraActivity.defaultCameraId);
                } else {
                    camera.mHandler.sendEmptyMessageDelayed(9, 200);
                }
                break;
            case 10:
                // arg1 is a countdown step. 0 shows the text at the idle orientation, a value
                // equal to the delay hides it, and -1 only rotates a visible view to arg2. Every
                // other value just sets the text from msg.obj.
                final int id = msg.arg1;
                if (id == 0) {
                    camera.rotateTextView.setOrientation(camera.idleState);
                    camera.rotateTextView.setVisibility(View.VISIBLE);
                } else if (id == camera.delayCaptureProcess.getDelay()) {
                    camera.rotateTextView.setVisibility(View.GONE);
                    return;
                } else if (id == -1) {
                    if (camera.rotateTextView.getVisibility() == View.VISIBLE) {
                        final int orientation = msg.arg2;
                        camera.rotateTextView.setOrientation(orientation);
                    }
                    return;
                }
                String txt = (String) msg.obj;
                camera.rotateTextView.setText(txt);
                break;
            case 11:
                // With no pending touch, focus runs only in auto or macro mode. A pending touch
                // resets focusState to 0 and focuses on the touched point.
                if (camera.pendingTouchEvent == null) {
                    if (camera.isAutoOrMacro(camera.focusMode)) {
                        camera.startAutoFocus(1);
                    }
                } else {
                    camera.focusState = 0;
                    camera.handleTouchFocus(camera.pendingTouchEvent, camera.previewSurface);
                }
                break;
            case 12:
                camera.takeSnapshot(camera.focusMode);
                break;
            case 13:
                camera.keepScreenOn();
                break;
            case 14:
                camera.burstHelper.triggerPending();
                break;
            case 15:
                camera.startShakeCapture();
                break;
            case 16:
                camera.updatePanoramaAngle();
                break;
            case 17:
                camera.finishPanorama();
                break;
            case 18:
                // Same polling as code 9, with one more condition: cameraHolder.hasNoStatus(4)
                // must be false.
                if (camera.getWindow() != null && camera.surfaceHolder != null && CameraPrefs.hasInitParams(camera.settings) && !camera.cameraHolder.hasNoStatus(4)) {
                    camera.prepareModeView(CameraActivity.defaultCameraId);
                } else {
                    camera.mHandler.sendEmptyMessageDelayed(18, 200);
                }
                break;
            case 19:
                if (!camera.paused) {
                    String txtStr = (String)msg.obj;
                    // The text is split at the first '#'. With no '#' it is shown as a toast. For
                    // "shop#12345" the dialog offers to call 12345, and "shop" is passed to the
                    // listener as the name.
                    int i= txtStr.indexOf("#");
                    if (i == -1) {
                        Toast.makeText(camera.activityContext, txtStr, Toast.LENGTH_SHORT).show();
                    } else {
                        String call = txtStr.substring(i+1,txtStr.length());
                        final String name = txtStr.substring(0,i);
                        SpannableStringBuilder link = new SpannableStringBuilder(call);
                        new AlertDialog.Builder(camera)
                                        .setTitle(R.string.ch_confirm_calling)
                                        .setIcon(android.R.drawable.ic_dialog_info)
                                        .setMessage(link)
                                        .setPositiveButton(R.string.popup_phone, new DialogClickListener(this, name, call))
                                        .setNegativeButton(R.string.tool_back, null).show();
                    }
                }
                break;
            case 20:
                // The preference default of NOTFOUNDERROR can never equal "touch-on", so a missing
                // preference counts as off.
                if (camera.settings.getString("pref_camera_touchafaec_key", "NOTFOUNDERROR").equals("touch-on")
                        || camera.lastMotionEvent != null) {
                    camera.handleTouchFocus(camera.lastMotionEvent, camera.magicLensView.getCurrentView());
                }
                break;
            case 21:
                camera.burstHelper.updateProgress(msg.arg1);
                break;
            case 22:
                if (camera.magicLensView != null && Camera.magicLensMode == CameraActivity.defaultCameraId) {
                    camera.magicLensView.setViewVisible(true);
                }
                break; 
            case 23:
                if (camera.settings != null && camera.settings.preferenceGroup != null) {
                    camera.setupModeMenu(CameraActivity.defaultCameraId);
                    camera.menuItems = camera.settings.preferenceGroup.getMenuItems();
                    if (camera.progressBar != null)
                        camera.progressBar.setVisibility(View.INVISIBLE);
                    camera.setupGrid(camera.menuGrid, 0, camera.menuItems);
                    camera.scheduleIdleTimers();
                }
                break;
            case 24:
                camera.hideMenus(true);
                if (camera.hintLayer != null)
                    camera.hintLayer.showMessage(R.id.menu_arrow_top);
                break;
            case 25:
                camera.burstHelper.updateProgress(msg.arg1);
                break;
            case 26:
                // Polls every 500 ms until the preference group is loaded, then shows the
                // shutter-sound icon that matches the preference's current value.
                if (camera.settings == null || camera.settings.preferenceGroup == null) {
                    sendEmptyMessageDelayed(26, 500);
                } else {
                    IconListPreference enablePref = (IconListPreference) camera.settings.preferenceGroup.findPreference("sf_pref_camera_shuttersoundenable_key");
                    // reloadValue runs first so that getValueIndex reflects the stored setting and
                    // not a cached one.
                    enablePref.reloadValue();
                    int shutterStateIndex = enablePref.getValueIndex();
                    int shutterStateIcon = enablePref.getNormalIconIds()[shutterStateIndex];
                    if (camera.menuAdapter != null) {
                        camera.menuAdapter.setShutterSoundRes(shutterStateIcon);
                    }
                }
                break;
            case 27:
                camera.hideMenus(false);
                break;
            case 28:        
                camera.magicLensView.stop();
                break;
            case 29:
                camera.setReviewButtons(true);
                camera.progressBar.setVisibility(View.INVISIBLE);
                // The mode decides which save routine finishes the capture. Modes not listed here
                // only restore the review buttons and hide the progress bar.
                if (CameraActivity.defaultCameraId == Camera.normalMode ||
                    CameraActivity.defaultCameraId == Camera.hdrMode) {
                    camera.finishNormalSave();
                } else if (CameraActivity.defaultCameraId == Camera.pipMode) {
                    camera.finishPipSave();
                } else if (CameraActivity.defaultCameraId == Camera.multiPicMode) {
                    UiUtils.animateFrameIn(camera.puzzleFrame, View.VISIBLE);
                    camera.savePuzzlePicture();
                } else if (CameraActivity.defaultCameraId == Camera.magicLensMode) {
                    camera.saveMagicLensPicture();
                }
                break;
            case 30:
                camera.updateSplitline();
                break;
            case 31:
                camera.updateThumbnail((byte[]) msg.obj, msg.arg1, camera.savedUri);
                camera.galleryManager.refreshView();
                break;
            case 32:
                camera.resumeAfterEffect();
                break;
            case 33:
                // The hint is placed using the preview margins for the current idle orientation.
                int[] rectf = BitmapRecycler.getPreviewMargins(camera.activityContext, camera.idleState);
                Camera.hintHelper.showHint(camera.panoramaHintId, rectf, camera.idleState);
                break;
            case 36:
                // The bottom icons are shown again only in view mode 1, and only when both they
                // and the bottom bar are hidden.
                if (!camera.isVisible(camera.bottomIconView) && camera.bottomBar != null && !camera.bottomBar.isShown() && camera.mViewMode == 1) {
                    camera.setViewVisibility(camera.bottomIconView, View.VISIBLE);
                }
                break;
            case 37:
                if (camera.reviewControls != null) {
                    // arg1 is a requested height. For example, with a drawable height of 48, an
                    // arg1 of 60 fixes the controls at 60, while 40 or 0 falls back to
                    // wrap-content.
                    int height = msg.arg1;
                    Resources res = camera.getResources();
                    Drawable da = res.getDrawable(R.drawable.frame_bottom_left_selector);
                    final int virtualBarHeight = da.getIntrinsicHeight();
                    if (height > 0 && height > virtualBarHeight) {
                        camera.reviewControls.setLayoutParams(
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
                    } else {
                        camera.reviewControls.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
                break;
            case 39:
                camera.panoProgress.setProgress(camera.panoramaAngle, false, false, 0.0F);
                break;
            case 40:
                // A height of 0 means the panorama line has not been laid out yet, so the reset is
                // retried after 200 ms.
                if (camera.panoramaLine.getHeight() != 0) {
                    camera.panoramaLine.resetPositions();
                } else {
                    camera.mHandler.sendEmptyMessageDelayed(40, 200);
                }
                break;
            default:
                break;
        }
    }
}
