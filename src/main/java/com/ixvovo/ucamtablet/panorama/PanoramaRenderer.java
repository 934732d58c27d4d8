/*
 * Draws the panorama mesh rotated about the vertical axis by angle and moves that angle through
 * flings. The GL thread loads the texture and builds the mesh when the surface is created and then
 * reads the angle on every frame. fling runs a timed loop that changes the angle and asks for
 * redraws. flingStopped is the only link between a running fling and new touches: a down touch
 * sets it so the loop exits.
 */
package com.ixvovo.ucamtablet.panorama;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the panorama from inside its cylinder; a fling turns the view and slows down until it
 * stops or a new touch stops it.
 */
public class PanoramaRenderer implements GLSurfaceView.Renderer {
    private final GLSurfaceView view;
    private final Panorama panorama;
    private final GestureDetector detector;
    private PanoramaMesh mesh;
    /**
     * It is volatile because fling writes it while onDrawFrame reads it on the GL thread.
     */
    private volatile float angle;
    /**
     * It is true whenever no fling runs. fling never sets it to false, so it must already be false
     * when fling is called or the loop does not start.
     */
    volatile boolean flingStopped = true;

    public PanoramaRenderer(Context context, GLSurfaceView view, Panorama panorama) {
        this.view = view;
        this.panorama = panorama;
        detector = new GestureDetector(context, new GestureListener(this));
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            flingStopped = true;
        }
        return detector.onTouchEvent(event);
    }

    /** Turns by the fling's speed (pixels a second, a degree per 20 px), losing 5% every 20 ms. */
    void fling(float velocity, float startX) {
        // Example: 1000 px/s gives a speed of 50, so the first step turns 1 degree. Each step
        // keeps 95%, so about 77 steps (about 1.5 s) pass before the speed drops to 1. The angle
        // is clamped to plus or minus half the sweep.
        for (float speed = velocity / 20f; !flingStopped && Math.abs(speed) > 1f; speed *= 0.95f) {
            angle = Math.max(-panorama.getSweepAngle() / 2, Math.min(panorama.getSweepAngle() / 2, angle - speed / 50f));
            view.requestRender();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        flingStopped = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        panorama.load(gl);
        // The texture is loaded before the mesh is built. Both are redone each time the surface is
        // created, so a new GL context gets fresh resources.
        mesh = new PanoramaMesh(1f, 1f, 36, panorama);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The projection uses a 60-degree vertical field of view at the surface's aspect ratio,
        // with the near plane at 0.1 and the far plane at 10.
        GLU.gluPerspective(gl, 60f, (float) width / height, 0.1f, 10f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        // The rotation starts from identity on every frame, so angle is absolute rather than added
        // to the previous frame.
        gl.glRotatef(angle, 0f, 1f, 0f);
        mesh.draw(gl);
    }
}
