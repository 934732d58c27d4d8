/*
 * Lets a user edit a sequence of frames and save or share them as an animated GIF. Frames arrive
 * from a list of image URIs, from a GIF shared with ACTION_SEND, or from bitmaps held by the
 * application object, and setupEditor then builds the frame order, the thumbnail gallery and the
 * GifView from them. Six radio tabs each run a Runnable kept in tabActions, and each tab's grid
 * taps go through onItemClick; on the transform and effect pages the tapped title is resolved to a
 * handler method name and invoked by reflection. Rotation, flips, symmetry, effects, overlays,
 * restore and save run as task objects through AsyncTaskHelper.runWithProgress, each given this
 * activity and mHandler. getPlayOrder turns frameOrder, selectedFrameCount and playMode into the
 * index list the GifView plays.
 */
package com.ixvovo.ucamtablet.gif;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.Compatible;
import com.ixvovo.ucamtablet.GridAdapter;
import com.ixvovo.ucamtablet.EngineInitializer;
import com.ixvovo.ucamtablet.FunEffectProcessor;
import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.UCamApplication;
import com.ixvovo.ucamtablet.UiUtils;
import com.ixvovo.ucamtablet.event.StatResource;
import com.ixvovo.ucamtablet.event.StatUGif;
import com.ixvovo.ucamtablet.jni.ImageProcessJni;
import com.ixvovo.ucamtablet.tools.AlbumGridAdapter;
import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;
import com.ixvovo.ucamtablet.tools.ResourceLoader;
import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Serves as the click listener of all six tab buttons (through onClick and tabActions) and as the
 * item-click listener of effectGrid, so one instance routes every tab change and every grid tap.
 */
public class GIFEditActivity extends ActivityGroup implements OnClickListener, OnItemClickListener {
	String TAG = "GIFEditActivity";
    /**
     * What-code of the message that encodeFramesToBytes sends to mHandler when it meets a missing
     * or recycled frame.
     */
    private static final int HANDLER_SHOW_TOAST = 16;
    /**
     * Page values that onItemClick compares with currentTab; whatever code switches tabs has to
     * keep currentTab set to the matching value, or taps are routed to another page's branch.
     */
    private static final int EDITOR_PAGE_TRANSFORM = 0;
    private static final int EDITOR_PAGE_EFFECT = 1;
    private static final int EDITOR_PAGE_SPEED = 2;
    private static final int EDITOR_PAGE_PLAYMODE = 3;
    private static final int EDITOR_PAGE_FRAME = 4;
    private static final int EDITOR_PAGE_TEXTURE = 5;
    /**
     * Speed values double as grid positions: onItemClick passes the tapped position straight to
     * setPlaySpeed, which maps 0, 1 and 2 to 500, 300 and 200 ms and any other value to 300 ms.
     */
    private static final int EDITOR_SPEED_SLOW = 0;
    private static final int EDITOR_SPEED_NORMAL = 1;
    private static final int EDITOR_SPEED_FAST = 2;
    /**
     * Play-mode values are also grid positions handed to setPlayMode; for a mode outside these
     * three, getPlayOrder builds no order and returns null.
     */
    private static final int EDITOR_PLAYMODE_LOOP = 0;
    private static final int EDITOR_PLAYMODE_ORDER = 1;
    private static final int EDITOR_PLAYMODE_REVERSE = 2;
    // Animation Specifics
    private static final int SLOW_SPEED_MS = 500;
    /**
     * Display time per frame in milliseconds; NORMAL_SPEED_MS is also the starting frameDelay
     * until a decoded GIF supplies its own delay.
     */
    private static final int NORMAL_SPEED_MS = 300;
    private static final int FAST_SPEED_MS = 200;
    
    
	/**
	 * Width read from the bounds of the effect_grid_metric drawable in onCreate; it is handed to
	 * ImageProcessJni and to each FunEffectProcessor built here.
	 */
	private int effectWidth;
	
	/**
	 * Filter ID changed when user select any filter
	 */
	int currentEffect = -1;
	
	/**
	 *  Bitmap displayed in GIF view 
	 */
    Bitmap originalFrames[];  
    /**
     * Edited frames, shown in the thumbnail gallery
     */
    Bitmap editedFrames[]; 
    /**
     * Frame order; an entry of -1 marks a frame that is left out of playback
     */
    int frameOrder[];               
    /**
     * Encoded bytes of the edited frames
     */
    ArrayList frameData = null;  
    /**
     * Tab radio buttons
     */
    RadioButton transformTab, effectTab;    
    /**
     * Navigation tab bar
     */
    private RadioGroup tabGroup; 
    /**
     * Tabs for speed, play mode, frame and texture
     */
    RadioButton speedTab, playModeTab, frameTab, textureTab;
    
    /**
     * Display time of each frame(ms)
     */
    private int frameDelay = NORMAL_SPEED_MS;
    /**
     * Default play mode - order
     */
    private int playMode = 1;       
    /**
     * Frame width in GIF view
     */
    private int frameWidth; 
    /**
     * Frame height in GIF view
     */
    private int frameHeight;
    /**
     * Half of the frame width
     */
    private int halfWidth;
    /**
     * Number of frames
     */
    int frameCount = -1;             
    /**
     * Set to frameCount when frames come from the URI list in onCreate.
     */
    int initialFrameCount = 0;            
    /**
     * Number of frames taking part in playback
     */
    int selectedFrameCount = 0;             
    /**
     * Names from frameLoader.getFileList, refreshed by loadFrameTab; handlePhotoFrame treats the
     * last entry as the download entry, so a tap on index length - 1 opens the download center
     * instead of applying a frame.
     */
    String frameNames[] = null;
    LayoutInflater inflater;
    /**
     * Sub-menu row; onClick hides it and clears overlayIndex when any view other than effectTab is
     * clicked while it is shown, and restoring from the effect page hides it too.
     */
    HorizontalScrollView subMenuScroll;
    GridView tabGrid;
    AlbumGridAdapter tabGridAdapter;
    /**
     * Its enabled state works as the edited flag: onItemClick enables it after most taps, and
     * onKeyDown asks for confirmation before leaving only while it is enabled.
     */
    View controlsView; 
    
    /**
     * Set true when the user opens the download center from the frame or texture list, and
     * reassigned from the loaders' isReady in loadFrameTab and loadTextureTab; onRestart reloads
     * each loader whose flag is true.
     */
    boolean frameDownloadPending = false, textureDownloadPending = false;
    
    // Filter
    private ResourceLoader frameLoader = null;
    private ResourceLoader textureLoader = null;
    /**
     * Created lazily by handleFunEffect or handlePostFunEffect with effectWidth, and reused by
     * both once it exists.
     */
    FunEffectProcessor funEffectProcessor;
    /**
     * 1.5 when Compatible.isFixedDensity() holds, otherwise the display density; set near the end
     * of onCreate and used for the frame and texture adapters, the loaders and the download
     * center.
     */
    private float density;
    
