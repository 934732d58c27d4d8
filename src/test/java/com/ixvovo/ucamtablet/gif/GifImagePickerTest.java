/*
 * Opens the GIF image picker as the album list does for GIF mode and checks that one picked
 * picture is refused while two open the GIF editor. setUp stores two camera pictures through
 * ImageManager. The picker fills its content asynchronously, so the test polls the looper before
 * laying out the grid by hand and selecting items. picker() is static and package-visible because
 * the settings test uses it to read the picker's limit.
 */
package com.ixvovo.ucamtablet.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GifImagePickerTest {

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        for (int i = 0; i < 2; i++) {
            // The pictures are 64 and 80 px wide and both 48 px high; the editor is expected to
            // receive 48 as fitGifSize.
            Bitmap b = Bitmap.createBitmap(64 + 16 * i, 48, Bitmap.Config.ARGB_8888);
            ImageManager.addImage(RuntimeEnvironment.getApplication().getContentResolver(), "p" + i, 1000L, null,
                    ImageManager.getCameraImagePath(), "p" + i + ".jpg", b, null, new int[] {0}, false);
        }
    }

    /** The picker as the album list opens it for GIF mode ("ugif"). */
    static GifImagePicker picker() throws InterruptedException {
        Intent intent = new Intent().setData(MediaStore.Images.Media.INTERNAL_CONTENT_URI).putExtra("mediaTypes", 1)
                .putExtra("extra_image_bucket_id", ImageManager.getCameraImageBucketId())
                .putExtra("extra_image_entry", "ugif").putExtra("Extra.Image.MaxLimit", -1);
        // setup() runs create, start and resume, so the picker begins loading right away.
        return Robolectric.buildActivity(GifImagePicker.class, intent).setup().get();
    }

    @Test
    public void oneIsTooFewAndTwoPickedPicturesOpenTheEditorWithTheirPaths() throws Exception {
        GifImagePicker picker = picker();
        ViewGroup content = picker.findViewById(R.id.picker_content);
        // Polls for up to 300 rounds of 10 ms until the picker adds its content view; there is no
        // assertion here, so the grid lookup below is the first thing to notice a timeout.
        for (int i = 0; i < 300 && content.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        GridView grid = content.getChildAt(0).findViewById(R.id.group_grid);
        // A detached grid creates no child views until it is measured and laid out, so this fixes
        // it at 400 by 400 to make getChildAt(0) and getChildAt(1) usable.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 400);
        // With only one picture selected, the capture button shows the min_limit toast formatted
        // with 2 and starts nothing.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        picker.findViewById(R.id.captureImageBtn).performClick();
        assertEquals(picker.getString(R.string.min_limit, 2), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
        // After a second picture is selected, capture opens the editor marked fromOutSide, with
        // the file paths in "uriList".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        picker.findViewById(R.id.captureImageBtn).performClick();

        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(GIFEditActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("fromOutSide", false));
        ArrayList<String> paths = editor.getStringArrayListExtra("uriList");
        assertEquals(2, paths.size());
        assertTrue(paths.contains(ImageManager.getCameraImagePath() + "/p1.jpg"));
        assertEquals(48, editor.getIntExtra("fitGifSize", 0));
    }
}
