/*
 * Shows camera preview frames after a native colour effect, one frame at a time. setPreviewData
 * starts a ProcessRunnable thread only when no frame is in flight. The runnable writes into
 * mBitmap under the write lock of bitmapLock and posts message 28 to mHandler. showBitmap or
 * releaseBitmap then clears processing so the next frame is accepted. setPreviewSize must run
 * before frames arrive, since it allocates mBitmap and fixes the byte length that frames are
 * checked against, and requestCapture copies pixels under the read lock so a capture never sees a
 * half-written frame.
 */
package com.ixvovo.ucamtablet.realtimefilter.jniprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.Camera;
import com.ixvovo.ucamtablet.PreviewOverlay;
import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class NativeProcessView extends ImageView implements PreviewOverlay {
    Bitmap mBitmap = null;
    private int previewWidth = 0;
    private int previewHeight = 0;

    byte[] yuvData = null;
    /**
     * -1 means no effect is selected; hasOption sets it from a numeric option name.
     */
    int effectType = -1;

    Handler mHandler = null;
    /**
     * The worker thread sets this while a frame is in flight. showBitmap, releaseBitmap, a failed
     * native call or setVisibility(GONE) clears it, and while it is true new frames are dropped.
     */
    boolean processing = false;
    Thread mThread = null;
    
    private int orientation = 0;
    int rotation = 0;
    /**
     * setCameraRotation derives this from rotation; it decides the bitmap's orientation in
     * setPreviewSize and is passed to the native call.
     */
    boolean swapSize = false;
    final ReadWriteLock bitmapLock = new ReentrantReadWriteLock();
    
    private int[] effectIds = {
    		11,
    		33,
    		35,
    		39,
    		1,
    		12,
    		31,
    		32,
    		34,
    		36,
    		37,
    		40,
    		41,
    		42,
    		43,
    		};
  
    /** Create real time processor */
    private Runnable processor = new ProcessRunnable(this);
    
	public NativeProcessView(Context context) {
		super(context);
	}
	
	public NativeProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeProcessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}
	
	public void setCameraRotation(int rotation) {
		this.rotation = rotation;		
		this.swapSize = CameraOrientationHelper.isLandscapeCamera(this.rotation);
	}
	
	@Override
	public void setPreviewData(byte[] data, int bits) {
		// A frame is taken only when an effect is chosen or the view is visible, its length
		// matches the preview size, and no earlier frame is pending. For example, 640x480 at 12
		// bits needs exactly 460800 bytes, and anything else is dropped.
		if ((effectType != -1 || getVisibility() == View.VISIBLE)
				&& data.length == previewWidth * previewHeight * bits / 8
				&& !processing && mThread == null) {
			yuvData = data;
			mThread = new Thread(processor);
			mThread.start();
		}
	}

	@Override
	public boolean hasOption(String name) {
		boolean flag = true;
		try {
			// Any numeric name becomes the effect type; a non-numeric one leaves effectType
			// unchanged and returns false.
			effectType = Integer.parseInt(name);
		} catch (NumberFormatException e) {
			Log.w("NativeProcessView", String.format("Fail parse effect \"%s\" to Int, return false", name));
			flag = false;
		}
		return flag;
	}
	
	/**
	 * After processing YUV data, call this method to show filer bitmap 
	 */
	public void showBitmap() {
		setImageBitmap(mBitmap);
		processing = false;
	}
	
	public void releaseBitmap() {
		BitmapRecycler.recycleBitmap(mBitmap);
		mBitmap = null;
		processing = false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing is skipped while the bitmap is missing or recycled, since drawing a recycled
		// bitmap makes the canvas throw.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			super.onDraw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		// Returning false leaves top-area touches to other views; every other touch is consumed,
		// and only the finger lift sends message 20.
		if (Camera.touchInTopArea) {
			flag = false;
		} else {
			if (mHandler != null) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mHandler.sendEmptyMessage(20);
				}
			}
		}
		return flag;
	}

	@Override
	public void requestCapture() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			// The read lock keeps the worker from rewriting the bitmap during the copy.
			bitmapLock.readLock().lock();
			int[] pixels = new int[mBitmap.getWidth()*mBitmap.getHeight()];
			mBitmap.getPixels(pixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			bitmapLock.readLock().unlock();
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = 8;
				msg.arg1 = mBitmap.getWidth();
				msg.arg2 = mBitmap.getHeight();
				msg.obj = pixels;
				mHandler.sendMessage(msg);
			}
		}
	}

	public void setPreviewSize(int w, int h) {
		
		// The bitmap is reallocated only when the size changed or the bitmap is gone, and under
		// the write lock so a running frame cannot write into the old one. Without swapSize the
		// dimensions are swapped, so a 640x480 preview gives a 480x640 bitmap.
		if (previewWidth != w || previewHeight != h || mBitmap == null || mBitmap.isRecycled()) { 
			bitmapLock.writeLock().lock();
			BitmapRecycler.recycleBitmap(mBitmap);
			if (swapSize) {
				mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			} else {
				mBitmap = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
			}
			bitmapLock.writeLock().unlock();
			// Clears the shown image so the recycled bitmap is not drawn.
			setImageBitmap(null);
		}
		previewWidth = w;
		previewHeight = h;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Clearing the flag when hidden keeps a frame that was never shown from blocking the next
		// one.
		if (visibility == View.GONE) {
			processing = false;
		}
	}
	
}
