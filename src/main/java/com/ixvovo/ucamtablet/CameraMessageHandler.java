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
    private final Camera camera;

    CameraMessageHandler(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (camera.paused && msg.getCallback() != null) {
            return;
        }

        super.dispatchMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what >= 101 && msg.what <= 300) {
            camera.handleMagicLensMessage(msg);
            return;
        }

        switch (msg.what) {
            case 2:
                camera.resetBurstQueue();
                break;
            case 3:
                if (CameraActivity.defaultCameraId != Camera.MODE_PIP || camera.pipView.isReady()) {
                    camera.startPreview();
                }
                break;
            case 4:
                camera.getWindow().clearFlags(128);
                break;
            case 5:
                camera.applyAeLockMode(msg.arg1);
                break;
            case 6:
                if (camera.effectHelper != null) {
                    camera.effectHelper.finishCapture();
                }
                if (camera.progressView != null)
                    camera.progressView.setVisibility(View.INVISIBLE);

                AppUtils.recycleBitmap(Camera.frameBitmap);
                final int offset = msg.arg1;
                byte[] effectImage = null;
                if (camera.effectHelper != null) {
                    camera.savedUri = camera.effectHelper.getOutputUri();
                    camera.savedSize = offset;
                    effectImage = camera.effectHelper.getJpegData();
                    camera.effectHelper.setCapturing(false);
                }
                if (camera.mViewMode == 2) {
                    Camera.frameBitmap = (Bitmap) msg.obj;
                    if (Camera.frameBitmap != null && !Camera.frameBitmap.isRecycled() && camera.isCaptureReady()) {
                        Camera.frameBitmap = CameraOrientationHelper.rotateBitmapForCamera(Camera.frameBitmap, camera.jpegOrientation, camera.cameraId);
                        camera.reviewGroup.removeAllViews();
                        camera.reviewGroup.showBitmap(Camera.frameBitmap, camera.context);
                        camera.reviewGroup.setVisibility(View.VISIBLE);
                        camera.reviewGroup.setReviewActive(true);
                        if (camera.effectGrid != null && camera.effectGrid.isShown()) {
                            camera.effectGrid.setEnabled(true);
                        }
                    } else {
                        camera.reviewGroup.removeAllViews();
                        camera.reviewGroup.setVisibility(View.GONE);
                    }
                    if (!Camera.effectMode) {
                        Camera.effectMode = true;
                        camera.setupModeMenu(Camera.MODE_EFFECT);
                    }
                }
                if (effectImage != null) {
                    camera.saveImage(effectImage, offset, camera.savedUri);
                }
                camera.refreshLastImage();
                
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
                    camera.soundPlayer.play();
                }
                camera.onBitmapCaptured((int[])(msg.obj), msg.arg1, msg.arg2);
                break;
            case 9:
                if (camera.getWindow() != null && camera.surfaceHolder != null && CameraSettings.isInitialized(camera.settings)) {
                    camera.prepareModeView(CameraActivity.defaultCameraId);
                } else {
                    camera.mHandler.sendEmptyMessageDelayed(9, 200);
                }
                break;
            case 10:
                final int id = msg.arg1;
                if (id == 0) {
                    camera.countdownView.setOrientation(camera.idleState);
                    camera.countdownView.setVisibility(View.VISIBLE);
                } else if (id == camera.captureTimer.getEndValue()) {
                    camera.countdownView.setVisibility(View.GONE);
                    return;
                } else if (id == -1) {
                    if (camera.countdownView.getVisibility() == View.VISIBLE) {
                        final int orientation = msg.arg2;
                        camera.countdownView.setOrientation(orientation);
                    }
                    return;
                }
                String txt = (String) msg.obj;
                camera.countdownView.setText(txt);
                break;
            case 11:
                if (camera.pendingTouchEvent == null) {
                    if (camera.isAutoFocusMode(camera.focusMode)) {
                        camera.startAutoFocus();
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
                camera.burstHelper.onBurstCallback();
                break;
            case 15:
                camera.startShutterAnimation();
                break;
            case 16:
                camera.updatePanoramaAngle();
                break;
            case 17:
                camera.finishPanorama();
                break;
            case 18:
                if (camera.getWindow() != null && camera.surfaceHolder != null && CameraSettings.isInitialized(camera.settings) && !camera.cameraHolder.isInState(4)) {
                    camera.prepareModeView(CameraActivity.defaultCameraId);
                } else {
                    camera.mHandler.sendEmptyMessageDelayed(18, 200);
                }
                break;
            case 19:
                if (!camera.paused) {
                    String txtStr = (String)msg.obj;
                    int i= txtStr.indexOf("#");
                    if (i == -1) {
                        Toast.makeText(camera.context, txtStr, Toast.LENGTH_SHORT).show();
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
                if (camera.settings.getString("pref_camera_touchafaec_key", "NOTFOUNDERROR").equals("touch-on")
                        || camera.lastMotionEvent != null) {
                    camera.handleTouchFocus(camera.lastMotionEvent, camera.magicLensView.getCurrentView());
                }
                break;
            case 21:
                camera.burstHelper.showBurstCount(msg.arg1);
                break;
            case 22:
                if (camera.magicLensView != null && Camera.MODE_MAGIC_LENS == CameraActivity.defaultCameraId) {
                    camera.magicLensView.setPreviewActive(true);
                }
                break; 
            case 23:
                if (camera.settings != null && camera.settings.preferenceGroup != null) {
                    camera.setupModeMenu(CameraActivity.defaultCameraId);
                    camera.menuItemNames = camera.settings.preferenceGroup.getMenuItems();
                    if (camera.progressView != null)
                        camera.progressView.setVisibility(View.INVISIBLE);
                    camera.setupGrid(camera.sceneGrid, 0, camera.menuItemNames);
                    camera.scheduleIdleTimers();
                }
                break;
            case 24:
                camera.hideMenus(true);
                if (camera.hintLayer != null)
                    camera.hintLayer.showMessage(2131230805);
                break;
            case 25:
                camera.burstHelper.playBurstAnimation(msg.arg1);
                break;
            case 26:
                if (camera.settings == null || camera.settings.preferenceGroup == null) {
                    sendEmptyMessageDelayed(26, 500);
                } else {
                    IconListPreference enablePref = (IconListPreference) camera.settings.preferenceGroup.findPreference("sf_pref_camera_shuttersoundenable_key");
                    enablePref.reloadValue();
                    int shutterStateIndex = enablePref.getValueIndex();
                    int shutterStateIcon = enablePref.getNormalIconIds()[shutterStateIndex];
                    if (camera.shutterSoundButton != null) {
                        camera.shutterSoundButton.updateIcon(shutterStateIcon);
                    }
                }
                break;
            case 27:
                camera.hideMenus(false);
                break;
            case 28:        
                camera.magicLensView.applyMagicLens();
                break;
            case 29:
                camera.setReviewButtons(true);
                camera.progressView.setVisibility(View.INVISIBLE);
                if (CameraActivity.defaultCameraId == Camera.MODE_NORMAL ||
                    CameraActivity.defaultCameraId == Camera.MODE_SIMPLE) {
                    camera.saveAfterCapture();
                } else if (CameraActivity.defaultCameraId == Camera.MODE_PIP) {
                    camera.savePipImage();
                } else if (CameraActivity.defaultCameraId == Camera.MODE_PUZZLE) {
                    UiUtils.animateFrameIn(camera.puzzleButtonFrame, View.VISIBLE);
                    camera.finishPuzzleSave();
                } else if (CameraActivity.defaultCameraId == Camera.MODE_MAGIC_LENS) {
                    camera.saveAndReturn();
                }
                break;
            case 30:
                camera.updateSplitline();
                break;
            case 31:
                camera.saveImage((byte[]) msg.obj, msg.arg1, camera.savedUri);
                camera.galleryManager.refresh();
                break;
            case 32:
                camera.resumeAfterEffect();
                break;
            case 33:
                int[] rectf = AppUtils.getHintRect(camera.context, camera.idleState);
                Camera.hintHelper.showHint(camera.panoramaHintId, rectf, camera.idleState);
                break;
            case 36:
                if (!camera.isVisible(camera.bottomIconView) && camera.bottomBar != null && !camera.bottomBar.isShown() && camera.mViewMode == 1) {
                    camera.setViewVisibility(camera.bottomIconView, View.VISIBLE);
                }
                break;
            case 37:
                if (camera.reviewControls != null) {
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
                camera.panoProgress.update(camera.panoramaAngle, false, false, 0.0F);
                break;
            case 40:
                if (camera.panoramaLine.getHeight() != 0) {
                    camera.panoramaLine.startMoving();
                } else {
                    camera.mHandler.sendEmptyMessageDelayed(40, 200);
                }
                break;
            default:
                break;
        }
    }
}
