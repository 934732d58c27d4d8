/*
 * Keeps the one camera for scanning: init creates the instance, openDriver opens the camera on a
 * surface and reads the preview and screen sizes, and startPreview must come before frames or
 * focus can be requested. Frames and focus results go to handlers as messages. The framing
 * rectangle is worked out in screen pixels, then scaled into preview coordinates so that zxing
 * reads only that part of each frame.
 */
package com.ixvovo.ucamtablet.quickshare.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scanner's camera, one for the application: opened on the preview surface, it hands single
 * preview frames and autofocus results to handlers and knows the framing rectangle, a centred
 * square of three quarters of the screen's short side.
 */
public final class CameraManager {
    /**
     * Null until init runs; getInstance returns it as is.
     */
    private static CameraManager cameraManager;
    private final Context mContext;
    private Camera camera;
    private Point screenSize;
    private Point previewSize;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;

    private CameraManager(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        // Later calls keep the first instance and its context.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // A second call while open does nothing, so the sizes are read only once per open.
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) {
                throw new IOException("No camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewSize = new Point(size.width, size.height);
            // The screen size is taken from display metrics, not from the surface.
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            screenSize = new Point(dm.widthPixels, dm.heightPixels);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            // Cached rectangles are dropped so that the next open works them out again.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback so that no frame is delivered after the preview
            // stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to the handler as message (what, width, height, data). */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // One-shot: each frame has to be asked for again, which the decode loop does after
            // every failed decode.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // The width and height are the preview size read at open, not read from the
                    // frame.
                    handler.obtainMessage(what, previewSize.x, previewSize.y, data).sendToTarget();
                }
            });
        }
    }

    /** Focuses, then sends what to the handler a little later so that focusing repeats. */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // Success or failure alike, the handler is told 1500 ms later, so focusing
                    // repeats for as long as the handler asks again.
                    handler.sendEmptyMessageDelayed(what, 1500L);
                }
            });
        }
    }

    public Rect getFramingRect() {
        // Null until openDriver has set screenSize.
        if (framingRect == null && screenSize != null) {
            // For a 1280 x 800 screen: side = 800 * 3 / 4 = 600, left = 340 and top = 100, giving
            // (340, 100, 940, 700).
            int side = Math.min(screenSize.x, screenSize.y) * 3 / 4;
            int left = (screenSize.x - side) / 2;
            int top = (screenSize.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null && getFramingRect() != null) {
            // A copy, so the screen rectangle stays in screen pixels.
            Rect rect = new Rect(framingRect);
            // Multiplying before dividing keeps integer precision; for a 640 x 480 preview the
            // example becomes (170, 60, 470, 420).
            rect.left = rect.left * previewSize.x / screenSize.x;
            rect.right = rect.right * previewSize.x / screenSize.x;
            rect.top = rect.top * previewSize.y / screenSize.y;
            rect.bottom = rect.bottom * previewSize.y / screenSize.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /** The framing rectangle's part of a preview frame, as zxing reads it. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Needs the camera open, since the rectangle is null until then.
        Rect rect = getFramingRectInPreview();
        // The final false tells zxing not to mirror the image horizontally.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
