/*
 * A view that shows what the current brush draws, inside a band 70 density-independent pixels
 * tall. onDraw picks one of three routes by brush type. Type 1 gets a horizontal line drawn as
 * short separate strokes. Types up to 100 get one Path of two quadratic curves. Higher types get
 * the same two curves through drawSegment. Every type except 1 ends with finishDraw.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PreviewBrushView extends View {
	private BaseBrush brush;
	private float density;
	private Path path = new Path();

	public PreviewBrushView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initDensity(context);
	}

	public PreviewBrushView(Context context, AttributeSet attributeSet,
			int i) {
		super(context, attributeSet, i);
		initDensity(context);
	}

	private static void drawSample(BaseBrush baseBrush, Canvas canvas, int width, int height) {
		Path segment = new Path();
		// Splits the width less a 10 px margin into 32 steps, each drawn as its own stroke; e.g.
		// width 330 gives step 10 and pieces starting at x 5 up to 315.
		float step = ((float)(width - 10)) / 32.0f;
		float x = 5.0f;
		do {
			segment.reset();
			segment.moveTo(x, ((float)(height / 2)));
			segment.lineTo(x + step, ((float)(height / 2)));

			baseBrush.beginStroke();
			baseBrush.drawPath(canvas, segment);
			x += step;
		}

		while(x < ((float)(width - 10)));
	}

	public void setBrush(BaseBrush baseBrush) {
		this.brush = baseBrush;
	}

	public void initDensity(Context context) {
		this.density = context.getApplicationContext().getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float previewHeight = 70f * density;
		float centerY = previewHeight / 2f;
		float midX = getMeasuredWidth() / 2;
		float endX = getMeasuredWidth() - 20f;
		float firstCtrlX = (20f + midX) / 2f;
		// The first control point sits a quarter of the way down and the second three quarters
		// down, so the line rises and then falls about the center.
		float firstCtrlY = centerY / 2f;
		float secondCtrlX = (midX + endX) / 2f;
		float secondCtrlY = (previewHeight + centerY) / 2f;
		int width = canvas.getWidth();
		if(this.brush != null) {
			int brushType = this.brush.brushType;
			if(brushType == 1) {
				PreviewBrushView.drawSample(this.brush, canvas, width, ((int)previewHeight));
			}
			else {
				// Restarting the color cycle makes the preview show the same colors on every draw.
				if(this.brush.getColorCycle() != null) {
					this.brush.getColorCycle().reset();
				}

				this.brush.setAlpha(255);
				this.brush.prepareDraw();
				if(brushType <= 100) {
					this.path.reset();
					this.path.moveTo(20f, centerY);
					this.path.quadTo(firstCtrlX, firstCtrlY, midX, centerY);
					this.path.quadTo(secondCtrlX, secondCtrlY, endX, centerY);
					this.brush.drawPath(canvas, this.path);
				}
				else {
					BrushPoint start1 = new BrushPoint();
					start1.set(20f, centerY);
					BrushPoint ctrl1 = new BrushPoint();
					ctrl1.set(firstCtrlX, firstCtrlY);
					BrushPoint end1 = new BrushPoint();
					end1.set(midX, centerY);
					this.brush.drawSegment(canvas, start1, ctrl1, end1);
					BrushPoint start2 = new BrushPoint();
					start2.set(midX, centerY);
					BrushPoint ctrl2 = new BrushPoint();
					ctrl2.set(secondCtrlX, secondCtrlY);
					BrushPoint end2 = new BrushPoint();
					end2.set(endX, centerY);
					this.brush.drawSegment(canvas, start2, ctrl2, end2);
				}

				this.brush.finishDraw();
			}
		}
	}
}
