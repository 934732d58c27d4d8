/*
 * Draws a panorama guide over its parent: a gray vertical line at the centre, a white dashed line
 * tilted by the device tilt, and two copies of a move icon that scroll vertically. setTilt
 * computes the dashed line's top and bottom x positions (leftX, rightX), updateOffset moves the
 * icons from scroll readings, and onDraw paints all of it. Nothing is drawn until setTilt has
 * produced a non-zero endpoint and the view has a size. clear releases the icon bitmap, which
 * onDraw decodes again when next needed.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PanoramaHorizontalLine extends View{
	private Context mContext;
	private int startOffset = 0;
	private int scrollPos = 0;
	private int iconTopY;
	private int iconBottomY;
	Paint dashPaint;
	int leftX;
	int rightX;
	private Bitmap iconBitmap;
	Paint centerPaint;
	public PanoramaHorizontalLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public PanoramaHorizontalLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Paints are built lazily on the first draw and then reused.
		if(centerPaint ==  null){
			centerPaint = new Paint();
			centerPaint.setColor(Color.GRAY);
			centerPaint.setStyle(Paint.Style.STROKE);
			centerPaint.setStrokeWidth(3);
		}
		if(dashPaint ==  null){
			dashPaint = new Paint();
			dashPaint.setColor(Color.WHITE);
			dashPaint.setAntiAlias(true);
			dashPaint.setDither(true);
			dashPaint.setStyle(Paint.Style.STROKE);
			dashPaint.setStrokeWidth(3);
			DashPathEffect effect = new DashPathEffect(new float[]{10,5, 10,5}, 1);
			dashPaint.setPathEffect(effect);
		}
		
		// leftX and rightX both 0 means setTilt has not yet placed the line, so the frame stays
		// empty.
		if(getWidth() == 0 || getHeight() == 0 || (leftX == 0&& rightX ==0)){
			return;
		}
		
		canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), centerPaint);
		// The dashed line runs from (leftX, top) to (rightX, bottom), so it leans by the tilt set
		// in setTilt.
		canvas.drawLine(leftX, 0, rightX, getHeight(), dashPaint);
		if(iconBitmap == null){
			iconBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pano_icon_move);
		}
		
		// Both icons are centred horizontally; the bitmap's width, not its height, is used to
		// centre each one on its y position.
		canvas.drawBitmap(iconBitmap, (getWidth()-iconBitmap.getWidth())/2, iconTopY - iconBitmap.getWidth()/2, dashPaint);
		canvas.drawBitmap(iconBitmap, (getWidth()-iconBitmap.getWidth())/2, iconBottomY - iconBitmap.getWidth()/2, dashPaint);
		
		super.onDraw(canvas);
	}
	
	public void setTilt(int tilt , int viewAngle){
		// Tilts outside -90..90 are ignored and the line keeps its last position.
		if(tilt > 90 || tilt < -90){
			return;
		}
		int compatableTilt = 0;
		int visibleAngle = 0;
		// With Compatible's halfTilt flag set, the line leans by half the tilt and follows it up
		// to 60 degrees; otherwise it uses the full tilt up to 45.
		if(Compatible.getInstance().halfTilt){
			compatableTilt = tilt/2 ; 
			visibleAngle = 60 ; 
		}else{
			compatableTilt = tilt ; 
			visibleAngle = 45 ;
		}
		
		
		// Example: width 400, tilt 30 without halfTilt gives tan 30° ≈ 0.577, so leftX =
		// 400*1.577/2 = 315 and rightX = 400*0.423/2 = 84.
		if(tilt < visibleAngle && tilt > -visibleAngle){
			leftX = (int) ((double)getWidth() * (1+ Math.tan(compatableTilt * Math.PI/180)) / 2);
			rightX = (int) ((double)getWidth() * (1- Math.tan(compatableTilt * Math.PI/180)) / 2);
		}else if( (tilt >= visibleAngle && tilt < 90) || ( tilt > -90 && tilt <= -visibleAngle)){
			if(tilt > 0){
				leftX = (int) ((double)getWidth() * (1- Math.tan(viewAngle * Math.PI/180)) / 2);
				rightX = (int) ((double)getWidth() * (1+ Math.tan(viewAngle * Math.PI/180)) / 2);
			}else{
				leftX = (int) ((double)getWidth() * (1+ Math.tan(viewAngle * Math.PI/180)) / 2);
				rightX = (int) ((double)getWidth() * (1- Math.tan(viewAngle * Math.PI/180)) / 2);
			}
		}
		invalidate();
	}

	// Moves the icons according to the scroll position relative to the first one seen.
	public void updateOffset(double[] shots) {
		// The first non-zero reading becomes the reference; a reading that truncates to 0 leaves
		// startOffset at 0, so it is captured again next call.
		if(startOffset == 0){
			startOffset = (int) shots[0];
		}
		scrollPos = (int) shots[0];
		
		// getHeight() is a divisor here and must be non-zero; Java's % keeps the sign of the
		// difference, so picOffset can be negative.
		int picOffset = (scrollPos - startOffset) % getHeight();
		// Adding a full height before the modulo keeps iconTopY in 0..height-1. Example: height
		// 200, difference 250 gives picOffset 50 and top 50; difference -50 gives top 150.
		iconTopY  = getHeight()/2 - picOffset + getHeight();
		iconTopY = iconTopY % getHeight(); 
		// The bottom icon always sits half a height from the top one, wrapping around, so in the
		// examples above it lands at 150 and 50.
		iconBottomY = iconTopY + getHeight()/2;
		iconBottomY = iconBottomY % getHeight();
		invalidate();
	}

	/**
	 * After recycling, the field is nulled so onDraw decodes a fresh bitmap rather than drawing a
	 * recycled one.
	 */
	public void clear() { 
		if(iconBitmap != null){
			iconBitmap.recycle();
			iconBitmap = null;
		}
	}
	
	/**
	 * we start from middle
	 */
	public void resetPositions() {
		iconTopY = getHeight()/2;
		// The bottom icon starts a full height below the top one, outside the view, until
		// updateOffset wraps it back in.
		iconBottomY = iconTopY + getHeight(); 
		invalidate();
	}
}
