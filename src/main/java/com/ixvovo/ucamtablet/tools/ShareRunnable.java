/*
 * Prepares the image being edited for sharing and hands its Uri to the activity's handler. It
 * first bakes any open edit layer into editImage, then takes the edit path or, failing that, a
 * path looked up from the original Uri. When the reset button is enabled or unsaved changes are
 * flagged, the bitmap is saved through AsyncTaskHelper.saveImage and the returned Uri becomes the
 * edit Uri; otherwise the existing edit Uri, or else the original, is used. Success posts message
 * 14 carrying the Uri, a failed save posts -3, and an unresolved path returns without posting
 * anything.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

class ShareRunnable implements Runnable {
    final LoadingRunnable holder;

	ShareRunnable(LoadingRunnable holder) {
        this.holder = holder;
    }

	@Override
	public void run() {
		holder.activity.log("ImageEditControlActivity", "shareRunnable(): ENTRY.");
		Bitmap cacheBmp;
		// Action codes 2 and 7 bake only when the container holds more than its base child; code 3
		// instead casts the container's second child and that child's first child, so it needs
		// that layout to be present.
		if(holder.activity.actionCode == 2 && holder.activity.container.getChildCount() > 1) {
			cacheBmp = holder.activity.getOriginalBitmap();
			holder.activity.editImage.setBitmap(cacheBmp);
		} else if (holder.activity.actionCode == 3 && ((DrawingView)((EditPageLayout)holder.activity.container.getChildAt(1)).getChildAt(0)).hasDrawing()) {
			cacheBmp = holder.activity.getDrawingBitmap(true);
			holder.activity.editImage.setBitmap(cacheBmp);
		} else if (holder.activity.actionCode == 7 && holder.activity.container.getChildCount() > 1) {
			cacheBmp = holder.activity.getEditedBitmap();
			holder.activity.editImage.setBitmap(cacheBmp);

		}
		String imageEditPath = holder.activity.editImage.getEditPath();

		Log.d("ImageEditControlActivity", "shareRunnable.run(): imageEditPath = " + imageEditPath);
		if(imageEditPath == null){
			imageEditPath = holder.activity.getPathFromUri(holder.activity.editImage.getOrigUri());
			if(imageEditPath == null){
				Log.e("ImageEditControlActivity", "shareRunnable(): get path from db failed, the URI: "
								+ holder.activity.editImage.getOrigUri());
				return;
			}
		}	
		
		Log.d("ImageEditControlActivity", "shareRunnable.run(): imageEditPath = " + imageEditPath + ", saveBtn.isEnabled() = " + holder.activity.resetButton.isEnabled()
				+ ", origUri = " + holder.activity.editImage.getOrigUri() + ", editUri = " + holder.activity.editImage.getEditUri());
		
		Uri  uri = null;
		if (holder.activity.resetButton.isEnabled() || holder.activity.hasUnsavedChanges) {
			holder.activity.hasUnsavedChanges = false;
			// Takes the name after the last slash, e.g. "/a/b/c.jpg" gives "c.jpg"; a path with no
			// slash gives the whole string.
			String outputFile = imageEditPath.substring(imageEditPath.lastIndexOf("/") + 1, imageEditPath.length());
			Object[] objs = AsyncTaskHelper.saveImage(holder.activity, holder.activity.editImage.getBitmap(),
					imageEditPath, outputFile, holder.activity.editImage.getOrigUri(), holder.activity.editImage.getRotation(),holder.activity.saveOptions);
			if (objs[0] == null) {
				holder.activity.mHandler.sendEmptyMessage(-3);
				return;
			} else {
				uri = (Uri)objs[0];
				holder.activity.editImage.setEditUri(uri);

			}
		} else {
			uri = holder.activity.editImage.getEditUri();
			if (uri == null) {
				uri = holder.activity.editImage.getOrigUri();
			}
		}
		Message done = new Message();
		done.what = 14;
		done.obj = uri;
		holder.activity.mHandler.sendMessage(done);
    	holder.activity.log("ImageEditControlActivity", "shareRunnable(): LEAVE.");
    }
}
