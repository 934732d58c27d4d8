/*
 * Runs the collage screen with three views, a free template, a grid and a vertical strip, which
 * share one list of picture URIs and one current view. reloadPuzzle rebuilds all three layouts
 * from the URIs and starts a LoadBitmapTask for each view. Touch listeners, swap and shake work
 * only on mCurrentPuzzleView, which showTab switches. Saving runs SaveBitmapTask with a listener
 * that decides what follows, and mModified decides whether leaving asks first. Picking new
 * pictures goes through onActivityResult and a message to mHandler.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.common.ImageGallery;
import com.ixvovo.ucamtablet.puzzle.free.FreePuzzleView;
import com.ixvovo.ucamtablet.puzzle.grid.GridPuzzleView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Collage editor for the pictures in "ucam.puzzle.IMAGES" (Uri[]): a free collage from a template
 * (assets puzzle/), a grid collage and a stitched strip, one tab each. Pieces can be swapped,
 * shuffled and reset; the collage is saved as a JPEG (and shared).
 */
public class PuzzleActivity extends Activity implements View.OnClickListener {
    /**
     * Index i here and in mViews is the same tab: free, grid, then strip. showTab and onClick rely
     * on that order.
     */
    private static final int[] TABS = {R.id.puzzle_tab_free, R.id.puzzle_tab_templet, R.id.puzzle_tab_stitch};

