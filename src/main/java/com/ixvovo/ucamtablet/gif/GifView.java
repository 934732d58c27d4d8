/*
 * Draws a sequence of bitmaps as an animation. setFrames loads the frames and target rectangle,
 * and start spawns a thread that calls postInvalidate every frameDelay ms and advances count.
 * onDraw, on the UI thread, paints the frame for count scaled into frameRect. Frames come either
 * straight from the array (directIndex) or through the order given by setFrameIndexes. stop clears
 * playThread and interrupts it, and the loop checks both, so the thread ends and a later start can
 * create a new one.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class GifView extends View implements Runnable {

	private int[] frameIndexes; // 顺序
	private boolean directIndex; // 是否需要放弃顺序直接获取
	private Bitmap[] frames; // 帧数组
	private int frameCount = 0; // 帧数
	private int count = 0; // 当前帧
	private boolean playing = false; // 循环状态（播放或停止）
	private int frameDelay = 300; // 每帧间隔(时间)
	private RectF frameRect;
	private boolean drawEnabled = true;

	private Thread playThread = null; // 播放线程

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 装载帧
	public void setFrames(Bitmap[] doublePic, boolean useIndexOrNot, RectF frameRect) {
		if (useIndexOrNot) {
			directIndex = true;
		} else {
			directIndex = false;
		}
		count = 0;
		this.frameRect = frameRect;

		frames = doublePic;
		// frameCount follows the frames array here, but setFrameIndexes later replaces it with the
		// length of the index array.
		frameCount = frames.length;
		drawEnabled = true;
	}

	// 设置每帧间隔
	public void setFrameDelay(int delay) {
		frameDelay = delay;
	}

	// 隐藏帧显示
	public void hideFrames() {
		drawEnabled = false;
	}

	// 设置帧顺序
	public void setFrameIndexes(int[] indexes) {
		// 帧索引数组
		frameIndexes = indexes;
		// 帧数
		frameCount = frameIndexes.length;
		// 将播放画面设置为第一帧
		count = 0;

		drawEnabled = true;
	}

	// 是否处于循环播放
	public boolean isPlaying() {
		return playing;
	}

	// 绘制
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Turns on anti-aliasing and bitmap filtering, since frames are scaled into frameRect.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Bitmap bitmap = null;
		if (!drawEnabled || frameCount <= 0) {
			return;
		}
		if (!playing && !directIndex) { // 未播放且按顺序取帧时显示顺序中的第一帧
			bitmap = this.frames[frameIndexes[0]];
		} else if (count < 0 || count > frameCount - 1 || !playing) {
			// Reached when stopped with direct indexing, or when count lies outside 0 to
			// frameCount-1; nothing is drawn.
			Log.e("GifView", "the 'count' is out of control." + "the count is " + count + "and the endNum is "
					+ frameCount);
		} else {
			if (directIndex) // 确定绘图的帧
			{
				bitmap = this.frames[count];
			} else {
				bitmap = this.frames[frameIndexes[count]];
			}
		}
		// Recycled bitmaps are skipped, because frames may be recycled by their owner while a
		// redraw is still queued.
		if (bitmap != null && !bitmap.isRecycled()) {
			try {
				canvas.drawBitmap(bitmap, null, frameRect, null);
			} catch (Throwable e) {
				Log.e("GifView", "Error occured while GifView is playing!");
			}
		}
	}

	@Override
	public void run() {
		// The identity check ends an old thread once stop clears playThread, even if the interrupt
		// lands outside the sleep.
		while (!Thread.currentThread().isInterrupted() && playThread == Thread.currentThread()) {
			try {
				// Wraps count to 0 before sleeping: with 3 frames, count runs 0, 1, 2, then
				// reaches 3 and is reset.
				if (count >= frameCount) // 需要回退到第一帧
				{
					count = 0;
				}
				Thread.sleep(frameDelay); // 停一段时间展示
			} catch (InterruptedException e) {
				// Restoring the interrupt flag makes the loop condition fail on the next check,
				// after one more redraw and increment.
				Thread.currentThread().interrupt();
			}
			try {
				postInvalidate();
			} catch (NullPointerException e) // stop when the view can no longer be invalidated
			{
				break;
			}
			count++;
		} // while
	} // run()

	// 开始播放
	public void start() {
		// Calls made while already playing are ignored.
		if (!playing) {
			playing = true;
			playThread = new Thread(this);
			playThread.start();
		} // if
	} // start()

	// 停止播放
	public void stop() {
		if (playing) {
			Thread moribund = playThread;
			// playThread is cleared before the interrupt so the running loop's identity check
			// fails as well.
			playThread = null;
			moribund.interrupt();
			playing = false;
		} // if
	} // stop()
}
