/*
 * Exercises ImageManager against an in-process media store that MediaStoreProvider installs. A
 * picture is saved with addImage into the camera directory, read back through queryImages as a
 * GalleryDataSource, and removed with deleteImage. setUp installs the provider before taking the
 * application's ContentResolver, because every ImageManager call here goes through that resolver.
 * The second test checks that a date string passed to queryImages bounds the rows by date taken.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.gallery.GalleryImage;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {
    private ContentResolver cr;

    @Before
    public void setUp() {
        // The provider has to be in place before the resolver is taken, so that inserts and
        // queries reach it.
        MediaStoreProvider.install();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static Bitmap picture() {
        // An 800x600 bitmap gives addImage real pixels to store, and its width is the upper bound
        // in the thumbnail check below.
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        return b;
    }

    @Test
    public void savedPictureIsListedInItsBucketWithThumbnailAndDeleteRemovesRowAndFile() {
        String dir = ImageManager.getCameraImagePath();
        // The date taken, 1000, is read back later through getDateTaken, and the file name is
        // joined to dir to form the data path.
        Uri uri = ImageManager.addImage(cr, "a", 1000L, null, dir, "a.jpg", picture(), null, new int[] {0}, false);
        assertNotNull(uri);

        GalleryDataSource list = ImageManager.queryImages(cr, ImageManager.DataLocation.EXTERNAL, 1, 2,
                ImageManager.getCameraImageBucketId());
        assertEquals(1, list.getCount());
        GalleryImage image = list.getImageAt(0);
        assertEquals(uri, image.getUri());
        assertEquals(dir + "/a.jpg", image.getDataPath());
        assertEquals(1000L, image.getDateTaken());
        Bitmap thumb = image.miniThumbBitmap();
        assertTrue(thumb.getWidth() > 0 && thumb.getWidth() <= 800);
        // getBucketIds maps the camera bucket id to its display name.
        assertEquals("Camera", list.getBucketIds().get(ImageManager.getCameraImageBucketId()));

        ImageManager.deleteImage(cr, uri, null, null);
        assertFalse(new File(dir + "/a.jpg").exists());
        // DataLocation.ALL with a null bucket shows the row is gone from every location, not just
        // from the camera bucket.
        assertEquals(0, ImageManager.queryImages(cr, ImageManager.DataLocation.ALL, 1, 2, null).getCount());
    }

    @Test
    public void sinceLimitsTheQueryToPicturesTakenUpToThatTime() {
        String dir = ImageManager.getCameraImagePath();
        ImageManager.addImage(cr, "old", 1000L, null, dir, "old.jpg", picture(), null, new int[] {0}, false);
        ImageManager.addImage(cr, "new", 5000L, null, dir, "new.jpg", picture(), null, new int[] {0}, false);
        // With "2000" as the bound, the picture taken at 1000 is kept and the one taken at 5000 is
        // left out, so exactly one row remains.
        GalleryDataSource list = ImageManager.queryImages(cr, ImageManager.DataLocation.EXTERNAL, 1, 1,
                ImageManager.getCameraImageBucketId(), "2000");
        assertEquals(1, list.getCount());
        assertEquals(dir + "/old.jpg", list.getImageAt(0).getDataPath());
    }
}
