/*
 * Gives capture screens in tests a preview surface and a way to wait for the camera thread. holder
 * builds a SurfaceHolder proxy that returns one real Surface. attach calls surfaceChanged before
 * and after the camera opens, and await idles the main looper while it polls a condition. Other
 * tests call attach right after building a screen, and then await each state that the camera
 * thread sets.
 */
package com.ixvovo.ucamtablet;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

/** Test helper: a preview surface for a capture screen, and waiting for the camera thread. */
final class PreviewSurface {
    private PreviewSurface() {
    }

    /** A SurfaceHolder with a live Surface (Robolectric's own holder has none). */
    static SurfaceHolder holder() {
        // A SurfaceTexture backs the Surface, so getSurface returns a real object.
        final Surface surface = new Surface(new SurfaceTexture(0));
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    // Only getSurface and isCreating are answered; every other call on the proxy
                    // returns null.
                    if (method.getName().equals("getSurface")) return surface;
                    if (method.getName().equals("isCreating")) return false;
                    return null;
                });
    }

    /**
     * Gives a capture screen its preview surface, and gives it again once the camera is open, as
     * the system does after the screen has fitted its preview frame to the camera.
     */
    static void attach(CameraActivity screen) throws InterruptedException {
        SurfaceHolder holder = holder();
        // The surface is reported as 640x480 with format 0.
        screen.surfaceChanged(holder, 0, 640, 480);
        // The first call makes the screen open the camera on its thread, and parameters is set
        // once that has happened.
        await(() -> screen.parameters != null);
        screen.surfaceChanged(holder, 0, 640, 480);
    }

    /** Runs the main looper until condition holds (the camera thread runs on its own). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 tries of 10 ms, about 10 s; the condition is checked once more afterwards,
        // so a timeout returns false for the caller to assert.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
