/*
 * Builds its picture list from the intent's parceled query and starts at the index of the data
 * Uri. setImage is the hub: it fills the three panes from the bitmap cache, resets the scroller
 * and starts a ThumbnailLoader pass whose listener depends on the mode. The prev and next buttons
 * and the slideshow timer on mHandler all move by calling setImage. onDestroy ends the slideshow,
 * stops the loader and clears the cache.
 */
package com.ixvovo.ucamtablet.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.gallery.GalleryImage;
import com.ixvovo.ucamtablet.tools.RotatedBitmap;

/**
 * Full-screen viewer of one list of pictures ("extra_image_list"), opened on the data Uri: three
 * panes (previous, current, next), tap for the controls, double tap to zoom, previous/next,
 * slideshow and delete.
 */
public class ViewImage extends Activity implements View.OnClickListener {
    /**
     * Static, so it outlives this instance; it is set when a delete is confirmed, before the
     * delete task is posted.
     */
    static boolean sDeleting;
    /** Offsets loaded around the current picture; view index = offset + 1. */
    static int[] sPreloadOffsets = {0, 1, -1};

    GalleryDataSource mImageList;
    int mCurrentPosition;
    int mCount;
    /**
     * Pane i shows position + i - 1; pane 1 also receives all of the activity's touch events.
     */
    final ImageViewTouch[] mImageViews = new ImageViewTouch[3];
    /**
     * Set as the recycler of all three panes and read by position in setImage.
     */
    BitmapSlotCache mCache;
    GestureDetector gestureDetector;
    boolean keysBlocked;
    /**
     * mMode equals this constant while a slideshow runs and is 0 otherwise.
     */
    final int mSlideShowMode = 1;
    int mMode;
    /**
     * Delay between slideshow steps in milliseconds, passed to postDelayed.
     */
    long mDelay;
    boolean mControlsVisible;
    private final Handler mHandler = new Handler();
    private ThumbnailLoader mLoader;
    private TaskRunner mTaskRunner;
    private ScrollController mScroller;
    private View mControls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_viewimage);
        mScroller = (ScrollController) findViewById(R.id.mediabar_scroller);
        mControls = findViewById(R.id.viewimage_controls);
        // The order matters: setImage treats index 0, 1 and 2 as the previous, current and next
        // picture.
        mImageViews[0] = (ImageViewTouch) findViewById(R.id.mediabar_image_top);
        mImageViews[1] = (ImageViewTouch) findViewById(R.id.mediabar_images);
        mImageViews[2] = (ImageViewTouch) findViewById(R.id.mediabar_image_middle);
        mCache = new BitmapSlotCache(5, this);
        for (ImageViewTouch view : mImageViews) {
            view.setRecycler(mCache);
        }
        gestureDetector = new GestureDetector(this, new ViewImageGestureListener(this));
        // One listener serves all four buttons, and onClick tells them apart by view id.
        for (int id : new int[] {R.id.viewimage_prev, R.id.viewimage_next, R.id.viewimage_slideshow, R.id.viewimage_delete}) {
            findViewById(id).setOnClickListener(this);
        }
        ImageManager.ImageListParam param = getIntent().getParcelableExtra("extra_image_list");
        mImageList = ImageManager.queryImages(getContentResolver(), param);
        mCount = mImageList.getCount();
        GalleryImage image = mImageList.getImageForUri(getIntent().getData());
        // An unknown or missing Uri starts the viewer at the first picture.
        mCurrentPosition = image == null ? 0 : mImageList.getImageIndex(image);
        // An empty list shows the no-pictures text instead.
        findViewById(R.id.no_pic_text).setVisibility(mCount == 0 ? View.VISIBLE : View.GONE);
        mTaskRunner = new TaskRunner();
        mLoader = new ThumbnailLoader(getContentResolver());
        showControls();
    }

    /** Shows the picture at position (cached bitmaps at once) and loads it and its neighbours. */
    void setImage(int position) {
        // Stored first, because the slideshow and the prev/next buttons step from
        // mCurrentPosition.
        mCurrentPosition = position;
        // Example: position 4 shows cache slots 3, 4 and 5 in panes 0, 1 and 2. At position 0,
        // pane 0 is asked for -1 and is cleared unless both lookups return non-null.
        for (int offset = -1; offset <= 1; offset++) {
            Bitmap b = mCache.getBitmap(position + offset);
            GalleryImage image = mImageList.getImageAt(position + offset);
            // A pane is filled at once only with a cached bitmap whose image is known; anything
            // else is cleared until the loader delivers.
            if (b != null && image != null) {
                // The image's rotation travels with the bitmap so the pane can draw it upright.
                mImageViews[offset + 1].setImageHolder(new RotatedBitmap(b, image.getRotation()), true);
            } else {
                mImageViews[offset + 1].clear();
            }
        }
        // Returns the scroller to a fixed offset of its width plus 20 pixels after every move, so
        // each swipe starts from the same place.
        mScroller.scrollTo(mScroller.getWidth() + 20, 0);
        // A new pass starts on every call, with the slideshow listener only while mMode is
        // mSlideShowMode.
        mLoader.startLoad(position, mMode == mSlideShowMode ? new ViewImageSlideListener(this)
                : new ViewImagePagerListener(this), mImageList, mTaskRunner);
    }

    void refreshView() {
        setImage(mCurrentPosition);
    }

    void showControls() {
        mControlsVisible = true;
        mControls.setVisibility(View.VISIBLE);
    }

    void hideControls() {
        mControlsVisible = false;
        mControls.setVisibility(View.GONE);
    }

    /** Slideshow: moves on after mDelay until the last picture. */
    void scheduleNext() {
        // Each step schedules the next one, so a single chain runs until the mode changes or the
        // list ends.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Leaving slideshow mode stops the chain at its next tick; the posted callback is
                // not removed, it just does nothing.
                if (mMode != mSlideShowMode) {
                    return;
                }
                // Example: with mCount 10, position 8 moves to 9; at 9 the chain stops, resets the
                // mode and shows the controls again.
                if (mCurrentPosition + 1 < mCount) {
                    setImage(mCurrentPosition + 1);
                    scheduleNext();
                } else {
                    mMode = 0;
                    showControls();
                }
            }
        }, mDelay);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.viewimage_prev || id == R.id.viewimage_next) {
            // Steps one picture either way. A step out of range shows a toast naming the end
            // reached instead of wrapping.
            int next = mCurrentPosition + (id == R.id.viewimage_next ? 1 : -1);
            if (next < 0 || next >= mCount) {
                Toast.makeText(this, next < 0 ? R.string.text_no_more_pictures_first
                        : R.string.text_no_more_pictures_last, Toast.LENGTH_SHORT).show();
            } else {
                setImage(next);
            }
        } else if (id == R.id.viewimage_slideshow) {
            mMode = mSlideShowMode;
            hideControls();
            // The first slideshow step is posted rather than run inside the click.
            mHandler.post(new ViewImageAutoHideTask(this));
        } else if (mCount > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.text_delete_image_title)
                    .setMessage(R.string.text_delete_single_message)
                    .setPositiveButton(R.string.picture_delete_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is set before the task is posted, so it is already true
                            // when DeleteImageTask runs.
                            sDeleting = true;
                            mHandler.post(new DeleteImageTask(ViewImage.this));
                        }
                    })
                    .setNegativeButton(R.string.picture_delete_cancel, new DismissDialogListener(this))
                    .show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the middle pane, whatever pane is under the finger.
        return mImageViews[1].handleTouch(event);
    }

    @Override
    protected void onDestroy() {
        // The mode is cleared first, so a slideshow tick that fires after destruction does
        // nothing.
        mMode = 0;
        // Loading is stopped before the cache is emptied.
        mLoader.stop();
        mCache.clear();
        super.onDestroy();
    }
}
