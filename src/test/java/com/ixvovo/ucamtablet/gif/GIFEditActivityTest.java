/*
 * Robolectric tests for GIFEditActivity. setUp hands three identical frames to the application
 * with setBitmaps and opens the editor on them, treating the frames as coming from inside the app.
 * Effects, saving and sharing run as background jobs behind a progress dialog, and finishJob waits
 * until AsyncTaskHelper no longer reports that dialog as showing. Tests pick items in the tab
 * grid, tap or drag frames in the MyGallery strip, and then check the frame arrays, the play
 * order, toasts, saved media-store rows and started intents. Two tests instead start the editor
 * from a GIF sent by another app or from picked JPEGs.
 */
package com.ixvovo.ucamtablet.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.UCamApplication;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;
import java.io.File;
import java.time.Duration;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GIFEditActivityTest {
    /**
     * Rebuilt for each test by setUp, always from the same three frames.
     */
    private GIFEditActivity editor;

    /** A 40 px square frame: left half red, right half blue. */
    static Bitmap frame() {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) for (int y = 0; y < 40; y++) b.setPixel(x, y, Color.RED);
        return b;
    }

    /** Waits for the background job behind the progress dialog and its message 0. */
    static void finishJob() {
        // The first round always runs, because the job may not have shown its dialog yet. After
        // that the loop goes on while AsyncTaskHelper reports the dialog showing, up to 500 rounds
        // of 20 ms, with no assertion at the end.
        for (int i = 0; i < 500 && (i == 0 || AsyncTaskHelper.isShowing()); i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        ((UCamApplication) RuntimeEnvironment.getApplication()).setBitmaps(new Bitmap[] {frame(), frame(), frame()}, 3);
        editor = Robolectric.buildActivity(GIFEditActivity.class, new Intent().putExtra("fromOutSide", false)).setup().get();
    }

    private void clickItem(int position) {
        GridView grid = editor.findViewById(R.id.tab_GridView);
        // The grid is not laid out, so the item view comes straight from the adapter. finishJob
        // follows because the chosen effect runs in the background.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        finishJob();
    }

    private void tapStrip(int action, float x, long downTime) {
        MyGallery strip = editor.findViewById(R.id.mygallery);
        // The y is the middle of the strip. Callers pass the same downTime to down, move and up so
        // that together they form one gesture.
        strip.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, strip.getHeight() / 2f, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels for the rotation
    public void rotatesEveryFrameAndClearRestoresTheOriginals() {
        clickItem(2); // rotate right
        // Rotating right brings red to the top-right corner of every frame.
        for (Bitmap f : editor.editedFrames) assertEquals(Color.RED, f.getPixel(38, 1));
        clickItem(0); // clear
        for (int i = 0; i < 3; i++) {
            // Clearing puts the original Bitmap objects back, not copies, and blue is back in that
            // corner.
            assertSame(editor.originalFrames[i], editor.editedFrames[i]);
            assertEquals(Color.BLUE, editor.editedFrames[i].getPixel(38, 1));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the preview is drawn on a Canvas
    public void theAnimationFillsItsViewUnderThePlayButton() {
        View play = editor.findViewById(R.id.playpause_btn);
        // Comparing left+right and top+bottom checks that the play button is centred on gifView
        // without dividing by two.
        assertEquals(editor.gifView.getLeft() + editor.gifView.getRight(), play.getLeft() + play.getRight());
        assertEquals(editor.gifView.getTop() + editor.gifView.getBottom(), play.getTop() + play.getBottom());
        Bitmap shot = Bitmap.createBitmap(editor.gifView.getWidth(), editor.gifView.getHeight(), Bitmap.Config.ARGB_8888);
        editor.gifView.draw(new android.graphics.Canvas(shot));
        // The frame's blue right half reaching the view's bottom-right corner shows the animation
        // is scaled to fill the whole view.
        assertEquals(Color.BLUE, shot.getPixel(shot.getWidth() - 2, shot.getHeight() - 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the mirror is drawn on a Canvas
    public void mirrorsTheLeftHalfOntoTheRight() {
        clickItem(5);
        // Item 5 copies the red left half over the right, so (38, 20) turns red.
        assertEquals(Color.RED, editor.editedFrames[0].getPixel(38, 20));
    }

    @Test
    public void savesAnAnimatedGifWithTheChosenSpeedInTheMediaStore() throws Exception {
        editor.findViewById(R.id.tab_speed).performClick();
        clickItem(2); // fast: 200 ms
        editor.findViewById(R.id.add_more_pics).performClick();
        finishJob();
        assertEquals(editor.getString(R.string.gif_composing_tips), ShadowToast.getTextOfLatestToast());
        // This button starts the save. Afterwards the composing toast is shown, the controls are
        // disabled, and the media-store row for savedUri points to a GIF under the GIF save
        // directory.
        assertFalse(editor.controlsView.isEnabled());
        String path;
        try (Cursor c = editor.getContentResolver().query(editor.savedUri, new String[] {"_data", "mime_type"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            path = c.getString(0);
            assertEquals("image/gif", c.getString(1));
        }
        assertTrue(path.startsWith(com.ixvovo.ucamtablet.ImageManager.getGifSaveDirectory()));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            reader.setInput(in);
            assertEquals(3, reader.getNumImages(true));
            IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
            // GIF stores the delay in hundredths of a second, so the fast 200 ms speed appears as
            // delayTime 20.
            assertEquals("20", ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
        }
    }

    @Test
    public void shareSavesFirstThenOffersTheGif() {
        // Sharing saves the GIF first, so the chooser's inner intent can carry the new savedUri as
        // its stream.
        editor.onClick2ShareGIF(null);
        finishJob();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(editor.savedUri, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void playModeAndExcludedFramesSetThePlayOrder() {
        MyGallery strip = editor.findViewById(R.id.mygallery);
        float second = strip.getChildAt(1).getLeft() + 5;
        long down = SystemClock.uptimeMillis();
        // Tapping the second frame excludes it, which marks frameOrder[1] with -1.
        tapStrip(MotionEvent.ACTION_DOWN, second, down);
        tapStrip(MotionEvent.ACTION_UP, second, down);
        assertEquals(-1, editor.frameOrder[1]);
        editor.findViewById(R.id.tab_playmode).performClick();
        assertEquals(R.id.tab_playmode, ((android.widget.RadioGroup) editor.findViewById(R.id.tab_group)).getCheckedRadioButtonId());
        clickItem(2); // reverse
        // Reverse applied to frames 0 and 2, with frame 1 excluded, gives the play order [2, 0].
        assertEquals(2, editor.getPlayOrder().length);
        assertEquals(2, editor.getPlayOrder()[0]);
        assertEquals(0, editor.getPlayOrder()[1]);
        float first = strip.getChildAt(0).getLeft() + 5;
        tapStrip(MotionEvent.ACTION_DOWN, first, down);
        tapStrip(MotionEvent.ACTION_UP, first, down);
        // Tapping the first frame at this point only brings up the editing tip toast.
        assertEquals(editor.getString(R.string.gif_compose_edit_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressAndDragMovesAFrame() {
        Bitmap moved = editor.originalFrames[0];
        // The controls are disabled first, so the final check proves that ending the drag enables
        // them again.
        editor.controlsView.setEnabled(false);
        MyGallery strip = editor.findViewById(R.id.mygallery);
        float first = strip.getChildAt(0).getLeft() + 5;
        float last = strip.getChildAt(2).getLeft() + 5;
        long down = SystemClock.uptimeMillis();
        tapStrip(MotionEvent.ACTION_DOWN, first, down);
        // Idling a full second with the finger still down lets the long-press fire before the move
        // begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapStrip(MotionEvent.ACTION_MOVE, last, down);
        tapStrip(MotionEvent.ACTION_UP, last, down);
        shadowOf(Looper.getMainLooper()).idle();
        // Frame 0 dropped on the third slot ends at index 2 in both the original and the edited
        // arrays.
        assertSame(moved, editor.originalFrames[2]);
        assertSame(moved, editor.editedFrames[2]);
        assertTrue(editor.controlsView.isEnabled());
    }

    @Test
    public void backWithUnsavedEditsAsksBeforeLeaving() {
        // An edit that has not been saved makes the back key ask instead of closing. The activity
        // finishes only after the positive button is pressed.
        clickItem(1);
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(editor.isFinishing());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void funEffectAppliesThePickedVariantToEveryFrame() {
        editor.findViewById(R.id.tab_transform).performClick(); // the effect tab
        clickItem(1);
        // Item 1 on the effect tab opens a second grid. Picking entry 2 there sets overlayIndex
        // and gives every frame a new 40 px wide bitmap.
        GridView album = editor.findViewById(R.id.nail);
        album.performItemClick(null, 2, 2);
        finishJob();
        assertEquals(2, editor.overlayIndex);
        for (int i = 0; i < 3; i++) {
            assertNotSame(editor.originalFrames[i], editor.editedFrames[i]);
            assertEquals(40, editor.editedFrames[i].getWidth());
        }
    }

    @Test
    public void photoFrameCoversEveryFrameAndTheLastEntryOpensTheDownloadCentre() {
        // The frame resource list is loaded in the background and needs to be ready before the tab
        // is opened.
        try { Thread.sleep(300); } catch (InterruptedException e) { } // the resource list loads in the background
        editor.findViewById(R.id.tab_frame).performClick();
        clickItem(1);
        for (int i = 0; i < 3; i++) assertNotSame(editor.originalFrames[i], editor.editedFrames[i]);
        // The last frame entry does not apply a frame. It starts the download centre for the
        // photoframe type.
        clickItem(editor.frameNames.length - 1);
        Intent download = shadowOf(editor).getNextStartedActivity();
        assertEquals("photoframe", download.getStringExtra("download_type"));
    }

    @Test
    public void editsAGifSentFromAnotherAppAsSquareFrames() {
        // A two-frame 30x20 GIF is written with GifEncoder and sent by file Uri with ACTION_SEND.
        // The editor turns it into 20x20 frames, taking the shorter side. They must not be
        // recycled, and the activity must stay open.
        File gif = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sent.gif");
        GifEncoder encoder = new GifEncoder();
        encoder.startFile(gif.getPath());
        encoder.addFrame(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        encoder.addFrame(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        encoder.finish();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/gif").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(gif));
        GIFEditActivity sent = Robolectric.buildActivity(GIFEditActivity.class, send).setup().get();
        finishJob();
        assertEquals(2, sent.frameCount);
        assertEquals(20, sent.originalFrames[0].getWidth());
        assertEquals(20, sent.originalFrames[0].getHeight());
        assertFalse(sent.originalFrames[0].isRecycled());
        assertFalse(sent.isFinishing());
    }

    @Test
    public void picturesFromThePickerBecomeSquareFrames() throws Exception {
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File jpeg = new File(RuntimeEnvironment.getApplication().getFilesDir(), i + ".jpg");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(jpeg)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(jpeg.getPath());
        }
        // Two 60x40 JPEG paths arrive as they would from the picker. With fitGifSize 40, each one
        // becomes a 40x40 frame.
        Intent picked = new Intent().putExtra("fromOutSide", true).putStringArrayListExtra("uriList", paths).putExtra("fitGifSize", 40);
        GIFEditActivity fromPicker = Robolectric.buildActivity(GIFEditActivity.class, picked).setup().get();
        finishJob();
        assertEquals(2, fromPicker.frameCount);
        assertEquals(40, fromPicker.originalFrames[0].getWidth());
        assertEquals(40, fromPicker.originalFrames[0].getHeight());
    }
}
