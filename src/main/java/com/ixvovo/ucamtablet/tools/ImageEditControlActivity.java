/*
 * Runs the whole photo editor around one EditedImage. onCreate wires up the buttons and lists, and
 * the picture comes from the start Intent's data or from a gallery pick. The container holds
 * pages: the preview at index 0, and an overlay page at index 1 for decorations, graffiti or
 * labels. The merge methods draw that overlay into a copy of the working bitmap and record the
 * copy as a history step. Whole-picture edits hand their result over with setBitmap and set
 * pendingUpdate, and performPendingUpdate records and shows such a result. Background tasks,
 * loaders and child views reach the UI through messages on mHandler.
 */
package com.ixvovo.ucamtablet.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.EngineInitializer;
import com.ixvovo.ucamtablet.FunEffectProcessor;
import com.ixvovo.ucamtablet.GridAdapter;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.UiUtils;
import com.ixvovo.ucamtablet.common.ImageGallery;
import com.ixvovo.ucamtablet.tools.brush.BrushCatalog;
import com.ixvovo.ucamtablet.tools.brush.BrushConfig;
import com.ixvovo.ucamtablet.tools.brush.BrushEngine;
import com.ixvovo.ucamtablet.tools.brush.BrushItem;
import com.ixvovo.ucamtablet.tools.brush.ColorCycle;
import com.ixvovo.ucamtablet.tools.brush.ImageLoadTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo editor: basic edits, effects, decorations, graffiti, photo frames, textures and labels
 * on one picture, with undo/redo, save and share. Started with the picture as data (extras
 * PictureDegree, extra_from_inner, ImageFileName), or without data, when it picks one in the
 * gallery first.
 */
