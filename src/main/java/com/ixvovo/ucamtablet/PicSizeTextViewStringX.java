/*
 * TextView whose setPadding discards the requested values. It uses zero horizontal padding, with
 * top and bottom read from dimension resources; the top resource differs from PicSizeTextView's.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

public class PicSizeTextViewStringX extends TextView {
	public PicSizeTextViewStringX(Context context) {
		this(context, null);
	}

	public PicSizeTextViewStringX(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PicSizeTextViewStringX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom){
		Resources resources = getResources();
		float picSize_stringx = resources.getDimension(R.dimen.button_pic_size_padding_stringx);
		float picSize_bottom = resources.getDimension(R.dimen.button_pic_size_padding_botom);
		// The top padding comes from the stringx dimension and the bottom from the shared botom
		// one. Both values are truncated to int pixels.
		super.setPadding(0, (int) picSize_stringx, 0, (int) picSize_bottom);
	}
}
