/*
 * Starts a drag of a gallery thumbnail on long press. It stops GIF playback and shows the preview
 * image, then records where inside the thumbnail and on screen the touch fell. It swaps the
 * thumbnail for a placeholder image and passes the original bitmap to the gallery's startDragging.
 * The constructor captures the touch in gallery coordinates (x, y) and in screen coordinates
 * (rawX, rawY).
 */
package com.ixvovo.ucamtablet.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import com.ixvovo.ucamtablet.R;

class GalleryLongPressListener implements ItemLongClickListener {
	final MyGallery gallery;
	final int x;
	final int y;
	final float rawX;
	final float rawY;

	GalleryLongPressListener(MyGallery gallery, int x, int y, float rawX, float rawY) {
		this.gallery = gallery;
		this.x = x;
		this.y = y;
		this.rawX = rawX;
		this.rawY = rawY;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		GIFEditActivity act = (GIFEditActivity) gallery.mContext;
		if (act.getGifView().isPlaying()) {
			act.getGifView().stop();
			act.getPreviewImage().setVisibility(View.VISIBLE);
		}
		gallery.galleryWidth = gallery.getWidth();
		gallery.dragPosition = gallery.pointToPosition(x, y);
		gallery.dragStartPosition = gallery.dragPosition;
		// pointToPosition gives -1 when no item lies under the touch, and in that case no drag
		// starts.
		if (gallery.dragPosition != -1) {
			View child = gallery.getChildAt(gallery.dragPosition - gallery.getFirstVisiblePosition());
			ImageView thumb = (ImageView) child.findViewById(com.ixvovo.ucamtablet.R.id.list);
			gallery.dragPointX = x - (((View) thumb.getParent()).getLeft() + gallery.getPaddingLeft());
			gallery.dragPointY = y - thumb.getTop();
			// The gap between raw and local coordinates maps gallery points back to the screen,
			// e.g. rawX 300 with x 100 gives an offset of 200.
			gallery.dragOffsetX = (int) (rawX - x);
			gallery.dragOffsetY = (int) (rawY - y);
			gallery.dragItemWidth = thumb.getWidth();
			gallery.dragItemHeight = thumb.getHeight();
			BitmapDrawable drawable = (BitmapDrawable) thumb.getDrawable();
			Bitmap bitmap = drawable.getBitmap();
			gallery.placeholderBitmap = BitmapFactory.decodeResource(gallery.mContext.getResources(), R.drawable.gif_drag_placeholder);
			thumb.setImageBitmap(gallery.placeholderBitmap);
			gallery.startDragging(bitmap, x, y);
		}
		// Returning false reports the event as not consumed.
		return false;
	}
}
