package com.ixvovo.ucamtablet.tools;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * The photo editor: basic edits, effects, decorations, graffiti, photo frames, textures and labels
 * on one picture, with undo/redo, save and share.
 */
public class ImageEditControlActivity extends Activity {
	private static final String TAG = "ImageEditControlActivity";

	public Handler mHandler;

	/** Current tool: 0 basic, 1 effect, 2 decor, 3 graffiti, 5 photo frame, 6 texture, 7 label, 8 resource */
	public int actionCode;
	/** Label kind being edited: -2 picture label, -1 title, 0..4 balloon shapes */
	public int labelShape;
	/** Usage values read and written by the statistics */
	int labelValue, titleValue, balloonValue, brushValue, colorValue;
	/** Label previews: picture label, title, balloon gallery */
	View verticalLabelView, textLabelView, labelGallery;
	/** Resource lists (the last entry is the download link) */
	String[] decorNames = new String[0], photoFrameNames = new String[0], textureNames = new String[0],
			fontNames = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public boolean isLabelEditing() {
		return actionCode == 7 && labelShape == -2;
	}

	public boolean isTitleEditing() {
		return actionCode == 7 && labelShape == -1;
	}

	public boolean isBalloonEditing() {
		return actionCode == 7 && labelShape >= 0;
	}

	public static int getLabelValue(ImageEditControlActivity a) {
		return a.labelValue;
	}

	public static int getTitleValue(ImageEditControlActivity a) {
		return a.titleValue;
	}

	public static int getBalloonValue(ImageEditControlActivity a) {
		return a.balloonValue;
	}

	public static int getBrushValue(ImageEditControlActivity a) {
		return a.brushValue;
	}

	public static int getColorValue(ImageEditControlActivity a) {
		return a.colorValue;
	}

	public static void setLabel(ImageEditControlActivity a, int value) {
		a.labelValue = value;
	}

	public static void setTitle(ImageEditControlActivity a, int value) {
		a.titleValue = value;
	}

	public static void setBalloon(ImageEditControlActivity a, int value) {
		a.balloonValue = value;
	}

	public static void setBrush(ImageEditControlActivity a, int value) {
		a.brushValue = value;
	}

	public static void setColor(ImageEditControlActivity a, int value) {
		a.colorValue = value;
	}

	public static View getLabelView(ImageEditControlActivity a) {
		return a.verticalLabelView;
	}

	public static View getTitleView(ImageEditControlActivity a) {
		return a.textLabelView;
	}

	public static View getBalloonView(ImageEditControlActivity a) {
		return a.labelGallery;
	}

	public static String[] getDecorNames(ImageEditControlActivity a) {
		return a.decorNames;
	}

	public static String[] getPhotoFrameNames(ImageEditControlActivity a) {
		return a.photoFrameNames;
	}

	public static String[] getTextureNames(ImageEditControlActivity a) {
		return a.textureNames;
	}

	public static String[] getFontNames(ImageEditControlActivity a) {
		return a.fontNames;
	}
}
