/*
 * Base for camera setting objects: it reads the title from layout attributes once at construction
 * and gives subclasses the context and the preference store of the current default camera.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Superclass of camera setting objects.
 */
public abstract class CameraPreference {
    private final Context mContext;

    private final String title;

    private PreferenceStore store;

    public CameraPreference(Context context, AttributeSet attrs) {
        mContext = context;

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CameraPreference,0, 0);
        title = a.getString(0);
        a.recycle();
    }

    public Context getContext() {
        return mContext;
    }

    public String getTitle() {
        return title;
    }

    public PreferenceStore getPreferenceStore() {
        // Looked up again on every call, so the result follows Camera.defaultCameraId if it
        // changes; the store field only keeps the latest lookup.
        store = PreferenceStore.getCached(Camera.defaultCameraId);
        return store;
    }

}
