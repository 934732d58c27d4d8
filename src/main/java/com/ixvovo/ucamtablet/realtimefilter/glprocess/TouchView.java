/*
 * Draws a white overlay path marking where the current filter acts. Callers set the mode (a filter
 * file name), touch point, radius and angle, then call updateOverlay, which rebuilds the path for
 * that mode and invalidates so that onDraw paints it. Setting values alone redraws nothing. The
 * thin and fat filters get a filled circle, circle blur an outlined circle and rect blur two
 * parallel lines; any other mode yields an empty path.
 */
package com.ixvovo.ucamtablet.realtimefilter.glprocess;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ixvovo.ucamtablet.Compatible;

public class TouchView extends ImageView {

	
	private Path path = null;
	private Paint mPaint = null;
	private PointF touchPoint; 
	/**
	 * Overwritten by updateOverlay in the thin and fat modes; the blur modes draw with whatever
	 * setRadius stored.
	 */
	private float mRadius = 30.0f;
	private float angle;
	private Context mContext;
	
	private String mode;
	
	/** The current preview size. */
	private int previewWidth, previewHeight;
	
	public TouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		touchPoint = new PointF(); 
		mode = "filter_002_thin.fs";
		path = new Path();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.WHITE);

	}
		
	public void setTouchPoint(float xPos, float yPos) {
		if (null != path) {
			touchPoint.set(xPos, yPos);
		}
	}
	
	public void setRadius(float radius) {
		mRadius = radius;
	}

	public void setAngle(float angleRadians) {
		angle = angleRadians;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (null != path) {
			canvas.drawPath(path, mPaint);
		}
	}
	
	public void updateOverlay() {

		path.reset();
		if (mode.equals("filter_003_fat.fs")
				|| mode.equals("filter_002_thin.fs")) {
			// The context must be an Activity, since it is cast to read the display density.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			// The radius is 30, or 20 on 120 or 160 dpi screens, and 40 whenever
			// Compatible.useLargeTouchRadius() is true, which wins over the density check.
			mRadius = 30.0f;
			
			if (dm.densityDpi == 120 || dm.densityDpi == 160) {
				// smaller radius on ldpi and mdpi screens
				mRadius = 20.0f;
			}
			
			if (Compatible.useLargeTouchRadius()) {
				mRadius = 40.f;
			}
			mPaint.setStyle(Paint.Style.FILL);
			// The fill is partly transparent; the blur modes reset alpha to opaque because the
			// paint is shared across modes.
			mPaint.setAlpha(156);
			path.addCircle(touchPoint.x, touchPoint.y, mRadius, Path.Direction.CW);
		}
		else if (mode.equals("filter_033_circleblur.fs")) {
			
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAlpha(255);
			mPaint.setStrokeWidth(3);
			path.addCircle(touchPoint.x, touchPoint.y, mRadius, Path.Direction.CW);
			
		}
		else if (mode.equals("filter_034_rectblur.fs")) {
			
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(3);
			mPaint.setAlpha(255);
			
			// The lines run at angle plus π/2 and are offset by mRadius at a further π/2 on each
			// side. With angle 0 the lines are vertical, at touch x minus mRadius and x plus
			// mRadius.
			double radians = (angle + Math.PI / 2f);
			
			if (radians > Math.PI*2) {
				radians -= Math.PI * 2.f; 
			}
			
			// Each line reaches width plus height from the touch point in both directions, so it
			// crosses the whole view wherever the point is.
			float len = this.getWidth() + this.getHeight();
			float distanceY = (float) (len * Math.sin(radians));
			float distanceX = (float) (len * Math.cos(radians));

			PointF pointStart = new PointF( touchPoint.x - distanceX, touchPoint.y - distanceY );

			PointF pointEnd = new PointF( distanceX + touchPoint.x, distanceY + touchPoint.y  );

			radians = radians + Math.PI/2f;

			if (radians > Math.PI*2) {
				radians -= Math.PI * 2; 
			}

			distanceY = (float) (mRadius * Math.sin(radians));
			distanceX = (float) (mRadius * Math.cos(radians));

			path.moveTo(pointStart.x - distanceX, pointStart.y - distanceY);
			path.lineTo(pointEnd.x - distanceX, pointEnd.y - distanceY);

			path.moveTo(pointStart.x + distanceX, pointStart.y + distanceY);
			path.lineTo(pointEnd.x + distanceX, pointEnd.y + distanceY);
		}
		
		invalidate();
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
	
	/**
	 * The preview size has been calculated, record its width and height.
	 *
	 * @param w the width
	 * @param h the height
	 */
	public void setPreviewSize(final int w, final int h) {
		previewHeight = h;
		previewWidth = w;
	}
}
