/*
 * Lays out full-width panels side by side and slides between them with a Scroller. Both
 * constructors cast the context to ViewImage, so it must be that activity. smoothScrollTo starts
 * the Scroller and invalidates the view. Each computeScroll then applies the current offset and
 * posts another invalidate until the Scroller finishes. When the layout changes, ViewImage is
 * asked to show its current position again.
 */
package com.ixvovo.ucamtablet.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ixvovo.ucamtablet.R;

class ScrollController extends LinearLayout {
	private Scroller mScroller; //工具，可以认为是一个计时器
	private ViewImage viewImage;
	/**
	 * -1 means not read yet; the width is fetched once, on the first smoothScrollTo.
	 */
	private int mWidth = -1;
	
	public ScrollController(Context context) {
		super(context);
		mScroller = new Scroller(context);
		viewImage = (ViewImage)context;
	}
	
	public ScrollController(Context context, AttributeSet attrs){
		super(context, attrs);
		mScroller = new Scroller(context);
		viewImage = (ViewImage)context;
	}
	
	public void smoothScrollTo(int x, int y) {
		int scrollX = getScrollX();
		int scrollY = getScrollY();
		int dx = x - scrollX;
		int dy = y - scrollY;
		int duration = 0;
		if (mWidth == -1) {
			mWidth = this.findViewById(R.id.mediabar_images).getWidth();
		}
		if (mWidth > 0) {
	        // One panel width takes one second. Example: with a width of 800, dx -400 takes 500
	        // ms. A width of 0 leaves the duration at 0, so the scroll lands at once.
	        duration = (1000 * Math.abs(dx) / mWidth);
	    }
		
	    /*
		* 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法来完成滚动的动作
		*/
		mScroller.startScroll(scrollX, scrollY, dx, dy, duration);
		invalidate();  
	}
	
	
	@Override
	public void computeScroll(){
		//判断滚动是否完成
		if(mScroller.computeScrollOffset()){
			//调用完成滚动的动作
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			//刷新view,会重新进入computeScroll()
			postInvalidate();
		}
	}
	
	/*
	 * 每个viewImage都必须是全视图大小
	 * Three full-width views side by side, separated by 20-pixel strips.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: at a width of 800, the panels span 0–800, 820–1620 and 1640–2440. The strip
		// covers 800–820 and the below view covers 1620–1640.
		int measureWidth = r - l;
		View[] views = new View[3];
		views[0] = findViewById(R.id.mediabar_image_top);
		views[1] = findViewById(R.id.mediabar_images);
		views[2] = findViewById(R.id.mediabar_image_middle);
		
		int left = 0;
		for(int child = 0; child < 3; child ++) {
			View v = views[child];
			v.layout(left, 0, left + measureWidth, b);
			left += measureWidth+20;
		}
		findViewById(R.id.mediabar_strip).layout(measureWidth, 0, measureWidth+20, b);
		findViewById(R.id.mediabar_image_below).layout(measureWidth + (measureWidth + 20), 0, measureWidth + (measureWidth+20) + 20, b);
		if (changed) {
			viewImage.setImage(viewImage.mCurrentPosition);
		}
	}
}
