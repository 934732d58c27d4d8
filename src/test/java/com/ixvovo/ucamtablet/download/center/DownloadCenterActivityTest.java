/*
 * Robolectric tests for the download centre. A local DownloadServer is started for each test, and
 * its address goes into the default preferences under download_server. Each test opens the centre
 * the way an editor does: BitmapRecycler.openDownloadCenterWithType starts DownloadTabActivity,
 * and the content intent of that activity's current tab is built into DownloadCenterActivity.
 * Loading, downloading and deleting run off the main thread. waitFor idles the main looper until a
 * dialog field is cleared or a count changes. The tests cover listing, selection by touch, partial
 * download failure, deleting downloaded items and a server that is not running.
 */
package com.ixvovo.ucamtablet.download.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.CameraActivity;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.host.DownloadServer;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import com.ixvovo.ucamtablet.tools.ResourceLoader;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadCenterActivityTest {
    /**
     * A fresh server for each test, stopped in tearDown. Tests can mark names in its missing set
     * so those downloads fail.
     */
    private DownloadServer server;

    @Before
    public void setUp() throws Exception {
        MediaStoreProvider.install();
        server = DownloadServer.start();
        // commit writes synchronously, so the address is already stored when the centre is opened
        // later in the test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("download_server", server.address()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes a Callable so conditions can read activity fields afresh each round. It allows up to
     * 500 rounds of 10 ms, about 5 s, and then asserts the result.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** Opens the center as the editors do: the tab of the chosen type. */
    private DownloadCenterActivity open(String type) throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        BitmapRecycler.openDownloadCenterWithType(editor, 1.5f, type);
        DownloadTabActivity tabs = Robolectric.buildActivity(DownloadTabActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        ShadowTabHost tabHost = Shadow.extract(tabs.getTabHost());
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabHost.getCurrentTabSpec());
        Intent tab = spec.getContentAsIntent();
        final DownloadCenterActivity center = Robolectric.buildActivity(DownloadCenterActivity.class, tab).setup().get();
        // The centre counts as ready once loadingDialog has been cleared back to null.
        waitFor(() -> center.loadingDialog == null);
        return center;
    }

    @Test
    public void listsTheCategoriesAndItemsWithThumbnails() throws Exception {
        final DownloadCenterActivity center = open("frame");
        // With the test server there are three categories with New at index 1, and two items in
        // the grid.
        assertEquals(3, center.categoryAdapter.getCount());
        assertEquals("New", center.categoryAdapter.getItem(1));
        assertEquals(2, center.gridAdapter.getCount());
        waitFor(() -> center.downloadGrid.getChildCount() == 2 && ((ImageView) center.downloadGrid.getChildAt(1)
                .findViewById(R.id.download_icon)).getDrawable() != null);

        // a tap on the second item, where it shows, selects it
        android.view.View item = center.downloadGrid.getChildAt(1);
        // The touch goes to the middle of the second item's on-screen rectangle and through the
        // activity's dispatch, so the hit-testing is the app's own. The up comes 50 ms after the
        // down. A second of idling lets any delayed click handling run before the selection is
        // checked.
        int[] at = new int[2];
        item.getLocationInWindow(at);
        float x = at[0] + item.getWidth() / 2f, y = at[1] + item.getHeight() / 2f;
        center.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        center.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Arrays.asList(center.gridItems.get(1)), center.selectedItems);
    }

    @Test
    public void downloadsTheSelectedItemsAndClosesTheProgressWhenTheLastFails() throws Exception {
        // Making texture_new_2 missing on the server makes the second of the two selected
        // downloads fail. The progress dialog must still close once that last one has ended.
        server.missing.add("texture_new_2");
        final DownloadCenterActivity center = open("texture");
        center.selectAllButton.performClick();
        center.findViewById(R.id.crop).performClick();
        assertTrue(center.progressDialog.isShowing());
        waitFor(() -> center.progressDialog == null);
        String dir = CameraActivity.saveDirectory + "texture/";
        // The downloaded item is written into both the texture and texture_hdpi folders. The
        // failed one leaves no .temp file behind, and the grid is left with one item.
        assertTrue(new File(dir + "texture/texture_new_1.ucam").exists());
        assertTrue(new File(dir + "texture_hdpi/texture_new_1.ucam").exists());
        assertFalse(new File(dir + "texture_hdpi/texture_new_2.ucam.temp").exists());
        assertEquals(1, center.gridAdapter.getCount());
        // the photo editor's texture list finds the new item
        final ResourceLoader editorList = new ResourceLoader(center.getAssets(), new Handler(), false, 0, 1.5f, "texture", false);
        waitFor(() -> editorList.getFileList() != null
                && Arrays.asList(editorList.getFileList()).contains("texture_hdpi/texture_new_1.ucam"));
    }

    @Test
    public void deletesTheSelectedDownloadedItems() throws Exception {
        String dir = CameraActivity.saveDirectory + "font/";
        // Both copies of a.ucam are created before the centre opens. Tapping type 0 then lists
        // them as one downloaded item.
        new File(dir + "font").mkdirs();
        new File(dir + "font_hdpi").mkdirs();
        assertTrue(new File(dir + "font/a.ucam").createNewFile() && new File(dir + "font_hdpi/a.ucam").createNewFile());
        final DownloadCenterActivity center = open("font");
        center.typeGrid.performItemClick(null, 0, 0);
        assertEquals(1, center.gridAdapter.getCount());
        center.selectAllButton.performClick();
        // With everything selected, this button removes the item from the grid and deletes both of
        // its files.
        center.findViewById(R.id.caption).performClick();
        waitFor(() -> center.gridAdapter.getCount() == 0);
        assertFalse(new File(dir + "font/a.ucam").exists());
        assertFalse(new File(dir + "font_hdpi/a.ucam").exists());
    }

    @Test
    public void aFailingServerGivesTheNetworkErrorToast() throws Exception {
        // Stopping the server before the centre opens makes the first request fail. The result is
        // the network-error toast and a category list with only one entry.
        server.stop();
        DownloadCenterActivity center = open("decor");
        assertEquals(center.getString(R.string.text_network_link_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(1, center.categoryAdapter.getCount());
    }
}
