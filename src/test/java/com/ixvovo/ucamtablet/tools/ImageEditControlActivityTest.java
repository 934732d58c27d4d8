/*
 * Robolectric tests for the picture editor, ImageEditControlActivity, and the screens it opens:
 * crop, the download centre, save and share. Each test saves a 40 x 20 picture, left half red and
 * right half blue, through ImageManager.addImage into the camera directory and the media provider.
 * It then starts the editor with the extras the camera sends, clicks tool lists and tab buttons,
 * and checks pixels of editImage, the saved JPEG at path, or media rows. Native graphics mode
 * makes the bitmaps hold real pixels, and the fixed landscape tablet qualifier fixes the layout
 * the tests click through. Background jobs and list loaders run on real threads, so the helpers
 * alternate idling the main looper with real sleeps. path and controller are set by picture and
 * start and read by later helpers.
 */
package com.ixvovo.ucamtablet.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.ixvovo.ucamtablet.CameraActivity;
import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.download.center.DownloadCenterActivity;
import com.ixvovo.ucamtablet.download.center.DownloadTabActivity;
import com.ixvovo.ucamtablet.host.DownloadServer;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ImageEditControlActivityTest {
    /**
     * The resolver through which pictures are added and media rows are queried, taken after the
     * provider is installed.
     */
    private ContentResolver cr;
    /**
     * Set by every picture call. start passes it as ImageFileName, and the save tests decode the
     * JPEG written there. Every picture call uses p.jpg, so a later call replaces the earlier
     * file.
     */
    private String path;
    /**
     * Kept so that downloadFromTheLastTile can stop the editor and bring it back through the same
     * controller.
     */
    private org.robolectric.android.controller.ActivityController<ImageEditControlActivity> controller;

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** A 40 x 20 picture, left half red, right half blue, saved as Camera saves it. */
    private Uri picture() {
        return picture(40, 20);
    }

    private Uri picture(int width, int height) {
        // Filled red first, then every column from width / 2 is painted blue. For width 40 that
        // makes columns 0 to 19 red and 20 to 39 blue.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                b.setPixel(x, y, Color.BLUE);
            }
        }
        String dir = ImageManager.getCameraImagePath();
        path = dir + "/p.jpg";
        // Writes the bitmap as dir/p.jpg and adds its media row. The returned content uri is what
        // the editor is started with.
        return ImageManager.addImage(cr, "p", 1000L, null, dir, "p.jpg", b, null, new int[] {0}, false);
    }

    /** Starts the editor as Camera.startImageEdit does. */
    private ImageEditControlActivity start() {
        return start(picture());
    }

    private ImageEditControlActivity start(Uri picture) {
        Intent intent = new Intent();
        // The component is named by strings, so the editor is reached the same way an external
        // caller reaches it.
        intent.setClassName("com.ixvovo.ucamtablet", "com.ixvovo.ucamtablet.tools.ImageEditControlActivity");
        intent.setDataAndType(picture, "image/*");
        // path is already set here because picture runs before start builds the intent, both in
        // start() and in start(picture(640, 480)).
        intent.putExtra("PictureDegree", 0);
        intent.putExtra("extra_from_inner", true);
        intent.putExtra("ImageFileName", path);
        // visible attaches the window, so views get sizes and isShown reflects the layout. The
        // controller is kept for the later lifecycle steps.
        controller = Robolectric.buildActivity(ImageEditControlActivity.class, intent).setup().visible();
        return controller.get();
    }

    /** Lets the background jobs (and the resource list loaders) finish and their messages run. */
    private static void finishJobs() {
        // Up to 1500 rounds of 10 ms. The loop stops once no AsyncTaskHelper job is showing, but
        // only after round 5, so a job that has not yet shown its progress is not taken as
        // finished.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!AsyncTaskHelper.isShowing() && i > 5) {
                break;
            }
            pause(10);
        }
        // One more real pause and idle run the messages the job's last step posted after it
        // stopped showing.
        pause(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the decoration, frame and texture lists, which load in threads of their own. */
    private static void waitForLists(ImageEditControlActivity a) {
        // Each loader is polled for up to 500 rounds of 10 ms. The sleep alone is enough because
        // the loaders run on their own threads, not the main looper.
        for (ResourceLoader loader : new ResourceLoader[] {a.decorLoader, a.photoFrameLoader, a.textureLoader}) {
            for (int i = 0; i < 500 && !loaded(loader.getFileList()); i++) {
                pause(10);
            }
        }
    }

    /** The list is complete once the download link is its last entry. */
    private static boolean loaded(String[] list) {
        // A list counts as loaded only when it is non-null and its last entry is the download
        // tile's icon.
        return list != null && list[list.length - 1].equals("download_center_icon.png");
    }

    /** Real time for the background threads (Robolectric's SystemClock does not pass). */
    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Turns an interruption into a test failure, so the helpers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static boolean isRed(int c) {
        // Loose thresholds, red above 200 with blue below 60, so the colour still matches after
        // JPEG compression.
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    private static boolean isBlue(int c) {
        return Color.blue(c) > 200 && Color.red(c) < 60;
    }

    private static void tool(AdapterView list, int position) {
        // performItemClick with no view and the position as the id. finishJobs then lets whatever
        // job the tool started complete.
        list.performItemClick(null, position, position);
        finishJobs();
    }

    private static void touch(View v, int action, float x, float y) {
        // downTime, eventTime and metaState are all 0. Only the action and coordinates matter
        // here.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void rotateFlipAndMirrorChangeThePictureAndUndoRedoStepThroughThem() {
        // The undo button is shown and its alternative hidden in this screen configuration.
        ImageEditControlActivity a = start();
        AdapterView tools = (AdapterView) a.findViewById(R.id.edit_list);
        assertTrue(a.undoButton.isShown());
        assertFalse(a.undoButtonAlt.isShown());

        // Position 0 turns the picture a quarter turn: 40 x 20 becomes 20 x 40.
        tool(tools, 0);
        assertEquals(20, a.editImage.getBitmap().getWidth());
        assertEquals(40, a.editImage.getBitmap().getHeight());
        assertTrue(a.undoButton.isEnabled());
        a.undoButton.performClick();
        // Undo only takes effect after the main looper has run, while the redo below is checked at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, a.editImage.getBitmap().getWidth());
        assertTrue(a.redoButton.isEnabled());
        a.redoButton.performClick();
        assertEquals(20, a.editImage.getBitmap().getWidth());
        a.undoButton.performClick();
        // After the undo the picture is 40 x 20 again. Position 2 then swaps left and right, so
        // the left probe at (5, 10) reads blue.
        tool(tools, 2);
        assertTrue(isBlue(a.editImage.getBitmap().getPixel(5, 10)));
        // Position 4 also swaps left and right, so blue is expected back in the right half at (35,
        // 10).
        tool(tools, 4);
        assertTrue(isBlue(a.editImage.getBitmap().getPixel(35, 10)));
        // The preview must show the very same bitmap object as the editor.
        assertEquals(a.editImage.getBitmap(), a.currentPreview.getBitmap());
    }

    /** Opens the crop screen from the editor's tool list and waits for its rectangle. */
    private static CropImageActivity openCrop(ImageEditControlActivity a) {
        // Position 8 starts the crop screen for a result. That intent is used to build
        // CropImageActivity, and the test waits up to 1000 rounds for its highlight rectangle to
        // exist.
        tool((AdapterView) a.findViewById(R.id.edit_list), 8);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        for (int i = 0; i < 1000 && c.currentHighlight == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(10);
        }
        return c;
    }

    @Test
    public void cropKeepsTheChosenRectangle() {
        ImageEditControlActivity a = start();
        CropImageActivity c = openCrop(a);
        c.findViewById(R.id.crop_save).performClick();
        // The crop screen's own intent stands in as the request when its RESULT_OK is delivered
        // back to the editor.
        shadowOf(a).receiveResult(c.getIntent(), Activity.RESULT_OK, null);

        // 32 x 16 is four fifths of each side of the 40 x 20 picture, the rectangle the crop
        // screen offers when nothing is dragged.
        assertEquals(32, a.editImage.getBitmap().getWidth());
        assertEquals(16, a.editImage.getBitmap().getHeight());
    }

    @Test
    public void saveWithTheCropRectangleDraggedOffThePictureKeepsTheCropScreen() {
        CropImageActivity c = openCrop(start());
        // The rectangle's centre is in picture coordinates. Mapping it through the image matrix
        // gives the view point where the touch lands on the rectangle.
        float[] p = {c.currentHighlight.cropRect.centerX(), c.currentHighlight.cropRect.centerY()};
        c.imageView.getImageMatrix().mapPoints(p);
        c.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        // Drags the rectangle 100000 pixels to the right, far beyond the picture, so saving is
        // expected to leave the crop screen open.
        c.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, p[0] + 100000, p[1], 0));
        c.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[0] + 100000, p[1], 0));
        c.findViewById(R.id.crop_save).performClick();
        assertFalse(c.isFinishing());
    }

    @Test
    public void pathAndStampStrokesDrawOnThePictureAndUndoRemovesTheLast() {
        ImageEditControlActivity a = start();
        // The colour preview and slider stay hidden until the graffiti tab is opened.
        assertFalse(a.colorPreview.isShown());
        a.findViewById(R.id.btn_edit_graffiti).performClick();
        assertTrue(a.colorPreview.isShown() && a.sliderView.isShown());
        // The drawing layer is the first child of the EditPageLayout held at index 1 of the
        // container. The strokes are given in the container's size.
        View layer = ((EditPageLayout) a.container.getChildAt(1)).getChildAt(0);
        int w = a.container.getWidth(), h = a.container.getHeight();
        // First stroke: straight across the middle, from the left edge to the right edge.
        touch(layer, MotionEvent.ACTION_DOWN, 0, h / 2f);
        touch(layer, MotionEvent.ACTION_MOVE, w / 2f, h / 2f);
        touch(layer, MotionEvent.ACTION_UP, w, h / 2f);
        tool((AdapterView) a.findViewById(R.id.edit_list), 2 + 1);
        AdapterView colors = (AdapterView) a.findViewById(R.id.edit_colors);
        // Picks the colour at position 4 before the vertical stroke down the middle. That stroke
        // is what the green check at (20, 3) expects to find.
        colors.getAdapter().getView(4, null, colors).performClick();
        touch(layer, MotionEvent.ACTION_DOWN, w / 2f, 0);
        touch(layer, MotionEvent.ACTION_MOVE, w / 2f, h / 2f);
        touch(layer, MotionEvent.ACTION_UP, w / 2f, h);
        tool((AdapterView) a.findViewById(R.id.edit_list), 2 + 8);
        // The tool at 2 + 8 switches the brush type, and the diagonal stroke below is drawn with
        // it.
        assertEquals(102, a.brushEngine.brushType);
        touch(layer, MotionEvent.ACTION_DOWN, 0, 0);
        touch(layer, MotionEvent.ACTION_MOVE, w / 2f, h / 2f);
        touch(layer, MotionEvent.ACTION_UP, w, h);
        // Three strokes in total: horizontal, vertical and diagonal.
        assertEquals(3, a.brushEngine.getStrokeCount());

        // Undo removes only the last stroke, the diagonal one.
        a.undoButton.performClick();
        assertEquals(2, a.brushEngine.getStrokeCount());
        Bitmap merged = a.getDrawingBitmap(false);
        // The horizontal stroke must have changed at least one of the two probes across the
        // middle.
        assertTrue(!isRed(merged.getPixel(5, 10)) || !isBlue(merged.getPixel(35, 10)));
        assertTrue(Color.green(merged.getPixel(20, 3)) > 150);
        a.findViewById(R.id.btn_edit_decor).performClick();
        // Leaving graffiti for the decoration tab hides the colour controls again.
        assertFalse(a.colorPreview.isShown() || a.sliderView.isShown());
    }

    @Test
    public void decorationAndTitleArePlacedAndMergedIntoThePicture() {
        ImageEditControlActivity a = start();
        // The decoration names exist only once the loader threads have finished.
        waitForLists(a);
        a.findViewById(R.id.btn_edit_decor).performClick();
        assertEquals("decor_heart.png", a.decorNames[1]);
        ((AdapterView) a.findViewById(R.id.edit_list)).performItemClick(null, 1, 1);
        assertNotNull(a.activeItem);
        // Dragging from the item's centre 5 pixels to the right must move that centre by 5.
        float x = a.activeItem.centerX, y = a.activeItem.centerY;
        touch(a.editView, MotionEvent.ACTION_DOWN, x, y);
        touch(a.editView, MotionEvent.ACTION_MOVE, x + 5, y);
        assertEquals(x + 5, a.activeItem.centerX, 0.1f);
        // Switching to the basic tab merges the placed decoration into editImage, and the centre
        // pixel at (20, 10) then takes the expected values.
        a.findViewById(R.id.btn_edit_basic).performClick();
        int c = a.editImage.getBitmap().getPixel(20, 10);
        assertEquals(255, Color.red(c));
        assertEquals(64, Color.green(c));

        a.findViewById(R.id.btn_edit_label).performClick();
        // Label kind 0 opens the text label view. Choosing the first font sets DejaVuSerif.ttf.
        tool((AdapterView) a.findViewById(R.id.edit_list), 0);
        assertTrue(a.textLabelView.isShown());
        AdapterView fonts = (AdapterView) a.findViewById(R.id.label_fonts);
        fonts.performItemClick(fonts.getAdapter().getView(0, null, fonts), 0, 0);
        assertEquals("DejaVuSerif.ttf", a.labelAttributes.getFontName());
        a.labelInput.setText("Hi");
        a.findViewById(R.id.label_ok).performClick();
        // Confirming adds the label's view to the container, which then has two children.
        assertEquals(2, a.container.getChildCount());
        Bitmap before = a.editImage.getBitmap();
        a.findViewById(R.id.btn_edit_basic).performClick();
        // Switching tabs merges the label, which replaces the bitmap object.
        assertNotEquals(before, a.editImage.getBitmap());

        // Kinds 1 and 2 are each placed on labelCanvas, dragged 20 pixels up and left by the
        // centre of their bounding box, then merged by switching to the basic tab.
        for (int kind = 1; kind <= 2; kind++) {
            a.findViewById(R.id.btn_edit_label).performClick();
            tool((AdapterView) a.findViewById(R.id.edit_list), kind);
            fonts.performItemClick(fonts.getAdapter().getView(0, null, fonts), 0, 0);
            a.findViewById(R.id.label_ok).performClick();
            HostCallback canvas = a.labelCanvas;
            x = canvas.boundingBox.getCenterX();
            y = canvas.boundingBox.getCenterY();
            touch(canvas, MotionEvent.ACTION_DOWN, x, y);
            touch(canvas, MotionEvent.ACTION_MOVE, x - 20, y - 20);
            touch(canvas, MotionEvent.ACTION_UP, x - 20, y - 20);
            assertEquals(x - 20, canvas.boundingBox.getCenterX(), 1f);
            before = a.editImage.getBitmap();
            a.findViewById(R.id.btn_edit_basic).performClick();
            assertNotEquals(before, a.editImage.getBitmap());
        }
    }

    @Test
    public void aPictureLabelShowsItsTypedTextInTheSavedPicture() throws Exception {
        // A 640 x 480 picture, so the typed text covers enough pixels to count.
        ImageEditControlActivity a = start(picture(640, 480));
        a.findViewById(R.id.btn_edit_label).performClick();
        tool((AdapterView) a.findViewById(R.id.edit_list), 2);
        a.labelInput.setText("WWW");
        // Idling after setText lets the label react to the typed text before it is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.label_ok).performClick();
        a.findViewById(R.id.btn_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        finishJobs();
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(path);
        int dark = 0;
        // Starts 16 pixels right of the middle, at x 336 of 640, so the count cannot pick up the
        // border between the halves. Pixels with every channel below 90 are counted as text.
        for (int x = saved.getWidth() / 2 + 16; x < saved.getWidth(); x++) { // the label lies in the blue half
            for (int y = 0; y < saved.getHeight(); y++) {
                int c = saved.getPixel(x, y);
                if (Color.red(c) < 90 && Color.green(c) < 90 && Color.blue(c) < 90) {
                    dark++;
                }
            }
        }
        assertTrue(dark > 50);
    }

    @Test
    public void aPhotoFrameAndATextureLieOverTheSavedPictureAndEffectsShowTheirThumbnails() throws Exception {
        ImageEditControlActivity a = start();
        waitForLists(a);
        // Also waits up to five seconds for texture_paper.png to appear in
        // EngineInitializer.texturePath, which the texture tool needs.
        for (int i = 0; i < 500 && !new File(com.ixvovo.ucamtablet.EngineInitializer.texturePath, "texture_paper.png").exists(); i++) {
            pause(10);
        }
        a.findViewById(R.id.btn_edit_frame).performClick();
        // Position 1 of the frame list is frame_white.png.
        assertEquals("frame_white.png", a.photoFrameNames[1]);
        // only the frames show below the picture, not the last tab's tools
        assertEquals(View.GONE, a.findViewById(R.id.edit_list).getVisibility());
        // The frame and texture tabs show their items in edit_secondary_list, not in edit_list.
        tool((AdapterView) a.findViewById(R.id.edit_secondary_list), 1);
        // the frame's white border lies over the picture's edge, its clear middle shows the picture
        assertEquals(40, a.editImage.getBitmap().getWidth());
        assertEquals(Color.WHITE, a.editImage.getBitmap().getPixel(0, 0));
        assertTrue(isRed(a.editImage.getBitmap().getPixel(10, 10)));
        a.findViewById(R.id.btn_edit_texture).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.edit_list).getVisibility());
        tool((AdapterView) a.findViewById(R.id.edit_secondary_list), 1);
        a.findViewById(R.id.btn_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        finishJobs();
        // the half-clear paper texture tints the whole picture, over the frame's white edge too
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(path);
        int c = saved.getPixel(10, 10);
        // At (10, 10) the texture must keep red high and pull green into the 70 to 150 range. At
        // (0, 0) green must stay above 200 over the white frame.
        assertTrue(Color.red(c) > 200 && Color.green(c) > 70 && Color.green(c) < 150);
        assertTrue(Color.green(saved.getPixel(0, 0)) > 200);

        a.findViewById(R.id.btn_edit_effect).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit_list).getVisibility());
        // The effect tab shows edit_list again. Its position 1 opens a thumbnail panel with seven
        // effects.
        tool((AdapterView) a.findViewById(R.id.edit_list), 1);
        assertEquals(View.VISIBLE, a.thumbnailPanel.getVisibility());
        assertEquals(7, a.thumbnailGrid.getAdapter().getCount());
        Bitmap before = a.editImage.getBitmap();
        // Choosing a thumbnail changes the picture and counts as an undoable step.
        tool(a.thumbnailGrid, 2);
        assertNotEquals(before, a.editImage.getBitmap());
        assertTrue(a.undoButton.isEnabled());
    }

    /**
     * Taps the list's last tile (the download centre), downloads every item of the first tab from
     * the download-server stand-in, and comes back to the editor once the file has arrived.
     */
    private void downloadFromTheLastTile(ImageEditControlActivity a, int listId, File downloaded) throws Exception {
        // The server's address is stored under "download_server" before the download centre is
        // opened. The finally block stops the server even when a wait or assertion fails.
        DownloadServer server = DownloadServer.start();
        try {
            android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("download_server", server.address()).commit();
            AdapterView list = (AdapterView) a.findViewById(listId);
            // The last tile opens the download tab activity. The editor is paused and stopped as
            // if that screen covered it.
            tool(list, list.getCount() - 1);
            controller.pause().stop();
            // The tab activity is built from the intent the editor started. The current tab's
            // content intent is then used to build DownloadCenterActivity directly.
            android.app.TabActivity tabs = Robolectric.buildActivity(DownloadTabActivity.class,
                    shadowOf(a).getNextStartedActivity()).setup().get();
            org.robolectric.shadows.ShadowTabHost tabHost = org.robolectric.shadow.api.Shadow.extract(tabs.getTabHost());
            org.robolectric.shadows.ShadowTabHost.ShadowTabSpec spec = org.robolectric.shadow.api.Shadow.extract(tabHost.getCurrentTabSpec());
            Activity center = Robolectric.buildActivity(DownloadCenterActivity.class, spec.getContentAsIntent()).setup().get();
            AdapterView items = (AdapterView) center.findViewById(R.id.download_list);
            // Waits until the server's item list has filled the adapter.
            for (int i = 0; i < 500 && items.getAdapter().getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                pause(10);
            }
            center.findViewById(R.id.select_all_button).performClick();
            // After select all, the button with id crop starts the download of the selected items.
            center.findViewById(R.id.crop).performClick();
            // The download runs in real time, so the test waits for the given file to appear.
            for (int i = 0; i < 500 && !downloaded.exists(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                pause(10);
            }
            center.finish();
            // restart and resume return the editor to the front, where it picks up the new files.
            controller.restart().resume();
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFrameDownloadedFromTheListsLastTileIsInTheListOnReturn() throws Exception {
        ImageEditControlActivity a = start();
        waitForLists(a);
        a.findViewById(R.id.btn_edit_frame).performClick();
        int before = a.photoFrameNames.length;
        // Waits for the second new frame's file. The list then expects both new frames.
        downloadFromTheLastTile(a, R.id.edit_secondary_list,
                new File(CameraActivity.saveDirectory + "photoframe/photoframe/photoframe_new_2.ucam"));
        // The names array is replaced once the rescan finishes, so its length change is what the
        // test polls for.
        for (int i = 0; i < 500 && a.photoFrameNames.length == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(10);
        }
        ListAdapter frames = ((AdapterView<ListAdapter>) a.findViewById(R.id.edit_secondary_list)).getAdapter();
        assertEquals(before + 2, frames.getCount());
        // The new frames are listed under the photoframe_mdpi prefix, matching the mdpi qualifier.
        assertTrue(java.util.Arrays.asList(a.photoFrameNames).contains("photoframe_mdpi/photoframe_new_1.ucam"));
    }

    @Test
    public void aDownloadedDecorationShowsInItsListAndIsPlacedAndSaved() throws Exception {
        ImageEditControlActivity a = start();
        waitForLists(a);
        a.findViewById(R.id.btn_edit_decor).performClick();
        File downloaded = new File(CameraActivity.saveDirectory + "decor/decor/decor_new_1.ucam");
        downloadFromTheLastTile(a, R.id.edit_list, downloaded);
        int position = -1;
        // Polls until the downloaded decoration appears in decorNames and records its position.
        for (int i = 0; i < 500 && position < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(10);
            position = java.util.Arrays.asList(a.decorNames).indexOf("decor_mdpi/decor_new_1.ucam");
        }
        AdapterView list = (AdapterView) a.findViewById(R.id.edit_list);
        // Every name must have a tile in the list.
        assertEquals(a.decorNames.length, list.getCount());
        // each tile shows its picture: a bundled decoration's and the downloaded one's
        for (int tile : new int[] {1, position}) {
            View cell = list.getAdapter().getView(tile, null, list);
            assertNotNull(((android.widget.ImageView) cell.findViewById(R.id.icon_image)).getDrawable());
        }
        list.performItemClick(null, position, position);
        assertNotNull(a.activeItem);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.resetButton.isEnabled());
        // As in the save test, the reset button's confirmation writes the picture to path.
        a.resetButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        finishJobs();
        // The decoration's pixel at (24, 24) must match the saved picture's centre at (20, 10)
        // within 24 in each channel, showing the placed decoration covers the centre.
        int decor = android.graphics.BitmapFactory.decodeFile(downloaded.getPath()).getPixel(24, 24);
        int c = android.graphics.BitmapFactory.decodeFile(path).getPixel(20, 10);
        for (int[] channel : new int[][] {{Color.red(decor), Color.red(c)}, {Color.green(decor), Color.green(c)},
                {Color.blue(decor), Color.blue(c)}}) {
            assertEquals(channel[0], channel[1], 24);
        }
    }

    @Test
    public void saveWritesAJpegAndAMediaRowAndShareOffersIt() throws Exception {
        ImageEditControlActivity a = start();
        // Position 0 turns the picture to 20 x 40 before saving.
        tool((AdapterView) a.findViewById(R.id.edit_list), 0);
        a.resetButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        finishJobs();

        // saved over the original: its own row, with the new size and dimensions
        Cursor rows = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Saving over the original updates its row instead of adding one, so exactly one row
        // exists. Its size and width match the new file.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(new File(path).length(), rows.getLong(rows.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
        assertEquals(20, rows.getInt(rows.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)));
        // and the gallery's thumbnail shows the picture as saved
        long id = rows.getLong(rows.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        // The gallery's mini thumbnail for that row must also be 20 wide, showing it was made from
        // the saved picture.
        assertEquals(20, com.ixvovo.ucamtablet.BitmapManager.getInstance().getThumbnail(cr, id,
                MediaStore.Images.Thumbnails.MINI_KIND, null, false).getWidth());
        rows.close();
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(path);
        assertEquals(20, saved.getWidth());

        // Another edit is made before share, which saves it and offers the stream in a chooser.
        // The row count stays at 1 because this save also goes to the same row.
        tool((AdapterView) a.findViewById(R.id.edit_list), 1);
        a.findViewById(R.id.btn_share).performClick();
        finishJobs();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        rows = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.close();

        // Share saved the picture: back leaves without asking
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWithUnsavedChangesAsksFirst() {
        ImageEditControlActivity a = start();
        // One edit leaves an unsaved change, so back must show a dialog and keep the editor open
        // until its positive button is clicked.
        tool((AdapterView) a.findViewById(R.id.edit_list), 1);
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && !a.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutDataTheEditorPicksInTheGallery() {
        // Started without data, the editor opens the gallery picker for a result. The editor then
        // loads the first uri of the answer.
        ImageEditControlActivity a = Robolectric.buildActivity(ImageEditControlActivity.class).setup().get();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.ixvovo.ucamtablet.common.ImageGallery", pick.getComponent().getClassName());
        Intent result = new Intent().putExtra("Extra.Image.Uris", new Uri[] {picture()});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(40, a.editImage.getBitmap().getWidth());
    }

    @Test
    public void aPictureThatCannotBeReadClosesTheEditor() {
        // No media row has this id, so the editor cannot read a picture and finishes itself during
        // setup.
        Intent intent = new Intent().setDataAndType(Uri.parse("content://media/external/images/media/99"), "image/*");
        ImageEditControlActivity a = Robolectric.buildActivity(ImageEditControlActivity.class, intent).setup().get();
        assertTrue(a.isFinishing());
    }

    @Test
    public void undoAfterADecorationTakesItOffAgain() {
        ImageEditControlActivity a = start();
        waitForLists(a);
        a.findViewById(R.id.btn_edit_decor).performClick();
        ((AdapterView) a.findViewById(R.id.edit_list)).performItemClick(null, 1, 1);
        a.undoButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(isRed(a.editImage.getBitmap().getPixel(5, 10)));
    }

    @Test
    public void createShortcutIsAnsweredWithTheInstallBroadcast() {
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        ImageEditControlActivity a = Robolectric.buildActivity(ImageEditControlActivity.class, intent).setup().get();
        assertTrue(a.isFinishing());
        // get(0) takes the first broadcast the application recorded, which must be the
        // install-shortcut action.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
    }
}
