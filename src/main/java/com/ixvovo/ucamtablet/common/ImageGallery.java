/*
 * Lists image albums from the media store as a grid of stacked, tilted thumbnails, for picking
 * images or for opening an album. onStart builds a fresh adapter, registers a media broadcast
 * receiver and a content observer, and starts a worker thread. loadAlbums does the loading and
 * hands each album and thumbnail back through runnables posted on mHandler. The volatile aborted
 * flag is shared by both sides: stopWorker sets it, waits for the thread, then clears the adapter
 * and closes every queried cursor. Media-state changes stop and restart the worker, and the static
 * launchers write the intent extras that readIntentExtras reads back.
 */
package com.ixvovo.ucamtablet.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.BitmapManager;
import com.ixvovo.ucamtablet.Compatible;
import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.ImageManager.DataLocation;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.gallery.GalleryImage;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/** Activity that shows the image albums as a grid. */
public class ImageGallery extends Activity {
    MyGridView gridView;
    BucketAdapter adapter;
    /**
     * Filled from the intent in readIntentExtras; -1 is the default when the caller passed no
     * limit.
     */
    private boolean waitForResult = false;
    private int maxLimit = -1;
    private String imageEntry = null;
    Handler mHandler = new Handler();
    private Thread workerThread;
    private View emptyView;
    private BroadcastReceiver mReceiver;
    private ContentObserver mediaObserver;
    String pendingPath = null;
    protected Runnable initRunnable = new GalleryDeleteRunnable(this);
    private Dialog progressDialog;
    /**
     * Current media state; updateMediaState restarts the worker only when one of these two
     * changes.
     */
    private boolean unmounted;
    private boolean scanning;
    /**
     * Preferred buckets; loadBuckets moves those that exist to the front of the grid and shows
     * them under these names.
     */
    private BucketSource[] buckets = null;
    private Class pickerClass;
    /**
     * Every data source opened by queryBucket; closeCursors closes them all when the worker is
     * stopped.
     */
    ArrayList cursors = new ArrayList();
    boolean pendingUpdate = false;
    int pendingCount = -1;
    private Drawable placeholderDrawable;
    /**
     * Written by stopWorker and read between loading steps, so volatile is needed for the stop
     * request to reach another thread.
     */
    volatile boolean aborted = false;
    private ImageView imageView = null;
    RelativeLayout layout = null;
    Animation slideInAnimation;
    Animation slideOutAnimation;

    /**
     * Draws the finished frame at a fixed offset of (9,15). The top card, position 0, moves a
     * further (4,6) so it sits at (13,21) when left and top are 0.
     */
    private static void drawThumbFrame(Bitmap bitmap, Canvas canvas,
            Paint paint, int thumbWidth, int borderTb, int thumbHeight, int borderLr,
            int left, int top, int position) {
        int left1 = left + 9;
        int top1 = top + 15;
        if (position == 0) {
            left1 += 4;
            top1 += 6;
        }

        canvas.drawBitmap(bitmap, left1, top1, paint);
    }
    
	/**
	 * The empty view is hidden only when the first album arrives, while the adapter still has no
	 * items.
	 */
	void addAlbum(AlbumItem album) {
        if (adapter.getCount() == 0) {
            hideEmptyView();
        }
        adapter.addAlbum(album);
        adapter.refresh();
    }

    final void setAlbumThumb(AlbumItem album, Bitmap b) {
        album.setThumbnail(b);
        adapter.refresh();
    }

