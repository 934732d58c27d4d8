/*
 * Robolectric tests for BitmapManager's per-thread cancel switch and its thumbnail fallback. setUp
 * installs a media store provider and adds one 1200x900 picture, and both tests read it back by
 * its row id.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import java.io.FileInputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapManagerTest {
    private ContentResolver cr;
    private Uri uri;

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
        Bitmap b = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        // The last path segment of the returned uri is the row id that the tests pass to
        // getThumbnail.
        uri = ImageManager.addImage(cr, "a", 1000, null, ImageManager.getCameraImagePath(), "a.jpg", b, null, new int[] {0}, false);
    }

    @Test
    public void aCancelledThreadDecodesNothingUntilAllowedAgain() throws Exception {
        BitmapManager manager = BitmapManager.getInstance();
        Thread me = Thread.currentThread();
        // Marks only the current thread; the mark holds until allowThreadDecoding clears it.
        manager.cancelThreadDecoding(me, cr);
        try (FileInputStream in = new FileInputStream(ImageManager.getCameraImagePath() + "/a.jpg")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // While the thread is marked, decoding returns null and sets mCancel on the options
            // passed in, which the next assert reads.
            assertNull(manager.decodeFileDescriptor(in.getFD(), options));
            assertTrue(options.mCancel);
            // The thumbnail path is blocked the same way.
            assertNull(manager.getThumbnail(cr, Long.parseLong(uri.getLastPathSegment()), 1, null, false));
            manager.allowThreadDecoding(me);
            // A fresh Options object is used here, because the first one still has mCancel set.
            assertNotNull(manager.decodeFileDescriptor(in.getFD(), new BitmapFactory.Options()));
        }
    }

    @Test
    public void withoutAStoredThumbnailThePictureIsDecodedSmall() {
        // Deletes every stored thumbnail row, so getThumbnail has to fall back to decoding the
        // picture itself.
        cr.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null, null);
        Bitmap micro = BitmapManager.getInstance().getThumbnail(cr, Long.parseLong(uri.getLastPathSegment()),
                MediaStore.Images.Thumbnails.MICRO_KIND, null, false);
        // The micro result is at most an eighth of the 1200-pixel source width, so 150 or less.
        assertTrue(micro.getWidth() <= 1200 / 8);
    }
}