    /**
     * Decodes the GIF at path into square frames stored in originalFrames, returning false for an
     * empty path, zero frames or a null crop result. frameCount is written before the frame check,
     * so after a zero-frame decode it reads 0 even though originalFrames is left as it was.
     */
    final boolean decodeGifFrames(String path) {
        boolean success = false;
        if (!TextUtils.isEmpty(path)) {
        	DisplayMetrics metric = getResources().getDisplayMetrics();

            // The decoder is constructed with the screen width and height in pixels.
            GifDecoder gifDecoder = new GifDecoder(metric.widthPixels, metric.heightPixels);
            gifDecoder.decodeFromPath(path);

            // Assignment inside the test: frameCount is updated on every non-empty path, whether
            // or not frames were found.
            if (((frameCount = gifDecoder.getFrameCount()) > 0)) {
            	// frameDelay takes the decoder's delay for index 1 and is pushed to gifView at
            	// once, so the editor starts with the file's timing rather than NORMAL_SPEED_MS.
            	frameDelay = gifDecoder.getDelay(1);
                gifView.setFrameDelay(frameDelay);
            	Bitmap bitmaps[] = new Bitmap[frameCount];
                for(int i =0; i < frameCount; i++) {
                    bitmaps[i] = gifDecoder.getFrameBitmap(i);
                }
                // The decoder is cleared only after every frame bitmap has been taken out of it.
                gifDecoder.clear();
                
                // The old frames are recycled before being replaced, and the uncropped decoded
                // bitmaps that the crop replaced after cropping (the crop writes into its array).
                BitmapRecycler.recycleBitmaps(originalFrames);
                // The crop is given a clone so that bitmaps keeps the uncropped references for the
                // identity check in the loop below.
                originalFrames = UiUtils.cropBitmapsSquare(bitmaps.clone());
                for (int i = 0; originalFrames != null && i < frameCount; i++) {
                    // A slot is recycled only when the crop returned a different object; when it
                    // returned the same bitmap, that bitmap now lives in originalFrames and must
                    // not be recycled.
                    if (bitmaps[i] != originalFrames[i]) BitmapRecycler.recycleBitmap(bitmaps[i]);
                }
                // A null crop result is reported as failure, and originalFrames is then null after
                // the old frames were already recycled.
                success = originalFrames != null;
            }
        }
        return success;
    }

