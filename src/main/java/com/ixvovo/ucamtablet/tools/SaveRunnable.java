/*
 * Saves the edited image in the background. Depending on the activity's actionCode, it first
 * merges any pending edit into editImage's bitmap. It then writes that bitmap to the edit path, or
 * to the path looked up from the original URI if there is no edit path. Handler messages tell the
 * activity whether the save worked, and a successful save also clears hasUnsavedChanges and
 * records the new URI.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import com.ixvovo.ucamtablet.R;

class SaveRunnable
  implements Runnable
{
  final DialogRunnable owner;
  
  SaveRunnable(DialogRunnable owner)
  {
    this.owner = owner;
  }
  
  public void run()
  {
    this.owner.activity.log("ImageEditControlActivity", "saveRunnable(): ENTRY.");
    // Codes 2 and 7 merge only when the container has a child beyond the first.
    if ((this.owner.activity.actionCode == 2) && (this.owner.activity.container.getChildCount() > 1))
    {
      Bitmap bitmap;
      // retry after freeing cached memory until no more can be released
      for (bitmap = this.owner.activity.getOriginalBitmap(); bitmap == null; bitmap = this.owner.activity.getOriginalBitmap()) {
        // A result below 2 means too little memory could be freed, so the user is warned and the
        // method returns before anything is written.
        if (this.owner.activity.editImage.releaseMemory() < 2)
        {
          AsyncTaskHelper.showToast(this.owner.activity, R.string.edit_operation_memory_low_warn, 0);
          return;
        }
      }
      this.owner.activity.editImage.setBitmap(bitmap);
    }
    else if (this.owner.activity.actionCode == 3)
    {
      // Code 3 reads the page at child index 1 and flattens it only when its first child reports a
      // drawing, so an untouched canvas keeps the current bitmap.
      EditPageLayout page = (EditPageLayout)this.owner.activity.container.getChildAt(1);
      if ((page != null) && (((DrawingView)page.getChildAt(0)).hasDrawing()))
      {
        Bitmap bitmap = this.owner.activity.getDrawingBitmap(true);
        this.owner.activity.editImage.setBitmap(bitmap);
      }
    }
    else if ((this.owner.activity.actionCode == 7) && (this.owner.activity.container.getChildCount() > 1))
    {
      Bitmap bitmap;
      for (bitmap = this.owner.activity.getEditedBitmap(); bitmap == null; bitmap = this.owner.activity.getEditedBitmap()) {
        if (this.owner.activity.editImage.releaseMemory() < 2)
        {
          AsyncTaskHelper.showToast(this.owner.activity, R.string.edit_operation_memory_low_warn, 0);
          return;
        }
      }
      this.owner.activity.editImage.setBitmap(bitmap);
    }
    if (this.owner.activity.menuExpanded) {
      this.owner.activity.mHandler.sendEmptyMessage(13);
    }
    // A path from an earlier save is used first. If the URI lookup also fails, the save stops with
    // only a log entry and sends no handler message.
    String path = this.owner.activity.editImage.getEditPath();
    if (path == null)
    {
      path = this.owner.activity.getPathFromUri(this.owner.activity.editImage.getOrigUri());
      if (path == null)
      {
        Log.e("ImageEditControlActivity", "saveRunnable(): get path from db failed, the URI: " + this.owner.activity.editImage.getOrigUri());
        return;
      }
    }
    // The file name is the text after the last slash, so "/a/b/pic.jpg" gives "pic.jpg"; a path
    // with no slash yields the whole string because lastIndexOf returns -1.
    String fileName = path.substring(1 + path.lastIndexOf("/"), path.length());
    Object[] result = AsyncTaskHelper.saveImage(this.owner.activity, this.owner.activity.editImage.getBitmap(), path, fileName, this.owner.activity.editImage.getOrigUri(), this.owner.activity.editImage.getRotation(), this.owner.activity.saveOptions);
    // saveImage returns the saved URI in slot 0 and the message payload in slot 1, and a null URI
    // is treated as failure and reported with message -2.
    if (result[0] != null)
    {
      this.owner.activity.hasUnsavedChanges = false;
      Message message = new Message();
      message.what = 2;
      Log.d("ImageEditControlActivity", "saveRunnable(): ACTION_SAVED_SUCUESS...");
      message.obj = result[1];
      this.owner.activity.mHandler.sendMessage(message);
      this.owner.activity.editImage.setEditUri((Uri)result[0]);
    }
    else
    {
      this.owner.activity.mHandler.sendEmptyMessage(-2);
    }
    this.owner.activity.log("ImageEditControlActivity", "saveRunnable(): LEAVE.");
  }
}
