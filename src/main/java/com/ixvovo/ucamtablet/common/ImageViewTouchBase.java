package com.ixvovo.ucamtablet.common;

import com.ixvovo.ucamtablet.tools.RotatedBitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * Base class for an {@link ImageView} supporting pan and zoom gestures
 */
abstract class ImageViewTouchBase extends ImageView {	
	protected Handler mHandler = new Handler();
	
	/**
	 * This is the base transformation which is used to show the image initially.  The current computation for this shows the
	 * image in it's entirety, centered in the middle. Subsequent transformations are built on top of this base transformation.
	 */
	protected Matrix baseMatrix  = new Matrix();
	
	/**
	 * This is the supplementary transformation which reflects the user actions, i.e. the image has been panned, requested to zoom
	 * to a specific level. 
	 */
	protected Matrix suppMatrix  = new Matrix();
	
	/**
	 * This is the final transformation combining the {@link #baseMatrix} and {@link #suppMatrix}. It is set into the view
	 * hierarchy to show the image to the user.
	 */
	private final Matrix displayMatrix = new Matrix();
	
	/**
	 * Temporary buffer used for getting the current image values in {@link #getMatrixValue(Matrix, int)}
	 */
	private final float[] matrixValues = new float[9];
	
	/**
	 * Applies an image that was set before the view had a width; run from {@link #onLayout}.
	 */
	private Runnable pendingRunnable = null;

	protected int baseWidth;
	protected int baseHeight;
	float maxScale;
	
	/**
	 * Receives the bitmaps that get replaced by a new one.
	 */
	private BitmapCache recycler;

	/**
	 * This the image displayed by the {@link ImageViewTouchBase}.
	 */
	protected final RotatedBitmap imageHolder = new RotatedBitmap(null);
	
	int viewWidth = -1;
	int viewHeight = -1;

