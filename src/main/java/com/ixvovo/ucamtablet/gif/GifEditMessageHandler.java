/*
 * Main-thread handler for the GIF edit activity that reacts to results posted by its background
 * tasks. Message 0 ends the initial load or refreshes the editor after an edit, and 14 reports a
 * save or share result from SaveGifTask. Message 16 finishes the screen, 17 and 18 install the
 * frame and texture tab adapters and clear their download-pending flags, and 25 re-enables the
 * controls. After every message, queued messages with the same what are removed, so a burst is
 * handled once.
 */
package com.ixvovo.ucamtablet.gif;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.BitmapManager;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;

class GifEditMessageHandler implements Handler.Callback
{
    final GIFEditActivity activity;

    GifEditMessageHandler(GIFEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 0:
            // While input frames are pending, message 0 ends the load. If fromUriList is false, an
            // open-error toast is shown and the activity finishes.
            if (activity.hasInputFrames)
            {
                if (activity.fromUriList)
                {
                    if (activity.needsDecode)
                    {
                        // Unusable inputs are counted as the drop from the initial count. For
                        // example, 5 requested and 3 loaded gives 2 and the plural toast; a drop
                        // of 0 shows nothing.
                        int skippedCount = activity.initialFrameCount - activity.frameCount;
                        if (skippedCount == 1)
                            Toast.makeText(activity.mContext, R.string.edit_choose_error_image_one, Toast.LENGTH_SHORT).show();
                        else if (skippedCount > 1)
                        {
                            String text = activity.getString(R.string.edit_choose_error_image_many, new Object[] { Integer.valueOf(skippedCount) });
                            Toast.makeText(activity.mContext, text, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The editor needs at least two frames; with one frame or none the activity
                    // finishes.
                    if (activity.frameCount > 1)
                        activity.setupEditor();
                    else
                        activity.finish();
                }
                else
                {
                    Toast.makeText(activity.mContext, R.string.edit_open_error_image, Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                // Both flags are cleared so that later 0 messages take the refresh paths instead.
                activity.fromUriList = false;
                activity.hasInputFrames = false;
                break;
            }
            // On tab 1, with no overlay and an effect chosen, the processor's thumbnails fill the
            // tab grid, sized by their count, and the sub-menu is shown. In every other case the
            // frames are refreshed.
            if ((activity.currentTab == 1) && (activity.overlayIndex < 0) && (activity.currentEffect > -1))
            {
                activity.decodedFrames = activity.funEffectProcessor.getThumbnails();
                if ((activity.decodedFrames != null) && (activity.decodedFrames.length > 0))
                {
                    int count = activity.decodedFrames.length;
                    activity.setGridColumnsForWidth(activity.tabGrid, count, 5, 1);
                    activity.tabGridAdapter.setFrames(activity.decodedFrames);
                    activity.subMenuScroll.setVisibility(View.VISIBLE);
                }
                break;
            }
            activity.refreshFrames();
            break;
        case 14:
            String action = (String)msg.obj;
            if (activity.saving)
            {
                if (activity.pendingSave)
                {
                    try
                    {
                        // The saved row id is the text after the last slash of savedUri, so
                        // ".../17" gives 17. A thumbnail of kind 1 is requested for it, and any
                        // error is only logged.
                        BitmapManager.getInstance().getThumbnail(activity.mContext.getContentResolver(), Long.valueOf(activity.savedUri.toString().substring(1 + activity.savedUri.toString().lastIndexOf("/"))).longValue(), 1, BitmapRecycler.createDefaultDecodeOptions(), false);
                    }
                    catch (Throwable th)
                    {
                        Log.e(activity.TAG, "microThumbBitmap got exception", th);
                    }
                    // Disabling the controls marks the edits as saved, so a later save skips
                    // encoding again.
                    activity.controlsView.setEnabled(false);
                    if ("save_gif".equals(action))
                    {
                        Toast.makeText(activity.mContext, activity.getResources().getString(R.string.gif_composing_tips), Toast.LENGTH_SHORT).show();
                    }
                    else if ("share_gif".equals(action))
                    {
                        AsyncTaskHelper.share(activity, activity.savedUri);
                    }
                }
                else
                {
                    Toast.makeText(activity.mContext, activity.getResources().getString(R.string.gif_composing_failed_tips), Toast.LENGTH_SHORT).show();
                }
                // saving is cleared after both success and failure.
                activity.saving = false;
            }
            break;
        case 16:
            activity.finish();
            break;
        case 17:
            activity.loadFrameTab();
            activity.frameDownloadPending = false;
            activity.effectGrid.setAdapter((ListAdapter)activity.tabAdapters.get(activity.frameTab.getId()));
            break;
        case 18:
            activity.loadTextureTab();
            activity.textureDownloadPending = false;
            activity.effectGrid.setAdapter((ListAdapter)activity.tabAdapters.get(activity.textureTab.getId()));
            break;
        case 25:
            activity.controlsView.setEnabled(true);
            break;
        default:
            break;
        }
        activity.mHandler.removeMessages(msg.what);
        return true;
    }
}
