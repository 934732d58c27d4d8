/*
 * Draws one string with its own white, centred, anti-aliased paint at a fixed point after turning
 * the canvas by the set orientation. It measures itself only by the size given to setGeometry, so
 * until then it is 0 by 0.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {
	private Context mContext;
	private int mOrientation = 0;
	private int textX;
	private int textY;
	private String text;
	private Paint paint;
	private int fixedWidth;
	private int fixedHeight;

	public RotateTextView(Context context) {
		super(context);
		mContext = context;
		initPaint();
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initPaint();
	}

	public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initPaint();
	}

	public void setGeometry(int rotation, int x, int y, int w, int h) {
		mOrientation = rotation;
		textX = x;
		textY = y;
		fixedWidth = w;
		fixedHeight = h;
	}

	public void setDisplayText(String txt) {
		text = txt;
	}

	public void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		int fontSize = (int) mContext.getResources().getDimension(
				R.dimen.rotate_text_size);
		paint.setTextSize(fontSize);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		TextView tv = new TextView(mContext);
		float maxWidth = tv.getPaint().measureText(text);
		// Width is first checked with a default TextView paint; over 330 pixels the paint drops to
		// size 19, and if still too wide the string is cut by proportion: 40 characters measuring
		// 400 with a 20-pixel ellipsis keep 40*310/400 = 31.
		if (maxWidth > 330) {
			paint.setTextSize(19);
			float txtWidth = paint.measureText(text);
			if (txtWidth > 330) {
				// Cut the text so that it fits together with the ellipsis
				float maxTxtWidth = (330 - paint.measureText("\u2026"));
				int maxIdx = (int) (text.length() * maxTxtWidth / txtWidth);
				// The shortened string replaces the stored text, and size 19 stays on the paint
				// for later draws.
				text = text.substring(0, maxIdx) + "\u2026";
			}
		}
		canvas.rotate(-mOrientation);
		canvas.drawText(text, textX, textY, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(fixedWidth, fixedHeight);
	}
}