	/**
	 * computes the initial supported scale and translation values for fitting the image into the view
	 */
	private void computeFitMatrix(RotatedBitmap holder, Matrix matrix) {
		int w = getWidth();
		int h = getHeight();
		float width  = holder.getWidth();
		float height = holder.getHeight();
		float maxScale = 3F;

		matrix.reset();
		// The fit scale shows the whole image but never enlarges it past 3x. A 500x500 image in a
		// 1000x600 view gets min(2, 1.2) = 1.2 and is shifted 200 px right. A 100x100 image gets 3
		// and shows as 300x300, centered.
		float scale = Math.min( Math.min(w / width, maxScale), Math.min(h / height, maxScale) );

		// The rotation is applied before the scale and the centering offsets.
		matrix.postConcat(holder.createRotateMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate( (w - ( width  * scale)) / 2F,
				(h - ( height * scale)) / 2F);
	}

	/**
	 * apply the bitmap to {@link ImageView}
	 * @param bitmap
	 */
	private void applyBitmap(Bitmap bitmap, int orientation) {
		super.setImageBitmap(bitmap);
		Drawable d = getDrawable();
		if (d != null) {
			d.setDither(true);
		}
		
		Bitmap old = imageHolder.getBitmap();
		imageHolder.setBitmap(bitmap);
		imageHolder.setRotation(orientation);
		if (old != null) {
			// The old bitmap goes to the recycler only when a different bitmap replaces it. With
			// no recycler set, it is left alone.
			if (old != bitmap && recycler != null) {
				recycler.releaseBitmap(old);
			}
		}
	}

	public ImageViewTouchBase(Context context) {
		super(context);
		init();
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setScaleType(ScaleType.MATRIX);
	}

	protected float getMatrixScale(Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	protected float getMatrixValue(Matrix matrix, int whichValue) {
		matrix.getValues(matrixValues);
		return matrixValues[whichValue];
	}

	/**
	 * Center's {@link #imageHolder} inside the view.
	 *
	 * @param horizontal True is horizontal centering should be performed
	 * @param vertical True is vertical centering should be performed
	 * @return 1 if the left edge was pulled back, 2 if the right edge was, else 0
	 */
	protected int centerImage(boolean horizontal, boolean vertical) {
		int status = 0;
		if (imageHolder.getBitmap() == null) return status;
		Matrix m = getDisplayMatrix();

		float deltaX = 0, deltaY = 0;

		RectF rect = new RectF(0, 0, imageHolder.getBitmap().getWidth(), imageHolder.getBitmap().getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width  = rect.width();

		// An image smaller than the view is centered. A larger one has any gap at one border
		// closed by moving that edge to the border. Only horizontal moves set the status.
		if (vertical) {
			int viewHeight = getHeight();
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}

		if (horizontal) {
			int viewWidth = getWidth();
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
				status = 1;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
				status = 2;
			}
		}

		postTranslate(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());
		return status;
	}
	
	protected void zoomTo(float sscale, float centerX, float centerY) {
		// sscale is the target scale of suppMatrix (1 = fitted), not a factor: going from 2 to 3
		// posts a scale of 1.5.
		if (sscale > maxScale) {
			sscale = maxScale;
		}

		float oldScale = getScale();
		float deltaScale = sscale / oldScale;

		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getDisplayMatrix());
		centerImage(true, true);
	}
	
	 public void setBitmap(Bitmap bitmap, boolean resetSupp) {
		setImageHolder(new RotatedBitmap(bitmap), resetSupp);
	}

	 public void setRecycler(BitmapCache recycler) {
		 this.recycler = recycler;
	 }
	 
	 public void setImageHolder(RotatedBitmap bh, boolean resetSupp) {
		// Before the first layout there is no width to fit against, so the request is applied from
		// onLayout. Only the latest request is kept.
		if (getWidth() <= 0) {
			pendingRunnable = new ApplyImageRunnable(this, bh, resetSupp);
			return;
		}

		// A recycled bitmap is treated like null, and the view is cleared.
		if (bh.getBitmap() != null && !bh.getBitmap().isRecycled()) {
			computeFitMatrix(bh, baseMatrix);
			applyBitmap(bh.getBitmap(), bh.getRotation());
		} else {
			baseMatrix.reset();
			setImageBitmap(null);
		}

		if (resetSupp) {
			suppMatrix.reset();
		}

		setImageMatrix(getDisplayMatrix());
		// maxScale is computed after the holder is updated, because it reads the new image size.
		maxScale = getMaxScale();
	}
	 
	 /**
	  * this scrolls the image by modifying the suppMatrix.
	  */
	protected void postTranslate(float deltaX, float deltaY) {
	 	suppMatrix.postTranslate(deltaX, deltaY);
	}
	
	public void clear() {
		setBitmap(null, true);
	}

	/**
	 * This zooms to the specified scale after moving the view coordinate (px,py) to the center of the view.
	 */
	protected void zoomToPoint(float sscale, float px, float py) {
		float cx = getWidth()  / 2F;
		float cy = getHeight() / 2F;
		translateImage(cx - px, cy - py);
		zoomTo(sscale, cx, cy);
	}

	/**
	 * Return the current scale of the image.
	 *
	 * @return Float - current scale of the image 
	 */
	protected float getScale() {
		// This reads only suppMatrix, so 1 means the fitted size whatever the base scale is.
		return getMatrixScale(suppMatrix);
	}
	
	/**
	 * Translate the image
	 * @param deltaX
	 * @param deltaY
	 */
	protected void translateImage(float deltaX, float deltaY) {
		postTranslate(deltaX, deltaY);
        setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Returns the largest zoom allowed for the current image.
	 */
	protected float getMaxScale() {
		// Allows up to 4 times the image-to-view size ratio: a 4000x3000 image in a 1000x750 view
		// allows 16. It relies on the sizes stored by onLayout.
		return imageHolder.getBitmap() == null ? 1F : Math.max(
				(float)imageHolder.getWidth()  / viewWidth,
				(float)imageHolder.getHeight() / viewHeight) * 4;
	}
	
	/**
	 * Return the base matrix combined with the user's transformation
	 * @return Matrix
	 */
	protected Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * Zoom to the specified scale around the center of the screen.
	 * @param scale
	 */
	protected void zoomToCenter(float scale) {
		zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean r;
		// Back while zoomed in returns to the fitted size and consumes the key. Back goes through
		// only at the fitted size.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			if (getScale() > 1F) {
				zoomToCenter(1F);
				r = true;
			} else {			
				r = super.onKeyUp(keyCode, event);
			}
		} else {
			r = super.onKeyUp(keyCode, event);
		}
		return r;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The sizes are stored before the pending image runs, so getMaxScale sees them.
		viewWidth = right - left; viewHeight = bottom - top;
		Runnable r = pendingRunnable;
		if (r != null) {
			pendingRunnable = null;
			r.run();
		}
		// The base fit is redone on every layout, while suppMatrix (the user's zoom and pan) is
		// kept.
		if (imageHolder.getBitmap() != null) {
			computeFitMatrix(imageHolder, baseMatrix);
			setImageMatrix(getDisplayMatrix());
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Routed through applyBitmap so the holder always matches what is displayed. No matrix is
		// recomputed here.
		applyBitmap(bitmap, 0);
	}
}
