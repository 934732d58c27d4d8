package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * Shows a rotated bitmap through a display matrix built from three parts in order: baseMatrix (fit
 * and center), an optional fit-to-screen scale, and suppMatrix (user zoom and pan).
 */
abstract class ImageViewTouchBase extends ImageView {
    // This is the base transformation which is used to show the image
    // initially.  The current computation for this shows the image in
    // it's entirety, letterboxing as needed.  One could choose to
    // show the image as cropped instead.
    //
    // This matrix is recomputed when we go from the thumbnail image to
    // the full size image.
    protected Matrix                   baseMatrix = new Matrix();

    // This is the supplementary transformation which reflects what
    // the user has done in terms of zooming and panning.
    //
    // This matrix remains the same when we go from the thumbnail image
    // to the full size image.
    protected Matrix                   suppMatrix = new Matrix();

    // This is the final matrix which is computed as the concatentation
    // of the base matrix and the supplementary matrix.
    private final Matrix               displayMatrix = new Matrix();

    // Temporary buffer used for getting the values out of a matrix.
    private final float[]              matrixValues = new float[9];

    // The current bitmap being displayed.
    protected final RotatedBitmap      rotatedBitmap = new RotatedBitmap(null);

    /**
     * View size from the last onLayout. It is -1 until the first layout pass, and
     * calculateMaxScale divides by it.
     */
    int                 viewWidth = -1;
    int                 viewHeight = -1;
    /**
     * Upper bound applied by zoomTo. It is recomputed on every setImageRotatedBitmap that runs and
     * is never set below 3.
     */
    float               maxScale;

    // Disable scale to be 1
    boolean             fitToScreen = false;

    private boolean zoomEnabled = true;
    protected Handler mHandler = new Handler();
    /**
     * Setter saved while the view has no width yet. onLayout runs it once and clears it. A later
     * postponed call replaces an earlier one, so only the last one runs.
     */
    private Runnable pendingSetter = null;

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // Fits the image into the view and centers it.
    private void configureBaseMatrix(RotatedBitmap bitmap, Matrix matrix) {
        float viewWidth = (float) getWidth();
        float viewHeight = (float) getHeight();

        float w = bitmap.getWidth();
        float h = bitmap.getHeight();

        matrix.reset();

        // The image is never scaled up beyond its own size.
        float widthScale = Math.min(viewWidth / w, 1.0F);
        float heightScale = Math.min(viewHeight / h, 1.0F);

        // Example: an 800x600 view and a 1600x900 image give widthScale 0.5 and heightScale 0.667,
        // so scale is 0.5. The image is drawn 800x450 and shifted down (600 - 450) / 2 = 75.
        float scale = Math.min(widthScale, heightScale);

        // The rotation is applied before scaling and translating, so the scale and the centering
        // act on the rotated image.
        matrix.postConcat(bitmap.createRotateMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    public void setFitToScreen (boolean fitToScreen) {
        this.fitToScreen = fitToScreen;
    }

    protected float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        // Reuses the single matrixValues buffer instead of allocating, so the value must be read
        // before the next call.
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    // Sets the maximum zoom, which is a scale relative to the base matrix:
    // four times the larger ratio of image size to view size.
    protected float calculateMaxScale() {
        if (rotatedBitmap.getBitmap() == null) {
            return 1F;
        }

        // Example: a 2000x1000 image in a 500x500 view gives ratios 4 and 2, so maxScale is 16.
        float widthScale = (float) rotatedBitmap.getWidth() / (float) viewWidth;
        float heightScale = (float) rotatedBitmap.getHeight() / (float) viewHeight;
        return Math.max(widthScale, heightScale) * 4;
    }

    // Center as much as possible in one or both axis.  Center is defined
    // as zooming in on the middle of the image. It can also be used to
    // pan the image if it's large enough to scroll.
    // Returns 1 when the image was moved back to the left edge,
    // 2 when moved back to the right edge, otherwise 0.
    protected int scrollToBounds(boolean horizontal, boolean vertical) {
        int scrollTo = 0;
        Bitmap bitmap = rotatedBitmap.getBitmap();
        if (bitmap != null) {
            Matrix m = getDisplayMatrix();

            RectF rect = new RectF(0, 0,
                    bitmap.getWidth(),
                    bitmap.getHeight());

            m.mapRect(rect);

            float deltaX = 0, deltaY = 0, height = rect.height(), width = rect.width();

            if (vertical) {
                int viewHeight = getHeight();
                if (height < viewHeight) {
                    // Shorter than the view, so it is centered. Example: view 600, image 400 with
                    // top at 50 gives deltaY = 100 - 50 = 50.
                    deltaY = (viewHeight - height) / 2 - rect.top;
                } else if (rect.top > 0) {
                    deltaY = -rect.top;
                } else if (rect.bottom < viewHeight) {
                    deltaY = getHeight() - rect.bottom;
                }
            }

            if (horizontal) {
                int viewWidth = getWidth();
                if (width < viewWidth) {
                    deltaX = (viewWidth - width) / 2 - rect.left;
                } else if (rect.left > 0) {
                    deltaX = -rect.left;
                    scrollTo = 1;
                } else if (rect.right < viewWidth) {
                    deltaX = viewWidth - rect.right;
                    scrollTo = 2;
                }
            }

            // The correction goes into suppMatrix, so it stays through later zooms and bitmap
            // changes made without reset.
            translate(deltaX, deltaY);
            setImageMatrix(getDisplayMatrix());
        }
        return scrollTo;
    }

    // Combines the base matrix and the supp matrix to make the final matrix.
    protected Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);

        // When fitting to screen, images shorter than the view are scaled up to its height.
        Bitmap bitmap = rotatedBitmap.getBitmap();
        // Compares the raw bitmap height, not the height after the base matrix or rotation.
        if (fitToScreen && (bitmap != null) && (bitmap.getHeight() < getHeight())) {
            // Example: a 300 px tall bitmap in a 600 px view gives factor 2, scaled about the view
            // center.
            float factor = (float)getHeight() / bitmap.getHeight();
            Matrix scale = new Matrix();
            scale.postScale(factor, factor, (float)getWidth()/2, (float)getHeight()/2);

            displayMatrix.postConcat(scale);
        }

        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    // The current supplementary scale.
    protected float getScale() {
        return getMatrixScale(suppMatrix);
    }

    protected void zoomTo(float scale) {
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;

        zoomTo(scale, cx, cy);
    }

    // Sets the scale associated with the suppMatrix, capped at maxScale,
    // and then scrolls the image back into bounds.
    protected void zoomTo(float scale, float centerX,
            float centerY) {
        if (scale > maxScale) {
            scale = maxScale;
        }

        float oldScale = getScale();
        // Ratio that lands the supp scale exactly on the target. Example: current 2, target 3
        // gives a postScale of 1.5.
        float deltaScale = scale / oldScale;

        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getDisplayMatrix());
        scrollToBounds(true, true);
    }