    /**
     * Paints up to three images back to front (i = 2, 1, 0), so image 0 ends on top. Each is
     * scaled and cropped to 84x64 and framed. Slot 2 is tilted +7 degrees, slot 1 is tilted -7
     * degrees, and slot 0 stays straight. Returns null as soon as aborted is seen; otherwise
     * returns the w x h canvas bitmap.
     */
    private Bitmap buildStackedThumb(int w, int h, GalleryDataSource images) {
        int count = images.getCount();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();

        // The frame drawable is dropped in onStop, so it has to be reloaded here before it is
        // drawn below.
        loadPlaceholder();

        for (int i = 2; i >= 0; i--) {
            if (aborted) {
                return null;
            }

            // With fewer than three images the missing slots get a null bitmap. Only slot 0 falls
            // back to the placeholder picture; slots 1 and 2 are drawn as an empty frame.
            GalleryImage image = i < count ? images.getImageAt(i) : null;
            Bitmap b = image != null ? image.miniThumbBitmap() : null;
            int width = 84;
            int height = 64;
            // get picture
            if (b != null) {
                b = BitmapRecycler.scaleCropBitmap(matrix, b, width, height, true, true);
            } else if (i == 0) {
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.picture_placeholder, BitmapRecycler.createDecodeOptions());
                    if (bitmap == null) {
                        // If the placeholder cannot be decoded, or decoding runs out of memory,
                        // slot 0 is skipped entirely and no frame is drawn for it.
                        continue;
                    } else {
                        // The decoded resource is copied to a mutable RGB_565 bitmap before it is
                        // scaled.
                        b = bitmap.copy(Bitmap.Config.RGB_565, true);
                        bitmap = null;
                    }
                } catch (OutOfMemoryError e) {
                    Log.w("ImageGallery", "makeMiniThumbBitmap(): decode resource oom", e);
                    continue;
                }
                b = BitmapRecycler.scaleCropBitmap(matrix, b, width, height, true, true);
            }

            Bitmap thumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas tc = new Canvas(thumb);
            Matrix m = new Matrix();
            Paint paint = new Paint();

            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            // draw thumbnail
            if (b != null) {
                tc.drawBitmap(b, m, paint);
            }

            // draw border frame
            placeholderDrawable.setBounds(0, 0, width, height);
            placeholderDrawable.draw(tc);

