/*
 * Sizes a banner to the full offered width and a height that keeps the drawable's aspect ratio.
 */
package com.ixvovo.ucamtablet.sns;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Special ImageView for activities banner
 * Adjust layout params by used drawable's intrinsic dimensions.
 */
public class BannerImageView extends ImageView {

	public BannerImageView(Context context) {
		super(context);
	}

	public BannerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int ww = MeasureSpec.getSize(widthMeasureSpec);
		int wh = MeasureSpec.getSize(heightMeasureSpec);

		Drawable d = getDrawable();

		if (d == null) {
			setMeasuredDimension(ww, wh);
		} else {
			int dw = d.getIntrinsicWidth();
			int dh = d.getIntrinsicHeight();
			// Height scales with width: a 600x200 drawable given 900 px of width measures 900x300.
			// Without a drawable, both offered sizes are used as they are.
			setMeasuredDimension(ww, dh * ww / dw);
		}
	}
}