    /**
     * Set before the saves that should end the activity: apply, and save from the back dialog.
     */
    boolean mFinishAfterSave;
    GestureDetector mSwapGestureDetector;
    GestureDetector mGridGestureDetector;
    GestureDetector mLayoutGestureDetector;
    PieceGestureListener mGridGestureListener;
    PuzzleView mGridPuzzleView;
    FreePuzzleView mLayoutPuzzleView;
    PuzzleView mSwapPuzzleView;
    PuzzleView mCurrentPuzzleView;
    /**
     * A position in the template strip. reloadPuzzle treats a negative value as 0.
     */
    int mSelectedLayout;
    /**
     * Set when the picker opens. Here it is cleared only when the picker returns without a result.
     */
    boolean mPickingImages;
    boolean mViewHandledTouch;
    Uri mSavedUri;
    final Handler mHandler = new Handler(new PuzzleHandlerCallback(this));
    View mToolbar;
    View mToolbarHandle;
    LayoutAdapter mLayoutAdapter;
    SelectorGallery mLayoutGallery;
    private PuzzleView[] mViews;
    private Uri[] mUris;
    /**
     * Decides whether onBackPressed asks before leaving.
     */
    private boolean mModified;
    private ShakeListener mShakeListener;
    private GestureDetector mToolbarGestureDetector;
    private final Random mRandom = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puzzle_main);
        // The order below matters: showTab needs mViews and mLayoutGallery, and reloadPuzzle needs
        // mLayoutAdapter and mUris.
        mToolbar = findViewById(R.id.puzzle_toolbar);
        mToolbarHandle = findViewById(R.id.puzzle_toolbar_handle);
        mToolbarHandle.setOnClickListener(this);
        mGridPuzzleView = (GridPuzzleView) findViewById(R.id.puzzle_grid);
        mLayoutPuzzleView = (FreePuzzleView) findViewById(R.id.puzzle_free);
        mSwapPuzzleView = (GridPuzzleView) findViewById(R.id.puzzle_swap);
        mViews = new PuzzleView[] {mLayoutPuzzleView, mGridPuzzleView, mSwapPuzzleView};
        mCurrentPuzzleView = mLayoutPuzzleView;
        mGridGestureListener = new PieceGestureListener(this);
        mGridGestureDetector = new GestureDetector(this, mGridGestureListener);
        mSwapGestureDetector = new GestureDetector(this, new SwapGestureListener(this));
        mLayoutGestureDetector = new GestureDetector(this, new PuzzleGestureListener(this));
        mToolbarGestureDetector = new GestureDetector(this, new ToolbarGestureListener(this));
        mGridPuzzleView.setOnTouchListener(new PieceTouchListener(this));
        mSwapPuzzleView.setOnTouchListener(new GestureTouchListener(this));
        mLayoutPuzzleView.setOnTouchListener(new PuzzleTouchListener(this));
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        // The extra "+" cell becomes the last item of the strip.
        mLayoutAdapter = new LayoutAdapter(getLayoutInflater(), getTemplates(), "+");
        mLayoutGallery = (SelectorGallery) findViewById(R.id.puzzle_layout_gallery);
        mLayoutGallery.setAdapter(mLayoutAdapter);
        mLayoutGallery.setOnItemClickListener(new ItemClickListener(this));
        mShakeListener = new ShakeListener(this);
        // A missing extra gives an empty array instead of null.
        mUris = toUris(getIntent().getParcelableArrayExtra("ucam.puzzle.IMAGES"));
        showTab(0);
        reloadPuzzle();
    }

    /**
     * Each element must be a Uri, because System.arraycopy into a Uri[] rejects any other type.
     */
    private static Uri[] toUris(Parcelable[] source) {
        Uri[] uris = new Uri[source == null ? 0 : source.length];
        if (source != null) {
            System.arraycopy(source, 0, uris, 0, source.length);
        }
        return uris;
    }

    Uri[] getImageUris() {
        return mUris;
    }

    /**
     * Sorting keeps strip positions stable between runs. A listing failure gives no templates, so
     * only the "+" cell remains.
     */
    private String[] getTemplates() {
        try {
            String[] names = getAssets().list("puzzle");
            Arrays.sort(names);
            return names;
        } catch (IOException e) {
            return new String[0];
        }
    }

    /**
     * The free template at position, from assets puzzle/: a line "width height", then one line
     * "left top right bottom rotation" per piece, in units of 0..255.
     */
    Puzzle getPuzzle(int position) {
        // Example: the lines "255 255", "0 0 128 255 0" and "128 0 255 255 0" make a 255 by 255
        // template split into left and right halves. Blank lines are skipped and numbers may be
        // separated by any whitespace. Only an IOException falls back to a DefaultPuzzle, so the
        // first line must hold two whole numbers and every later line five.
        ArrayList<int[]> rows = new ArrayList<int[]>();
        // position must index a template name, not the "+" cell.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getAssets().open("puzzle/" + mLayoutAdapter.getLayouts()[position])))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().length() > 0) {
                    String[] parts = line.trim().split("\\s+");
                    int[] row = new int[parts.length];
                    for (int i = 0; i < parts.length; i++) {
                        row[i] = Integer.parseInt(parts[i]);
                    }
                    rows.add(row);
                }
            }
        } catch (IOException e) {
            return new DefaultPuzzle();
        }
        // The first row gives the size, so the piece count is one less than the number of rows.
        PieceLayout layout = PieceLayout.create(rows.size() - 1);
        layout.setSize(rows.get(0)[0], rows.get(0)[1]);
        for (int i = 1; i < rows.size(); i++) {
            int[] r = rows.get(i);
            layout.set(i - 1, r[0], r[1], r[2], r[3], r[4]);
        }
        return Puzzle.of(layout);
    }

    /** The stitched strip: the pictures one above the other. */
    private Puzzle getStripPuzzle(int count) {
        // Piece i spans from (0,i) to (1,i+1), which stacks unit cells in one column. No size is
        // set here, unlike for templates.
        PieceLayout layout = PieceLayout.create(count);
        for (int i = 0; i < count; i++) {
            layout.set(i, 0, i, 1, i + 1, i);
        }
        return Puzzle.of(layout);
    }

    /** Lays out every collage for the pictures and loads them again. */
    void reloadPuzzle() {
        // All three views are rebuilt at once, not just the visible one, and each view reloads
        // every picture through its own task.
        mGridPuzzleView.setPieceCount(mUris.length);
        mSwapPuzzleView.setPuzzle(getStripPuzzle(mUris.length));
        // A length above 1 means at least one template exists besides the "+" cell.
        mLayoutPuzzleView.setPuzzle(mLayoutAdapter.getLayouts().length > 1 ? getPuzzle(Math.max(0, mSelectedLayout)) : new DefaultPuzzle());
        for (PuzzleView view : mViews) {
            view.removeAllViews();
            new LoadBitmapTask(view, new ActivityLoadListener(this)).execute(mUris);
        }
        // A fresh load counts as unchanged, so leaving right after it does not ask.
        setModified(false);
    }

    void resetPuzzle() {
        // The selection is cleared first because the reload removes every piece view.
        selectPiece(null);
        reloadPuzzle();
    }

    void setModified(boolean modified) {
        mModified = modified;
    }

    void selectPiece(PieceView piece) {
        mCurrentPuzzleView.setSelectedPiece(piece);
    }

    /**
     * Swaps the two pictures, not the views: a takes b's image and b gets a's old drawable. Each
     * view's scroll is reset so both pictures start from their origin. Null, or the same piece
     * twice, changes nothing and returns false.
     */
    boolean swapPieces(PieceView a, PieceView b) {
        if (a == null || b == null || a == b) {
            return false;
        }
        Drawable drawable = a.getDrawable();
        a.setImageFrom(b);
        b.setImageDrawable(drawable);
        a.scrollTo(0, 0);
        b.scrollTo(0, 0);
        mCurrentPuzzleView.requestLayout();
        setModified(true);
        return true;
    }

    /** Shuffle: a new grid layout, and the pictures in a new order. */
    void onShake() {
        if (mCurrentPuzzleView == mGridPuzzleView) {
            mGridPuzzleView.setPieceCount(mUris.length);
        }
        // A Fisher-Yates shuffle: each child from the last down to index 1 swaps with a random
        // index from 0 to i. Example with 3 pieces: index 2 swaps with 0, 1 or 2, then index 1
        // swaps with 0 or 1. A swap with itself is refused by swapPieces.
        for (int i = mCurrentPuzzleView.getChildCount() - 1; i > 0; i--) {
            swapPieces((PieceView) mCurrentPuzzleView.getChildAt(i), (PieceView) mCurrentPuzzleView.getChildAt(mRandom.nextInt(i + 1)));
        }
        mCurrentPuzzleView.requestLayout();
        setModified(true);
    }

    private void showTab(int tab) {
        // The selection is cleared while mCurrentPuzzleView is still the old view, so the old view
        // loses it. tab must be 0 to 2.
        selectPiece(null);
        mCurrentPuzzleView = mViews[tab];
        for (int i = 0; i < mViews.length; i++) {
            mViews[i].setVisibility(i == tab ? View.VISIBLE : View.GONE);
            findViewById(TABS[i]).setSelected(i == tab);
        }
        // The template strip belongs to the free view only.
        mLayoutGallery.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
    }

    /** A long horizontal swipe moves to the next or previous tab. */
    boolean handleSwipe(MotionEvent e1, MotionEvent e2, float minX, float maxY) {
        // Example: on tab 1, a swipe to the left longer than minX and no taller than maxY opens
        // tab 2, and a swipe to the right opens tab 0. At either end the swipe is refused.
        float dx = e2.getX() - e1.getX();
        if (Math.abs(dx) < minX || Math.abs(e2.getY() - e1.getY()) > maxY) {
            return false;
        }
        int tab = Arrays.asList(mViews).indexOf(mCurrentPuzzleView) + (dx < 0 ? 1 : -1);
        if (tab < 0 || tab >= mViews.length) {
            return false;
        }
        showTab(tab);
        return true;
    }

    void hideToolbar() {
        // Slides the toolbar up by its own height over 300 ms. SwitchAnimationListener receives
        // the animation's events.
        Animation hide = new TranslateAnimation(0, 0, 0, -mToolbar.getHeight());
        hide.setDuration(300);
        hide.setAnimationListener(new SwitchAnimationListener(this));
        mToolbar.startAnimation(hide);
    }

    void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);
        mToolbarHandle.setVisibility(View.GONE);
    }

    void onImageSaved(Uri uri) {
        Toast.makeText(this, R.string.puzzle_saved, Toast.LENGTH_SHORT).show();
    }

    private void save(UriListener listener) {
        // Both buttons are disabled before the task starts, so a second tap cannot start another
        // save. Nothing in this class enables them again.
        findViewById(R.id.btn_share).setEnabled(false);
        findViewById(R.id.btn_save).setEnabled(false);
        new SaveBitmapTask(this, listener).execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Save and apply use the same listener. Apply differs only by setting mFinishAfterSave
        // first.
        if (id == R.id.btn_save) {
            save(new LoadUriListener(this));
        } else if (id == R.id.btn_share) {
            save(new ShareResultListener(this));
        } else if (id == R.id.btn_apply) {
            mFinishAfterSave = true;
            save(new LoadUriListener(this));
        } else if (id == R.id.btn_select) {
            mPickingImages = true;
            // The request code 703710 is the one onActivityResult checks.
            ImageGallery.pickImages(this, 703710, 9, "puzzle");
        } else if (id == R.id.btn_shuffle) {
            onShake();
        } else if (id == R.id.btn_reset) {
            new AlertDialog.Builder(this).setMessage(R.string.puzzle_reset_message)
                    .setPositiveButton(R.string.picture_delete_ok, new ResetClickListener(this))
                    .setNegativeButton(R.string.picture_delete_cancel, null).show();
        } else if (v == mToolbarHandle) {
            showToolbar();
        } else {
            // Arrays.asList over single ints boxes them into a List of Integer, so indexOf finds
            // the id. Arrays.asList(TABS) would give a list holding the int array itself.
            showTab(Arrays.asList(TABS[0], TABS[1], TABS[2]).indexOf(id));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's result is handled. On success the new URIs replace the old ones and
        // message 1 is posted, and mPickingImages stays set.
        if (requestCode == 703710) {
            if (resultCode == RESULT_OK && data != null) {
                mUris = toUris(data.getParcelableArrayExtra("Extra.Image.Uris"));
                mHandler.sendEmptyMessage(1);
            } else {
                mPickingImages = false;
            }
        }
    }

    /** Unsaved changes: leave without saving, stay, or save and leave. */
    @Override
    public void onBackPressed() {
        if (!mModified) {
            super.onBackPressed();
            return;
        }
        // The dialog offers three choices: leave without saving, a neutral cancel, or save and
        // finish once the save completes.
        new AlertDialog.Builder(this).setMessage(R.string.text_edit_exit_tip_save)
                .setNegativeButton(R.string.puzzle_exit_without_saving, new ExitClickListener(this))
                .setNeutralButton(R.string.picture_delete_cancel, new DismissClickListener(this))
                .setPositiveButton(R.string.text_save, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        mFinishAfterSave = true;
                        save(new LoadUriListener(PuzzleActivity.this));
                    }
                }).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The toolbar detector sees every touch in the activity before any view does. Its result
        // is ignored, so normal dispatch always goes on.
        mToolbarGestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shake listener is active only while the activity is resumed. It is unregistered
        // before super.onPause runs.
        mShakeListener.register();
    }

    @Override
    protected void onPause() {
        mShakeListener.unregister();
        super.onPause();
    }
}