            m = new Matrix();
            paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            if (i == 2) {
                m.setRotate(7);
            } else if (i == 1) {
                m.setRotate(-7);
            }
            try {
                // Rotating with filtering makes a bitmap larger than 84x64, so the tilted corners
                // stay inside it.
                Bitmap rotated = Bitmap.createBitmap(thumb, 0, 0, width, height, m, true);
                drawThumbFrame(rotated, canvas, paint, 84, 4, 64,
                        4, 0, 0, i);
            } catch (NullPointerException e) {
                Log.w("NULL", "Why is null raised? thumb is null? " + (thumb == null), e);
            } finally {
                // The frame and the source picture are recycled after each pass, even when drawing
                // throws.
                BitmapRecycler.recycleBitmap(thumb);
                BitmapRecycler.recycleBitmap(b);
            }
        }

        return result;
    }
    
    final void showLoading(boolean b) {
        updateLoadingDialog(b);
    }

    /**
     * Unmount and eject both count as unmounted, and scanner start and finish toggle scanning. Any
     * other action leaves the state unchanged.
     */
    final void onMediaBroadcast(Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            updateMediaState(true, false);
        } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
            updateMediaState(false, true);
        } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            updateMediaState(false, false);
        } else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
            updateMediaState(true, false);
        }
    }

    /**
     * When nothing changed this does nothing. Otherwise the old worker is stopped first, which
     * also empties the adapter, before the dialog, the empty view and a new worker are set up.
     */
    final void updateMediaState(boolean unmounted, boolean scanning) {
        if (unmounted != this.unmounted || scanning != this.scanning) {
            stopWorker();
            this.unmounted = unmounted;
            this.scanning = scanning;
            updateLoadingDialog(this.scanning);
            if (this.unmounted) {
                showEmptyView();
            } else {
                hideEmptyView();
                startWorker();
            }
        }
    }

    final void openItem(int index) {
        AlbumItem item = (AlbumItem) adapter.mItems.get(index);
        item.openGallery(this);
    }

    /**
     * Each source is recorded in cursors so that stopWorker can close it later.
     */
    private GalleryDataSource queryBucket(int type, String bucketid, ContentResolver cr) {
        GalleryDataSource ret = ImageManager.queryImages(cr,
                DataLocation.ALL, type, 2, bucketid);
        cursors.add(ret);
        return ret;
    }

    /**
     * A lone hidden file is deleted first, because File.delete on a directory succeeds only when
     * the directory is empty. A null listing throws inside the try and is only logged.
     */
    final void deleteEmptyDir(String path) {
        try {
            File dir = new File(path);
            if (dir.isDirectory()) {
                String[] files = dir.list();
                if (files.length == 1 && new File(files[0]).isHidden()) {
                    // remove a lone hidden file so the folder can go
                    new File(dir, files[0]).delete();
                }
                // delete empty folder
                dir.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the bucket ids of external images and builds one album per bucket. While scanning or
     * unmounted an empty list is used, so no albums appear. Returns without posting
     * FinishLoadRunnable when aborted or when there is no id map.
     */
    private void loadBuckets(ArrayList albums) {
        GalleryDataSource store;
        if (scanning || unmounted) {
            store = ImageManager.emptyImageList();
        } else {
            store = ImageManager.queryImages(getContentResolver(),
                    DataLocation.EXTERNAL, 1, 2,
                    null);
        }

        if (aborted) {
            store.close();
            return;
        }
        // The ids must be read before the store is closed on the next line.
        HashMap hashMap = store.getBucketIds();
        store.close();
        if (aborted) {
            return;
        }

        Log.d("ImageGallery", "checkBucketIds(): mScanning = " + scanning + ", mUnmounted = "
                + unmounted + ", hashMap = " + hashMap);
        if (null == hashMap) {
            return;
        }

        LinkedList keys = new LinkedList();
        keys.addAll(hashMap.keySet());
        // Each preferred bucket that exists is moved to index 0, so the last entry in buckets ends
        // up first. For example, [camera, extra] gives [extra, camera, …]. Its display name is
        // also replaced.
        for (BucketSource bs : buckets) {
            if (keys.remove(bs.bucketId)) {
                keys.add(0, bs.bucketId);
                hashMap.put(bs.bucketId, bs.bucketName);
            }
        }

        for (String key : (LinkedList<String>) keys) {
            if (key == null) {
                continue;
            }
            GalleryDataSource images = queryBucket(1, key,
                    getContentResolver());
            if (aborted) {
                return;
            }
            AlbumItem album = new AlbumItem(5,
                    key, (String) hashMap.get(key), images);
            album.loadThumbnail();
            albums.add(album);
            // Each album is posted to the UI thread as soon as it is built, instead of waiting for
            // all of them.
            mHandler.post(new PopupHelper(this, album));
        }

        mHandler.post(new FinishLoadRunnable(this));
    }

    /**
     * Builds a 106x106 stacked thumbnail for each album in order. On abort the fresh bitmap is
     * recycled and the rest are skipped.
     */
    private void loadThumbs(ArrayList albums) {
        Iterator iterator = albums.iterator();
        while (iterator.hasNext()) {
            AlbumItem album = (AlbumItem) iterator.next();
            Bitmap bitmap = buildStackedThumb(106, 106,
                    album.images);
            if (aborted) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                return;
            }
            album.saveThumbnail(bitmap);
            mHandler.post(new ApplyThumbRunnable(this, album, bitmap));
        }
    }

    /**
     * The warning layout is inflated into the root only once and then just shown or hidden.
     */
    final void showEmptyView() {
        if (emptyView == null) {
            ViewGroup layout = (ViewGroup) findViewById(R.id.root);
            getLayoutInflater().inflate(R.layout.warn_no_content, layout);
            emptyView = findViewById(R.id.emptyView);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void checkStorage() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, R.string.text_no_sdcard, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * aborted is reset before the thread starts, so a flag left over from the previous stop cannot
     * end the new run at once.
     */
    private void startWorker() {
        aborted = false;
        workerThread = new GalleryThread(this, "ImageGifAlbumActivity Worker");
        BitmapManager.getInstance().allowThreadDecoding(workerThread);
        workerThread.start();
    }

    /**
     * Pending decodes and thumbnail requests are cancelled before the join, so a thread blocked on
     * them can return. Only after the thread has ended are the adapter cleared and the cursors
     * closed. Without a worker the method does nothing.
     */
    private void stopWorker() {
        if (workerThread != null) {
            BitmapManager.getInstance().cancelThreadDecoding(workerThread, getContentResolver());
            MediaStore.Images.Thumbnails.cancelThumbnailRequest(getContentResolver(), -1);
            aborted = true;
            try {
                workerThread.join();
            } catch (InterruptedException ex) {
                Log.e("ImageGallery", "join interrupted");
            }
            workerThread = null;
            mHandler.removeMessages(0);
            adapter.clear();
            adapter.refresh();
            closeCursors();
        }
    }

    /**
     * The steps run in order, checking for abort between each one: empty check, bucket list,
     * thumbnails, then the low-storage warning.
     */
    final void loadAlbums() {
        ArrayList albums = new ArrayList();
        checkHasImages();
        if (aborted) {
            return;
        }
        loadBuckets(albums);
        if (aborted) {
            return;
        }
        loadThumbs(albums);
        if (aborted) {
            return;
        }
        checkLowStorage();
    }

    private void checkHasImages() {
        boolean hasImages = ImageManager.hasImages(getContentResolver());
        mHandler.post(new GalleryRefreshRunnable(this, hasImages));
    }

    final void showEmptyIfNoItems() {
        if (!scanning && adapter.mItems.size() == 0) {
            showEmptyView();
        }
    }

    /**
     * Warns below 2 MiB (2,097,152 bytes). The long casts keep the blocks-times-size product from
     * overflowing int. For example, 500 free blocks of 4096 bytes is 2,048,000 bytes and triggers
     * the warning.
     */
    private void checkLowStorage() {
        if (ImageManager.hasStorage()) {
            String storageDirectory = Environment.getExternalStorageDirectory().toString();
            StatFs stat = new StatFs(storageDirectory);
            long availSize = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
            if (availSize < 2 * 1048576) {
                mHandler.post(new LowStorageRunnable(this));
            }
        }
    }

    final void showLimitToast() {
        Toast.makeText(this, R.string.max_limit, 5000).show();
    }

    private void loadPlaceholder() {
        if (placeholderDrawable == null) {
            placeholderDrawable = getResources().getDrawable(R.drawable.frame_photo);
        }
    }

    private void releasePlaceholder() {
        placeholderDrawable = null;
    }

    private void closeCursors() {
        for (GalleryDataSource cursor : (ArrayList<GalleryDataSource>)cursors) {
            cursor.close();
        }
        cursors.clear();
    }

    /**
     * Starts the gallery in result mode with DefaultImagePicker. The chosen URIs come back to the
     * caller's requestCode through onActivityResult.
     */
    public static void pickImages(Activity activity, int requestCode, int limit,
            String entry) {
        Intent intent = new Intent().setClass(activity, ImageGallery.class);
        intent.putExtra("Extra.Image.MaxLimit", limit);
        intent.putExtra("Extra.Wait.For.Result", true);
        intent.putExtra("extra_image_entry", entry);
        intent.putExtra("Extra.ImageGallery.Class", DefaultImagePicker.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the gallery without waiting for a result; a picker class is required and null throws
     * at once.
     */
    public static void launch(Context context, Class picker, String entry) {
        if (picker == null) {
            throw new RuntimeException("No Image Picker class provided");
        }
        Intent intent = new Intent().setClass(context, ImageGallery.class);
        intent.putExtra("extra_image_entry", entry);
        intent.putExtra("Extra.Wait.For.Result", false);
        intent.putExtra("Extra.ImageGallery.Class", picker);
        context.startActivity(intent);
    }

    /**
     * The keys match those written by pickImages and launch. A missing picker extra keeps the
     * previous pickerClass.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            Serializable picker = intent.getSerializableExtra("Extra.ImageGallery.Class");
            if (picker != null) {
                this.pickerClass = (Class)picker;
            }

            this.waitForResult = intent.getBooleanExtra("Extra.Wait.For.Result",
                    false);

            this.maxLimit = intent.getIntExtra("Extra.Image.MaxLimit", -1);

            this.imageEntry = intent.getStringExtra("extra_image_entry");
        }
    }

    Class getPickerClass() {
        return this.pickerClass;
    }

    boolean isWaitForResult() {
        return waitForResult;
    }

    int getMaxLimit() {
        return maxLimit;
    }

    String getImageEntry() {
        return this.imageEntry;
    }

    /**
     * Only a successful result for request 703710 is handled. The Parcelable array is copied into
     * a Uri array so that the extra is passed on as Uri[]. With no URIs the activity still returns
     * RESULT_OK and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 703710:
                Intent result = new Intent();
                Parcelable[] source = data
                        .getParcelableArrayExtra("Extra.Image.Uris");

                if (source != null) {
                    Uri[] target = new Uri[source.length];
                    System.arraycopy(source, 0, target, 0, source.length);
                    result.putExtra("Extra.Image.Uris", target);
                }

                setResult(RESULT_OK, result);
                finish();
                break;
            }
        }
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_image_gallery);
        // Slides vertically by 70 times the view's own height: in from below over 500 ms, out
        // downward over 1000 ms. Fill-after keeps the end position.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 70.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 70.0f);
        
	    slideInAnimation.setDuration(500);
	    slideInAnimation.setFillAfter(true);

	    slideOutAnimation.setDuration(1000);
	    slideOutAnimation.setFillAfter(true);
        
        imageView = (ImageView)findViewById(R.id.header_bg);
        imageView.setImageResource(R.drawable.header_bg);
        
        layout = (RelativeLayout)findViewById(R.id.tablet_title);
        layout.setVisibility(View.GONE);
        
        mHandler.post(new ToolbarHideRunnable(this));

        gridView = (MyGridView) findViewById(R.id.grid);
        gridView.setOnItemClickListener(new GalleryItemClickListener(this));
        gridView.setOnItemLongClickListener(new GalleryItemLongClickListener(this));
        gridView.setOnTouchListener(new GalleryTouchListener(this));
        
        // Devices with a camera album get two preferred buckets; the others get only the camera
        // bucket under the default album name.
        if (Compatible.getInstance().hasCameraAlbum) {
            buckets = new BucketSource[] {
                    new BucketSource(2,
                            1, ImageManager.getCameraImageBucketId(),
                            getString(R.string.text_camera_bucket_name)),
                    new BucketSource(2,
                            1, ImageManager.getExtraBucketId(),
                            ImageManager.getExtraBucketName()) };
        } else {
            buckets = new BucketSource[] { new BucketSource(2,
                    1, ImageManager.getCameraImageBucketId(),
                    getString(R.string.default_album_name)) };
        }
        
        // The receiver and the observer are created once here but are registered and unregistered
        // in onStart and onStop.
        mReceiver = new GalleryBroadcastReceiver(this);
        mediaObserver = new GalleryMediaObserver(this, mHandler);
        ImageManager.updateStoragePath(this);
        readIntentExtras(getIntent());
    }

    /**
     * A new adapter is built on every start. Media state is reset to mounted and not scanning
     * before the worker runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        adapter = new BucketAdapter(getLayoutInflater());
        gridView.setAdapter(adapter);
        
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_MEDIA_MOUNTED);
        f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        f.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        f.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        f.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry file URIs, so the filter needs the file scheme to match them.
        f.addDataScheme("file");
        registerReceiver(mReceiver, f);
        getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);

        checkStorage();
        unmounted = false;
        scanning = false;
        startWorker();
    }

    /**
     * stopWorker must run before the adapter is nulled, because it clears and refreshes the
     * adapter.
     */
    @Override
    public void onStop() {
        super.onStop();       
        stopWorker();
        unregisterReceiver(mReceiver);
        getContentResolver().unregisterContentObserver(mediaObserver);

        adapter = null;
        gridView.setAdapter(null);

        releasePlaceholder();        
    }
    
    /**
     * An open dialog is cancelled when the requested state differs or the grid already has items.
     * A new one opens only when loading is requested and the grid is empty. For example, loading
     * with 0 items shows the dialog, and loading with 3 items cancels it.
     */
    public void updateLoadingDialog(boolean isLoading) {
        boolean isLoadingNow = progressDialog != null;
        if (isLoadingNow != isLoading || adapter.mItems.size() != 0) {
        	
            if (isLoadingNow) {
                progressDialog.cancel();
                progressDialog = null;
            } else if (isLoading && adapter.mItems.size() == 0) {
                progressDialog = ProgressDialog.show(this, null,
                        getResources().getString(R.string.text_waiting), true, true);
            }
        }
    }
}
