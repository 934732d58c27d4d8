/*
 * Robolectric tests for the gallery's album list and the picker it opens. Each test first stores
 * small solid pictures through ImageManager.addImage. It then starts ImageGallery the same way a
 * caller would, by building it from the intent that a plain Activity launches. Album taps become
 * picker activities built from the intent the gallery starts. The tests check album order and
 * covers, grouping by day, drag-to-delete, selection marks, and the Uris returned to a caller that
 * asks for pictures. Workers post their results to the main looper, so every check waits through
 * waitFor, which keeps idling that looper.
 */
package com.ixvovo.ucamtablet.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Set in setUp only after MediaStoreProvider.install() has run, so every picture a test adds
     * and every count it queries use the same resolver.
     */
    private ContentResolver cr;

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Fills a 64x48 bitmap with one colour and stores it in dir. The name serves as both title and
     * file name, which is why tests can check new File(dir, name). The date orders the picture and
     * decides its day group. Returns the Uri that the picker and viewer later report.
     */
    private Uri picture(String dir, String name, long date) {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff00aa00);
        return ImageManager.addImage(cr, name, date, null, dir, name, b, null, new int[] {0}, false);
    }

    /** Runs the UI thread until the condition holds (workers post to it). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 300 rounds of about 10 ms each, roughly 3 s. Each round runs the tasks
        // posted to the main looper and then gives the workers time to run. The assertion
        // afterwards fails the test if the condition never became true.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private ImageGallery openGallery(String entry) throws InterruptedException {
        // The gallery is launched from a real activity so the test can read the exact intent it
        // would send, entry string included.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        ImageGallery.launch(camera, BaseImagePicker.class, entry);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        final ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class, intent).setup().get();
        return gallery;
    }

    @Test
    public void albumsAreListedCameraFirstWithCountAndCover() throws Exception {
        String camera = ImageManager.getCameraImagePath();
        String other = ImageManager.getDefaultPath("/Pictures/Other");
        picture(other, "o.jpg", 3000);
        picture(camera, "a.jpg", 1000);
        picture(camera, "b.jpg", 2000);
        final ImageGallery gallery = openGallery("normal");
        // Thumbnails load in the background, so the test waits until the second album's thumbnail
        // is set as well as the count, not just until two albums appear.
        waitFor(() -> gallery.adapter.getCount() == 2 && ((AlbumItem) gallery.adapter.mItems.get(1)).thumbnail != null);
        // The camera album comes first even though the Other picture has the newest date, 3000
        // against 1000 and 2000.
        AlbumItem first = (AlbumItem) gallery.adapter.mItems.get(0);
        assertEquals(ImageManager.getCameraImageBucketId(), first.bucketId);
        assertEquals(2, first.mCount);
        assertEquals("Other", ((AlbumItem) gallery.adapter.mItems.get(1)).mName);
        // Listing writes a .cover file into the camera directory; this checks that side effect.
        assertTrue(new File(camera, ".cover").exists());
    }

    /** Taps the album at position and builds the picker the gallery starts. */
    private BaseImagePicker openAlbum(ImageGallery gallery, int position, Class pickerClass) throws InterruptedException {
        // A normal entry starts the picker with startActivity, while a pick request uses
        // startActivityForResult, so the helper falls back to the for-result queue when the plain
        // one is empty.
        gallery.openItem(position);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(gallery).getNextStartedActivityForResult().intent;
        }
        final BaseImagePicker picker = (BaseImagePicker) Robolectric.buildActivity(pickerClass, intent).setup().get();
        // Loading has finished only when the groups are built, no selection is left over, and the
        // first group's grid has child views to tap.
        waitFor(() -> picker.contentLayout.getChildCount() > 0 && picker.selectedImages.isEmpty()
                && gridOf(picker, 0).getChildCount() > 0);
        return picker;
    }

    /**
     * Robolectric never lays out views by itself. Without this exact 400x400 measure and layout,
     * getChildAt on the grid returns null and taps have no view to click.
     */
    private static GridView gridOf(BaseImagePicker picker, int group) {
        View g = picker.contentLayout.getChildAt(group);
        GridView grid = (GridView) g.findViewById(R.id.group_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 400);
        return grid;
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /**
     * Deleting waits for the confirmation dialog; this presses its positive button on the newest
     * AlertDialog.
     */
    private static void confirm() {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void albumPicturesAreGroupedByDayAndATapOpensTheViewer() throws Exception {
        String camera = ImageManager.getCameraImagePath();
        picture(camera, "old.jpg", 1000);
        // 5 days is 5*24*3600*1000 = 432000000 ms, while old.jpg is at 1000 ms. That puts the two
        // on different days and gives two groups. The newest day is group 0, so position 0 there
        // is new.jpg.
        Uri recent = picture(camera, "new.jpg", 5L * 24 * 3600 * 1000);
        BaseImagePicker picker = openAlbum(openGallery("normal"), 0, BaseImagePicker.class);
        assertEquals(2, picker.contentLayout.getChildCount());
        tap(gridOf(picker, 0), 0);
        Intent viewer = shadowOf(picker).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), viewer.getComponent().getClassName());
        assertEquals(recent, viewer.getData());
    }

    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(0, 0, action, 10, y, 0);
    }

    @Test
    public void draggingAnAlbumOrAPictureToTheDropBarDeletesItAfterConfirming() throws Exception {
        String other = ImageManager.getDefaultPath("/Pictures/Other");
        picture(other, "o.jpg", 3000);
        String camera = ImageManager.getCameraImagePath();
        picture(camera, "a.jpg", 1000);
        Uri b = picture(camera, "b.jpg", 2000);
        final ImageGallery gallery = openGallery("normal");
        waitFor(() -> gallery.adapter.getCount() == 2 && ((AlbumItem) gallery.adapter.mItems.get(1)).thumbnail != null);
        // The gallery grid is laid out by hand so it has a child view at position 1 to long-press.
        gallery.gridView.layout(0, 0, 400, 400);
        View album = gallery.gridView.getChildAt(1);
        // A long press on the Other album starts the drag. A move followed by an up 10 px above
        // the display's bottom drops it on the bar there, and the confirmation deletes the whole
        // directory.
        new GalleryItemLongClickListener(gallery).onItemLongClick(gallery.gridView, album, 1, 1);
        float bottom = gallery.getWindowManager().getDefaultDisplay().getHeight() - 10;
        GalleryTouchListener drag = new GalleryTouchListener(gallery);
        drag.onTouch(gallery.gridView, touch(MotionEvent.ACTION_MOVE, bottom));
        drag.onTouch(gallery.gridView, touch(MotionEvent.ACTION_UP, bottom));
        confirm();
        waitFor(() -> !new File(other).exists());
        assertEquals(1, gallery.adapter.getCount());

        // The camera album is now the only album. Both of its pictures fall on one day, so group 0
        // holds b.jpg at position 0, newest first, followed by a.jpg.
        final BaseImagePicker picker = openAlbum(gallery, 0, BaseImagePicker.class);
        GridView grid = gridOf(picker, 0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        View.OnTouchListener pickerDrag = new PickerTouchListener(picker);
        pickerDrag.onTouch(grid, touch(MotionEvent.ACTION_MOVE, bottom));
        pickerDrag.onTouch(grid, touch(MotionEvent.ACTION_UP, bottom));
        confirm();
        // Afterwards one picture is left in the store, and the picker rebuilds itself down to a
        // single group.
        waitFor(() -> ImageManager.queryImages(cr).getCount() == 1 && picker.contentLayout.getChildCount() == 1);
        assertFalse(new File(camera, "b.jpg").exists());
    }

    @Test
    public void aTappedPictureKeepsItsMarkOnRedrawAndIsDeletedWithASelectedDay() throws Exception {
        String camera = ImageManager.getCameraImagePath();
        picture(camera, "a.jpg", 1000);
        picture(camera, "b.jpg", 2000);
        // The dates make two days. Day 5 holds c and d, shown newest first as d then c, and the
        // early day holds a and b.
        picture(camera, "c.jpg", 5L * 24 * 3600 * 1000);
        picture(camera, "d.jpg", 5L * 24 * 3600 * 1000 + 1);
        final BaseImagePicker picker = openAlbum(openGallery("normal"), 0, BaseImagePicker.class);
        picker.findViewById(R.id.picker_select_mode).performClick();
        GridView recent = gridOf(picker, 0);
        // Tapping position 1 of the recent group selects c. Select-all on group 1 then adds a and
        // b, for a total of 3.
        tap(recent, 1);
        picker.contentLayout.getChildAt(1).findViewById(R.id.group_select_all).performClick();
        assertEquals(3, picker.selectedImages.size());
        ((GalleryAdapter) recent.getAdapter()).notifyDataSetChanged();
        recent = gridOf(picker, 0);
        assertFalse(((CheckBox) recent.getChildAt(0).findViewById(R.id.selectionBox)).isChecked());
        assertTrue(((CheckBox) recent.getChildAt(1).findViewById(R.id.selectionBox)).isChecked());
        // In select mode this button's click leads to the confirmation. It deletes a, b and c, and
        // only d, in one group, remains.
        picker.findViewById(R.id.browseImagesBtn).performClick();
        confirm();
        waitFor(() -> ImageManager.queryImages(cr).getCount() == 1 && picker.contentLayout.getChildCount() == 1);
        assertTrue(new File(camera, "d.jpg").exists());
    }

    @Test
    public void pickingReturnsOneUriOrSeveralUpToTheLimit() throws Exception {
        String camera = ImageManager.getCameraImagePath();
        Uri a = picture(camera, "a.jpg", 1000);
        Uri b = picture(camera, "b.jpg", 2000);
        Uri c = picture(camera, "c.jpg", 3000);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // A limit of 1 makes a single tap return at once. Pictures are listed newest first as c,
        // b, a, so tapping position 1 answers with b alone.
        ImageGallery.pickImages(caller, 703710, 1, "uphoto");
        ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        // All three pictures are in the camera directory, so the gallery shows a single album.
        waitFor(() -> gallery.adapter.getCount() == 1);
        BaseImagePicker one = openAlbum(gallery, 0, DefaultImagePicker.class);
        tap(gridOf(one, 0), 1);
        Intent result = shadowOf(one).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());
        assertEquals(java.util.Arrays.asList(b), java.util.Arrays.asList(result.getParcelableArrayExtra("Extra.Image.Uris")));

        ImageGallery.pickImages(caller, 703710, 2, "puzzle");
        ImageGallery gallery2 = Robolectric.buildActivity(ImageGallery.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> gallery2.adapter.getCount() == 1);
        BaseImagePicker several = openAlbum(gallery2, 0, DefaultImagePicker.class);
        GridView grid = gridOf(several, 0);
        tap(grid, 0);
        tap(grid, 1);
        // With a limit of 2 the third tap adds nothing. The result keeps the order of the taps, c
        // then b.
        tap(grid, 2);
        assertEquals(2, several.selectedImages.size());
        several.findViewById(R.id.captureImageBtn).performClick();
        assertEquals(java.util.Arrays.asList(c, b),
                java.util.Arrays.asList(shadowOf(several).getResultIntent().getParcelableArrayExtra("Extra.Image.Uris")));
    }
}
