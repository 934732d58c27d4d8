/*
 * Only surfaceCreated and surfaceChanged are ever sent. Unlike a device, which calls
 * surfaceDestroyed when the view is detached or hidden, nothing here ever destroys the surface.
 */
package com.ixvovo.ucamtablet.host;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.lang.reflect.Proxy;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the window system's part of a SurfaceView on the Robolectric host: it creates the
 * view's surface and tells the view's callbacks, as the device does once the view is laid out and
 * whenever its size changes.
 * Robolectric's holder has no Surface, so the callbacks get one that has.
 */
public class PreviewSurface {

    public static SurfaceHolder create(SurfaceView view, int width, int height) {
        ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf(view).getFakeSurfaceHolder();
        Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
        for (SurfaceHolder.Callback callback : fake.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        }
        // A new layout size resizes the surface, and the callbacks hear of it.
        view.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            if (r - l != oldR - oldL || b - t != oldB - oldT) {
                for (SurfaceHolder.Callback callback : fake.getCallbacks()) {
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, r - l, b - t);
                }
            }
        });
        return holder;
    }
}
