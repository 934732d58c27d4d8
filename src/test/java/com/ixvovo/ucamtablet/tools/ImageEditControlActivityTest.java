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

import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.R;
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
    private ContentResolver cr;
    private String path;

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** A 40 x 20 picture, left half red, right half blue, saved as Camera saves it. */
    private Uri picture() {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                b.setPixel(x, y, Color.BLUE);
            }
        }
        String dir = ImageManager.getCameraImagePath();
        path = dir + "/p.jpg";
        return ImageManager.addImage(cr, "p", 1000L, null, dir, "p.jpg", b, null, new int[] {0}, false);
    }

    /** Starts the editor as Camera.startImageEdit does. */
    private ImageEditControlActivity start() {
        Intent intent = new Intent();
        intent.setClassName("com.ixvovo.ucamtablet", "com.ixvovo.ucamtablet.tools.ImageEditControlActivity");
        intent.setDataAndType(picture(), "image/*");
        intent.putExtra("PictureDegree", 0);
        intent.putExtra("extra_from_inner", true);
        intent.putExtra("ImageFileName", path);
        return Robolectric.buildActivity(ImageEditControlActivity.class, intent).setup().visible().get();
    }

    /** Lets the background jobs (and the resource list loaders) finish and their messages run. */
    private static void finishJobs() {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!AsyncTaskHelper.isShowing() && i > 5) {
                break;
            }
            pause(10);
        }
        pause(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the decoration, frame and texture lists, which load in threads of their own. */
    private static void waitForLists(ImageEditControlActivity a) {
        for (ResourceLoader loader : new ResourceLoader[] {a.decorLoader, a.photoFrameLoader, a.textureLoader}) {
            for (int i = 0; i < 500 && !loaded(loader.getFileList()); i++) {
                pause(10);
            }
        }
    }

    /** The list is complete once the download link is its last entry. */
    private static boolean loaded(String[] list) {
        return list != null && list[list.length - 1].equals("download_center_icon.png");
    }

    /** Real time for the background threads (Robolectric's SystemClock does not pass). */
    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean isRed(int c) {
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    private static boolean isBlue(int c) {
        return Color.blue(c) > 200 && Color.red(c) < 60;
    }

    private static void tool(AdapterView list, int position) {
        list.performItemClick(null, position, position);
        finishJobs();
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void rotateFlipAndMirrorChangeThePictureAndUndoRedoStepThroughThem() {
        ImageEditControlActivity a = start();
        AdapterView tools = (AdapterView) a.findViewById(R.id.edit_list);
        assertTrue(a.undoButton.isShown());
        assertFalse(a.undoButtonAlt.isShown());

        tool(tools, 0);
        assertEquals(20, a.editImage.getBitmap().getWidth());
        assertEquals(40, a.editImage.getBitmap().getHeight());
        assertTrue(a.undoButton.isEnabled());
        a.undoButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, a.editImage.getBitmap().getWidth());
        assertTrue(a.redoButton.isEnabled());
        a.redoButton.performClick();
        assertEquals(20, a.editImage.getBitmap().getWidth());
        a.undoButton.performClick();
        tool(tools, 2);
        assertTrue(isBlue(a.editImage.getBitmap().getPixel(5, 10)));
        tool(tools, 4);
        assertTrue(isBlue(a.editImage.getBitmap().getPixel(35, 10)));
        assertEquals(a.editImage.getBitmap(), a.currentPreview.getBitmap());
    }

    @Test
    public void cropKeepsTheChosenRectangle() {
        ImageEditControlActivity a = start();
        tool((AdapterView) a.findViewById(R.id.edit_list), 8);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        for (int i = 0; i < 1000 && c.currentHighlight == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(10);
        }
        c.findViewById(R.id.crop_save).performClick();
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);

        assertEquals(32, a.editImage.getBitmap().getWidth());
        assertEquals(16, a.editImage.getBitmap().getHeight());
    }

    @Test
    public void pathAndStampStrokesDrawOnThePictureAndUndoRemovesTheLast() {
        ImageEditControlActivity a = start();
        assertFalse(a.colorPreview.isShown());
        a.findViewById(R.id.btn_edit_graffiti).performClick();
        assertTrue(a.colorPreview.isShown() && a.sliderView.isShown());
        View layer = ((EditPageLayout) a.container.getChildAt(1)).getChildAt(0);
        int w = a.container.getWidth(), h = a.container.getHeight();
        touch(layer, MotionEvent.ACTION_DOWN, 0, h / 2f);
        touch(layer, MotionEvent.ACTION_MOVE, w / 2f, h / 2f);
        touch(layer, MotionEvent.ACTION_UP, w, h / 2f);
        tool((AdapterView) a.findViewById(R.id.edit_list), 2 + 1);
        AdapterView colors = (AdapterView) a.findViewById(R.id.edit_colors);
        colors.getAdapter().getView(4, null, colors).performClick();
        touch(layer, MotionEvent.ACTION_DOWN, w / 2f, 0);
        touch(layer, MotionEvent.ACTION_MOVE, w / 2f, h / 2f);
        touch(layer, MotionEvent.ACTION_UP, w / 2f, h);
        tool((AdapterView) a.findViewById(R.id.edit_list), 2 + 8);
        assertEquals(102, a.brushEngine.brushType);
        touch(layer, MotionEvent.ACTION_DOWN, 0, 0);
        touch(layer, MotionEvent.ACTION_MOVE, w / 2f, h / 2f);
        touch(layer, MotionEvent.ACTION_UP, w, h);
        assertEquals(3, a.brushEngine.getStrokeCount());

        a.undoButton.performClick();
        assertEquals(2, a.brushEngine.getStrokeCount());
        Bitmap merged = a.getDrawingBitmap(false);
        assertTrue(!isRed(merged.getPixel(5, 10)) || !isBlue(merged.getPixel(35, 10)));
        assertTrue(Color.green(merged.getPixel(20, 3)) > 150);
        a.findViewById(R.id.btn_edit_decor).performClick();
        assertFalse(a.colorPreview.isShown() || a.sliderView.isShown());
    }

    @Test
    public void decorationAndTitleArePlacedAndMergedIntoThePicture() {
        ImageEditControlActivity a = start();
        waitForLists(a);
        a.findViewById(R.id.btn_edit_decor).performClick();
        assertEquals("decor_heart.png", a.decorNames[1]);
        ((AdapterView) a.findViewById(R.id.edit_list)).performItemClick(null, 1, 1);
        assertNotNull(a.activeItem);
        float x = a.activeItem.centerX, y = a.activeItem.centerY;
        touch(a.editView, MotionEvent.ACTION_DOWN, x, y);
        touch(a.editView, MotionEvent.ACTION_MOVE, x + 5, y);
        assertEquals(x + 5, a.activeItem.centerX, 0.1f);
        a.findViewById(R.id.btn_edit_basic).performClick();
        int c = a.editImage.getBitmap().getPixel(20, 10);
        assertEquals(255, Color.red(c));
        assertEquals(64, Color.green(c));

        a.findViewById(R.id.btn_edit_label).performClick();
        tool((AdapterView) a.findViewById(R.id.edit_list), 0);
        assertTrue(a.textLabelView.isShown());
        AdapterView fonts = (AdapterView) a.findViewById(R.id.label_fonts);
        fonts.performItemClick(fonts.getAdapter().getView(0, null, fonts), 0, 0);
        assertEquals("DejaVuSerif.ttf", a.labelAttributes.getFontName());
        a.labelInput.setText("Hi");
        a.findViewById(R.id.label_ok).performClick();
        assertEquals(2, a.container.getChildCount());
        Bitmap before = a.editImage.getBitmap();
        a.findViewById(R.id.btn_edit_basic).performClick();
        assertNotEquals(before, a.editImage.getBitmap());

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
    public void photoFrameGoesThroughTheNativeLibraryAndEffectsShowTheirThumbnails() {
        ImageEditControlActivity a = start();
        waitForLists(a);
        a.findViewById(R.id.btn_edit_frame).performClick();
        Bitmap before = a.editImage.getBitmap();
        assertEquals("frame_white.png", a.photoFrameNames[1]);
        tool((AdapterView) a.findViewById(R.id.edit_secondary_list), 1);
        assertNotEquals(before, a.editImage.getBitmap());
        assertEquals(before.getWidth(), a.editImage.getBitmap().getWidth());
        tool((AdapterView) a.findViewById(R.id.edit_secondary_list), a.photoFrameNames.length - 1);
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals("photoframe", more.getStringExtra("download_type"));
        a.findViewById(R.id.btn_edit_texture).performClick();
        before = a.editImage.getBitmap();
        tool((AdapterView) a.findViewById(R.id.edit_secondary_list), 1);
        assertNotEquals(before, a.editImage.getBitmap());

        a.findViewById(R.id.btn_edit_effect).performClick();
        tool((AdapterView) a.findViewById(R.id.edit_list), 1);
        assertEquals(View.VISIBLE, a.thumbnailPanel.getVisibility());
        assertEquals(7, a.thumbnailGrid.getAdapter().getCount());
        before = a.editImage.getBitmap();
        tool(a.thumbnailGrid, 2);
        assertNotEquals(before, a.editImage.getBitmap());
        assertTrue(a.undoButton.isEnabled());
    }

    @Test
    public void saveWritesAJpegAndAMediaRowAndShareOffersIt() throws Exception {
        ImageEditControlActivity a = start();
        tool((AdapterView) a.findViewById(R.id.edit_list), 0);
        a.resetButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        finishJobs();

        Cursor rows = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(2, rows.getCount());
        rows.close();
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(path);
        assertEquals(20, saved.getWidth());

        tool((AdapterView) a.findViewById(R.id.edit_list), 1);
        a.findViewById(R.id.btn_share).performClick();
        finishJobs();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backWithUnsavedChangesAsksFirst() {
        ImageEditControlActivity a = start();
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
        ImageEditControlActivity a = Robolectric.buildActivity(ImageEditControlActivity.class).setup().get();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.ixvovo.ucamtablet.common.ImageGallery", pick.getComponent().getClassName());
        Intent result = new Intent().putExtra("Extra.Image.Uris", new Uri[] {picture()});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(40, a.editImage.getBitmap().getWidth());
    }

    @Test
    public void aPictureThatCannotBeReadClosesTheEditor() {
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
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
    }
}
