/*
 * Shows a free-placed puzzle piece whose bitmap is positioned only through the image matrix,
 * outlined by a 3 px white stroke. setPiece resets the matrix and rebuilds it from the PieceInfo:
 * it scales the bitmap to the piece's share of the view, rotates by mRotation about the scaled
 * center, then translates to the piece's left and top. setViewSize must give nonzero sizes before
 * setPiece, or no layout happens. Each setImageMatrix call remaps the bitmap rectangle into the
 * border path, so the outline follows drags, scales and rotations.
 */
package com.ixvovo.ucamtablet.puzzle.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixvovo.ucamtablet.puzzle.PieceInfo;
import com.ixvovo.ucamtablet.puzzle.PieceView;

public class PieceImageView extends PieceView {

	private PieceInfo piece;
	private final int maxPointers = 3;

	private Bitmap bitmap = null;
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	private Paint mPaint = new Paint();
	private Path borderPath = new Path();
	private RectF imageBounds = new RectF();
	
    public PieceImageView(Context context) {
        super(context);        
    	mPaint = new Paint();
    	mPaint.setAntiAlias(true);
    	mPaint.setDither(true);
    	mPaint.setColor(0xFFFFFFFF);
    	mPaint.setStyle(Paint.Style.STROKE);
    	mPaint.setStrokeWidth(3);
    	mPaint.setStrokeJoin(Paint.Join.ROUND);
    	mPaint.setStrokeCap(Paint.Cap.ROUND);
    	mPaint.setAlpha(255);
    }

    /**
     * Converts the piece's layout span to view pixels per bitmap pixel. Example: a piece spanning
     * 0..50 of mWidth 100, in an 800 px view, with a 400 px bitmap, gives 0.5 * 800 / 400 = 1.0.
     * This needs a bitmap already set. The pivot is the scaled bitmap center, because the
     * translation is appended afterwards.
     */
    private void applyScaleAndRotation() {
    	Matrix matrix = getImageMatrix();
    	float scaleX = (float) (piece.mRight - piece.mLeft) / (float) piece.mWidth;
    	scaleX = scaleX * (float) viewWidth / (float) bitmap.getWidth();
    	float scaleY = (float) (piece.mBottom - piece.mTop) / (float) piece.mHeight;
    	scaleY = scaleY * (float) viewHeight / (float) bitmap.getHeight();
    	matrix.postScale(scaleX, scaleY);
    	matrix.postRotate(piece.mRotation, scaleX * bitmap.getWidth() / 2, scaleY
                * bitmap.getHeight() / 2);
    	setImageMatrix(matrix);
    }

    private void resetAndApplyLayout() {
    	if (piece != null && viewWidth != 0 && viewHeight != 0) {
            Matrix m = getImageMatrix();
            // Reset first so repeated setPiece calls do not compound earlier scale, rotation and
            // translation.
            m.reset();
            setImageMatrix(m);
            applyScaleAndRotation();
            applyTranslation();
        }
    }

    private RectF getImageBounds() {
    	RectF initBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    	getImageMatrix().mapRect(initBounds);
        return initBounds;
    }

    /**
     * Maps the piece's left and top from layout units to view pixels. Example: mLeft 25 of mWidth
     * 100 in an 800 px view gives 200 px.
     */
    private void applyTranslation() {
    	if (piece != null) {
    	    float x = piece.mLeft;
    	    float y = piece.mTop;
    	    float winWidth = (float) viewWidth;
    	    float winHeight = (float) viewHeight;
    	    x = x * (winWidth / (float) piece.mWidth);
    	    y = y * (winHeight / (float) piece.mHeight);
    	    
    	    Matrix m = getImageMatrix();
    	    m.postTranslate(x, y);
    	    setImageMatrix(m);
    	}
    }
    
	/**
	 * imageBounds stays in bitmap coordinates; the path built here is not mapped until the next
	 * setImageMatrix.
	 */
	private void updateBitmapBounds(Bitmap bmp) {
		bitmap = bmp;
		borderPath.reset();
		imageBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		borderPath.addRect(imageBounds, Path.Direction.CW);
	}

	/**
	 * Maps the touch point back into bitmap space with the inverse matrix, so a rotated piece is
	 * hit-tested by its own rectangle rather than its bounding box. A non-invertible matrix, such
	 * as one with zero scale, falls back to the mapped axis-aligned bounds.
	 */
	@Override
	public boolean contains(int x, int y) {
		boolean result = false;
		Matrix inverse = new Matrix();
		if(getImageMatrix().invert(inverse)) {
			float[] point = {x, y};
			inverse.mapPoints(point);
			RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			result = r.contains(point[0], point[1]);			
		} else {
			if (bitmap != null) {
				RectF b = getImageBounds();
				result = b.contains(x, y);
			}
		}
		return result;
	}
	
    public void setPiece(PieceInfo l) {
        piece = l;
        resetAndApplyLayout();
    }

    public void setViewSize(int width, int height) {
        // Only stored; the sizes take effect on the next setPiece.
        viewHeight = height;
        viewWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(borderPath, mPaint);
    }

    public PointF getImageCenter() {
        // Center of the axis-aligned bounds of the mapped bitmap, which MultiTouchListener uses as
        // its rotation pivot.
        PointF center = new PointF(getImageBounds().centerX(), getImageBounds().centerY());
        return center;
    }

	@Override
	public void setImageBitmap(Bitmap bmp) {
		updateBitmapBounds(bmp);
		super.setImageBitmap(bmp);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
		updateBitmapBounds(bmp);
	}

	@Override
	public void setImageMatrix(Matrix matrix) {
		super.setImageMatrix(matrix);
		borderPath.reset();
		borderPath.addRect(imageBounds, Path.Direction.CW);
		// Maps the untransformed rectangle by the matrix now held by the view, so the outline
		// matches what is drawn.
		borderPath.transform(getImageMatrix());
	}
    
    
}
