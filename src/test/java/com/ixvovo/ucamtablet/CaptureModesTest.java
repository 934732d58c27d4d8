/*
 * Drives Camera into its capture modes through the mode grid and checks what each mode saves.
 * startIn is the shared entry point: it starts Camera, picks a mode and waits until shooting is
 * possible. It is also used by other test classes. The tests cover a picture-in-picture check that
 * compares screen pixels with the saved JPEG, a burst count of files and media rows, and the
 * scenery frame tiles, including a frame whose file is missing.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Camera's own capture modes, chosen from its mode grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CaptureModesTest {
    private final CameraTest host = new CameraTest();

    @Before
    public void setUp() throws Exception {
        host.setUp();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    static Camera startIn(int mode) throws Exception {
        Camera camera = CameraTest.start();
        // Opens the mode grid. A mode constant is passed as both the position and the id of the
        // clicked item, so each mode value doubles as its grid position.
        camera.onClickModeButton(null);
        GridView grid = camera.findViewById(R.id.mode_grid);
        grid.performItemClick(grid.getAdapter().getView(mode, null, grid), mode, mode);
        // Waits until the view mode reads 1 and the holder reports status 64. Other tests check
        // the same pair before they shoot.
        CameraTest.runUntil(() -> camera.mViewMode == 1 && camera.cameraHolder.hasStatus(64), 5);
        return camera;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pipSavesWhatTheScreenShowedTheFirstShotAroundTheOvalOrRectangleTheSecondInside() throws Exception {
        Camera camera = startIn(Camera.pipMode);
        // Runs the whole capture once for the frame at grid position 3 and once for the one at
        // position 2.
        for (int shape : new int[] {3, 2}) {
            camera.shutterButton.performClick();
            // The first click only moves Camera into the state where the frame grid is offered:
            // pip active and view mode 5.
            CameraTest.runUntil(() -> camera.pipView.isActive() && camera.mViewMode == 5, 10);
            GridView frames = camera.findViewById(R.id.effect_grid);
            frames.performItemClick(frames.getAdapter().getView(shape, null, frames), shape, shape);
            // The chosen frame restarts the preview.
            CameraTest.runUntil(() -> false, 1);
            CameraTest.runUntil(() -> camera.cameraHolder.hasStatus(64), 5);
            View pip = camera.findViewById(R.id.sub_pip_view);
            // Renders sub_pip_view into a bitmap, so the saved picture can be compared with what
            // the screen showed.
            Bitmap screen = Bitmap.createBitmap(pip.getWidth(), pip.getHeight(), Bitmap.Config.ARGB_8888);
            pip.draw(new Canvas(screen));
            // Keeps the earlier URI, so the wait below can spot a new save by reference
            // inequality.
            Uri first = camera.savedUri;
            camera.shutterButton.performClick();
            CameraTest.runClockUntil(() -> camera.savedUri != first && camera.mViewMode == 1, 10);

            Bitmap saved = BitmapFactory.decodeFile(ImageManager.getCameraImagePath() + "/" + camera.lastSavedPath + ".jpg");
            assertEquals(1, camera.getContentResolver().query(camera.savedUri, null, null, null, null).getCount());
            // Where the screen showed the first shot (opaque, away from edges), the picture shows it too.
            int compared = 0;
            // Samples every 8 pixels, starting 4 pixels in from the edges. A sample counts only if
            // it is opaque and equal to its four diagonal neighbours 4 pixels away. This keeps the
            // comparison inside flat areas, where scaling and JPEG blur do not shift colours.
            for (int y = 4; y < screen.getHeight() - 4; y += 8) {
                for (int x = 4; x < screen.getWidth() - 4; x += 8) {
                    int shown = screen.getPixel(x, y);
                    if (Color.alpha(shown) == 255 && screen.getPixel(x - 4, y - 4) == shown && screen.getPixel(x + 4, y + 4) == shown
                            && screen.getPixel(x + 4, y - 4) == shown && screen.getPixel(x - 4, y + 4) == shown) {
                        // Maps screen coordinates onto the saved picture proportionally. For
                        // example, x = 100 on a 400-wide screen maps to 400 in a 1600-wide
                        // picture.
                        int kept = saved.getPixel(x * saved.getWidth() / screen.getWidth(), y * saved.getHeight() / screen.getHeight());
                        // A summed red, green and blue difference under 60 allows for JPEG loss.
                        assertTrue("at " + x + "," + y, Math.abs(Color.red(kept) - Color.red(shown)) + Math.abs(Color.green(kept) - Color.green(shown))
                                + Math.abs(Color.blue(kept) - Color.blue(shown)) < 60);
                        compared++;
                    }
                }
            }
            // Each sample stands for an 8 by 8 block, so the threshold of one per 128 pixels needs
            // about half the samples to match. On a 400 by 300 view, 49 × 37 = 1813 samples are
            // taken and more than 937 must be compared.
            assertTrue(compared > screen.getWidth() * screen.getHeight() / 128);
        }
    }

    @Test
    public void burstWritesEachFrameAsAJpegAndRegistersIt() throws Exception {
        Camera camera = startIn(Camera.continuousShotMode);
        // Burst is started by holding the shutter pressed, not by a click.
        camera.shutterButton.setPressed(true);
        CameraTest.runUntil(() -> camera.burstHelper.mStatus == 3 && camera.galleryManager.getUri() != null, 15);

        // Ten frames are written to CmmQueue.saveDir, and the query below must find ten media rows
        // in that folder's bucket, one for each file.
        assertEquals(10, new File(CmmQueue.saveDir).listFiles().length);
        Cursor rows = camera.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "bucket_id = ?", new String[] {ImageManager.getBucketId(CmmQueue.saveDir)}, null);
        assertEquals(10, rows.getCount());
    }

    @Test
    public void sceneryShowsTheFrameOverThePreviewSavesThePhotoAndItsLastTileOpensTheDownloadCenter() throws Exception {
        Camera camera = startIn(Camera.sceneryMode);
        GridView frames = camera.findViewById(R.id.effect_grid);
        // Scenery offers three frame tiles, and the last one, at position 2, opens the download
        // center.
        assertEquals(3, frames.getAdapter().getCount());
        assertTrue(camera.reviewGroup.isShown());
        camera.shutterButton.performClick();
        CameraTest.runUntil(() -> camera.savedUri != null, 10);
        assertTrue(new File(ImageManager.getCameraImagePath(), camera.lastSavedPath + ".jpg").length() > 0);

        frames.performItemClick(frames.getAdapter().getView(2, null, frames), 2, 2);
        assertEquals("com.ixvovo.ucamtablet.download.center.DownloadTabActivity",
                shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSceneryFrameThatFailsToLoadLeavesNoFrameAndTheShotIsStillSaved() throws Exception {
        Camera camera = startIn(Camera.sceneryMode);
        // a downloaded frame whose file is gone
        camera.sceneFrameNames[1] = "frame_hdpi/gone.ucam";
        GridView frames = camera.findViewById(R.id.effect_grid);
        frames.performItemClick(frames.getAdapter().getView(1, null, frames), 1, 1);
        // The failed load adds no child to reviewGroup.
        assertEquals(0, camera.reviewGroup.getChildCount());
        camera.shutterButton.performClick();
        CameraTest.runUntil(() -> camera.savedUri != null, 10);
        assertTrue(new File(ImageManager.getCameraImagePath(), camera.lastSavedPath + ".jpg").length() > 0);
    }
}
