/*
 * Decodes the image named by the intent's data, wraps it in a Panorama with the requested angle
 * and shows it through a PanoramaRenderer on a GLSurfaceView. Touches are forwarded to the
 * renderer, and pause and resume are forwarded to the surface. If decoding fails, the activity
 * finishes with no view set up.
 */
package com.ixvovo.ucamtablet.panorama;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

import java.io.InputStream;

/**
 * Views a stitched panorama (the intent's data) on a cylinder; extra "PictureAngle" is the angle
 * the picture spans.
 */
public class PanoramaActivity extends Activity {
    private GLSurfaceView surfaceView;
    private PanoramaRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = null;
        try {
            // Any exception while opening or decoding is only logged. A null bitmap afterwards
            // ends the activity.
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            finish();
            return;
        }
        surfaceView = new GLSurfaceView(this);
        // The angle defaults to 360 when the extra is missing and is capped at 360. No lower bound
        // is applied.
        renderer = new PanoramaRenderer(this, surfaceView,
                new Panorama(bitmap, Math.min(360, getIntent().getIntExtra("PictureAngle", 360))));
        surfaceView.setRenderer(renderer);
        // The surface redraws only when requestRender is called, which happens during a fling.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        setContentView(surfaceView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The renderer is null when onCreate finished early, and such touches are reported as
        // unhandled.
        return renderer != null && renderer.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks cover the case where onCreate finished before creating the surface. The
        // GLSurfaceView needs these calls to pause and resume its GL thread.
        if (surfaceView != null) {
            surfaceView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceView != null) {
            surfaceView.onResume();
        }
    }
}
