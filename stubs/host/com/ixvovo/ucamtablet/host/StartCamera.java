package com.ixvovo.ucamtablet.host;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.View;
import com.ixvovo.ucamtablet.Camera;
import com.ixvovo.ucamtablet.R;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README, the host's part only: under Robolectric it mounts the storage
 * with the media-store stand-in (the camera device is ShadowCameraDevice, robolectric.properties),
 * starts the launcher activity Camera as Android starts it, creates its preview surface so the
 * preview starts, and writes a PNG of the screen to target/camera-start.png. The update check that
 * Camera runs at start asks the update-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartCamera {

    @Test
    public void start() throws Exception {
        MediaStoreProvider.install();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        UpdateServer updateServer = new UpdateServer();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("update_server", updateServer.address()).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ixvovo.ucamtablet", Camera.class.getName());
        Camera camera = Robolectric.buildActivity(Camera.class, launch).setup().get();
        View screen = camera.getWindow().getDecorView();

        SurfaceView surface = camera.findViewById(R.id.surface_view);
        PreviewSurface.create(surface, screen.getWidth(), screen.getHeight());
        // The camera thread answers on the main looper: let both run for two seconds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/camera-start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        updateServer.stop();
        System.out.println("Camera started: " + camera.getTitle() + ", screen written to target/camera-start.png");
    }
}
