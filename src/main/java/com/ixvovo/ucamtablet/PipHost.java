/*
 * Shows picture-in-picture overlays over the camera preview and merges them into captured
 * pictures. setMode sizes a region at 3/8 of the container, builds the crop shape for the mode and
 * shows one of the two PipViews. Mode 0 uses mainPip and shrinks the live surface to a centred
 * box, while modes 1 to 4 use subPip over the full preview. composite then draws the active
 * overlay into the final bitmap, scaling from container coordinates to bitmap pixels. savedBitmap
 * is shared by both views and is recycled when a view is hidden.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvovo.ucamtablet.pip.CropRegion;
import com.ixvovo.ucamtablet.pip.FreehandCrop;
import com.ixvovo.ucamtablet.pip.HeartCrop;
import com.ixvovo.ucamtablet.pip.OnRectChangeListener;
import com.ixvovo.ucamtablet.pip.OvalCrop;
import com.ixvovo.ucamtablet.pip.PipView;
import com.ixvovo.ucamtablet.pip.RectCrop;
import com.ixvovo.ucamtablet.pip.SmallPreviewCrop;
import com.ixvovo.ucamtablet.event.StatPIP;
import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

public class PipHost {
    /**
     * -1 until setMode is first called; composite returns null for any value other than 0 to 4.
     */
    private int mode = -1;
    PipView mainPip;
    private PipView subPip;
    /**
     * Cleared by setMode, rotate and reset; isActive requires it to be false.
     */
    boolean pending = false;
    private Context mContext;
    private boolean rotated = false;
    private Bitmap savedBitmap = null;
    FrameLayout container;
    public boolean enabled = false;
    SurfaceView surfaceView;
    private int pipWidth = 0;
    private int pipHeight = 0;

    private OnRectChangeListener pipListener = new PipRectListener(this);

    /**
     * The context must be a Camera activity holding these views, because it is cast to find them.
     */
    public PipHost(Context context) {
        mContext = context;
        mainPip = (PipView) ((Camera) context).findViewById(R.id.main_pip_view);
        mainPip.setListener(pipListener);
        subPip = (PipView) ((Camera) context).findViewById(R.id.sub_pip_view);
        container = (FrameLayout) ((Camera) context).findViewById(R.id.camera_preview);
        surfaceView = (SurfaceView) ((Camera) context).findViewById(R.id.surface_view);
    }


    /**
     * Hiding either view also recycles the shared savedBitmap.
     */
    private void hidePip(PipView paramPipView) {
        paramPipView.setVisibility(View.GONE);
        paramPipView.recycle();
        BitmapRecycler.recycleBitmap(savedBitmap);
        savedBitmap = null;
    }

    /**
     * Needs computeSizes first. For a 1280x800 container, the origin is (400, 250); modes 2 and 4
     * get a 480x480 square, others 480x300. In portrait 800x1280, modes 2 and 4 centre a 480
     * square at left 400 - 240 = 160.
     */
    private Rect computeRect(int pipMode) {
        Rect rect = new Rect();
        rect.left = container.getWidth() * 5 / 16;
        rect.top = container.getHeight() * 5 / 16;
        if (pipMode == 4 ||
                pipMode == 2) {
            if (container.getWidth() > container.getHeight()) {
                rect.right = rect.left + this.pipWidth;
                rect.bottom = rect.top + this.pipWidth;
            } else {
                rect.left = container.getWidth() / 2 - this.pipHeight / 2;
                rect.right = rect.left + this.pipHeight;
                rect.bottom = rect.top + this.pipHeight;
            }
        } else {
            rect.right = rect.left + pipWidth;
            rect.bottom = rect.top + pipHeight;
        }
        return rect;
    }

    /**
     * An unknown mode gives null, and setMode then shows nothing.
     */
    private CropRegion createPipMode(int pipMode) {
        CropRegion region = null;
        switch (pipMode) {
            case 0:
                region = new SmallPreviewCrop(container.getWidth(), container.getHeight());
                break;
            case 1:
                region = new FreehandCrop(container.getWidth(), container.getHeight());
                break;
            case 2:
                region = new RectCrop(container.getWidth(), container.getHeight());
                break;
            case 3:
                region = new OvalCrop(container.getWidth(), container.getHeight());
                break;
            case 4:
                region = new HeartCrop(container.getWidth(), container.getHeight());
                break;
        }
        if (StatPIP.cflowCounter.isValid()) StatPIP.getInstance().recordPipUsage(this, region);
        return region;
    }

    public static Context getContext(PipHost pipHost) {
        return pipHost.mContext;
    }

    private void computeSizes() {
        pipWidth = container.getWidth() * 3 / 8;
        pipHeight = container.getHeight() * 3 / 8;
    }

    private void resetLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(params);
    }

    /**
     * Scales the canvas by frame size over container size, for example 2560x1600 over 1280x800
     * gives 2, so subPip draws in screen coordinates. An immutable frame is copied first. Running
     * out of memory returns null.
     */
    private Bitmap compositeSub(Bitmap frame) {
        Bitmap result = null;
        if (frame != null)
            try {
                int width = frame.getWidth();
                int height = frame.getHeight();
                float scaleX = (float) width / container.getWidth();
                float scaleY = (float) height / container.getHeight();
                Bitmap target = frame;
                if (!frame.isMutable())
                    target = frame.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(target);
                canvas.scale(scaleX, scaleY);
                subPip.drawRegion(canvas);
                result = target;
            } catch (OutOfMemoryError err) {
                Log.d("PipMode", "OOM in getPipUpCompositeBitmap");
            }
        return result;

    }

    /**
     * Draws mainPip's region onto savedBitmap, or onto a new blank bitmap of the same size if
     * savedBitmap is immutable. The captured frame is then drawn into the surface view's current
     * bounds. Running out of memory returns null.
     */
    private Bitmap compositeMain(Bitmap frame) {
        Bitmap result = null;
        if (frame != null)
            try {
                int width = savedBitmap.getWidth();
                int height = savedBitmap.getHeight();
                float scaleX = (float) width / container.getWidth();
                float scaleY = (float) height / container.getHeight();
                Bitmap target = savedBitmap;
                if (!savedBitmap.isMutable())
                    target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(target);
                canvas.scale(scaleX, scaleY);
                mainPip.drawRegion(canvas);
                Rect surfaceRect = new Rect(surfaceView.getLeft(),
                        surfaceView.getTop(), surfaceView.getRight(), surfaceView.getBottom());
                canvas.drawBitmap(frame, null, surfaceRect, null);
                result = target;
            } catch (OutOfMemoryError err) {
                Log.d("PipMode", "OOM in getPipCompositeBitmap");
            }
        return result;
    }


    /**
     * The rotated flag makes the -90 undo happen only once after a landscape rotation, so repeated
     * calls do not keep turning the bitmap.
     */
    public void rotate(int orientation) {
        if (CameraOrientationHelper.isLandscapeCamera(orientation)) {
            savedBitmap = CameraOrientationHelper.rotateBitmapNoMirror(savedBitmap, 90);
            rotated = true;
        } else if (rotated) {
            rotated = false;
            savedBitmap = CameraOrientationHelper.rotateBitmapNoMirror(savedBitmap, -90);
        }
        pending = false;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Sizes must be computed before the rect. Both views are hidden before the chosen one is
     * shown. In mode 0 the rect grows 5 px on each side and the surface shrinks to pipWidth by
     * pipHeight; leaving mode 0 restores the full layout.
     */
    public void setMode(int newMode) {
        pending = false;
        int oldMode = mode;
        mode = newMode;
        computeSizes();
        Rect rect = computeRect(newMode);
        CropRegion crop = createPipMode(mode);
        if (crop != null) {
            PreviewFrameLayout frameLayout = (PreviewFrameLayout) ((Camera) mContext).findViewById(R.id.frame_layout);
            mainPip.setVisibility(View.GONE);
            subPip.setVisibility(View.GONE);
            if (mode == 0) {
                rect.inset(-5, -5);
                mainPip.configure(crop, savedBitmap, rect, frameLayout.getPreviewRect());
                mainPip.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pipWidth, pipHeight, Gravity.CENTER);
                surfaceView.setLayoutParams(params);
                return;
            }
            subPip.configure(crop, savedBitmap, rect, frameLayout.getPreviewRect());
            subPip.setVisibility(View.VISIBLE);
            if (oldMode == 0) {
                resetLayout();
            }
        }
    }

    public void release() {
        BitmapRecycler.recycleBitmap(savedBitmap);
        if (subPip != null) {
            subPip.recycle();
        }
        if (mainPip != null) mainPip.recycle();
    }

    public View getCurrentView() {
        View localPipView;
        if (mode == 0) {
            localPipView = mainPip;
        } else {
            localPipView = subPip;
        }
        return localPipView;
    }

    /**
     * Restores the surface layout only if mode 0 had shrunk it, then hides both views and clears
     * every flag.
     */
    public void reset() {
        if (mode == 0) {
            resetLayout();
        }
        hidePip(mainPip);
        hidePip(subPip);
        enabled = false;
        pending = false;
        rotated = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return enabled && !pending;
    }

    /**
     * In mode 0 savedBitmap is only dropped, not recycled, because when it is mutable it is the
     * bitmap being returned. Modes 1 to 4 return the frame or a copy of it, so hidePip can recycle
     * savedBitmap.
     */
    public Bitmap composite(Bitmap localBitmap1) {
        Bitmap localBitmap2 = null;
        switch (mode) {
            default:
                break;
            case 0:
                localBitmap2 = compositeMain(localBitmap1);
                mainPip.setVisibility(View.GONE);
                savedBitmap = null;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                localBitmap2 = compositeSub(localBitmap1);
                hidePip(subPip);
                break;
        }
        return localBitmap2;
    }

    public void setBitmap(Bitmap paramBitmap) {
        savedBitmap = paramBitmap;
    }
}
