/*
 * Builds the paints used to render a shape item from its view attributes: a filled text paint, a
 * fill paint and a stroke paint. A color is parsed only when its attribute string starts with "#";
 * otherwise 0 is kept. The fill and border colors are stored as ints for the getters and are not
 * applied to fillPaint. All the work happens in the constructor, and the getters return the same
 * paint objects, so callers share them.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.ixvovo.ucamtablet.download.center.FontLoader;

/**
 * Shape style settings. Text paint
 * 
 */
public class ShapeStyle {

	private Paint textPaint;
	// 填充画笔
	private Paint fillPaint;
	// 边线画笔
	private Paint strokePaint;
	private String text;
	private ItemHost shape;
	private int fillColor;
	private int strokeColor;

	public ShapeStyle(Context context, ItemHost shape, ViewAttributes viewAttributes,
			String value, String fontSize) {
		this.shape = shape;
		this.text = value;
		// 初始化TextPaint
		if (textPaint != null) {
			textPaint.reset();
		}
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Paint.Style.FILL);

		// 设置字体颜色

		String textColor = viewAttributes.getTextColor();
		// Without a "#" color the text paint gets 0, which is fully transparent.
		int mTextColor = 0;
		if (textColor != null && textColor.startsWith("#")) {
			mTextColor = Color.parseColor(textColor);
		}
		textPaint.setColor(mTextColor);
		// fontSize must parse as a float or parseFloat throws NumberFormatException, and the value
		// is scaled by the screen factor, so "20" at factor 1.5 gives 30.
		textPaint.setTextSize(Float.parseFloat(fontSize)
				* ScreenMetrics.getInstance().getScaleFactor());// 设置字体大小
		// 设置字体
		String fontName = viewAttributes.getFontName();
		Typeface typeface = FontLoader.getTypeface(context, fontName);
		textPaint.setTypeface(typeface);

		// 初始化FillPaint
		if (fillPaint != null) {
			fillPaint.reset();
		}
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);

		// 设置填充颜色
		String fillColor = viewAttributes.getFillColor();// 填充颜色
		// A malformed string that does start with "#" makes Color.parseColor throw
		// IllegalArgumentException, here and in the other color parses.
		if (fillColor != null && fillColor.startsWith("#")) {
			this.fillColor = Color.parseColor(fillColor);
		}
		// 设置边框颜色
		String strokeColor = viewAttributes.getBorderColor();// 边框颜色
		if (strokeColor != null && strokeColor.startsWith("#")) {
			this.strokeColor = Color.parseColor(strokeColor);
		}
		// 初始化StrokePaint
		if (strokePaint != null) {
			strokePaint.reset();
		}
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setTextAlign(Paint.Align.CENTER);
		int stroke = 0;
		// 设置轮廓颜色
		String textOutlineValue = viewAttributes.getStrokeColor();
		if (textOutlineValue != null && textOutlineValue.startsWith("#")) {
			stroke = Color.parseColor(textOutlineValue);
		}
		// 设置阴影颜色

		String textShadowValue = viewAttributes.getTextShadowColor();
		int shadow = 0;
		if (textShadowValue != null && textShadowValue.startsWith("#")) {
			shadow = Color.parseColor(textShadowValue);
		}
		int sroke = viewAttributes.getStrokeWidth();
		strokePaint.setColor(stroke);
		// A shadow is added only for a nonzero color, with radius 5 and no offset, so it spreads
		// evenly around the stroke.
		if (shadow != 0) {
			strokePaint.setShadowLayer(5f, 0, 0, shadow);// 设置阴影
		}
		// The stroke width is the integer attribute in pixels and is not scaled the way the text
		// size is.
		strokePaint.setStrokeWidth(sroke);// 设置描边
	}

	public ItemHost getShape() {
		return shape;
	}

	public Paint getStrokePaint() {
		return strokePaint;
	}

	public Paint getFillPaint() {
		return fillPaint;
	}

	public String getText() {
		return text;
	}

	public Paint getTextPaint() {
		return textPaint;
	}

	public int getFillColor() {
		return fillColor;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

}
