/*
 * A Robolectric test that opens ViewImage the way the camera opens its newest picture, moves to
 * the next picture and deletes pictures until none are left. It stores pictures in the camera
 * directory through ImageManager.addImage. It then polls the main looper with waitFor while the
 * viewer loads bitmaps and deletes in the background. Each delete is confirmed through the latest
 * AlertDialog, and the test checks the viewer's position and count, the files, and the empty-state
 * text.
 */
package com.ixvovo.ucamtablet.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewImageTest {
    private ContentResolver cr;

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Stores a 64x48 solid picture under the camera path, using name as the file name and date to
     * order it.
     */
    private Uri picture(String name, long date) {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff0000aa);
        return ImageManager.addImage(cr, name, date, null, ImageManager.getCameraImagePath(), name, b, null, new int[] {0}, false);
    }

    /**
     * Up to 300 rounds of idling the main looper with a 10 ms sleep each. If the condition still
     * fails, the test fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The test treats image view 1 as the one showing the current picture. It counts as shown only
     * once that view holds a BitmapDrawable whose bitmap is set.
     */
    private static boolean shows(ViewImage viewer) {
        return viewer.mImageViews[1].getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) viewer.mImageViews[1].getDrawable()).getBitmap() != null;
    }

    @Test
    public void viewerShowsMovesAndDeletesUntilNoPictureIsLeft() throws Exception {
        picture("a.jpg", 1000);
        Uri b = picture("b.jpg", 2000);
        String bucket = ImageManager.getCameraImageBucketId();
        // as Camera opens its last picture
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImage.class);
        intent.putExtra("extra_image_list", ImageManager.createListParam(ImageManager.DataLocation.EXTERNAL, 1, 2, bucket));
        intent.putExtra("extra_image_bucket_id", bucket);
        // The data is b, the newest picture. The viewer starts at position 0, so its list runs
        // newest first and a sits at position 1.
        intent.setData(b);
        final ViewImage viewer = Robolectric.buildActivity(ViewImage.class, intent).setup().get();
        assertEquals(0, viewer.mCurrentPosition);
        waitFor(() -> shows(viewer));

        viewer.findViewById(R.id.viewimage_next).performClick();
        assertEquals(1, viewer.mCurrentPosition);

        // Deleting a, at position 1, leaves one picture, and the position falls back to 0 because
        // index 1 no longer exists.
        viewer.findViewById(R.id.viewimage_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> viewer.mCount == 1 && shows(viewer));
        assertEquals(0, viewer.mCurrentPosition);
        assertFalse(new File(ImageManager.getCameraImagePath(), "a.jpg").exists());
        assertEquals(View.GONE, viewer.findViewById(R.id.no_pic_text).getVisibility());

        // Deleting the last picture makes the count 0, shows the empty-state text and leaves the
        // store with no images.
        viewer.findViewById(R.id.viewimage_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> viewer.mCount == 0);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.no_pic_text).getVisibility());
        assertEquals(0, ImageManager.queryImages(cr).getCount());
    }
}
