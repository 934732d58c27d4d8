/*
 * Handles taps on the GIF browser grid. In selection mode, a tap flips the slot between its
 * position (selected) and -1 (unselected), adjusts the count, redraws the grid and refreshes the
 * buttons. Outside selection mode, it opens the player on the tapped GIF.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

class GifBrowserItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final GifBrowser browser;

    GifBrowserItemClickListener(GifBrowser browser)
    {
        this.browser = browser;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
    {
        if (browser.selectionMode)
        {
            if (browser.selectedPositions[position] == -1)
            {
                browser.selectedPositions[position] = position;
                browser.selectedCount++;
            }
            else
            {
                browser.selectedPositions[position] = -1;
                browser.selectedCount--;
            }
            browser.gifAdapter.notifyDataSetInvalidated();
            browser.updateButtonState();
            return;
        }
        // The player gets the tapped item's media URI as its data. Its extras hold the index, the
        // browser's full path, size and id arrays, and fromOutSide set to false.
        Intent intent = new Intent(browser, GifPlayActivity.class);
        Uri url = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + String.valueOf(browser.imageIds[position]));
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromOutSide", false);
        bundle.putStringArray("pathArray", browser.imagePaths);
        bundle.putInt("index", position);
        bundle.putLongArray("size", browser.imageSizes);
        bundle.putLongArray("idList", browser.imageIds);
        intent.putExtras(bundle);
        intent.setData(url);
        browser.startActivity(intent);
    }
}