    public void setImageBitmap(Bitmap bitmap, boolean reset) {
        setImageRotatedBitmap(new RotatedBitmap(bitmap), reset);
    }

    /**
     * Shows the given rotated bitmap, optionally resetting zoom and panning.
     * Before the view has a size, the call is postponed until layout.
     */
    public void setImageRotatedBitmap(RotatedBitmap rotated, boolean reset) {
        // Without a width the base matrix would be fitted to a zero-size view, so the call waits
        // for onLayout.
        if (getWidth() <= 0) {
            pendingSetter = new RotatedBitmapSetter(this, rotated, reset);
            return;
        }

        Bitmap bitmap = rotated.getBitmap();
        if (bitmap != null) {
            configureBaseMatrix(rotated, baseMatrix);
            setImageBitmapWithRotation(bitmap, rotated.getRotation());
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }

        if (reset) {
            suppMatrix.reset();
        }

        setImageMatrix(getDisplayMatrix());

        // Computed after the new bitmap and base matrix are in place. It is then raised to at
        // least 3.
        maxScale = calculateMaxScale();
        if (maxScale < 3.0F) maxScale = 3.0F;

    }

    public void setImageBitmapWithRotation(Bitmap bitmap, int rotation) {
        // A recycled bitmap is only logged; the call still goes ahead.
        if(bitmap!=null && bitmap.isRecycled()) {
            Log.d("ImageViewTouchBase", "setImageBitmap(bm, int): (bitmap is recycled) = " + bitmap.isRecycled() + ", bitmap = " + bitmap);
        }
        super.setImageBitmap(bitmap);

        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }

        // The replaced bitmap is passed to bitmapCallback only when it exists and differs from the
        // new one.
        Bitmap old = rotatedBitmap.getBitmap();
        rotatedBitmap.setBitmap(bitmap);
        rotatedBitmap.setRotation(rotation);

        if (old != null && old != bitmap && bitmapCallback != null) {
            bitmapCallback.onBitmapReady(old);
        }
    }

    /**
     * This function changes bitmap, reusing the current matrix
     * (which controls the scale and centering).
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Always resets the rotation to 0.
        setImageBitmapWithRotation(bitmap, 0);
    }

    protected void translate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    protected void panBy(float dx, float dy) {
        translate(dx, dy);
        setImageMatrix(getDisplayMatrix());
    }

    protected void zoomAnimated(
            float targetZoom, float centerX, float centerY, float durationMs) {
        // Linear rate of scale change. Example: from 1 to 3 over 300 ms gives about 0.0067 per ms.
        float incrementPerMs = (targetZoom - getScale()) / durationMs;
        float oldScale = getScale();
        long startTime = System.currentTimeMillis();
        mHandler.post(new ZoomAnimation(
                this, durationMs, startTime, oldScale, incrementPerMs, centerX, centerY));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back is consumed only while the supp scale is above 1.
        if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0f) {
            // If we're zoomed in, pressing Back jumps out to show the entire
            // image, otherwise Back is handled as usual.
            zoomTo(1.0f);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;

        // Remember the view size, run a postponed setter and recompute the base matrix.
        viewWidth = width;
        viewHeight = height;

        // Cleared before running, so a setter that postpones itself again is kept for the next
        // layout.
        if (pendingSetter != null) {
            Runnable r = pendingSetter;
            pendingSetter = null;
            r.run();
        }

        // Only the base matrix is refitted to the new size. suppMatrix is kept, so zoom and pan
        // survive the layout.
        if (rotatedBitmap.getBitmap() != null) {
            RotatedBitmap b = rotatedBitmap;
            configureBaseMatrix(b, baseMatrix);

            setImageMatrix(getDisplayMatrix());
        }
    }

    private BitmapCallback bitmapCallback;
}
