/*
 * Builds the drawing state for one tool item from its view attributes. The state is a centred,
 * anti-aliased paint with a colour and typeface, the measured height of the label text, and icon
 * bitmaps decoded from drawable resources looked up by name. The main icon is rotated -90 degrees
 * and then transformed by the caller's matrix when one is given. An optional pair of secondary and
 * tertiary icons gets the same rotation but no matrix. All work happens in the constructor, and
 * the getters only return its results.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.download.center.FontLoader;

public class ToolItem {
	private ItemHost itemHost; // the Item host
	private Paint paint;
	private Path path;
	private float textHeight;
	private String label;
	private Resources mResources;
	private String mPackageName;
	private BitmapFactory.Options decodeOptions;
	private int iconResId;
	private int secondaryResId;
	private int tertiaryResId;
	private Bitmap iconBitmap;
	private Bitmap secondaryBitmap;
	private Bitmap tertiaryBitmap;
	
	/**
	 * constructor
	 * 
	 * @param context
	 * the context
	 * @param itemHost
	 * the Item host
	 * @param attributes
	 * the Item's attributes
	 * @param matrix
	 * the bitmap matrix
	 */
	public ToolItem(Context context, ItemHost itemHost,ViewAttributes attributes,Matrix matrix){
		this.itemHost = itemHost;
		this.label = attributes.getText();
		// create the path we will draw
		path = new Path();
		// create paint, set color and text size
		mResources = context.getResources();
		mPackageName = context.getPackageName();
		decodeOptions = BitmapRecycler.createDecodeOptions();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(24);
		String strColor = attributes.getTextColor();
		// Only strings starting with # are parsed, and a malformed one makes Color.parseColor
		// throw; null or any other value leaves the text transparent.
		if(strColor != null && strColor.startsWith("#")) {
			paint.setColor(Color.parseColor(strColor));
		} else {
			paint.setColor(Color.TRANSPARENT);
		}
		Typeface tf = FontLoader.getTypeface(context, attributes.getFontName());
		paint.setTypeface(tf);
		Rect bounds = new Rect();
		// The height is measured at size 24 with the chosen typeface, so the typeface must be set
		// first; a null text throws here.
		this.paint.getTextBounds(this.label, 0, this.label.length(), bounds);
		this.textHeight = bounds.height();
		// This local comes from getLabel, not getText, and shadows the field; it names the
		// drawable resource.
		String label = attributes.getLabel();
		String src = "drawable/" + label;
		// getIdentifier resolves the type-qualified name against the app package and returns 0
		// when no such drawable exists.
		iconResId = mResources.getIdentifier(src, null, mPackageName);
		iconBitmap = BitmapFactory.decodeResource(mResources, iconResId, decodeOptions);
		Matrix transformDegrees = new Matrix();
		transformDegrees.setRotate(-90);
		// The -90 rotation swaps the icon's width and height, and any caller matrix is applied to
		// this already rotated bitmap.
		iconBitmap = Bitmap.createBitmap(iconBitmap, 0, 0, iconBitmap.getWidth(), iconBitmap.getHeight(), 
				transformDegrees, false);		
		if(matrix != null) {
			iconBitmap = Bitmap.createBitmap(iconBitmap, 0, 0, iconBitmap.getWidth(), iconBitmap.getHeight(), 
					matrix, false);
		}
		String secondary = attributes.getPrefix();
		String tertiary = attributes.getSuffix();
		// Both prefix and suffix must be non-empty; otherwise the secondary and tertiary ids stay
		// 0 and their bitmaps stay null.
		if (!(secondary == null || secondary.length() <= 0 || tertiary == null || tertiary.length() <= 0)) {
			// The names come from string replacement: with label "a", prefix "b" and suffix "c",
			// "drawable/a" becomes "drawable/b" and then "drawable/c".
			String secondarySrc = src.replace(label, secondary);
			String tertiarySrc = secondarySrc.replace(secondary, tertiary);
			secondaryResId = mResources.getIdentifier(secondarySrc, null, mPackageName);
			secondaryBitmap = BitmapFactory.decodeResource(mResources, secondaryResId, decodeOptions);
			tertiaryResId = mResources.getIdentifier(tertiarySrc, null, mPackageName);
			tertiaryBitmap = BitmapFactory.decodeResource(mResources, tertiaryResId, decodeOptions);
			secondaryBitmap = Bitmap.createBitmap(secondaryBitmap, 0, 0, secondaryBitmap.getWidth(), secondaryBitmap.getHeight(), 
					transformDegrees, false);
			tertiaryBitmap = Bitmap.createBitmap(tertiaryBitmap, 0, 0, tertiaryBitmap.getWidth(), tertiaryBitmap.getHeight(), 
					transformDegrees, false);
		}
	}
	
	public Paint getPaint() {
		return paint;
	}

	public Path getPath() {
		return path;
	}

	public float getTextHeight() {
		return textHeight;
	}

	public String getLabel() {
		return label;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getSecondaryResId() {
		return secondaryResId;
	}

	public int getTertiaryResId() {
		return tertiaryResId;
	}

	public Bitmap getIconBitmap() {
		return iconBitmap;
	}

	public Bitmap getSecondaryBitmap() {
		return secondaryBitmap;
	}

	public Bitmap getTertiaryBitmap() {
		return tertiaryBitmap;
	}
	
}
