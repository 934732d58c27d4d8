/*
 * Routes camera preview frames and filter choices to one of two overlay views: the GL filter view
 * for filter names ending in ".fs", and the native processing view for any other name. filterName
 * decides which view is active. setFilter changes it and, when the active view accepts the name,
 * shows that view and hides the other. Size and rotation go to both views so either can take over,
 * while frames and capture requests go only to the active one.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.ixvovo.ucamtablet.realtimefilter.glprocess.GlFilterView;
import com.ixvovo.ucamtablet.realtimefilter.glprocess.TouchView;
import com.ixvovo.ucamtablet.realtimefilter.jniprocess.NativeProcessView;
import com.ixvovo.ucamtablet.event.StatMagic;

/**
 * Manages the views that display the real-time filter preview.
 */
public class PreviewViewHolder {
    int previewWidth = 0;
    int previewHeight = 0;

    private int mode = 0;

    /**
     * Default filter; resetFilter restores it without changing view visibility.
     */
    String filterName = "filter_002_thin.fs";

    // The underlying Ui widgets.
    private GlFilterView glFilterView;
    private RotateImageView rotateButton;
    NativeProcessView nativeProcessView;
    String pendingFilter;

    private Context mContext;

    /**
     * The context must be the Camera activity whose layout holds these view ids, since it is cast
     * and searched directly.
     */
    public PreviewViewHolder(Context context, Handler handler) {
        mContext = context;

        // Get the reference of the underlying Ui widgets
        glFilterView = (GlFilterView) ((Camera) mContext).findViewById(R.id.filterView);
        nativeProcessView = (NativeProcessView) ((Camera) mContext).findViewById(R.id.nativeView);
        TouchView touchView = (TouchView) ((Camera) mContext).findViewById(R.id.touchView);
        ImageView sceneView = (ImageView) ((Camera) mContext).findViewById(R.id.sceneView);

        // Prepare touch and scene view.
        glFilterView.setTouchView(touchView);
        glFilterView.setColorIndicator(sceneView);

        nativeProcessView.setHandler(handler);

        glFilterView.setHandler(handler);

        // FilterInitializer and FilterTouchListener both receive this holder.
        glFilterView.setInitializer(new FilterInitializer(this));

        // Rotate button over the filter view.
        rotateButton = (RotateImageView) ((Camera) mContext).findViewById(R.id.glrotatebtn);
        rotateButton.setOnTouchListener(new FilterTouchListener(this));
    }

    /**
     * filterName must not be null here.
     */
    private void updateVisibility(String filterName) {
        if (filterName.endsWith(".fs")) {
            glFilterView.setVisibility(View.VISIBLE);
            nativeProcessView.setVisibility(View.GONE);
        } else {
            glFilterView.setVisibility(View.GONE);
            nativeProcessView.setVisibility(View.VISIBLE);
        }
    }

    public static Context contextOf(PreviewViewHolder holder) {
        return holder.mContext;
    }

    final PreviewOverlay getActiveView() {
        // A null filterName selects the native view.
        return (null != filterName && filterName.endsWith(".fs")) ? glFilterView : nativeProcessView;
    }

    public void setViewVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        getActiveView().setVisibility(visibility);
    }

    public void setDisplayOrientation(int displayRotation) {
        glFilterView.setCameraRotation(displayRotation);
        nativeProcessView.setCameraRotation(displayRotation);
    }

    public void processFrame(byte[] nv21, int mOrientation) {
        getActiveView().setPreviewData(nv21, mOrientation);
    }

    public boolean setFilter(int event, String filterName) {

        // Usage is recorded before the name is checked, so names the view does not accept are
        // counted too.
        if (StatMagic.aspect.isValid()) {
            StatMagic.getInstance().recordMagicUsage(this, event);
        }

        // Set before getActiveView so that the view matching the new name is asked; the name stays
        // set even when that view rejects it, and visibility is then left unchanged.
        this.filterName = filterName;
        boolean ret = getActiveView().hasOption(filterName);
        if (ret) updateVisibility(filterName);
        return ret;
    }

    public View getCurrentView() {
        return (null != filterName && filterName.endsWith(".fs")) ? glFilterView : nativeProcessView;
    }

    public String getFilterName() {
        return filterName;
    }

    public void resetFilter() {
        filterName = "filter_002_thin.fs";
    }

    /**
     * stop makes the native view show its bitmap, and start clears the GL buffers and releases
     * that bitmap.
     */
    public void stop() {
        nativeProcessView.showBitmap();
    }

    public void requestCapture() {
        getActiveView().requestCapture();
    }

    public void start() {
        glFilterView.clearBuffers();
        nativeProcessView.releaseBitmap();
    }

    /**
     * Stored here and passed to both views.
     */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        glFilterView.setPreviewSize(width, height);
        nativeProcessView.setPreviewSize(width, height);
    }
}
