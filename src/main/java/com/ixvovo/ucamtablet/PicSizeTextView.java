/*
 * TextView that ignores any padding passed to setPadding. It always applies zero left and right
 * padding, with top and bottom taken from dimension resources.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

public class PicSizeTextView extends TextView {
	public PicSizeTextView(Context context) {
		this(context, null);
	}

	public PicSizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PicSizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom){
		Resources resources = getResources();
		float picSize_left = resources.getDimension(R.dimen.button_pic_size_padding_left);
		float picSize_bottom = resources.getDimension(R.dimen.button_pic_size_padding_botom);
		// The top padding comes from the button_pic_size_padding_left resource. Casting truncates
		// the float dimensions to whole pixels.
		super.setPadding(0, (int) picSize_left, 0, (int) picSize_bottom);
	}
}
