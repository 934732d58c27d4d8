/*
 * Plays one GIF full-screen. onCreate picks a file path either from an ACTION_SEND stream on an
 * outside launch, or from a path array and index passed by the app. loadGif then decodes every
 * frame into bitmaps, and startPlayback hands them to GifView. loadGif must succeed before
 * startPlayback, which relies on the frames, frameRect and mDelayTime it sets; if loadGif fails,
 * the activity finishes. hideRunnable is posted 5 s after the controls are shown, and the bottom
 * panel stays gone for outside launches. onStop recycles the frame bitmaps and finishes.
 */
package com.ixvovo.ucamtablet.gif;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.R;

public class GifPlayActivity extends ActivityGroup {
	// GIFView 动画视图对象（用于进行GIF动画播放）
	GifView gifView;
	Context mContext;
	int pathCount;
	String[] paths;
	int index = -1;
	private long[] sizes;
	long[] idList;
	RelativeLayout topControls;
	private RelativeLayout bottomControls;
	private TextView sizeText;
	private ImageView previousButton;
	private ImageView nextButton;
	private ImageView shareButton;
	Uri uri = null;
	private int mDelayTime;
	private Bitmap[] frames = null;
	GifDecoder gifDecoder;
	private RectF frameRect;
	/**
	 * Defaults to true, and onCreate overwrites it from the fromOutSide extra. When true, the
	 * bottom panel is never shown and the size text is never set.
	 */
	boolean fromOutside = true;

	final void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	private Handler mHandler = new Handler();
	private final Runnable hideRunnable = new HideControlsRunnable(this);

	/**
	 * Removing the pending post first keeps at most one queued, so each call restarts the 5000 ms
	 * countdown instead of adding another.
	 */
	private void scheduleHide() {
		mHandler.removeCallbacks(hideRunnable);
		mHandler.postDelayed(hideRunnable, 5000);
	}

	final void hideControls() {
		topControls.setVisibility(View.INVISIBLE);
		bottomControls.setVisibility(View.INVISIBLE);
	}

	final void showControls() {
		topControls.setVisibility(View.VISIBLE);
		// The bottom panel is shown only for launches from the app, which pass sizes and a path
		// list.
		if (!fromOutside) {
			bottomControls.setVisibility(View.VISIBLE);
		}
		scheduleHide();
	}

	public boolean loadGif(String path) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		gifDecoder = null;
		// A fresh decoder, given the screen's width and height in pixels, is made for each load.
		gifDecoder = new GifDecoder(dm.widthPixels, dm.heightPixels);
		gifDecoder.decodeFromPath(path);
		int iFrameCount = gifDecoder.getFrameCount();
		if (iFrameCount <= 0) {
			Toast.makeText(GifPlayActivity.this, R.string.edit_open_error_image, Toast.LENGTH_SHORT).show();
			return false;
		}
		// The delay reported for index 1 serves as the single frame delay for the whole animation.
		// startPlayback applies it only when it is positive.
		mDelayTime = gifDecoder.getDelay(1);
		frames = new Bitmap[iFrameCount];
		// Every frame is copied out as a Bitmap before gifDecoder.clear(), so playback afterwards
		// uses only the frames array.
		for (int i = 0; i < iFrameCount; i++) {
			frames[i] = gifDecoder.getFrameBitmap(i);
		}
		gifDecoder.clear();

		int w = frames[0].getWidth();
		int h = frames[0].getHeight();
		// Centers the first frame's size on the screen using integer halves. Example: a 1080x1920
		// screen and a 400x300 frame give left 340, top 810, right 740 and bottom 1110. A frame
		// larger than the screen yields a negative left or top.
		frameRect = new RectF((dm.widthPixels - w) / 2, (dm.heightPixels - h) / 2, (dm.widthPixels + w) / 2,
				(dm.heightPixels + h) / 2);

		return true;
	}

	/**
	 * Returns the MediaStore DATA column of the first row, or null when the query yields no cursor
	 * or no rows. getColumnIndexOrThrow throws if the column is absent, and the cursor is closed
	 * in every case.
	 */
	public String getPathFromUri(Uri uri) {
		String path = null;
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			try {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				if (cursor.moveToFirst()) {
					path = cursor.getString(column_index);
				}
			} finally {
				cursor.close();
			}
		}
		return path;
	}

	public void initViews() {
		gifView = (GifView) findViewById(R.id.gif_View);
		previousButton = (ImageView) findViewById(R.id.previous);
		nextButton = (ImageView) findViewById(R.id.next);
		shareButton = (ImageView) findViewById(R.id.share);
		sizeText = (TextView) findViewById(R.id.picturesize);
		topControls = (RelativeLayout) findViewById(R.id.gif_top_panel);
		bottomControls = (RelativeLayout) findViewById(R.id.gif_bottom_panel);
		// GONE takes the panel out of the layout entirely. showControls never makes it visible
		// again for outside launches.
		if (fromOutside) {
			bottomControls.setVisibility(View.GONE);
		}

		scheduleHide();
		previousButton.setOnClickListener(new PreviousClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		gifView.setOnClickListener(new PlayToggleListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.gif_mode_play_image);
		Intent intent = getIntent();
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		String path = null;
		// Missing extras default to an outside launch, but the extras bundle itself must be
		// present.
		fromOutside = bundle.getBoolean("fromOutSide", true);

		// Only an outside launch with ACTION_SEND reads EXTRA_STREAM. Content URIs are resolved to
		// a file path through MediaStore, and any other scheme is used in its string form. Every
		// other case, including an outside launch with another action, expects pathArray and
		// index.
		if (fromOutside && action.equals(Intent.ACTION_SEND)) {
			uri = (Uri) getIntent().getExtras().getParcelable(Intent.EXTRA_STREAM);
			if (uri != null) {
				if (uri.getScheme().equals("content")) {
					path = getPathFromUri(uri);
				} else {
					path = uri.toString();
				}
			}
		} else {
			paths = bundle.getStringArray("pathArray");
			index = bundle.getInt("index");
			sizes = bundle.getLongArray("size");
			idList = bundle.getLongArray("idList");
			uri = getIntent().getData();
			path = paths[index];
			pathCount = paths.length;
		}
		initViews();
		if (loadGif(path)) {
			startPlayback();
		} else {
			finish();
		}
	}

	@Override
	protected void onStop() {
		// Bitmaps are recycled first, then the activity is finished so it is not shown again with
		// recycled frames.
		releaseFrames();
		this.finish();
		super.onStop();
	}

	public void startPlayback() {
		if (!fromOutside) // sizes are only passed in when launched from the app
		{
			// Sizes above 1000 bytes are shown in whole kb by integer division: 2500 shows 2kb,
			// while exactly 1000 shows 1000b.
			if (sizes[index] > 1000) {
				long size = sizes[index] / 1000;
				sizeText.setText(size + "kb");
			} else {
				sizeText.setText(sizes[index] + "b");
			}
		}

		// Passing true selects direct indexing in GifView, so frames play in array order.
		gifView.setFrames(frames, true, frameRect);
		if (mDelayTime > 0) {
			gifView.setFrameDelay(mDelayTime);
		}
		gifView.start();
	}

	public void releaseFrames() {
		// frames stays null when loadGif failed before filling it, so there is nothing to recycle.
		if (frames == null) {
			return;
		}
		for (int i = 0; i < frames.length; i++) {
			BitmapRecycler.recycleBitmap(frames[i]);
		}
	}
}
