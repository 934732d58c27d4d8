/*
 * Checks the GIF browser grid: tapping a GIF opens the player, the delete and share buttons work
 * in selection mode, and back first leaves selection mode. setUp writes two real two-frame GIFs
 * with GifEncoder into the UCam/GIF folder and lists them in the media store, which is where the
 * browser finds them. saveGif is static because GifPlayActivityTest reuses it to make its own
 * files.
 */
package com.ixvovo.ucamtablet.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GifBrowserTest {
    /**
     * Holds a.gif then b.gif in the order they were saved; the tap test expects grid position 1 to
     * carry files[1].
     */
    private File[] files = new File[2];

    /** A two-frame GIF file in the GIF folder, listed in the media store. */
    static File saveGif(String name, int color) {
        File dir = new File(Environment.getExternalStorageDirectory(), "UCam/GIF");
        // mkdirs creates UCam/GIF under external storage when it is missing, and the first test to
        // run needs that.
        dir.mkdirs();
        File file = new File(dir, name);
        GifEncoder encoder = new GifEncoder();
        encoder.startFile(file.getPath());
        // The second colour is the bitwise inverse with alpha forced opaque, so the two frames
        // always differ; for example, 0xffff0000 becomes 0xff00ffff.
        for (int c : new int[] {color, ~color | 0xff000000}) {
            Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            frame.eraseColor(c);
            encoder.addFrame(frame);
        }
        // The file has to be finished before it is listed, so that anything reading it through the
        // store gets a complete GIF.
        encoder.finish();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
        // The DATA path and "image/gif" MIME type are the columns set for the row the browser's
        // query can find.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        files[0] = saveGif("a.gif", 0xffff0000);
        files[1] = saveGif("b.gif", 0xff0000ff);
    }

    private GifBrowser browser() {
        return Robolectric.buildActivity(GifBrowser.class, new Intent()).setup().get();
    }

    @Test
    public void tapOpensThePlayerOnTheListedGif() {
        GifBrowser browser = browser();
        GridView grid = browser.findViewById(R.id.gif_browser_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Each grid cell is expected to be square.
        assertEquals(grid.getChildAt(0).getWidth(), grid.getChildAt(0).getHeight());
        // Clicks position 1 with id 1; the player must receive index 1 and the whole path array,
        // with b.gif at that index.
        grid.performItemClick(null, 1, 1);
        Intent play = shadowOf(browser).getNextStartedActivity();
        assertEquals(GifPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("index", -1));
        assertEquals(files[1].getPath(), play.getStringArrayExtra("pathArray")[1]);
    }

    @Test
    public void deletesTheSelectedGifAndItsFile() {
        GifBrowser browser = browser();
        GridView grid = browser.findViewById(R.id.gif_browser_grid);
        // The first delete press enters selection mode, the tap selects item 0, and the second
        // press asks for confirmation. Pressing the positive button and idling the looper carries
        // out the deletion.
        browser.findViewById(R.id.gif_browser_delete).performClick();
        grid.performItemClick(null, 0, 0);
        browser.findViewById(R.id.gif_browser_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(files[0].exists());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void sharesTwoSelectedGifsAtOnce() {
        GifBrowser browser = browser();
        GridView grid = browser.findViewById(R.id.gif_browser_grid);
        // Same pattern as delete: the first press enters selection, the two taps select both GIFs,
        // and the second press sends them in a single ACTION_SEND_MULTIPLE.
        browser.findViewById(R.id.gif_browser_share).performClick();
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        browser.findViewById(R.id.gif_browser_share).performClick();
        Intent share = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void backLeavesSelectionModeBeforeClosing() {
        GifBrowser browser = browser();
        browser.findViewById(R.id.gif_browser_delete).performClick();
        // The first back press, down and up, only leaves selection mode.
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(browser.isFinishing());
        assertFalse(browser.selectionMode);
        // The second back press finishes the activity on its key-down alone, since the check comes
        // before any up event.
        browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(browser.isFinishing());
    }
}
