/*
 * Checks GifPlayActivity in its two ways in: a GIF shared from another app through ACTION_SEND,
 * and paging through a list handed over by the browser. The files come from
 * GifBrowserTest.saveGif, so each has two frames.
 */
package com.ixvovo.ucamtablet.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GifPlayActivityTest {
    private File a, b;

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        a = GifBrowserTest.saveGif("a.gif", 0xffff0000);
        b = GifBrowserTest.saveGif("b.gif", 0xff0000ff);
    }

    @Test
    public void playsAGifSentFromAnotherApp() {
        // The GIF arrives as a file Uri in EXTRA_STREAM, so the player must decode both frames and
        // start playing.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/gif").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(a));
        GifPlayActivity player = Robolectric.buildActivity(GifPlayActivity.class, send).setup().get();
        assertTrue(player.gifView.isPlaying());
        assertEquals(2, player.gifDecoder.getFrameCount());
    }

    @Test
    public void pagesThroughTheBrowsedGifsUpToTheLast() {
        // The extras mirror what the browser sends: a path array, a start index, and per-file
        // sizes and ids in the same order.
        Bundle extras = new Bundle();
        extras.putBoolean("fromOutSide", false);
        extras.putStringArray("pathArray", new String[] {a.getPath(), b.getPath()});
        extras.putInt("index", 0);
        // The second size is 2500 bytes, and after paging to it the size label reads "2kb", with
        // the fraction dropped.
        extras.putLongArray("size", new long[] {a.length(), 2500});
        extras.putLongArray("idList", new long[] {1, 2});
        GifPlayActivity player = Robolectric.buildActivity(GifPlayActivity.class, new Intent().putExtras(extras)).setup().get();
        player.findViewById(R.id.next).performClick();
        assertEquals(1, player.index);
        assertEquals("2kb", ((TextView) player.findViewById(R.id.picturesize)).getText().toString());
        // Next on the last GIF leaves the index at 1 and shows the last-GIF toast instead of
        // moving on.
        player.findViewById(R.id.next).performClick();
        assertEquals(1, player.index);
        assertEquals(player.getString(R.string.gif_play_last_gif_tips), ShadowToast.getTextOfLatestToast());
    }
}
