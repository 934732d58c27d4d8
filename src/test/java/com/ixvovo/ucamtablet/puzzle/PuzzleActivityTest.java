/*
 * Runs the collage editor on pictures stored through ImageManager, and covers grid, free-template
 * and stitch collages along with save, share, apply and back. open starts the activity with the
 * pictures' Uris and waits until all three puzzle views are initialised, or until the activity
 * finishes. The pictures are pure red, green and blue, so color can tell which picture a piece
 * shows, which lets swaps, shuffles and resets be checked by position.
 */
package com.ixvovo.ucamtablet.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {
    /**
     * Pictures beyond three repeat these colours, because index i uses COLORS[i % 3].
     */
    private static final int[] COLORS = {0xffff0000, 0xff00ff00, 0xff0000ff};
    private ContentResolver cr;

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private Uri[] pictures() {
        return pictures(COLORS.length);
    }

    private Uri[] pictures(int count) {
        Uri[] uris = new Uri[count];
        for (int i = 0; i < uris.length; i++) {
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i % COLORS.length]);
            // Each picture gets a distinct time of 1000 + i and a file named p0.jpg, p1.jpg and so
            // on in the camera folder.
            uris[i] = ImageManager.addImage(cr, "p" + i, 1000 + i, null, ImageManager.getCameraImagePath(), "p" + i + ".jpg", b, null, new int[] {0}, false);
        }
        return uris;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idles before sleeping for up to 300 rounds, about 3 s of real time. Unlike
        // GIFModeTest.await, it fails the test itself when the condition never holds.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the collage as the camera's photo strip does, and waits until its views are loaded. */
    private PuzzleActivity open(Uri[] uris) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class);
        intent.putExtra("ucam.puzzle.IMAGES", (Parcelable[]) uris);
        final PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        // Finishing also ends the wait, so an activity that closes on a picture it cannot read
        // returns at once.
        waitFor(() -> activity.isFinishing() || (activity.mGridPuzzleView.mInitialized
                && ((PuzzleView) activity.mLayoutPuzzleView).mInitialized && activity.mSwapPuzzleView.mInitialized));
        idle();
        return activity;
    }

    /** The colour of a piece's picture (red, green or blue at its centre). */
    private static int color(PuzzleView view, int i) {
        Bitmap b = ((BitmapDrawable) ((PieceView) view.getChildAt(i)).getDrawable()).getBitmap();
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Tests the red channel, then the green, at half strength, and anything else counts as
        // blue. For example, 0xff0000ff has neither, so it is read as COLORS[2], and small shifts
        // in the saved pixels do not change the answer.
        return (p & 0xff0000) > 0x800000 ? COLORS[0] : (p & 0xff00) > 0x8000 ? COLORS[1] : COLORS[2];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(int button) {
        // Presses a button of the latest dialog, then idles so the work the click posts has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void gridCollageSwapsShufflesAndResets() throws Exception {
        PuzzleActivity activity = open(pictures());
        // The template tab shows the grid collage; idling lets its pieces be laid out before their
        // widths are checked.
        activity.findViewById(R.id.puzzle_tab_templet).performClick();
        idle();
        PuzzleView grid = activity.mGridPuzzleView;
        assertEquals(3, grid.getChildCount());
        assertTrue(grid.getChildAt(2).getWidth() > 0);
        // swapPieces reports success, and pieces 0 and 1 then show green and red.
        assertTrue(activity.swapPieces((PieceView) grid.getChildAt(0), (PieceView) grid.getChildAt(1)));
        assertEquals(COLORS[1], color(grid, 0));
        assertEquals(COLORS[0], color(grid, 1));
        activity.findViewById(R.id.btn_shuffle).performClick();
        assertEquals(3, grid.getChildCount());
        // Reset asks first; after the positive button the grid is rebuilt, so the test waits for
        // it to initialise again and then expects the original red, green, blue order.
        activity.findViewById(R.id.btn_reset).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> grid.mInitialized && grid.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(COLORS[i], color(grid, i));
        }
    }

    @Test
    public void gridCollagesOfThreeAndNineShowEveryPictureWithNoBlankCell() throws Exception {
        for (int count : new int[] {3, 9}) {
            PuzzleActivity activity = open(pictures(count));
            activity.findViewById(R.id.puzzle_tab_templet).performClick();
            for (int shuffle = 0; shuffle < 6; shuffle++) {
                idle();
                PuzzleView grid = activity.mGridPuzzleView;
                assertEquals(count, grid.getChildCount());
                // every point of the collage lies in a picture (pieces keep a 1 px border)
                for (int x = 1; x < 40; x += 2) {
                    for (int y = 1; y < 40; y += 2) {
                        int px = grid.getWidth() * x / 40, py = grid.getHeight() * y / 40;
                        boolean shown = false;
                        for (int i = 0; i < count; i++) {
                            android.view.View piece = grid.getChildAt(i);
                            shown |= px >= piece.getLeft() - 2 && px < piece.getRight() + 2
                                    && py >= piece.getTop() - 2 && py < piece.getBottom() + 2;
                        }
                        assertTrue(count + " pictures: blank at " + px + "," + py, shown);
                    }
                }
                // The layout is checked once before any shuffle and then after each of five
                // shuffles; the sixth shuffle is never checked.
                activity.findViewById(R.id.btn_shuffle).performClick();
            }
        }
    }

    @Test
    public void freeCollageFollowsItsTemplateAndStitchCollageSwapsByDoubleTaps() throws Exception {
        PuzzleActivity activity = open(pictures());
        PuzzleView free = activity.mLayoutPuzzleView;
        // Matrix values 2 and 5 are the x and y translation of the first piece's image; a positive
        // x shows the template has moved it.
        float[] first = translation(free, 0);
        assertTrue(first[0] > 0);
        // Picking gallery item 1 applies another template, so piece 0's translation must change.
        new ItemClickListener(activity).onItemClick(activity.mLayoutGallery, null, 1, 1);
        idle();
        assertFalse(java.util.Arrays.equals(first, translation(free, 0)));

        activity.findViewById(R.id.puzzle_tab_stitch).performClick();
        idle();
        PuzzleView strip = activity.mSwapPuzzleView;
        SwapGestureListener swap = new SwapGestureListener(activity);
        // The first double tap only selects piece 0; a double tap on piece 2 then swaps them, so
        // red and blue trade places.
        swap.onDoubleTap(at(strip, 0));
        assertEquals(strip.getChildAt(0), strip.getSelectedPiece());
        swap.onDoubleTap(at(strip, 2));
        assertEquals(COLORS[2], color(strip, 0));
        assertEquals(COLORS[0], color(strip, 2));
    }

    private static float[] translation(PuzzleView view, int piece) {
        float[] values = new float[9];
        ((android.widget.ImageView) view.getChildAt(piece)).getImageMatrix().getValues(values);
        return new float[] {values[2], values[5]};
    }

    private static MotionEvent at(PuzzleView view, int piece) {
        android.view.View v = view.getChildAt(piece);
        // The event is placed at the piece's centre in the strip's coordinates, taken from the
        // piece's left, right, top and bottom.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (v.getLeft() + v.getRight()) / 2f, (v.getTop() + v.getBottom()) / 2f, 0);
    }

    @Test
    public void saveWritesAJpegIntoTheStoreAndShareOffersIt() throws Exception {
        final PuzzleActivity activity = open(pictures());
        activity.findViewById(R.id.btn_save).performClick();
        // Saving runs off the main thread and sets mSavedUri when it is done. Exactly one file
        // matching Puzzle_<8 digits>_<6 digits>.jpg must be in the UPhoto folder, and the store
        // must hold 4 images: the three pictures plus the collage.
        waitFor(() -> activity.mSavedUri != null);
        File[] saved = new File(ImageManager.getDefaultPath("/UPhoto")).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Puzzle_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(4, ImageManager.queryImages(cr).getCount());

        // Clearing mSavedUri makes the wait below see the save that share performs, not the
        // earlier one.
        activity.mSavedUri = null;
        activity.findViewById(R.id.btn_share).performClick();
        waitFor(() -> activity.mSavedUri != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send Intent whose EXTRA_STREAM is the Uri just saved.
        assertEquals(activity.mSavedUri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void applyThatCannotWriteKeepsTheCollageOpenAndModified() throws Exception {
        PuzzleActivity activity = open(pictures());
        activity.swapPieces((PieceView) activity.mGridPuzzleView.getChildAt(0), (PieceView) activity.mGridPuzzleView.getChildAt(1));
        // The custom save path points below a plain file, so no folder can be made there and the
        // apply cannot write.
        File notAFolder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "file");
        notAFolder.createNewFile();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("pref_uphoto_custom_save_path_key", notAFolder + "/sub").commit();
        activity.findViewById(R.id.btn_apply).performClick();
        // The save button turning enabled again marks the end of the failed apply; the activity
        // must stay open, and back must not close it because the collage is still modified.
        waitFor(() -> activity.findViewById(R.id.btn_save).isEnabled());
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksWhenModifiedAndAnUnreadablePictureCloses() throws Exception {
        PuzzleActivity activity = open(pictures());
        activity.swapPieces((PieceView) activity.mGridPuzzleView.getChildAt(0), (PieceView) activity.mGridPuzzleView.getChildAt(1));
        // A swapped collage counts as modified, so back asks instead of finishing, and the
        // negative button closes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // a row whose file is gone
        Uri bad = ImageManager.insertImage(cr, "gone", 1, null, ImageManager.getCameraImagePath(), "gone.jpg", 0);
        PuzzleActivity failed = open(new Uri[] {bad});
        assertTrue(failed.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.edit_operation_memory_low_warn), ShadowToast.getTextOfLatestToast());
    }
}