    /**
     * Decodes the image at path as a centred square of at most 260 pixels, rotated by its orientation
     */
    final Bitmap decodeScaledBitmap(String path, int size) {
        // Output side is capped at 260: a request for 400 yields 260, a request for 120 yields
        // 120.
        int targetSize = Math.min(size, 260);
        BitmapFactory.Options options = BitmapRecycler.createDecodeOptions();
        // First pass reads only the dimensions into options; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int sampleSize;
        if (options.outHeight <= options.outWidth) {
            // Sample size divides the shorter side by the target and truncates: for a 3000x2000
            // image and a target of 260, 2000 / 260 = 7.69 gives 7.
            sampleSize = (int) ((float) options.outHeight / targetSize);
        } else {
            sampleSize = (int) ((float) options.outWidth / targetSize);
        }
        // A shorter side below the target gives 0, so it is raised to 1 and the image is decoded
        // at full size.
        options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode leaves bitmap null and the method returns null without cropping or
        // rotating.
        if (bitmap != null) {
            // Largest centred square: for a decoded 750x500 bitmap, side is 500, x is (750 - 500)
            // / 2 = 125 and y is 0.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int x = side < bitmap.getWidth() ? (bitmap.getWidth() - side) / 2 : 0;
            int y = side < bitmap.getHeight() ? (bitmap.getHeight() - side) / 2 : 0;
            // Scales the square to exactly targetSize, e.g. 260 / 500 = 0.52, and enlarges a
            // square smaller than the target.
            float scale = (float) targetSize / side;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side, matrix, true);
            // The full decode is recycled as soon as the square copy exists, keeping only one
            // large bitmap alive at a time.
            BitmapRecycler.recycleBitmap(bitmap);
            // EXIF orientation is applied last, to the square, so the result is targetSize on each
            // side whichever way it turns.
            int rotation = ImageManager.getExifOrientation(path);
            if (rotation != 0) {
                bitmap = CameraOrientationHelper.rotateBitmapNoMirror(square, rotation);
            } else {
                bitmap = square;
            }
        }
        return bitmap;
    }
    
    // GIF file
    private Uri sourceUri;
    Context mContext;
    /**
     * Names from textureLoader.getFileList; as with frameNames, handleTexture treats the last
     * entry as the download entry.
     */
    String[] textureNames = null;
    
    /**
     * Actions for tabs, map to tab id and action run(method run)
     */
    private SparseArray tabActions = new SparseArray();
    /**
     * Adapters of the tab contents, key: tab id
     */
    SparseArray tabAdapters = new SparseArray();
    GifView gifView;
    ImageView previewImage;
    GifEncoder overlayHandler;
    
    /**
     * Maps an item title to the name of its handler method
     */
    private HashMap actionMethodNames = new HashMap();
    
    /**
     * Handler names of the transform items, in the order of the item titles
     */
    private String[] transformHandlers = {
            "clear",
            "handleRotateLeftAction", 
            "handleRotateRightAction", 
            "handleFlipHorizontalAction", 
            "handleFlipVerticalAction", 
            "handleSymmetryHorizontalLeftAction", 
            "handleSymmetryHorizontalRightAction", 
            "handleSymmetryVerticalUpAction", 
            "handleSymmetryVerticalDownAction" };

    /**
     * Handler names of the effect items, in the order of the item titles
     */
    private String[] effectHandlers = {
            "clear",
            "handleLomo",
            "handleVividlight",
            "handleHighkeyBW",
            "handleBurn",
            "handleBlackWhite",
            "handleSepia",
            "handleAqua",
            "handleFishEye",
            "handleSketch",
            "handleOldmovie",
            "handleRain",
            "handleBubble",
            "handleMetal",
            "handleNegative",
	        "handleInfrared",
	        "handlePoster",
	        "handleHDR"
	        };

    /**
     * Effect panel current page that in midst of transform, effect, speed, play mode, frame, texture
     */
    int currentTab = 0;
    /**
     * Tab content list
     */
    GridView effectGrid = null;
    static {
		 // Descriptors must be built before any handler runs, since each handler passes its
		 // descriptor to a StatUGif recording call.
		 initJoinPoints();
	}
	
	/**
	 * Static descriptors created once by initJoinPoints; each names the method that passes it to
	 * StatUGif.
	 */
	private static JoinPoint.StaticPart setPlaySpeedJoinPoint;
	private static JoinPoint.StaticPart setPlayModeJoinPoint;
	private static JoinPoint.StaticPart rotateLeftJoinPoint;
	private static JoinPoint.StaticPart rotateRightJoinPoint;
	private static JoinPoint.StaticPart flipHorizontalJoinPoint;
	private static JoinPoint.StaticPart flipVerticalJoinPoint;
	private static JoinPoint.StaticPart symmetryHorizontalLeftJoinPoint;
	private static JoinPoint.StaticPart symmetryHorizontalRightJoinPoint;
	private static JoinPoint.StaticPart symmetryVerticalUpJoinPoint;
	private static JoinPoint.StaticPart symmetryVerticalDownJoinPoint;
	private static JoinPoint.StaticPart sketchJoinPoint;
	private static JoinPoint.StaticPart photoFrameJoinPoint;
	private static JoinPoint.StaticPart textureJoinPoint;
	private static JoinPoint.StaticPart infraredJoinPoint;
	private static JoinPoint.StaticPart posterJoinPoint;
	private static JoinPoint.StaticPart hdrJoinPoint;
	private static JoinPoint.StaticPart blackWhiteJoinPoint;
	private static JoinPoint.StaticPart sepiaJoinPoint;
	private static JoinPoint.StaticPart aquaJoinPoint;
	private static JoinPoint.StaticPart negativeJoinPoint;
	private static JoinPoint.StaticPart fishEyeJoinPoint;
	private static JoinPoint.StaticPart oldmovieJoinPoint;
	private static JoinPoint.StaticPart lomoJoinPoint;
	private static JoinPoint.StaticPart vividlightJoinPoint;
	private static JoinPoint.StaticPart highkeyBWJoinPoint;
	private static JoinPoint.StaticPart rainJoinPoint;
	private static JoinPoint.StaticPart bubbleJoinPoint;
	private static JoinPoint.StaticPart burnJoinPoint;
	private static JoinPoint.StaticPart metalJoinPoint;
	/**
	 * Sets effectGrid to count columns and sizes it as (screenWidth / divisor) * count, dividing
	 * first: on a 1280-pixel screen with divisor 5 and 9 items, 256 * 9 = 2304 pixels, wider than
	 * the screen.
	 */
	private void setGridColumns(int count, int divisor)
	{
		effectGrid.setNumColumns(count);
		int menuWidth = (this.getWindowManager().getDefaultDisplay().getWidth()/divisor)*count;
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(menuWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
    	effectGrid.setLayoutParams(params);
	}
	
	/**
	 * Inserts a MediaStore image row for the written GIF and keeps the returned URI in savedUri. A
	 * zero-length file (File.length also reports 0 for a missing file) is deleted and false is
	 * returned with no insert; any exception during the insert clears savedUri and returns false.
	 */
	final boolean saveGifToMediaStore(ContentResolver cr, String title,
            long dateTaken, Location location, String dirName, String fileName) {
		File file = new File(dirName, fileName);
        long sizeInBytes = file.length();
        String gifPath = dirName +  "/" + fileName;

        // The capacity is a hint only; six values are always put, eight when a location is given.
        ContentValues values = new ContentValues(9);
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
        // DATA holds the same dirName/fileName path the File above was built from.
        values.put(MediaStore.Images.Media.DATA, gifPath);
        values.put(MediaStore.Images.Media.SIZE, sizeInBytes);

        if (location != null) {
            values.put(MediaStore.Images.Media.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.Media.LONGITUDE, location.getLongitude());
        }
        try {
            if (sizeInBytes != 0) {
            	// true is returned whatever insert hands back, so savedUri can be null after a
            	// true result.
            	savedUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                return true;
            } else {
                file = new File(gifPath);
                file.delete();
                return false;
            }
            
        } catch (Exception e) {
            savedUri = null;
            Log.e("save gif error", ""+e.getMessage());
            return false;
        }
    }
	
	/**
	 * Reads a typed-array resource into resource IDs; an entry that is not a resource becomes 0,
	 * and arrayID 0 returns null instead of an array.
	 */
	private int[] loadResourceIds(Resources resource, int arrayID) {
        int[] ImageEdiArray = null;
        if (arrayID != 0) {
            TypedArray arr = resource.obtainTypedArray(arrayID);
            int editTotalLen = arr.length();
            ImageEdiArray = new int[editTotalLen];
            for (int i = 0; i < editTotalLen; i++) {
            	ImageEdiArray[i] = arr.getResourceId(i, 0);
            }
            // The TypedArray is recycled once every ID has been copied out.
            arr.recycle();
        }
        
        return ImageEdiArray;
    }

	/**
	 * Builds one map per item, pairing titles and icons by index and stopping at the shorter
	 * array, so 9 titles with 8 icons give 8 items. As a side effect it sets effectGrid's columns
	 * and width for that count, so effectGrid must already be found by initViews.
	 */
	private List buildEditItems(String[] editTitles, int[] editIcons) {
        ArrayList list = new ArrayList();
        Log.d(TAG, "getData(): editTitles.length = " + editTitles.length + ", editIcons.length = " + editIcons.length);
        int loopCount;
        if (editTitles.length < editIcons.length) {
			loopCount = editTitles.length;
		} else {
			loopCount = editIcons.length;
		}
        Log.d(TAG, "getData(): length = " + loopCount);
        for (int i = 0; i < loopCount; i++) {
        	HashMap temp = new HashMap();
            // These keys are the from-keys handed to the adapters in the load*Tab methods;
            // renaming them here breaks the bindings there.
            temp.put("edit.function.item.title", editTitles[i]);
            temp.put("edit.function.item.icon", editIcons[i]);
            list.add(temp);
        }
        
        setGridColumns(loopCount, 5);
        return list;
    }
	
	/**
	 * Invokes the handler method mapped to the title of the clicked item
	 */
	private void invokeItemAction(AdapterView adapterView, View v, int position, long id) {
		// Looks up the tapped item's title in actionMethodNames; a title with no entry does
		// nothing. getDeclaredMethod searches only the runtime class of this object for a method
		// with the (AdapterView, View, int, long) signature, and any lookup or invocation failure
		// is printed and swallowed, leaving the frames unchanged.
		Class demo = getClass();
        HashMap adapterMap = (HashMap)adapterView.getItemAtPosition(position);
        String methodName = (String) actionMethodNames.get(adapterMap.get("edit.function.item.title"));
        if (methodName != null) {
			try {
				Method handler = demo.getDeclaredMethod(methodName,
						new Class[] { AdapterView.class, View.class, int.class, long.class });
				// position and id are boxed into the argument array; the handler receives the same
				// values onItemClick got.
				handler.invoke(this, new Object[] { adapterView, v, position, id });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Like setGridColumns, but for any grid and with items spread over length rows: columns =
	 * ceil(count / length). For 17 items in 2 rows, (17 + 1) / 2 = 9 columns, and the width is
	 * (screenWidth / divisor) * 9; a length of 0 or 1 keeps count as given.
	 */
	void setGridColumnsForWidth(GridView grid, int count, int divisor, int length)
	{
	    if (length > 1) {
	        count = (count + length - 1) / length;
	    }
        grid.setNumColumns(count);
        int menuWidth = (this.getWindowManager().getDefaultDisplay().getWidth()/divisor)*count;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(menuWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        grid.setLayoutParams(params);
	}

	/**
	 * Records the choice with StatUGif, maps it to a delay and pushes the delay to gifView; unlike
	 * setPlayMode it does not stop or restart playback.
	 */
	private void setPlaySpeed(int speed) {
		StatUGif.getInstance().recordGifEditUsage(this, speed, setPlaySpeedJoinPoint);
        switch (speed) {
            case EDITOR_SPEED_SLOW:
            	frameDelay = SLOW_SPEED_MS;
                break;
            case EDITOR_SPEED_NORMAL:
            	frameDelay = NORMAL_SPEED_MS;
                break;
            case EDITOR_SPEED_FAST:
            	frameDelay = FAST_SPEED_MS;
                break;
            default:
            	frameDelay = NORMAL_SPEED_MS;
        }
        gifView.setFrameDelay(frameDelay);
    }
    
	/**
	 * Stores the mode, and only while gifView is playing stops it, swaps in the order from
	 * getPlayOrder and restarts; while paused the new order is not pushed here, and refreshFrames
	 * sets it the next time it runs.
	 */
	private void setPlayMode(int mode) {
		StatUGif.getInstance().recordGifUsage(this, mode, setPlayModeJoinPoint);
		this.playMode = mode;
		if (gifView.isPlaying()) {
			gifView.stop();
			// The order is rebuilt after playMode is stored, because getPlayOrder reads playMode
			// through getPlayMode.
			gifView.setFrameIndexes(getPlayOrder());
			gifView.start();
		}
    }
	
	/**
	 * Run the handler when UI item click
	 * @param actionTitles 	Action title on UI item
	 * @param handlerNames	Action handler method name
	 */
	private void mapActionNames(String[] actionTitles, String[] handlerNames)
	{
		// Clearing first means only the most recently loaded tab's titles can be invoked. Titles
		// and handlers pair by index, so handlerNames must be at least as long as actionTitles,
		// and a repeated title keeps the later handler.
		actionMethodNames.clear();
		for (int i = 0; i < actionTitles.length; i++) {
			actionMethodNames.put(actionTitles[i], handlerNames[i]);
		}
	}
	
	/**
	 * The first call builds a SimpleAdapter and caches it under transformTab's id (buildEditItems
	 * also sizes the grid); later calls only remap the titles and resize the grid. The adapter is
	 * not attached here; setupEditor sets it on effectGrid.
	 */
	final void loadTransformTab()
	{
		Resources res = getResources();
		String[] titles = res.getStringArray(R.array.gif_mode_edit_function_item_titles);
		mapActionNames(titles, transformHandlers);
		// A cached adapter means its icons and items are already built, so only the column layout
		// has to be redone for the shared grid.
		if (tabAdapters.get(transformTab.getId()) != null) {
			setGridColumns(titles.length, 5);
        } else {
			int[] icons = loadResourceIds(res, R.array.gif_mode_edit_function_item_icons);
			SimpleAdapter adapter = new SimpleAdapter(this, buildEditItems(titles, icons), R.layout.gif_mode_edit_item,
					new String[] {"edit.function.item.icon", "edit.function.item.title"},
					new int[] {R.id.menuitem_image, R.id.menuitem_title});
			tabAdapters.put(transformTab.getId(), adapter);
		}
		
	}

	/**
	 * Same caching as loadTransformTab, with the effect titles mapped to effectHandlers and its
	 * own item layout.
	 */
	final void loadEffectTab()
	{
		Resources res = getResources();
		String[] titles = res.getStringArray(R.array.gif_mode_fun_mode_src_string);
		mapActionNames(titles, effectHandlers);
        if (tabAdapters.get(effectTab.getId()) != null) {
            setGridColumns(titles.length, 5);
        } else {
            int[] icons = loadResourceIds(res, R.array.gif_mode_edit_mode_fun_icons);
            SimpleAdapter adapter = new SimpleAdapter(this, buildEditItems(titles, icons), R.layout.gif_mode_edit_effect_item,
                    new String[] {"edit.function.item.icon", "edit.function.item.title"},
                    new int[] {R.id.menuitem_image, R.id.menuitem_title});
            tabAdapters.put(effectTab.getId(), adapter);
        }
	}
	
	/**
	 * Refreshes frameNames and frameDownloadPending from frameLoader before building the list, so
	 * a true ready flag makes showEffectList rebuild the adapter with the new names.
	 */
	final void loadFrameTab()
	{
		frameNames = frameLoader.getFileList();
		frameDownloadPending = frameLoader.isReady();

		showEffectList(frameNames, frameTab, "photoframe", frameDownloadPending);
	}

    /**
     * Reuses the cached adapter only when one exists, the item list is non-null and ready is
     * false; otherwise builds a new GridAdapter over menus, resizing the grid only for a non-null
     * list, and replaces the cached one. The adapter gets the folder name with its _mdpi and _hdpi
     * variants and the current density.
     */
    private void showEffectList(String[] list, RadioButton button, String folder, boolean ready) {
        ArrayList menus = UiUtils.buildMenuItemsWithNames(null, null, list);
        if (tabAdapters.get(button.getId()) != null && menus != null && !ready) {
            setGridColumns(menus.size(), 5);
        } else {
            if (menus != null) {
                setGridColumns(menus.size(), 5);
            }
            GridAdapter adapter = new GridAdapter(this, menus, 
                    0, density, folder, folder + "_mdpi", folder + "_hdpi", R.layout.effect_grid_item);
            tabAdapters.put(button.getId(), adapter);
        }
    }
	
	/**
	 * Same flow as loadFrameTab, for textures and textureLoader.
	 */
	final void loadTextureTab()
	{
		textureNames = textureLoader.getFileList();
		textureDownloadPending = textureLoader.isReady();

		showEffectList(textureNames, textureTab, "texture", textureDownloadPending);
	}
	
	/**
	 * Static accessors read the given instance's current list; each is null until the matching
	 * load*Tab has run.
	 */
	public static String[] getFrameNames(GIFEditActivity activity) {
		return activity.frameNames;
	}
	
	public static String[] getTextureNames(GIFEditActivity activity) {
		return activity.textureNames;
	}
	
	protected GifView getGifView() {
		return gifView;
	}
	
	protected ImageView getPreviewImage() {
		return previewImage;
	}

	/**
	 * Runs before each background edit so the view and the gallery hide the frames that are about
	 * to be replaced; refreshFrames turns the gallery images back on.
	 */
	public void resetPlayback() {
		gifView.hideFrames();
		galleryAdapter.setShowImages(false);
		galleryAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Frame indexes to play, following the play mode; frames marked -1 are skipped
	 */
	public int[] getPlayOrder() {
    	// Builds the playback index list from frameOrder, skipping -1 entries. For frameCount 4,
    	// frameOrder {0, -1, 2, 3} and selectedFrameCount 3: ORDER gives {0, 2, 3}, REVERSE gives
    	// {3, 2, 0}, and LOOP gives {0, 2, 3, 3, 2, 0}, forward then backward, so the last frame
    	// shows twice at the turn. selectedFrameCount must equal the number of entries that are
    	// not -1, since it sizes the arrays.
    	int mode = getPlayMode();
    	
    	int order[] = null;
    	int index = 0;
    	if (mode == EDITOR_PLAYMODE_ORDER) {
    		order =  new int[selectedFrameCount];
        	for (int i = 0; i < frameCount; i++) {
        		if (frameOrder[i] == -1) continue;
        		order[index] = frameOrder[i];
        		index++;
        	}
    	} else if (mode == EDITOR_PLAYMODE_LOOP) {
    		// The loop order has twice the slots: the forward pass fills 0 to n - 1 through j, the
    		// backward pass fills n to 2n - 1 through index.
    		order =  new int[selectedFrameCount * 2];
    		int j = 0;
        	for (int i = 0; i < frameCount; i++) {
        		if (frameOrder[i] == -1) continue;
        		order[j] = frameOrder[i];
        		j++;
        	}
        	
        	for (int i = 0; i < frameCount; i++) {
        		// frameOrder[frameCount - 1 - i] walks from the last slot to the first, skipping
        		// left-out frames the same way as the forward pass.
        		if (frameOrder[frameCount - 1 - i] == -1) continue;
        		order[selectedFrameCount + index] = frameOrder[frameCount - 1 - i];
        		index++;
        	}
    	} else if (mode == EDITOR_PLAYMODE_REVERSE) {
    		order =  new int[selectedFrameCount];
        	for (int i = 0; i < frameCount; i++) {
        		if (frameOrder[frameCount - 1 - i] == -1) continue;
        		order[index] = frameOrder[frameCount - 1 - i];
        		index++;
        	}
    	}
    	
        return order;
    }
	
	/**
	 * Restores the unedited frames in the background; position 0 of the transform, effect, frame
	 * and texture lists lands here.
	 */
	private void reloadFrames() {
		AsyncTaskHelper.runWithProgress(this, "loading", getString(R.string.text_waiting), new RestoreOriginalFramesTask(this), mHandler);
	}

	/**
	 * Built in setupEditor; resetPlayback and refreshFrames use it, so both depend on setupEditor
	 * having run.
	 */
	private GifFrameAdapter galleryAdapter = null;
	/**
	 * speedAdapter and playModeAdapter are created by loadSpeedTab and loadPlayModeTab and updated
	 * by onItemClick to highlight the chosen item.
	 */
	private GifFrameAdapter speedAdapter;
	private GifFrameAdapter playModeAdapter;
	
	/**
	 * Handle samplebar tool clicked
	 */
	private void handleRotateLeftAction(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, rotateLeftJoinPoint);
		// Degrees for LevelFilterTask: -90 for left, 90 for right.
		handleRotateAction(-90);
	}
	
	private void handleRotateRightAction(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, rotateRightJoinPoint);
		handleRotateAction(90);
	}
	
	private void handleFlipHorizontalAction(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, flipHorizontalJoinPoint);
		// -1 and 1 select the two flip directions in IndexFilterTask; the horizontal handler
		// passes -1, the vertical one 1.
		handleFlipAction(-1);
	}
	
	private void handleFlipVerticalAction(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, flipVerticalJoinPoint);
		handleFlipAction(1);
	}
	
	private void handleSymmetryHorizontalLeftAction(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, symmetryHorizontalLeftJoinPoint);
		// The third and fourth values act as a size, not an end point: the right-half call passes
		// halfWidth both as start and as third value. For a 480x480 frame this call passes the
		// region at (0,0) of 240x480 with destination (240,0) and direction -1.
		handleSymmetryAction(0, 0, halfWidth, frameHeight, halfWidth, 0, -1);
	}
	
	private void handleSymmetryHorizontalRightAction(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, symmetryHorizontalRightJoinPoint);
		// Mirror of the left case: the region starts at (240,0) for a 480-wide frame and the
		// destination is (0,0).
		handleSymmetryAction(halfWidth, 0, halfWidth, frameHeight, 0, 0, -1);
	}
	
	private void handleSymmetryVerticalUpAction(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, symmetryVerticalUpJoinPoint);
		// Vertical cases use direction 1: for a 480x480 frame, the region at (0,0) of 480x240 with
		// destination (0,240); halfWidth and halfHeight come from frame 0 in setupEditor, so a
		// 481-pixel side truncates to 240.
		handleSymmetryAction(0, 0, frameWidth, halfHeight, 0, halfHeight, 1);
	}
	
	private void handleSymmetryVerticalDownAction(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, symmetryVerticalDownJoinPoint);
		handleSymmetryAction(0, halfHeight, frameWidth, halfHeight, 0, 0, 1);
	}
	
	/**
	 * Frame and texture handler
	 */
	private void handleOverlay() {
		// Shared by frame and texture picks; the caller has already stored the clicked position in
		// currentEffect before this starts the background work.
		resetPlayback();
		AsyncTaskHelper.runWithProgress(this, "loading", getString(R.string.text_waiting), new PhotoFrameApplier(this), mHandler);
	}
	
	/**
	 * Process picture.
	 */
	private void handleFunEffect() {
		if (null == funEffectProcessor) {
			funEffectProcessor = new FunEffectProcessor(effectWidth);
		}
		// This path runs EffectThumbnailTask; handlePostFunEffect, given an explicit effect id,
		// instead resets playback and runs ApplyEffectTask.
		AsyncTaskHelper.runWithProgress(this, "loading", getString(R.string.text_waiting), new EffectThumbnailTask(this), mHandler);
	}
	
	public void handlePostFunEffect(int effect) {
		resetPlayback();
		if (null == funEffectProcessor) {
			funEffectProcessor = new FunEffectProcessor(effectWidth);
		}
		AsyncTaskHelper.runWithProgress(this, "loading", getString(R.string.text_waiting), new ApplyEffectTask(this, effect), mHandler);
	}
	
	/**
	 * Process rotate picture.
	 */
	private void handleRotateAction(int rotation) {
		resetPlayback();
		AsyncTaskHelper.runWithProgress(this, "loading", getString(R.string.text_waiting), new LevelFilterTask(this, rotation), mHandler);
	}
	
	/**
	 * Process flip picture.
	 */
	private void handleFlipAction(int i) {
		resetPlayback();
		AsyncTaskHelper.runWithProgress(this, "loading", getString(R.string.text_waiting), new IndexFilterTask(this, i), mHandler);
	}
	
	/**
	 * Process symmetry picture.
	 */
	private void handleSymmetryAction(int startsrcx, int startsrcy, int endsrcx, int endsrcy, int startdesx, int startdesy, int direction) {
		resetPlayback();
		AsyncTaskHelper.runWithProgress(this, "loading", getString(R.string.text_waiting), new ApplyXfermodeTask(this, startsrcx, startsrcy, endsrcx, endsrcy, startdesx, startdesy, direction), mHandler);
	}
	
	/**
	 * Each effect handler stores a fixed id and starts work only when it differs from
	 * currentEffect, so tapping the same effect twice is ignored until currentEffect is changed or
	 * set back to -1.
	 */
	public void handleSketch(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, sketchJoinPoint);
		if (currentEffect != 8) {
			currentEffect = 8;
			handleFunEffect();
		}
	}
	
	/**
	 * Records the tap with both recorders. The last position opens the download center and sets
	 * frameDownloadPending so onRestart reloads the frame list; any other new position is stored
	 * in currentEffect and applied. onItemClick never passes position 0 here, since it restores
	 * the frames instead.
	 */
	public void handlePhotoFrame(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, photoFrameJoinPoint);
		StatResource.getInstance().recordPhotoFrameUsage(this, position);
		if (position == (frameNames.length - 1)) {
			currentEffect = -1;
			frameDownloadPending = true;
			BitmapRecycler.openDownloadCenterWithType(this, density, "photoframe");
		} else if (currentEffect != position) {
			currentEffect = position;
			handleOverlay();
		}
	}
	
	/**
	 * Same flow as handlePhotoFrame for textures, with textureNames' last entry opening the
	 * texture download center and setting textureDownloadPending.
	 */
	public void handleTexture(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, textureJoinPoint);
		StatResource.getInstance().recordTextureUsage(this, position);
		if (position == (textureNames.length - 1)) {
			currentEffect = -1;
			textureDownloadPending = true;
			BitmapRecycler.openDownloadCenterWithType(this, density, "texture");
		} else if (currentEffect != position) {
			currentEffect = position;
			handleOverlay();
		}
	}
	
	public void handleInfrared(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, infraredJoinPoint);
		if (currentEffect != 14) {
			currentEffect = 14;
			handleFunEffect();
			Log.d(TAG, "handleInfrared(): handleInfrared...");
		}			
	}

	public void handlePoster(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, posterJoinPoint);
		if (currentEffect != 15) {
			currentEffect = 15;
			handleFunEffect();
			Log.d(TAG, "handlePoster(): handlePoster...");
		}		
	}
	
	/**
	 * Stores 17; no handler in this class stores 16, so ids run 0 to 15 and then 17.
	 */
	public void handleHDR(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, hdrJoinPoint);
		if (currentEffect != 17) {
			currentEffect = 17;
			handleFunEffect();
			Log.d(TAG, "handleHDR(): handleHDR...");
		}		
	}

	public void handleBlackWhite(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, blackWhiteJoinPoint);
		if (currentEffect != 4) {
			currentEffect = 4;
			handleFunEffect();
			Log.d(TAG, "handleBlackWhite(): handleBlackWhite...");
		}			
	}

	public void handleSepia(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, sepiaJoinPoint);
		if (currentEffect != 5) {
			currentEffect = 5;
			handleFunEffect();
			Log.d(TAG, "handleSepia(): handleSepia...");
		}		
	}

	public void handleAqua(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, aquaJoinPoint);
		if (currentEffect != 6) {
			currentEffect = 6;
			handleFunEffect();
			Log.d(TAG, "handleAqua(): handleAqua...");
		}			
	}

	public void handleNegative(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, negativeJoinPoint);
		if (currentEffect != 13) {
			currentEffect = 13;
			handleFunEffect();
			Log.d(TAG, "handleNegative(): handleNegative...");
		}			
	}

	public void handleFishEye(AdapterView adapterView, View v, int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, fishEyeJoinPoint);
		if (currentEffect != 7) {
			currentEffect = 7;
			handleFunEffect();
			Log.d(TAG, "handleFishEye(): handleFishEye...");
		}			
	}

	public void handleOldmovie(AdapterView adapterView, View v, int position,
			long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, oldmovieJoinPoint);
		if (currentEffect != 9) {
			currentEffect = 9;
			handleFunEffect();
			Log.d(TAG, "handleOldmovie(): handleOldmovie...");
		}
	}

	/**
	 * In effectHandlers most handlers store their list position minus one: handleLomo sits at
	 * position 1 and stores 0, handleSketch at 9 stores 8, handleNegative at 14 stores 13.
	 * handleHDR, at position 17, is the exception and stores 17.
	 */
	public void handleLomo(AdapterView adapterView, View v, int position,
			long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, lomoJoinPoint);
		if (currentEffect != 0) {
			currentEffect = 0;
			handleFunEffect();
			Log.d(TAG, "handleLomo(): handleLomo...");
		}
	}

	public void handleVividlight(AdapterView adapterView, View v,
			int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, vividlightJoinPoint);
		if (currentEffect != 1) {
			currentEffect = 1;
			handleFunEffect();
			Log.d(TAG, "handleVividlight(): handleVividlight...");
		}
	}

	public void handleHighkeyBW(AdapterView adapterView, View v,
			int position, long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, highkeyBWJoinPoint);
		if (currentEffect != 2) {
			currentEffect = 2;
			handleFunEffect();
			Log.d(TAG, "handleHighkeyBW(): handleHighkeyBW...");
		}
	}

	public void handleRain(AdapterView adapterView, View v, int position,
			long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, rainJoinPoint);
		if (currentEffect != 10) {
			currentEffect = 10;
			handleFunEffect();
			Log.d(TAG, "handleRain(): handleRain...");
		}
	}

	public void handleBubble(AdapterView adapterView, View v, int position,
			long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, bubbleJoinPoint);
		if (currentEffect != 11) {
			currentEffect = 11;
			handleFunEffect();
			Log.d(TAG, "handleBubble(): handleBubble...");
		}
	}

	public void handleBurn(AdapterView adapterView, View v, int position,
			long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, burnJoinPoint);
		if (currentEffect != 3) {
			currentEffect = 3;
			handleFunEffect();
			Log.d(TAG, "handleBurn(): handleBurn...");
		}
	}

	public void handleMetal(AdapterView adapterView, View v, int position,
			long id) {
		StatUGif.getInstance().recordGifViewUsage(v, position, metalJoinPoint);
		if (currentEffect != 12) {
			currentEffect = 12;
			handleFunEffect();
			Log.d(TAG, "handleMetal(): handleMetal...");
		}
	}

	/**
	 * Builds one method-execution descriptor per recorded method, giving the method's modifiers,
	 * name, declaring class, parameter types and names and return type. The modifier strings are
	 * java.lang.reflect.Modifier values: "1" for public and "2" for private, matching each
	 * method's declaration.
	 */
	private static void initJoinPoints() {
		Factory i = new Factory("GIFEditActivity.java", GIFEditActivity.class);
		setPlaySpeedJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("2", "setPlaySpeed", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "int", "speed", "", "void"), 720);
		setPlayModeJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("2", "setPlayMode", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "int", "mode", "", "void"), 734);
		sketchJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleSketch", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1307);
		photoFrameJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handlePhotoFrame", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1322);
		textureJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleTexture", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1338);
		infraredJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleInfrared", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1449);
		posterJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handlePoster", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1460);
		hdrJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleHDR", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1471);
		blackWhiteJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleBlackWhite", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1482);
		sepiaJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleSepia", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1493);
		aquaJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleAqua", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1504);
		negativeJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleNegative", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1514);
		rotateLeftJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("2", "handleRotateLeftAction", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1203);
		fishEyeJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleFishEye", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1524);
		oldmovieJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleOldmovie", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1534);
		lomoJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleLomo", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1544);
		vividlightJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleVividlight", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1554);
		highkeyBWJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleHighkeyBW", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1564);
		rainJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleRain", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1574);
		bubbleJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleBubble", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1584);
		burnJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleBurn", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1594);
		metalJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("1", "handleMetal", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1604);
		rotateRightJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("2", "handleRotateRightAction", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1226);
		flipHorizontalJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("2", "handleFlipHorizontalAction", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1231);
		flipVerticalJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("2", "handleFlipVerticalAction", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1236);
		symmetryHorizontalLeftJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("2", "handleSymmetryHorizontalLeftAction", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1260);
		symmetryHorizontalRightJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("2", "handleSymmetryHorizontalRightAction", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1265);
		symmetryVerticalUpJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("2", "handleSymmetryVerticalUpAction", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1270);
		symmetryVerticalDownJoinPoint = i.makeSJP("method-execution", i.makeMethodSig("2", "handleSymmetryVerticalDownAction", "com.ixvovo.ucamtablet.gif.GIFEditActivity", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1275);
	}

	/** 
     * Saves the frames as a GIF file in the background
     * @param action     what to do with the saved GIF
     */    
    private void saveGif(String action)
    {
    	// Needs at least two edited frames; with fewer it shows a tip and saves nothing. Title and
    	// file name are both the current time in the gif_file_name_format pattern under Locale.US.
    	if (editedFrames != null && editedFrames.length >= 2){
    		int cs = getFrameDelay();
    		long dateTaken = System.currentTimeMillis();
    		Date date = new Date(dateTaken);
    		SimpleDateFormat formatter = new SimpleDateFormat(getString(R.string.gif_file_name_format), Locale.US);
            String title = formatter.format(date);
            String path = formatter.format(date);
            String displayName = path + ".gif";
            String dirName = ImageManager.getGifSaveDirectory();
            String fullPath = dirName + "/" + displayName;
            saving = true;
            File dir = new File(dirName); 
            // Creates the save directory and any missing parents before the task writes into it.
            if(!dir.exists()){
            	dir.mkdirs();
    		}
            // SaveGifTask receives the frame delay, the action ("save_gif" or "share_gif"), the
            // full path and the MediaStore fields, and runs under the progress dialog.
            AsyncTaskHelper.runWithProgress(this, "loading", getString(R.string.text_waiting),
            		new SaveGifTask(this, action, fullPath, cs, title, dateTaken, dirName, displayName), mHandler);
    	}
    	else {
    		Toast.makeText(mContext, getResources().getString(R.string.gif_compose_edit_tips), Toast.LENGTH_SHORT).show();
    	}
    	
    }
    
    /**
     * Rebuilds frameData as one byte array per frame, in frame order, through
     * AsyncTaskHelper.bitmapToBytes. It stops at the first null or recycled frame, shows the
     * failure tip and posts HANDLER_SHOW_TOAST, leaving frameData holding only the frames before
     * it. frameData must already exist; setupEditor creates it.
     */
    final void encodeFramesToBytes() {
        frameData.clear();
        byte temp[];
    	for (int i = 0; i < frameCount; i++) {
    		if (editedFrames != null && editedFrames[i] != null && !editedFrames[i].isRecycled()) {
	    		temp = AsyncTaskHelper.bitmapToBytes(editedFrames[i]);
	    		// After clear(), i always equals the current size, so add(i, temp) appends.
	    		frameData.add(i, temp);
	    	} else {
	    		Toast.makeText(mContext, getResources().getString(R.string.gif_composing_failed_tips), Toast.LENGTH_SHORT).show();
	    		mHandler.sendEmptyMessage(HANDLER_SHOW_TOAST);
	    		break;
	    	}
    	}
    }

	private int getFrameDelay() {
		return frameDelay;
	}

	private int getPlayMode() {
		return playMode;
	}
	
    public void onClick2ShareGIF(View v) {
    	// Both buttons share saveGif and differ only in the action string handed to SaveGifTask.
    	saveGif("share_gif");
	}
    
    public void onClickSave2GIF(View v) {
    	saveGif("save_gif");
    }
    
    /**
     * On the first call builds a GifFrameAdapter with normal speed preselected and caches it;
     * later calls only resize the grid. Speed taps do not use actionMethodNames: onItemClick's
     * speed branch calls setPlaySpeed with the position.
     */
    final void loadSpeedTab() {
    	Resources res = getResources();
		String[] titles = res.getStringArray(R.array.gif_mode_edit_speed_titles);
		mapActionNames(titles, transformHandlers);
        if (tabAdapters.get(speedTab.getId()) != null) {
            setGridColumns(titles.length, 5);
        } else {
			int[] icons = loadResourceIds(res, R.array.gif_mode_edit_speed_icons);
			speedAdapter = new GifFrameAdapter(this, this, buildEditItems(titles, icons), R.layout.gif_mode_edit_item,
					new String[] {"edit.function.item.icon", "edit.function.item.title"},
					new int[] {R.id.menuitem_image, R.id.menuitem_title}, null);
			// Position 1 matches the starting frameDelay of NORMAL_SPEED_MS.
			speedAdapter.setSelectedIndex(EDITOR_SPEED_NORMAL);
			tabAdapters.put(speedTab.getId(), speedAdapter);
		}
     }
     
    /**
     * Same caching as loadSpeedTab; play-mode taps also bypass actionMethodNames and reach
     * setPlayMode directly from onItemClick.
     */
    final void loadPlayModeTab() {
    	Resources res = getResources();
		String[] titles = res.getStringArray(R.array.gif_mode_edit_playmode_titles);
		mapActionNames(titles, transformHandlers);
        if (tabAdapters.get(playModeTab.getId()) != null) {
            setGridColumns(titles.length, 5);
        } else {
			int[] icons = loadResourceIds(res, R.array.gif_mode_edit_playmode_icons);
			playModeAdapter = new GifFrameAdapter(this, this, buildEditItems(titles, icons), R.layout.gif_mode_edit_item,
					new String[] {"edit.function.item.icon", "playmode"},
					new int[] {R.id.menuitem_image, R.id.menuitem_title}, null);
			// Position 1 is ORDER, matching the starting playMode of 1.
			playModeAdapter.setSelectedIndex(EDITOR_PLAYMODE_ORDER);
			tabAdapters.put(playModeTab.getId(), playModeAdapter);
        }
		
    }
    
    /**
     * Init UI views
     */
	private void initViews() {
		// Init frame or texture display pixels
		float pixels = getResources().getDimension(R.dimen.effect_item_maxwidth);
		// A square of effect_item_maxwidth on each side, passed to every gifView.setFrames call in
		// this class.
		overlayBounds = new RectF(0, 0, pixels, pixels);
        gifView = (GifView) findViewById(R.id.gifview_gifview);
        previewImage = (ImageView) findViewById(R.id.playpause_btn);
        inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 
        gallery = (MyGallery)findViewById(R.id.mygallery);
        // The gallery posts its messages through mHandler, the same handler the background tasks
        // use.
        gallery.setHandler(mHandler);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        transformTab = (RadioButton) findViewById(R.id.tab_effect);
        effectTab = (RadioButton) findViewById(R.id.tab_transform);
        speedTab = (RadioButton) findViewById(R.id.tab_speed);
        playModeTab = (RadioButton) findViewById(R.id.tab_playmode);
        frameTab = (RadioButton) findViewById(R.id.tab_frame);
        textureTab = (RadioButton) findViewById(R.id.tab_texture);
        effectGrid = (GridView) findViewById(R.id.tab_GridView);
        tabGrid = (GridView) findViewById(R.id.nail);
        
        
        tabGridAdapter = new AlbumGridAdapter(this);
		tabGrid.setAdapter(tabGridAdapter);
		// tabGrid taps go to EditItemClickListener, separate from effectGrid's taps, which reach
		// onItemClick.
		tabGrid.setOnItemClickListener(new EditItemClickListener(this));

		subMenuScroll = (HorizontalScrollView) findViewById(R.id.nailScrollView);
		controlsView = findViewById(R.id.add_more_pics);
		
        tabGroup.setOnCheckedChangeListener(new RadioGroupNoOpListener(this));
    }

    private RectF overlayBounds;
    /**
     * Set by saveGifToMediaStore: the inserted row's URI, or null after an exception.
     */
    Uri savedUri = null;
    private MyGallery gallery = null;

    /**
     * Set with halfWidth in setupEditor from frame 0's height, truncated for odd sizes.
     */
    private int halfHeight; 

    boolean saving = false;
    boolean pendingSave = false;
    
    /**
     * Each runnable is registered in tabActions under its tab's id by bindTabListeners and run by
     * onClick.
     */
    private  Runnable transformTabAction = new ShowCategoryZeroTask(this);
    private  Runnable speedTabAction = new ModeTwoSwitchTask(this);
    private  Runnable playModeTabAction = new ShowCategoryThreeTask(this);
    
    private  Runnable frameTabAction = new ModeFourSwitchTask(this);
    private  Runnable effectTabAction = new ShowCategoryOneTask(this);
    private  Runnable textureTabAction = new ModeFiveSwitchTask(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif_mode_edit_image);
        mContext = this;
        
        // Engine setup and the native effect width are done before any view or frame is touched.
        EngineInitializer.initialize(getApplicationContext());
		// Get filter size depends on resolution
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
	    // Only the bounds of the metric drawable are read; its width becomes effectWidth.
	    bmpOptions.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(this.getResources(), R.drawable.effect_grid_metric, bmpOptions);
	    effectWidth = bmpOptions.outWidth;
		ImageProcessJni.SetMultiBmpEffectWidth(effectWidth);
	    
        // initViews has to run before the input is handled, because setupEditor and buildEditItems
        // use the views it finds.
        initViews();
        
        Intent intent = getIntent();
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // The extra defaults to true, so a launch without it reads its frames from the intent.
        fromOutside = intent.getBooleanExtra("fromOutSide", true);
        if(fromOutside){
        	hasInputFrames = true;
        	ArrayList<String> gifImageUris = null;
        	int fitSize = 0;
        	gifImageUris = bundle.getStringArrayList("uriList");
        	fitSize = bundle.getInt("fitGifSize");
        	// A non-empty uriList takes precedence over an ACTION_SEND stream.
        	if(gifImageUris != null && gifImageUris.size() > 0)
        	{
        		// get multi picture sent 
        		int bmpCount = gifImageUris.size();
        		// originalFrames is sized to the URI count here and filled in the background by
        		// GifFrameLoader with fitSize.
        		needsDecode = false;
        		fromUriList = true;
        		frameCount = bmpCount;
        		initialFrameCount = frameCount;
        		originalFrames = new Bitmap[bmpCount];
        		
                AsyncTaskHelper.runWithProgress(this, "loading", getString(R.string.text_waiting), 
                		new GifFrameLoader(this, bmpCount, gifImageUris, fitSize), mHandler);
        	}
        	else if (action.equals(Intent.ACTION_SEND)) {
                // Content URIs are resolved to a file path through the MediaStore DATA column;
                // other schemes use the URI string as the path.
                sourceUri = (Uri) (intent.getExtras().getParcelable(Intent.EXTRA_STREAM));
                String path = null;
                if (sourceUri != null && sourceUri.getScheme().equals("content")) {
                    path = getPathFromUri(sourceUri);
                } else {
                    if (sourceUri != null) path = sourceUri.toString();
                }
                // CheckFileNameTask receives the path, which is null when nothing could be
                // resolved.
                AsyncTaskHelper.runWithProgress(this, "loading", getString(R.string.text_waiting), new CheckFileNameTask(this, path), mHandler);
            }
        } else {
        	// Internal launches take the bitmaps already held by the application object, set up
        	// the editor only when there is at least one, then ask the application to clear its
        	// copy.
        	UCamApplication app = (UCamApplication) getApplication();
            originalFrames = app.getBitmaps();
            frameCount = app.getBitmapCount();
            if (frameCount > 0) {
                setupEditor();
            }
            app.clearBitmaps();
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // for tab
        if (Compatible.isFixedDensity()) {
            density = 1.5f;
        } else {
            density = dm.density;
        }
        // The loaders are created last; both pending flags are still false at this point, so each
        // loader starts with a false ready flag.
        frameLoader = new ResourceLoader(getAssets(), mHandler, frameDownloadPending, 17, density, "photoframe", true);
        textureLoader = new ResourceLoader(getAssets(), mHandler, textureDownloadPending, 18, density, "texture", true);
    }
	
	/**
	 * Requires frameCount > 0 and a non-null originalFrames[0], whose size is taken as the size of
	 * every frame. Starts with every frame selected in natural order, points each editedFrames
	 * slot at its original, builds the gallery and GifView, then wires the tabs and shows the
	 * transform list.
	 */
	final void setupEditor() {
		selectedFrameCount = frameCount;
        
        frameWidth = originalFrames[0].getWidth();
        frameHeight = originalFrames[0].getHeight();
        halfHeight = frameHeight / 2;
        halfWidth = frameWidth / 2;
        
        // Natural order: frameOrder[i] = i, and no frame is marked -1 yet.
        frameOrder = new int[frameCount];
	    for (int i = 0; i < frameCount; i++) {
	    	frameOrder[i] = i;
	    }
	    
	    //Add frames to thumbnails for thumbnail display
	    if (editedFrames == null) {
	    	// An existing editedFrames is reused, so it must be at least frameCount long.
	    	editedFrames = new Bitmap[frameCount];
	    }
	    for (int i = 0; i < frameCount; i++) {
	    	// After this loop editedFrames and originalFrames hold the same bitmaps, so changing
	    	// one of them in place would also change the original; a different bitmap previously
	    	// in the slot is recycled.
	    	if (editedFrames[i] != originalFrames[i]) {
		    	Bitmap bmp = editedFrames[i];
		    	editedFrames[i] = originalFrames[i];
		    	BitmapRecycler.recycleBitmap(bmp);
	    	}
	    }
	    
	    if (frameData == null) {
	    	frameData = new ArrayList(frameCount);
	    }
	    
	    //Add thumbnails to gallery view and display it in thumbnail view
        galleryAdapter = new GifFrameAdapter(this, this, null, R.layout.gif_mode_image_item, new String[] {"image_list"}, new int[] {R.id.list}, editedFrames);
        gallery.setAdapter(galleryAdapter);

		gallery.setGalleryListener(new FrameSelectClickListener(this));

		// gifView first gets the originals, then refreshFrames hands it editedFrames, the same
		// objects at this point.
		gifView.setFrames(originalFrames, false, overlayBounds);
        gifView.setFrameIndexes(getPlayOrder());
        gifView.setOnClickListener(new PlayPauseClickListener(this));
        refreshFrames();
        bindTabListeners();
        // loadTransformTab must run before the adapter lookup below, which relies on the adapter
        // it cached.
        loadTransformTab();
        effectGrid.setAdapter((ListAdapter) tabAdapters.get(transformTab.getId()));
	    effectGrid.setOnItemClickListener(this);
	}
	
	/**
	 * SparseArray.append accepts any key order and replaces an existing key, so running this again
	 * rebinds the same six entries.
	 */
	private void bindTabListeners() {
		tabActions.append(transformTab.getId(), transformTabAction);
		tabActions.append(effectTab.getId(), effectTabAction);
		tabActions.append(speedTab.getId(), speedTabAction);
		tabActions.append(playModeTab.getId(), playModeTabAction);
		tabActions.append(frameTab.getId(), frameTabAction);
		tabActions.append(textureTab.getId(), textureTabAction);
		transformTab.setOnClickListener(this);
		effectTab.setOnClickListener(this);
		speedTab.setOnClickListener(this);
		playModeTab.setOnClickListener(this);
		frameTab.setOnClickListener(this);
		textureTab.setOnClickListener(this);
	}
	
	/**
	 * Does nothing when editedFrames[0] is null, which leaves the gallery hidden after
	 * resetPlayback. Otherwise shows images again, gives the gallery the bitmaps and frameOrder
	 * with its -1 marks, and gives gifView the edited frames with an order rebuilt from the
	 * current playMode.
	 */
	final void refreshFrames(){
		if (editedFrames[0] != null) {
			galleryAdapter.setShowImages(true);
            galleryAdapter.setFrameBitmaps(editedFrames);
            galleryAdapter.setFrameFlags(frameOrder);
            galleryAdapter.notifyDataSetChanged();
            
            //Refresh gif view
            gifView.setFrames(editedFrames, false, overlayBounds);
            gifView.setFrameIndexes(getPlayOrder());
            gifView.invalidate();
        }
	}

    Bitmap[] decodedFrames = null;

    /**
     * Every background task is given this handler, whose messages go to GifEditMessageHandler
     * built with this activity.
     */
    Handler mHandler = new Handler(new GifEditMessageHandler(this));
    
    @Override
    public void onClick(View view) {
    	// Any click other than effectTab collapses a shown sub-menu row and clears overlayIndex
    	// before the tab's runnable runs; an id not in tabActions does nothing more.
    	if(view.getId() != effectTab.getId() && subMenuScroll.isShown()) {
    		overlayIndex = -1;
    		subMenuScroll.setVisibility(View.GONE);
    	}
    	Runnable action = (Runnable)tabActions.get(view.getId());
    	if (action != null) action.run();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is always consumed; the exit dialog shows only while the add-more-pictures view is
    	// enabled, which every edit action turns on. Only then is back kept from the parent, which
    	// would finish the activity.
    	if (keyCode != KeyEvent.KEYCODE_BACK || !this.controlsView.isEnabled()) super.onKeyDown(keyCode, event);
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if(this.controlsView.isEnabled()){
				new AlertDialog.Builder(this).setTitle(R.string.text_edit_exit_tip_title)
				.setMessage(R.string.text_edit_exit_tip_message)
				.setPositiveButton(R.string.text_edit_exit_tip_exit, new DismissAndFinishListener(this))
				.setNegativeButton(R.string.text_edit_exit_tip_cancel, new DismissOnlyListener(this))
				.show();
    		}
		}
    	return true;
    }
    
    /**
     * -1 means none; cleared by onClick and by non-zero taps on the effect page.
     */
    int overlayIndex = -1;

    /**
     * item click event
     */
    @Override
    public void onItemClick(AdapterView adapterView, View v, int position, long id) {
    	// Routes by currentTab. On the transform, effect, frame and texture pages position 0
    	// restores the original frames, and other positions go to the reflective handler
    	// (transform, effect) or to handlePhotoFrame and handleTexture. Speed and play-mode
    	// positions are passed straight through and the chosen item is highlighted. Every branch
    	// enables controlsView except a non-zero tap on the effect page, which breaks early and
    	// leaves it as it was.
    	switch(currentTab) {
    	case EDITOR_PAGE_TRANSFORM:
    		if (position != 0)
				invokeItemAction(adapterView, v, position, id);
			else 
				reloadFrames();
    		this.controlsView.setEnabled(true);
    		break;
    	case EDITOR_PAGE_EFFECT:
			if (position != 0) {
				this.overlayIndex = -1;
				invokeItemAction(adapterView, v, position, id);
				break;
			}
			reloadFrames();
			// Restoring from the effect page also hides the sub-menu row.
			subMenuScroll.setVisibility(View.GONE);
    		this.controlsView.setEnabled(true);
			break;
    	case EDITOR_PAGE_SPEED:
			setPlaySpeed(position);
    		speedAdapter.setSelectedIndex(position);
    		speedAdapter.notifyDataSetChanged();
    		this.controlsView.setEnabled(true);
			break;
    	case EDITOR_PAGE_PLAYMODE:
			setPlayMode(position);
        	playModeAdapter.setSelectedIndex(position);
        	playModeAdapter.notifyDataSetChanged();
        	this.controlsView.setEnabled(true);
			break;
    	case EDITOR_PAGE_FRAME:
    		if (position != 0) {
				handlePhotoFrame(adapterView, v, position, id);
			} else {
				reloadFrames();
			}
    		this.controlsView.setEnabled(true);
    		break;
    	case EDITOR_PAGE_TEXTURE:
    		if (position != 0) {
				handleTexture(adapterView, v, position, id);
			} else {
				reloadFrames();
			}
    		this.controlsView.setEnabled(true);
    		break;
    	default:
    		break;
    			
    	}
    }
    
    /**
     * Reads the DATA column of the first row; returns null when the query gives no cursor or no
     * rows. getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, and
     * the cursor is still closed by the finally block.
     */
    public String getPathFromUri(Uri uri) {
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
		// Dismisses any progress dialog and stops playback; the frame bitmaps stay in memory until
		// onDestroy.
		if (AsyncTaskHelper.isShowing()) {
			AsyncTaskHelper.dismiss();
		}
		if (gifView.isPlaying()) {
			gifView.stop();
		}
		Log.d(TAG, "onStop exit");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// After setupEditor both arrays can hold the same bitmaps, so the second call can meet
		// bitmaps the first has already handled.
		BitmapRecycler.recycleBitmaps(editedFrames);
		BitmapRecycler.recycleBitmaps(originalFrames);
		System.gc();
		Log.d(TAG, "onDestroy exit");
	}
	
	/**
	 * Read from the fromOutSide intent extra in onCreate.
	 */
	private boolean fromOutside = true;
	boolean hasInputFrames = false;
	boolean fromUriList = false;
	/**
	 * Cleared on the URI-list path in onCreate, where GifFrameLoader fills the frames.
	 */
	boolean needsDecode = false;
	@Override
	protected void onRestart() {
		// On return, for example from the download center, shows the preview image again and
		// reloads each loader whose download flag is set, so newly fetched frames or textures can
		// appear in the lists.
		super.onRestart();
		Log.d(TAG, "entry onRestart, and mIsTextureToDownload is " + textureDownloadPending + " mIsFrameToDownload is " + frameDownloadPending);
		previewImage.setVisibility(View.VISIBLE);
		if (frameDownloadPending) {
			frameLoader.setReady(frameDownloadPending);
			frameLoader.reload();
		}
		if (textureDownloadPending) {
			textureLoader.setReady(textureDownloadPending);
			textureLoader.reload();
		}
	}
}
