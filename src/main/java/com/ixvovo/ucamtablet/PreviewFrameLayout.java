package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

/**
 * Frame around the camera preview that keeps the preview's aspect ratio: it takes the largest size
 * of that ratio which fits in the space its parent offers.
 */
public class PreviewFrameLayout extends FrameLayout {
    /** The screen metrics; the first frame to be built takes them from its window. */
    public static DisplayMetrics mMetrics = Resources.getSystem().getDisplayMetrics();

    private double aspectRatio = 4.0 / 3.0;
    private Refreshable sizeListener;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMetrics = context.getResources().getDisplayMetrics();
    }

    /** Returns true when the ratio changed (a new layout follows). */
    public boolean setAspectRatio(double ratio) {
        if (ratio <= 0.0 || ratio == aspectRatio) {
            return false;
        }
        aspectRatio = ratio;
        requestLayout();
        return true;
    }

    public void setOnSizeChangedListener(Refreshable listener) {
        sizeListener = listener;
    }

    /** The preview's place in its parent: left, top, right, bottom. */
    public int[] getPreviewRect() {
        return new int[] {getLeft(), getTop(), getRight(), getBottom()};
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        if (width > height * aspectRatio) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.refresh();
        }
    }
}