public class ImageEditControlActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ImageEditControlActivity";
	/**
	 * The crop screen is started with this code plus one, so onActivityResult can tell a crop
	 * result from a gallery pick.
	 */
	private static final int REQUEST_PICK_IMAGE = 703710;
	/** The setting with the address the "new event" badge asks; without it the badge stays hidden. */
	static final String PREF_EVENT_URL = "pref_event_url";

	/**
	 * Set in onCreate before anything that takes it; EditedImage, the resource loaders and the
	 * label canvas all send their messages here.
	 */
	public Handler mHandler;
	public Context mContext;

	/** Current tool: 0 basic, 1 effect, 2 decor, 3 graffiti, 5 photo frame, 6 texture, 7 label, 8 resource */
	public int actionCode;
	/** The page stack: page 0 holds the preview, page 1 an overlay (decor, drawing or label) */
	ViewGroup container;
	/**
	 * Replaced on every createPreview call. Its image matrix is the picture-to-screen mapping used
	 * when overlays are merged.
	 */
	ImageEditViewPreview currentPreview;
	/**
	 * Null until loadImage decodes a picture, so the editing paths assume a picture has already
	 * loaded.
	 */
	EditedImage editImage;
	/** JPEG of the working bitmap, the effect input */
	byte[] imageData;
	/**
	 * The working bitmap's pixels, one int per pixel in rows of bufferWidth, filled by
	 * prepareArgbBuffer for frames and textures. A 2000 by 1500 picture takes 3,000,000 ints,
	 * about 12 MB.
	 */
	int[] argbBuffer;
	int bufferWidth, bufferHeight;

	View undoButton, redoButton, undoButtonAlt, redoButtonAlt, resetButton, resetButtonAlt;
	View basicTab, effectTab, tabLabelView, topBar, hidingView, showingView, eventBadge, eventDot;
	AbsListView listView, secondaryListView;
	GridView thumbnailGrid, sliderView;
	View thumbnailPanel;
	AlbumGridAdapter thumbnailAdapter;
	/**
	 * Lists keyed by tab button id, and by button id for decorations, frames, textures and
	 * resources; rebuilding a list replaces its old entry.
	 */
	Map<Integer, ListAdapter> adapterMap = new HashMap<Integer, ListAdapter>();
	MenuPanel menuPanel;
	boolean menuExpanded;
	/**
	 * decorMenuLoading, toolMenuLoading and effectMenuLoading mark that the download centre was
	 * opened from the decor, photo frame or texture list respectively; onRestart reloads each list
	 * whose flag is set.
	 */
	boolean decorMenuLoading, toolMenuLoading, effectMenuLoading, resourceMode;
	boolean pendingUpdate, dirty, busy, resetBrushPending;
	boolean hasUnsavedChanges;
	int saveOptions;
	/**
	 * -1 means nothing is chosen: no resource picked, no effect category, no effect position.
	 */
	int selectedResourceIndex = -1, effectCategory = -1, selectedPosition = -1;
	int lastSelectedPosition, lastAppliedIndex;
	int[] histogram;
	/**
	 * When this is a FutureTask, prepareEffectInput runs it to obtain the JPEG and then drops it.
	 */
	Runnable effectTask;
	private FunEffectProcessor effectProcessor;

	/** Graffiti */
	BrushEngine brushEngine;
	BrushConfig brushConfig;
	ColorCycle colorCycle;
	int[] colors;
	int brushType = 1;
	/**
	 * Starts as opaque red; selectBrush and the eraser change it.
	 */
	int color = 0xFFFF0000;
	float size = 10f;
	int mode;
	BrushPreviewAdapter brushAdapter;
	PopupHelper popupHelper;
	/**
	 * Width over height of the loaded picture after rotation; a 3000 by 4000 picture gives 0.75.
	 */
	float aspectRatio = 1f;
	ImageLoadTarget colorPicker;
	Paint brushPaint = new Paint();
	View colorPreview;
	int touchMode;
	int[] brushStyles;
	View canvasView;

	/** Decorations, frames, textures, fonts: lists whose last entry leads to the download centre */
	String[] decorNames = new String[0], photoFrameNames = new String[0], textureNames = new String[0],
			fontNames = new String[0];
	ResourceLoader decorLoader, photoFrameLoader, textureLoader;
	ImageEditViewDecorView editView, editController;
	DecorItem activeItem;
	float pendingScale;

	/** Labels */
	public int labelShape;
	/**
	 * 0 is title, 1 balloon and 2 picture label, as in parseLabelXml; -1 means no label has been
	 * added yet.
	 */
	int currentLabelIndex = -1;
	boolean labelChanged;
	ViewAttributes labelAttributes;
	List<ViewAttributes> labelList = new ArrayList<ViewAttributes>();
	EditText labelInput;
	View labelOkButton, labelApplyButton;
	TitleView textLabelView;
	LabelView verticalLabelView;
	AdapterView labelGallery;
	ToolAdapter labelPreview;
	FontAdapter fontSelector;
	HostCallback labelCanvas;
	/**
	 * These are read and written only through the static getters and setters below.
	 */
	int labelValue, titleValue, balloonValue, brushValue, colorValue;

	/** Confirm dialogs */
	Map<Integer, Runnable> dialogActions = new HashMap<Integer, Runnable>();
	/**
	 * Once exitConfirmed is set, the back key no longer asks. The Runnable stored under
	 * btn_confirm in dialogActions is overwritten by each confirm dialog, so only the newest one
	 * is kept.
	 */
	boolean exitConfirmed, saveConfirmed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A create-shortcut request is handled here, and the method returns before any view or
		// handler is set up.
		if (BitmapRecycler.handleCreateShortcutIntent(this)) {
			return;
		}
		mContext = this;
		EngineInitializer.initialize(getApplicationContext());
		// Built before the layout and menus, because the loaders built in buildMenus and the
		// EditedImage made in loadImage both take it.
		mHandler = new Handler(new ImageEditMessageHandler(this));
		setContentView(R.layout.edit_image);
		container = (ViewGroup) findViewById(R.id.edit_container);
		undoButton = findViewById(R.id.btn_undo);
		redoButton = findViewById(R.id.btn_redo);
		undoButtonAlt = findViewById(R.id.btn_undo_alt);
		redoButtonAlt = findViewById(R.id.btn_redo_alt);
		resetButton = findViewById(R.id.btn_save);
		resetButtonAlt = findViewById(R.id.btn_apply);
		basicTab = findViewById(R.id.btn_edit_basic);
		effectTab = findViewById(R.id.btn_edit_effect);
		tabLabelView = findViewById(R.id.btn_edit_label);
		topBar = findViewById(R.id.edit_top_bar);
		eventBadge = findViewById(R.id.event_badge);
		eventDot = findViewById(R.id.event_dot);
		listView = (AbsListView) findViewById(R.id.edit_list);
		secondaryListView = (AbsListView) findViewById(R.id.edit_secondary_list);
		thumbnailGrid = (GridView) findViewById(R.id.edit_thumbnails);
		thumbnailPanel = findViewById(R.id.edit_thumbnail_panel);
		sliderView = (GridView) findViewById(R.id.edit_colors);
		colorPreview = findViewById(R.id.edit_color_preview);
		menuPanel = (MenuPanel) findViewById(R.id.edit_menu_panel);
		labelInput = (EditText) findViewById(R.id.label_input);
		labelOkButton = findViewById(R.id.label_ok);
		labelApplyButton = findViewById(R.id.label_apply);
		textLabelView = (TitleView) findViewById(R.id.label_title_view);
		verticalLabelView = (LabelView) findViewById(R.id.label_picture_view);
		labelGallery = (AdapterView) findViewById(R.id.label_gallery);
		// canvasView is simply the container itself.
		canvasView = container;
		for (int id : new int[] { R.id.btn_undo, R.id.btn_redo, R.id.btn_undo_alt, R.id.btn_redo_alt, R.id.btn_save,
				R.id.btn_apply, R.id.btn_share, R.id.btn_edit_basic, R.id.btn_edit_effect, R.id.btn_edit_decor,
				R.id.btn_edit_graffiti, R.id.btn_edit_frame, R.id.btn_edit_texture, R.id.btn_edit_label,
				R.id.btn_edit_resource, R.id.label_ok, R.id.label_apply }) {
			findViewById(id).setOnClickListener(this);
		}
		// Undo, redo and both save buttons start disabled, since nothing can be undone, redone or
		// saved before a picture is edited.
		for (View v : new View[] { undoButton, redoButton, undoButtonAlt, redoButtonAlt, resetButton, resetButtonAlt }) {
			v.setEnabled(false);
		}
		labelInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Every change to the label text sends message 20 to the handler, whether it
				// changes one character or many.
				mHandler.sendEmptyMessage(20);
			}
		});
		thumbnailAdapter = new AlbumGridAdapter(this);
		thumbnailGrid.setAdapter(thumbnailAdapter);
		thumbnailGrid.setOnItemClickListener(new ItemClickListener(this));
		secondaryListView.setOnItemClickListener(new DecorItemClickListener(this));
		labelGallery.setOnItemSelectedListener(new SpinnerSelectListener(this));
		colorPreview.setOnClickListener(new PanelClickListener(this));
		sliderView.setOnTouchListener(new GestureTouchListener(this, new GestureDetector(this, new SwipeDownGestureListener(this))));
		((android.widget.SeekBar) findViewById(R.id.edit_decor_scale)).setOnSeekBarChangeListener(new ZoomSeekListener(this, false));
		brushStyles = getResources().getIntArray(R.array.edit_graffiti_item_styles);
		// Must run before FontAdapter is built. The adapter takes fontNames as it is at
		// construction, and buildMenus replaces the empty initial array with the asset fonts plus
		// the download entry.
		buildMenus();
		fontSelector = new FontAdapter();
		AdapterView fonts = (AdapterView) findViewById(R.id.label_fonts);
		fonts.setAdapter(fontSelector);
		fonts.setOnItemClickListener(new FontItemClickListener(this));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Passes null when the setting is absent.
		new EventCheckTask(this, prefs).execute(new String[] { prefs.getString(PREF_EVENT_URL, null) });

		// With data, the picture loads at once. Without it, the gallery opens and the pick arrives
		// in onActivityResult; until then editImage stays null.
		Uri uri = getIntent().getData();
		if (uri != null) {
			loadImage(uri, getIntent().getStringExtra("ImageFileName"), getIntent().getIntExtra("PictureDegree", 0));
		} else {
			ImageGallery.pickImages(this, REQUEST_PICK_IMAGE, 1, "uphoto");
		}
	}

	/** The tool lists of the tabs, keyed by the tab button's id. */
	private void buildMenus() {
		// The basic, effect and label tabs get icon lists built from resource arrays, and the
		// basic list is shown first.
		adapterMap.put(basicTab.getId(), iconAdapter(R.array.edit_function_item_titles, R.array.edit_function_item_icons));
		adapterMap.put(effectTab.getId(), iconAdapter(R.array.fun_mode_src_string, R.array.fun_mode_src_icons));
		adapterMap.put(tabLabelView.getId(), iconAdapter(R.array.edit_function_label_titles, R.array.edit_function_label_icons));
		listView.setAdapter(adapterMap.get(basicTab.getId()));
		// onToolClick interprets a tap in the main list according to actionCode.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onToolClick(position);
			}
		});
		// The decor, frame and texture loaders report under messages 15, 17 and 18 as passed here,
		// each scaled by the screen density.
		decorLoader = new ResourceLoader(getAssets(), mHandler, false, 15, getResources().getDisplayMetrics().density, "decor", true);
		photoFrameLoader = new ResourceLoader(getAssets(), mHandler, false, 17, getResources().getDisplayMetrics().density, "photoframe", true);
		textureLoader = new ResourceLoader(getAssets(), mHandler, false, 18, getResources().getDisplayMetrics().density, "texture", true);
		try {
			String[] fonts = getAssets().list("font");
			// One slot more than the asset fonts, for the download entry: three fonts give a
			// length of four, with the download entry at index 3. If the folder cannot be listed,
			// fontNames stays empty.
			fontNames = new String[fonts.length + 1];
			System.arraycopy(fonts, 0, fontNames, 0, fonts.length);
			fontNames[fonts.length] = "download_center_icon.png";
		} catch (java.io.IOException e) {
			Log.w(TAG, "no font list", e);
		}
	}

	/**
	 * Builds one row per title with its icon resource; if the icons array is shorter than the
	 * titles, the remaining rows get id 0.
	 */
	private SimpleAdapter iconAdapter(int titlesRes, int iconsRes) {
		String[] titles = getResources().getStringArray(titlesRes);
		android.content.res.TypedArray icons = getResources().obtainTypedArray(iconsRes);
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("title", titles[i]);
			row.put("icon", icons.getResourceId(i, 0));
			rows.add(row);
		}
		// The TypedArray must be recycled once it has been read.
		icons.recycle();
		return new SimpleAdapter(this, rows, R.layout.sub_gallery_item, new String[] { "icon", "title" },
				new int[] { R.id.item_icon, R.id.item_title });
	}

	/** A tap in the main tool list of the current mode. */
	void onToolClick(int position) {
		// Basic mode: positions 0 to 7 run the matching rotate, flip or symmetry task in the
		// background under a progress dialog, and any later position opens the crop screen.
		if (actionCode == 0) {
			Runnable[] tools = { new RotateLeftTask(this), new RotateRightTask(this), new FlipHorizontalTask(this),
					new FlipVerticalTask(this), new SymmetryHorizontalLeftTask(this), new HorizontalSymmetryRunnable(this),
					new SymmetryVerticalUpTask(this), new SymmetryVerticalDownTask(this) };
			if (position < tools.length) {
				AsyncTaskHelper.runWithProgress(this, "basic", getString(R.string.text_waiting), tools[position], mHandler);
			} else {
				startCrop();
			}
		} else if (actionCode == 2) {
			// The main list is passed as the parent, and the position doubles as the id.
			handleDecorAction(listView, null, position, position);
		} else if (actionCode == 1) {
			// The position picks an effect category, and any effect chosen in the previous
			// category is forgotten.
			effectCategory = position;
			selectedPosition = -1;
			handleFunEffect();
		} else if (actionCode == 3) {
			// A row that is a BrushItem selects that brush. Otherwise position 0 clears the
			// drawing: this needs an overlay page and an engine, restarts the layer transparent at
			// the container's size and makes the engine forget its strokes. Position 1 picks the
			// eraser.
			Object item = brushAdapter.getItem(position);
			if (item instanceof BrushItem) {
				selectBrush(position, (BrushItem) item);
			} else if (position == 0 && brushEngine != null && container.getChildCount() > 1) {
				((DrawingView) ((EditPageLayout) container.getChildAt(1)).getChildAt(0)).initialize(container.getWidth(),
						container.getHeight(), true, brushEngine);
				brushEngine.clearAll();
			} else if (position == 1) {
				// The eraser: the plain brush in colour 0, which clears the layer where it goes.
				brushType = 5;
				color = 0;
				brushEngine.setBrushType(brushType);
			}
		} else if (actionCode == 7) {
			// Position 0 adds a title (-1), position 1 a balloon (0, the ellipse), and any other
			// position a picture label (-2).
			addLabel(position == 0 ? -1 : position == 1 ? 0 : -2);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_undo || id == R.id.btn_undo_alt) {
			new UndoRunnable(this).run();
		} else if (id == R.id.btn_redo || id == R.id.btn_redo_alt) {
			new RedoRunnable(this).run();
		} else if (id == R.id.btn_save || id == R.id.btn_apply) {
			// Both save buttons store DialogRunnable as the confirm action before asking.
			dialogActions.put(R.id.btn_confirm, new DialogRunnable(this));
			new AlertDialog.Builder(this).setMessage(R.string.text_edit_save_tip)
					.setPositiveButton(android.R.string.ok, new SaveDialogListener(this))
					.setNegativeButton(android.R.string.cancel, new NoOpDialogListener(this)).show();
		} else if (id == R.id.btn_share) {
			new LoadingRunnable(this).run();
		} else if (id == R.id.btn_edit_basic) {
			new BasicEditRunnable(this).run();
		} else if (id == R.id.btn_edit_effect) {
			// Arriving from another tab drops the cached JPEG, so the effect input is rebuilt from
			// the current bitmap; a repeated tap on the effect tab keeps it.
			if (actionCode != 1) {
				imageData = null;
			}
			new EffectRunnable(this).run();
		} else if (id == R.id.btn_edit_decor) {
			new DecorRunnable(this).run();
		} else if (id == R.id.btn_edit_graffiti) {
			new GraffitiRunnable(this).run();
		} else if (id == R.id.btn_edit_frame) {
			new PhotoFrameRunnable(this).run();
		} else if (id == R.id.btn_edit_texture) {
			new TextureRunnable(this).run();
		} else if (id == R.id.btn_edit_label) {
			new TabLabelRunnable(this).run();
		} else if (id == R.id.btn_edit_resource) {
			new ResourceEditRunnable(this, decorNames).run();
		} else if (id == R.id.label_ok || id == R.id.label_apply) {
			placeLabel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with unsaved changes asks first and consumes the key; the action stored for
		// confirmation finishes the editor.
		if (keyCode == KeyEvent.KEYCODE_BACK && hasUnsavedChanges && !exitConfirmed) {
			dialogActions.put(R.id.btn_confirm, new Runnable() {
				public void run() {
					finish();
				}
			});
			new AlertDialog.Builder(this).setMessage(R.string.text_edit_exit_tip_save)
					.setPositiveButton(android.R.string.ok, new DialogRunnableListener(this))
					.setNegativeButton(android.R.string.cancel, new NoOpDialogListener(this)).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Crop result: the cropped bitmap becomes a history step and a fresh preview is built,
		// which also drops any overlay page.
		if (requestCode == REQUEST_PICK_IMAGE + 1) {
			if (resultCode == RESULT_OK && CropImageActivity.result != null) {
				editImage.setBitmap(CropImageActivity.result);
				editImage.saveState();
				hasUnsavedChanges = true;
				createPreview();
			}
			// Both statics are cleared whatever the outcome, so they hold no bitmap once the crop
			// is over.
			CropImageActivity.source = CropImageActivity.result = null;
			return;
		}
		// Any other request is the gallery pick; cancelling it, or getting no data, closes the
		// editor.
		if (resultCode == RESULT_CANCELED || data == null) {
			finish();
			return;
		}
		Parcelable[] extra = data.getParcelableArrayExtra("Extra.Image.Uris");
		if (extra != null && extra.length > 0) {
			// Only the first picked Uri is used, with no file path and no rotation.
			loadImage((Uri) extra[0], null, 0);
		}
	}

	/** Back from the download centre: the list it was opened from is read again (loader messages 15, 17, 18). */
	@Override
	protected void onRestart() {
		super.onRestart();
		ResourceLoader[] loaders = { decorLoader, photoFrameLoader, textureLoader };
		// The flags are listed in the same order as the loaders: decor, photo frame, texture.
		boolean[] pending = { decorMenuLoading, toolMenuLoading, effectMenuLoading };
		for (int i = 0; i < loaders.length; i++) {
			if (pending[i]) {
				loaders[i].setReady(true);
				loaders[i].reload();
			}
		}
	}

	/** Loads the picture (from the file when the path is given, else through the Uri), turned by degree. */
	void loadImage(Uri uri, String path, int degree) {
		Bitmap bitmap = null;
		try {
			// A file path that exists is preferred; otherwise the Uri is opened through the
			// content resolver.
			if (path != null && new File(path).exists()) {
				bitmap = BitmapFactory.decodeFile(path, BitmapRecycler.createDecodeOptions());
			} else {
				java.io.InputStream in = getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in, null, BitmapRecycler.createDecodeOptions());
				BitmapRecycler.closeStream(in);
			}
		} catch (java.io.IOException e) {
			Log.e(TAG, "loadImage(): " + uri, e);
		}
		// A failed decode shows a toast and closes the editor before editImage is set.
		if (bitmap == null) {
			AsyncTaskHelper.showToast(this, R.string.edit_operation_failure_tip, 0);
			finish();
			return;
		}
		// The rotation is applied to the pixels: 90 degrees turns a 4000 by 3000 picture into 3000
		// by 4000.
		if (degree != 0) {
			Matrix m = new Matrix();
			m.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		}
		// The history needs a mutable bitmap, so an immutable decode is copied as ARGB_8888.
		editImage = new EditedImage(bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true), uri,
				path, degree, mHandler);
		aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
		createPreview();
	}

	/** Puts a fresh page with the preview of the working bitmap in the page stack, alone. */
	ImageEditViewPreview createPreview() {
		// Removing all pages also drops any overlay. The new preview goes on page 0, where
		// refreshPreview and the merge methods look for it.
		container.removeAllViews();
		ImageEditViewPreview preview = new ImageEditViewPreview(this);
		EditPageLayout page = new EditPageLayout(this);
		page.addView(preview);
		container.addView(page);
		preview.setImageBitmap(editImage.getBitmap(), true);
		currentPreview = preview;
		return preview;
	}

	/**
	 * Shows the working bitmap in page 0's preview; that page must hold an ImageEditViewPreview.
	 */
	void refreshPreview() {
		((ImageEditViewPreview) ((EditPageLayout) container.getChildAt(0)).getChildAt(0)).setImageBitmap(editImage.getBitmap());
	}

	/** After a background edit: its result becomes a history step and is shown. */
	void performPendingUpdate() {
		// The step is recorded first and shown second, so the preview and the history agree.
		editImage.saveState();
		hasUnsavedChanges = true;
		refreshPreview();
	}

	boolean shouldResetMatrix() {
		// True unless the preview is zoomed in beyond a scale of 1.
		return currentPreview != null && currentPreview.getScale() <= 1.0f;
	}

	void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	void setBusy(boolean busy) {
		this.busy = busy;
	}

	/**
	 * Returns to the main list alone, hiding every secondary list, the colour grid, the label
	 * panel and the decor scale bar.
	 */
	void resetState() {
		listView.setVisibility(View.VISIBLE);
		thumbnailPanel.setVisibility(View.GONE);
		secondaryListView.setVisibility(View.GONE);
		sliderView.setVisibility(View.GONE);
		colorPreview.setVisibility(View.GONE);
		findViewById(R.id.label_panel).setVisibility(View.GONE);
		findViewById(R.id.edit_decor_scale).setVisibility(View.GONE);
	}

	void resetTabs() {
		resetState();
	}

	/**
	 * The frame list goes into the secondary list, and the pixels are read afresh so the frame
	 * applies to the current picture.
	 */
	void showPhotoFrameOptions() {
		secondaryListView.setOnItemClickListener(new DecorItemClickListener(this));
		setupToolMenu();
		listView.setVisibility(View.GONE);
		secondaryListView.setVisibility(View.VISIBLE);
		prepareArgbBuffer();
	}

	void showTextureOptions() {
		secondaryListView.setOnItemClickListener(new DecorItemClickListener(this));
		setupEffectMenu();
		listView.setVisibility(View.GONE);
		secondaryListView.setVisibility(View.VISIBLE);
		prepareArgbBuffer();
	}

	void showLabelOptions(boolean show) {
		listView.setVisibility(View.VISIBLE);
		thumbnailPanel.setVisibility(View.GONE);
		sliderView.setVisibility(View.GONE);
		colorPreview.setVisibility(View.GONE);
		if (!show) {
			secondaryListView.setVisibility(View.GONE);
		}
		findViewById(R.id.label_panel).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Gives the main list perPage columns and stores a resource list built from the decor names.
	 */
	void setupPaging(int count, int perPage) {
		((GridView) listView).setNumColumns(perPage);
		adapterMap.put(R.id.btn_edit_resource, resourceAdapter(decorNames, "decor"));
	}

	/** Leaves the item-editing state of the overlay. */
	void setInteractive(boolean interactive) {
		// Only leaving the editing state has an effect, and only once a label canvas exists.
		if (!interactive && labelCanvas != null) {
			labelCanvas.refresh();
		}
	}

	void commitEdits() {
		dirty = false;
	}

	void refreshItems() {
		if (secondaryListView.getAdapter() != null) {
			((BaseAdapter) secondaryListView.getAdapter()).notifyDataSetChanged();
		}
	}

	void refreshMenu() {
		refreshItems();
	}

	void collapseMenu() {
		menuExpanded = false;
		menuPanel.setExpanded(false);
	}

	/** The decorations, shown in the main list (loader message 15). */
	void setupDecorMenu() {
		// Shows the scale bar, and keeps the old names when the loader has none.
		findViewById(R.id.edit_decor_scale).setVisibility(View.VISIBLE);
		decorNames = listOf(decorLoader, decorNames);
		adapterMap.put(R.id.btn_edit_decor, resourceAdapter(decorNames, "decor"));
	}

	void setupToolMenu() {
		photoFrameNames = listOf(photoFrameLoader, photoFrameNames);
		adapterMap.put(R.id.btn_edit_frame, resourceAdapter(photoFrameNames, "photoframe"));
	}

	void setupEffectMenu() {
		textureNames = listOf(textureLoader, textureNames);
		adapterMap.put(R.id.btn_edit_texture, resourceAdapter(textureNames, "texture"));
	}

	/**
	 * A missing loader or list keeps the old array, so the names never become null here.
	 */
	private static String[] listOf(ResourceLoader loader, String[] old) {
		String[] list = loader == null ? null : loader.getFileList();
		return list == null ? old : list;
	}

	/** A resource list of the category's pictures: bundled ones from the assets, downloaded ones from the download folder. */
	private ListAdapter resourceAdapter(String[] names, String category) {
		return new GridAdapter(this, UiUtils.buildMenuItemsWithNames(null, null, names), 0,
				getResources().getDisplayMetrics().density, category, category + "_mdpi", category + "_hdpi",
				R.layout.effect_grid_item);
	}

	void hideTopBar() {
		topBar.setVisibility(View.GONE);
	}

	void showTopBar() {
		topBar.setVisibility(View.VISIBLE);
	}

	void closePanel() {
		sliderView.setVisibility(View.GONE);
		colorPreview.setVisibility(View.GONE);
	}

	/** Decor overlay merged into the working bitmap (null when memory runs out). */
	Bitmap getOriginalBitmap() {
		// Without an overlay page or a decor view, the working bitmap is returned as it is and no
		// history step is made.
		if (container.getChildCount() < 2 || editView == null) {
			return editImage.getBitmap();
		}
		try {
			Bitmap result = editImage.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
			// Decorations are positioned in view coordinates, so drawItems gets the preview matrix
			// to place them on the copy.
			editView.drawItems(new Canvas(result), currentPreview.getImageMatrix());
			return merged(result);
		} catch (OutOfMemoryError e) {
			// Running out of memory frees the oldest history step and returns null, so callers
			// must accept null.
			editImage.releaseMemory();
			return null;
		}
	}

	/** Label overlay merged into the working bitmap; the bitmap itself when there is no overlay. */
	Bitmap getEditedBitmap() {
		if (container.getChildCount() < 2 || labelCanvas == null) {
			return editImage.getBitmap();
		}
		try {
			// composeBitmap may return null, which is passed on without making a history step.
			Bitmap result = labelCanvas.composeBitmap();
			return result == null ? null : merged(result);
		} catch (OutOfMemoryError e) {
			editImage.releaseMemory();
			return null;
		}
	}

	/** A merged overlay is a history step of its own, so that undo takes it off again. */
	private Bitmap merged(Bitmap result) {
		// setBitmap then saveState makes the merged picture its own step, so one undo brings back
		// the picture without the overlay.
		editImage.setBitmap(result);
		editImage.saveState();
		hasUnsavedChanges = true;
		return result;
	}

	/** The graffiti layer merged into the working bitmap; keep leaves the layer for further drawing. */
	Bitmap getDrawingBitmap(boolean keep) {
		if (container.getChildCount() < 2) {
			return editImage.getBitmap();
		}
		// Page 1 must hold a DrawingView here, or the cast fails.
		DrawingView drawing = (DrawingView) ((EditPageLayout) container.getChildAt(1)).getChildAt(0);
		try {
			Bitmap result = editImage.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
			// Layer pixels reach the screen through viewMatrix and then the picture through the
			// inverse preview matrix. With viewMatrix as identity and the picture shown at half
			// size, layer point (100, 50) lands at (200, 100).
			Matrix m = new Matrix(drawing.viewMatrix);
			Matrix inverse = new Matrix();
			drawing.getPreviewMatrix().invert(inverse);
			m.postConcat(inverse);
			new Canvas(result).drawBitmap(drawing.getBitmap(), m, null);
			// keep starts a fresh transparent layer and clears the engine's strokes, so strokes
			// already merged are not merged a second time.
			if (keep) {
				drawing.initialize(container.getWidth(), container.getHeight(), true, brushEngine);
				brushEngine.clearAll();
			}
			return merged(result);
		} catch (OutOfMemoryError e) {
			editImage.releaseMemory();
			return null;
		}
	}

	void initBrushEngine() {
		brushEngine = new BrushEngine(this);
	}

	BrushPreviewAdapter buildBrushAdapter(boolean reverse) {
		// The rows are title-to-icon maps from the resource arrays, followed by the preset
		// BrushItems and then the custom ones; the adapter receives the colour cycle and brush
		// config as they are now.
		ArrayList rows = new ArrayList();
		String[] titles = getResources().getStringArray(R.array.edit_function_brush_titles);
		android.content.res.TypedArray icons = getResources().obtainTypedArray(R.array.edit_function_brush_icons);
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Integer> row = new HashMap<String, Integer>();
			row.put(titles[i], icons.getResourceId(i, 0));
			rows.add(row);
		}
		icons.recycle();
		for (BrushItem item : BrushCatalog.PRESETS) {
			rows.add(item);
		}
		rows.addAll(BrushCatalog.customBrushes);
		return new BrushPreviewAdapter(this, rows, colorCycle, brushConfig, 160, true, reverse);
	}

	/** The colour grid, and the brush styles in the secondary list. */
	void prepareBrushPanel() {
		// Starts from resetState, so apart from the main list only the colour grid, its preview
		// and the style list are shown.
		resetState();
		sliderView.setVisibility(View.VISIBLE);
		colorPreview.setVisibility(View.VISIBLE);
		secondaryListView.setAdapter(new ArrayAdapter<String>(this, R.layout.sub_gallery_item, R.id.item_title,
				getResources().getStringArray(R.array.edit_graffiti_item_styles_text)));
		secondaryListView.setOnItemClickListener(new ImageEditItemClickListener(this));
		secondaryListView.setVisibility(View.VISIBLE);
	}

	void configureSlider(GridView grid, int count, int rows, int perScreen) {
		// The column count is count over rows, rounded up, and each column is the screen width
		// divided by perScreen. 20 colours in 2 rows at 5 per screen on a 1080 px screen give 10
		// columns of 216 px, a 2160 px wide grid.
		int columns = (count + rows - 1) / rows;
		int width = getResources().getDisplayMetrics().widthPixels / perScreen;
		grid.setNumColumns(columns);
		grid.setLayoutParams(new android.widget.LinearLayout.LayoutParams(columns * width, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	void selectBrush(int position, BrushItem item) {
		brushType = item.type;
		// A colour starting with # is parsed as hex, so #FF0000 gives 0xFFFF0000. Any other text
		// must be a decimal int such as -16776961, or Integer.valueOf throws.
		color = item.color.startsWith("#") ? android.graphics.Color.parseColor(item.color) : Integer.valueOf(item.color);
		size = item.size;
		// The fields are always updated. The engine is updated only when it exists, and it also
		// receives the current mode.
		if (brushEngine != null) {
			brushEngine.setBrushType(brushType);
			brushEngine.setColor(color);
			brushEngine.setSize(size);
			brushEngine.setMode(mode);
		}
	}

	void setBrushStyle(int style) {
		brushType = style;
		if (brushEngine != null) {
			brushEngine.setBrushType(style);
		}
	}

	FunEffectProcessor getEffectProcessor() {
		if (effectProcessor == null) {
			// Made once, with a fifth of the screen width as its argument (216 on a 1080 px
			// screen).
			effectProcessor = new FunEffectProcessor(getResources().getDisplayMetrics().widthPixels / 5);
		}
		return effectProcessor;
	}

	/** The effect input: the JPEG of the working bitmap (made by effectTask after an undo or redo). */
	private void prepareEffectInput() {
		// A pending FutureTask is run here on the calling thread and its result is taken; it is
		// then dropped, so it runs only once.
		if (effectTask instanceof java.util.concurrent.FutureTask) {
			effectTask.run();
			try {
				imageData = ((java.util.concurrent.FutureTask<byte[]>) effectTask).get();
			} catch (Exception e) {
				imageData = null;
			}
			effectTask = null;
		}
		// When there is neither a cached nor a computed JPEG, the current bitmap is encoded.
		if (imageData == null) {
			imageData = AsyncTaskHelper.bitmapToBytes(editImage.getBitmap());
		}
	}

	private void handleFunEffect() {
		prepareEffectInput();
		AsyncTaskHelper.runWithProgress(this, "effect", getString(R.string.text_waiting), new HandleFunEffectTask(this), mHandler);
	}

	void handlePostFunEffect(int position) {
		prepareEffectInput();
		// Applying an effect sets pendingUpdate, as transform and symmetry do; browsing a category
		// in handleFunEffect leaves it unset.
		pendingUpdate = true;
		AsyncTaskHelper.runWithProgress(this, "effect", getString(R.string.text_waiting), new HandlePostFunEffectTask(this, position), mHandler);
	}

	void refreshHistogram() {
		Log.d(TAG, "histogram of " + (histogram == null ? 0 : histogram.length) + " levels");
	}

	void layoutThumbnailGrid(GridView grid, int count, int perScreen, int rows) {
		configureSlider(grid, count, rows, perScreen);
	}

	void prepareArgbBuffer() {
		Bitmap bitmap = editImage.getBitmap();
		bufferWidth = bitmap.getWidth();
		bufferHeight = bitmap.getHeight();
		// A new array of width times height ints is allocated on every call.
		argbBuffer = new int[bufferWidth * bufferHeight];
		bitmap.getPixels(argbBuffer, 0, bufferWidth, 0, 0, bufferWidth, bufferHeight);
	}

	void handlePhotoFrame(AdapterView parent, View view, int position, long id) {
		handleResource(photoFrameNames, "photoframe", position);
	}

	void handleTexture(AdapterView parent, View view, int position, long id) {
		handleResource(textureNames, "texture", position);
	}

	private void handleResource(String[] names, String type, int position) {
		// With 10 names, position 9 opens the download centre, position 0 removes the choice, and
		// any other position runs the task; tapping the entry already picked again does nothing.
		if (position == names.length - 1) {
			// Only the flag for the list in use is set; |= leaves the other flag as it was.
			toolMenuLoading |= type.equals("photoframe");
			effectMenuLoading |= type.equals("texture");
			BitmapRecycler.openDownloadCenterWithType(this, getResources().getDisplayMetrics().density, type);
		} else if (position == 0) {
			selectedResourceIndex = -1;
		} else if (selectedResourceIndex != position) {
			selectedResourceIndex = position;
			pendingUpdate = true;
			AsyncTaskHelper.runWithProgress(this, type, getString(R.string.text_waiting), new HandleArgbTask(this), mHandler);
		}
	}

	void handleDecorAction(AdapterView parent, View view, int position, long id) {
		// The last entry opens the download centre and marks the decor list for reloading in
		// onRestart; the first entry removes every decoration.
		if (position == decorNames.length - 1) {
			decorMenuLoading = true;
			BitmapRecycler.openDownloadCenterWithType(this, getResources().getDisplayMetrics().density, "decor");
			return;
		}
		if (position == 0) {
			if (editView != null) {
				editView.items.clear();
				editView.invalidate();
			}
			return;
		}
		Bitmap decor = null;
		try {
			String name = decorNames[position];
			// Names without a slash are read from assets/decor; names containing one are read from
			// the download folder.
			java.io.InputStream in = name.indexOf('/') < 0 ? getAssets().open("decor/" + name)
					: new java.io.FileInputStream(AsyncTaskHelper.getResourcePath(name, "decor", null));
			decor = BitmapFactory.decodeStream(in);
			BitmapRecycler.closeStream(in);
		} catch (java.io.IOException e) {
			Log.w(TAG, "handleDecorAction(): " + decorNames[position], e);
		}
		// A file that cannot be read or decoded adds nothing.
		if (decor == null) {
			return;
		}
		selectedResourceIndex = position;
		// The decor page is created with the first decoration. Later decorations join the same
		// view, each placed at the container's centre.
		if (container.getChildCount() < 2) {
			editView = new ImageEditViewDecorView(this);
			editController = editView;
			EditPageLayout page = new EditPageLayout(this);
			page.addView(editView);
			container.addView(page);
		}
		activeItem = editView.addItem(decor, container.getWidth() / 2f, container.getHeight() / 2f);
		// A placed decoration is an unsaved change that undo and save act on, as a drawn stroke is.
		hasUnsavedChanges = true;
		// Message 10 enables undo.
		mHandler.sendEmptyMessage(10);
	}

	void handleRotateAction(int degrees) {
		Matrix m = new Matrix();
		// Rotation is about the origin, and createBitmap moves the result back into view, so 90
		// degrees on 400 by 300 gives 300 by 400.
		m.postRotate(degrees);
		transform(m);
	}

	void handleFlipAction(int dir) {
		Matrix m = new Matrix();
		// A dir below zero mirrors left to right; any other value mirrors top to bottom.
		m.postScale(dir < 0 ? -1 : 1, dir < 0 ? 1 : -1);
		transform(m);
	}

	private void transform(Matrix m) {
		Bitmap src = editImage.getBitmap();
		// Only the working bitmap changes here; saveState is not called, so no history step exists
		// yet.
		editImage.setBitmap(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true));
		pendingUpdate = true;
	}

	/** Copies the region (srcX, srcY, w, h) of src mirrored (-1 left-right, 1 top-bottom) to (dstX, dstY). */
	void handleSymmetryAction(Bitmap src, int srcX, int srcY, int w, int h, int dstX, int dstY, int dir) {
		// On a 400 by 300 picture, the source (0, 0, 200, 300) with dir -1 and destination (200,
		// 0) makes the right half a mirror of the left.
		Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
		Matrix m = new Matrix();
		m.postScale(dir < 0 ? -1 : 1, dir < 0 ? 1 : -1);
		Bitmap half = Bitmap.createBitmap(src, srcX, srcY, w, h, m, false);
		new Canvas(result).drawBitmap(half, dstX, dstY, null);
		editImage.setBitmap(result);
		pendingUpdate = true;
	}

	private void startCrop() {
		Intent intent = new Intent(this, CropImageActivity.class);
		// The bitmap is handed over through the static field, which onActivityResult clears
		// afterwards.
		CropImageActivity.source = editImage.getBitmap();
		startActivityForResult(intent, REQUEST_PICK_IMAGE + 1);
	}

	/** Label of kind shape (-1 title, -2 picture label, 0..4 balloon) with the first attributes of its list. */
	void addLabel(final int shape) {
		// -1 reads the title list, -2 the picture label list, and every balloon shape the balloon
		// list.
		int index = shape == -1 ? 0 : shape == -2 ? 2 : 1;
		parseLabelXml(index);
		currentLabelIndex = index;
		secondaryListView.setAdapter(new ItemListAdapter(this, labelList, shape));
		secondaryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past the end of the list open the download centre for labels.
				if (position < labelList.size()) {
					mHandler.sendMessage(Message.obtain(mHandler, 19, shape, 0, labelList.get(position)));
				} else {
					BitmapRecycler.openDownloadCenterWithType(ImageEditControlActivity.this,
							getResources().getDisplayMetrics().density, "label");
				}
			}
		});
		secondaryListView.setVisibility(View.VISIBLE);
		// The list must not be empty, because its first entry is shown at once.
		mHandler.sendMessage(Message.obtain(mHandler, 19, shape, 0, labelList.get(0)));
	}

	/** Puts the label being edited on the picture. */
	void placeLabel() {
		// The label layer is made on first use, or again after the overlay page is gone.
		if (labelCanvas == null || container.getChildCount() < 2) {
			labelCanvas = new HostCallback(this, mHandler);
			labelCanvas.attachTo(this, container, currentPreview);
			EditPageLayout page = new EditPageLayout(this);
			page.addView(labelCanvas);
			container.addView(page);
			// Laid out at once, so that it takes its transparent layer before the bubble is drawn into it.
			labelCanvas.layout(0, 0, container.getWidth(), container.getHeight());
			labelCanvas.setImageBitmap(Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888), true);
			labelCanvas.setVisibilityRect(AsyncTaskHelper.getDisplayRect(editImage.getBitmap(), container.getWidth(), container.getHeight()));
		}
		labelCanvas.setAttributes(labelAttributes);
		labelCanvas.setBubbleType(labelShape);
		labelAttributes.setText(getCurrentText());
		// A picture label takes its size and scale from the vertical label view; other kinds take
		// the title view's size with no scale.
		int[] box = labelShape == -2 ? new int[] { verticalLabelView.getLabelWidth(), verticalLabelView.getLabelHeight() }
				: new int[] { textLabelView.getWidth(), textLabelView.getHeight() };
		labelCanvas.addTextBubble(labelShape, labelAttributes, box,
				labelShape == -2 ? verticalLabelView.getScaleMatrix() : new Matrix());
		// Once the label is on the picture, the label panel and secondary list are hidden.
		showLabelOptions(false);
	}

	String getCurrentText() {
		return labelInput.getText().toString();
	}

	/** Reads the label list (0 title, 1 balloon, 2 picture label) from assets/label/. */
	void parseLabelXml(int index) {
		// Index 1, for example, reads label/balloon.xml.
		labelList = ViewAttributes.parse(this, "label/" + new String[] { "title", "balloon", "label" }[index] + ".xml");
	}

	void showTextLabel() {
		showLabelOptions(true);
		textLabelView.setVisibility(View.VISIBLE);
		verticalLabelView.setVisibility(View.GONE);
		labelGallery.setVisibility(View.GONE);
	}

	void showVerticalLabel() {
		showLabelOptions(true);
		textLabelView.setVisibility(View.GONE);
		verticalLabelView.setVisibility(View.VISIBLE);
		labelGallery.setVisibility(View.GONE);
	}

	void showLabelGallery() {
		showLabelOptions(true);
		textLabelView.setVisibility(View.GONE);
		verticalLabelView.setVisibility(View.GONE);
		labelGallery.setVisibility(View.VISIBLE);
		// Built only once, from the first attributes in the list at that time, with the five
		// balloon shapes.
		if (labelPreview == null) {
			labelPreview = new ToolAdapter(this, labelList.get(0), new int[] { 0, 1, 2, 3, 4 }, R.layout.balloon_style_item);
			labelGallery.setAdapter(labelPreview);
		}
	}

	String getPathFromUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri gives its path directly. Other Uris are looked up in the media store's data
		// column, giving null when there is no cursor or no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	void confirmEdit() {
		placeLabel();
	}

	void applyParams(int a, int b) {
		saveOptions = a;
	}

	void handleResult(Intent data) {
		setResult(RESULT_OK, data);
	}

	public boolean isLabelEditing() {
		// labelShape -2 is a picture label, -1 a title and 0 or above a balloon; each check is
		// true only in label mode.
		return actionCode == 7 && labelShape == -2;
	}

	public boolean isTitleEditing() {
		return actionCode == 7 && labelShape == -1;
	}

	public boolean isBalloonEditing() {
		return actionCode == 7 && labelShape >= 0;
	}

	/**
	 * These static getters and setters give other classes access to the activity's label, title,
	 * balloon, brush and colour values, its label views and its name lists.
	 */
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

	/** The expandable tool menu. */
	public static class MenuPanel extends FrameLayout {
		public MenuPanel(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void setExpanded(boolean expanded) {
			// GONE when collapsed, so the panel takes no space.
			setVisibility(expanded ? VISIBLE : GONE);
		}
	}

	/** The font list; the chosen font is shown selected. */
	class FontAdapter extends ArrayAdapter<String> {
		String selectedFont;

		FontAdapter() {
			// Backed by fontNames as it is when the adapter is made.
			super(ImageEditControlActivity.this, R.layout.sub_gallery_item, R.id.item_title, fontNames);
		}

		void setSelectedFont(String font) {
			selectedFont = font;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// The chosen font gets a solid background, and every other row is set to transparent,
			// because recycled rows would otherwise keep an old background.
			view.setBackgroundColor(getItem(position).equals(selectedFont) ? 0xFF3060A0 : 0);
			return view;
		}
	}
}
