/*
 * Runs when the delete dialog is confirmed: deletes every GIF the browser marks as selected,
 * reloads the list and leaves selection mode. A selected slot holds its own position and an
 * unselected slot holds -1; the position picks the path and media id to remove.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ixvovo.ucamtablet.ImageManager;

import com.ixvovo.ucamtablet.R;
import java.io.File;

class DeleteSelectedGifsListener
    implements DialogInterface.OnClickListener
{
    final GifBrowser browser;

    DeleteSelectedGifsListener(GifBrowser browser)
    {
        this.browser = browser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        for (int i = 0; ; ++i)
        {
            // After the last slot, the UI is reset: the delete icon comes back, share is shown
            // again and the selected count drops to zero.
            if (i >= browser.selectedPositions.length)
            {
                browser.loadGifList();
                browser.gifAdapter.setSelectionMode(false);
                browser.gifAdapter.notifyDataSetChanged();
                dialog.dismiss();
                browser.deleteButton.setImageResource(R.drawable.gif_browser_delete_icon);
                browser.shareButton.setVisibility(View.VISIBLE);
                browser.selectedCount = 0;
                return;
            }
            if (browser.selectedPositions[i] != -1)
            {
                // Deletes the file on disk, then its media store row, addressed by appending the
                // media id after a slash to the external images URI.
                new File(browser.imagePaths[browser.selectedPositions[i]]).delete();
                Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + String.valueOf(browser.imageIds[browser.selectedPositions[i]]));
                ImageManager.deleteImage(browser.getContentResolver(), uri, null, null);
            }
        }
    }
}
