package com.ixvovo.ucamtablet.host;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import com.qualcomm.camera.QCFace;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the camera device (android.hardware.Camera) on the Robolectric host, where
 * Robolectric's ShadowCamera stops short: a tablet with a back (90 degrees) and a front (270
 * degrees) camera unless a test adds its own camera infos; parameters with zoom, scene modes, white
 * balance, effects, torch and picture sizes up to 5 MP, handed out as copies that take effect only
 * through setParameters; preview frames (NV21, drawn here) delivered to the preview callbacks while
 * the preview runs (one per queued buffer in buffer mode, one one-shot frame, or one frame each
 * 33 ms of the clock otherwise); auto-focus replies; the 4-argument takePicture, which stops the
 * preview and delivers shutter, raw, postview and a real JPEG drawn here at the picture size; and
 * smooth zoom, which moves the zoom and tells the zoom listener. Two vendor abilities (Qualcomm) are
 * off unless a test switches them on before the camera opens, and off again after it: {@link #hdr}
 * lists HDR bracketing, and a picture then delivers as many JPEGs as num-snaps-per-shutter asks;
 * {@link #faceDetection} adds hardware face detection, which tells the face-detection listener of
 * the subject (one face, a QCFace with its smile and eye-closing degrees) every 100 ms of the
 * clock while previewing. As on a device, a camera that is
 * open and not yet released cannot be opened again, and callbacks arrive on the looper of the
 * thread that opened the camera. Registered in src/test/resources/robolectric.properties.
 */
@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {

    /** The preview sizes, which are also the sizes it records video at (ShadowCamcorderProfiles). */
    static final String PREVIEW_SIZES = "1280x720,800x480,640x480,320x240";
    private static final String DEVICE_PARAMS = "zoom-supported=true;smooth-zoom-supported=true;max-zoom=4;"
            + "zoom=0;zoom-ratios=100,150,200,300,400;whitebalance=auto;"
            + "whitebalance-values=auto,incandescent,fluorescent,daylight,cloudy-daylight;effect=none;"
            + "effect-values=none,mono,negative,sepia;scene-mode=auto;scene-mode-values=auto,night,portrait,landscape;"
            + "antibanding=auto;antibanding-values=off,50hz,60hz,auto;flash-mode-values=auto,on,off,torch;"
            + "focus-mode-values=auto,infinity,macro;picture-size-values=2592x1944,2048x1536,1600x1200,1280x960,640x480;"
            + "preview-size-values=" + PREVIEW_SIZES + ";jpeg-quality=90";
    private static final int FRAME_INTERVAL_MS = 33;
    private static final int FACE_INTERVAL_MS = 100;

    /** Test switch: the device offers the vendor's HDR exposure bracketing. */
    public static boolean hdr;
    /** Test switch: the device runs hardware face detection with the vendor's face readings. */
    public static boolean faceDetection;
    /** The subject in front of the camera: how much it smiles and closes its eyes (0-100). */
    public static int smileDegree, blinkDegree;
    private Camera.FaceDetectionListener faceListener;
    private boolean detectingFaces;
    private final Runnable faceTask = this::deliverFaces;

    @RealObject private Camera camera;
    private Handler handler;
    private Camera.PreviewCallback previewCallback;
    private boolean withBuffer, oneShot, previewing, framePending;
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
    private Camera.OnZoomChangeListener zoomListener;
    private int frameCount, pictureCount;
    private final Runnable frameTask = this::deliverFrame;
    private final Runnable focusTask = this::deliverFocus;
    private Camera.AutoFocusCallback focusCallback;

    /** The ids open in the current test's application; a new test starts with none open. */
    private static final Set<Integer> openIds = new HashSet<>();
    private static Object openIdsOwner;
    private int cameraId;
    private String flattened;

    private static synchronized boolean claim(int cameraId) {
        if (openIdsOwner != RuntimeEnvironment.getApplication()) {
            openIdsOwner = RuntimeEnvironment.getApplication();
            openIds.clear();
        }
        return openIds.add(cameraId);
    }

    private static synchronized void unclaim(int cameraId) {
        openIds.remove(cameraId);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        if (!claim(cameraId)) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        Camera camera = ShadowCamera.open(cameraId);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        ShadowCameraDevice shadow = Shadow.extract(camera);
        shadow.handler = new Handler(looper);
        shadow.cameraId = cameraId;
        return camera;
    }

    /** A copy of the device's parameters, as a device hands them out. */
    @Override
    @Implementation
    protected Camera.Parameters getParameters() {
        if (flattened == null) {
            flattened = super.getParameters().flatten() + ";" + DEVICE_PARAMS
                    + (hdr ? ";ae-bracket-hdr-values=Off,HDR" : "")
                    + (faceDetection ? ";face-detection-values=off,on;max-num-detected-faces-hw=4;max-num-focus-areas=1" : "");
        }
        Camera.Parameters params = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                ReflectionHelpers.ClassParameter.from(Camera.class, camera));
        // The front camera has no flash, whatever parameters were set on it.
        params.unflatten(flattened + (cameraId == 1 ? ";flash-mode-values=off" : ""));
        return params;
    }

    @Override
    @Implementation
    protected void setParameters(Camera.Parameters params) {
        // Any values are stored here, unsupported ones included, whereas Android's setParameters
        // throws a RuntimeException when a value is not supported.
        super.setParameters(params);
        flattened = params.flatten();
    }

    @Implementation
    protected static Camera open() {
        // This opens id 0 whatever way it faces, whereas Android opens the first back-facing
        // camera and returns null when there is none.
        return open(0);
    }

    @Implementation
    protected static int getNumberOfCameras() {
        int count = ShadowCamera.getNumberOfCameras();
        return count == 0 ? 2 : count;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        if (ShadowCamera.getNumberOfCameras() > 0) {
            ShadowCamera.getCameraInfo(cameraId, info);
        } else {
            info.facing = cameraId == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = cameraId == 0 ? 90 : 270;
        }
    }

    @Override
    @Implementation
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        setCallback(cb, false, false);
    }

    @Override
    @Implementation
    protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        super.setOneShotPreviewCallback(cb);
        setCallback(cb, false, true);
    }

    @Override
    @Implementation
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        super.setPreviewCallbackWithBuffer(cb);
        setCallback(cb, true, false);
    }

    private void setCallback(Camera.PreviewCallback cb, boolean withBuffer, boolean oneShot) {
        previewCallback = cb;
        this.withBuffer = withBuffer;
        this.oneShot = oneShot;
        scheduleFrame();
    }

    @Override
    @Implementation
    protected void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        buffers.add(buffer);
        scheduleFrame();
    }

    @Override
    @Implementation
    protected void startPreview() {
        super.startPreview();
        previewing = true;
        scheduleFrame();
    }

    @Override
    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        previewing = false;
    }

    @Override
    @Implementation
    protected void release() {
        stopPreview();
        super.release();
        unclaim(cameraId);
        detectingFaces = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void scheduleFrame() {
        if (previewing && previewCallback != null && !framePending && handler != null
                && (!withBuffer || !buffers.isEmpty())) {
            framePending = true;
            // Buffer and one-shot frames go out at once, and other frames every 33 ms of the
            // looper clock, whatever frame rate the parameters set, whereas Android paces each
            // frame by the camera's rate.
            handler.postDelayed(frameTask, withBuffer || oneShot ? 0 : FRAME_INTERVAL_MS);
        }
    }

    private void deliverFrame() {
        framePending = false;
        Camera.PreviewCallback cb = previewCallback;
        if (!previewing || cb == null || (withBuffer && buffers.isEmpty())) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] data = withBuffer ? buffers.poll() : new byte[size.width * size.height * 3 / 2];
        drawFrame(data, size.width, size.height, frameCount++);
        if (oneShot) {
            previewCallback = null;
        }
        cb.onPreviewFrame(data, camera);
        scheduleFrame();
    }

    /** An NV21 frame: a luma ramp that moves with the frame count, neutral chroma. */
    private static void drawFrame(byte[] data, int width, int height, int frame) {
        // A buffer shorter than a frame is filled as far as it goes and still delivered, whereas
        // Android hands null to the callback and drops that buffer; at 640x480 a frame needs
        // 640*480*3/2 = 460800 bytes.
        int luma = Math.min(data.length, width * height);
        for (int i = 0; i < luma; i++) {
            data[i] = (byte) ((i % width + i / width + frame * 4) & 0xff);
        }
        for (int i = luma; i < data.length; i++) {
            data[i] = (byte) 128;
        }
    }

    @Override
    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback cb) {
        super.autoFocus(cb);
        focusCallback = cb;
        handler.removeCallbacks(focusTask);
        handler.post(focusTask);
    }

    private void deliverFocus() {
        Camera.AutoFocusCallback cb = focusCallback;
        focusCallback = null;
        if (cb != null) {
            cb.onAutoFocus(previewing, camera);
        }
    }

    @Override
    @Implementation
    protected void cancelAutoFocus() {
        super.cancelAutoFocus();
        focusCallback = null;
        if (handler != null) {
            handler.removeCallbacks(focusTask);
        }
    }

    @Override
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        takePicture(shutter, raw, null, jpeg);
    }

    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
            final Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
        if (!previewing) {
            throw new RuntimeException("takePicture failed");
        }
        stopPreview();
        final Camera.Parameters params = camera.getParameters();
        String snaps = params.get("num-snaps-per-shutter");
        int count = snaps == null ? 1 : Integer.parseInt(snaps);
        for (int i = 0; i < count; i++) {
            deliverPicture(i == 0 ? shutter : null, raw, postview, jpeg, params, pictureCount++);
        }
    }

    private void deliverPicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
            final Camera.PictureCallback postview, final Camera.PictureCallback jpeg,
            final Camera.Parameters params, final int shot) {
        handler.post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            Camera.Size size = params.getPictureSize();
            BufferedImage image = drawPicture(size.width, size.height, shot);
            if (raw != null) {
                raw.onPictureTaken(null, camera);
            }
            if (postview != null) {
                postview.onPictureTaken(null, camera);
            }
            if (jpeg != null) {
                // The JPEG is written at ImageIO's default quality with no EXIF data, so the
                // jpeg-quality and rotation set in the parameters do not show in it as they would
                // on Android.
                jpeg.onPictureTaken(encodeJpeg(image), camera);
            }
        });
    }

    /** A scene: sky over ground, and a sun that moves with each shot. */
    static BufferedImage drawPicture(int width, int height, int shot) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x6fa8dc));
        g.fillRect(0, 0, width, height * 2 / 3);
        g.setColor(new Color(0x6aa84f));
        g.fillRect(0, height * 2 / 3, width, height - height * 2 / 3);
        g.setColor(new Color(0xffd966));
        int r = height / 8;
        g.fillOval((width / 8 + shot * r) % (width - 2 * r), height / 8, 2 * r, 2 * r);
        g.dispose();
        return image;
    }

    static byte[] encodeJpeg(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    @Implementation
    protected void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
        faceListener = listener;
    }

    @Implementation
    protected void startFaceDetection() {
        if (camera.getParameters().getMaxNumDetectedFaces() <= 0 || detectingFaces) {
            throw new RuntimeException("start face detection failed");
        }
        detectingFaces = true;
        handler.postDelayed(faceTask, FACE_INTERVAL_MS);
    }

    @Implementation
    protected void stopFaceDetection() {
        detectingFaces = false;
        if (handler != null) {
            handler.removeCallbacks(faceTask);
        }
    }

    /** The subject's face in the middle of the view (driver coordinates -1000..1000) while previewing. */
    private void deliverFaces() {
        if (!detectingFaces) {
            return;
        }
        if (previewing && faceListener != null) {
            QCFace face = new QCFace();
            face.rect = new Rect(-250, -300, 250, 300);
            face.score = 100;
            face.id = 1;
            ReflectionHelpers.setField(face, "smileDegree", smileDegree);
            ReflectionHelpers.setField(face, "leftEyeBlinkDegree", blinkDegree);
            ReflectionHelpers.setField(face, "rightEyeBlinkDegree", blinkDegree);
            faceListener.onFaceDetection(new Camera.Face[] {face}, camera);
        }
        handler.postDelayed(faceTask, FACE_INTERVAL_MS);
    }

    @Implementation
    protected void setZoomChangeListener(Camera.OnZoomChangeListener listener) {
        zoomListener = listener;
    }

    @Implementation
    protected void startSmoothZoom(final int value) {
        if (value < 0 || value > camera.getParameters().getMaxZoom()) {
            throw new IllegalArgumentException("zoom value " + value);
        }
        // Android can report intermediate values as the zoom moves; here the zoom jumps straight
        // to value, and the listener hears only that value, with stopped true.
        handler.post(() -> {
            Camera.Parameters params = camera.getParameters();
            params.setZoom(value);
            flattened = params.flatten();
            if (zoomListener != null) {
                zoomListener.onZoomChange(value, true, camera);
            }
        });
    }
}
