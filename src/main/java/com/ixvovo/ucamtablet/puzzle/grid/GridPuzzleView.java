/*
 * Lays out its children in the rectangles of the current puzzle's PieceLayout, scaling layout
 * units to the view's size on each axis. addBitmap wraps each bitmap in a center-cropped
 * GridPuzzleImageView. setPieceCount picks the grid puzzle for a count clamped to 2..9. onMeasure
 * and onLayout both read mPuzzle, so setPieceCount must run first. Children beyond the layout's
 * length are neither measured nor placed.
 */
package com.ixvovo.ucamtablet.puzzle.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixvovo.ucamtablet.puzzle.PieceLayout;
import com.ixvovo.ucamtablet.puzzle.PieceView;
import com.ixvovo.ucamtablet.puzzle.Puzzle;
import com.ixvovo.ucamtablet.puzzle.PuzzleView;

/**
 * 网格布局
 */
public class GridPuzzleView extends PuzzleView{

	public GridPuzzleView(Context context) {
		super(context);
	}

	public GridPuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridPuzzleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public PuzzleView addBitmap(Bitmap bitmap) {
		PieceView pieceView = new GridPuzzleImageView(getContext());
        pieceView.setImageBitmap(bitmap);
        pieceView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(pieceView);
        return this;
	}

	@Override
	public void setPieceCount(int i) {
        // Clamps the count, for example 12 to 9 and 0 to 2.
        int max = Math.min(9, Math.max(2, i));
		mPuzzle = Puzzle.find(Puzzle.Type.GRID, max).create();

	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
		
        PieceLayout gp = mPuzzle.getPieceLayout();
        Rect bounds = gp.getBounds();
        
        // Separate axis scales stretch the layout to the view's aspect ratio. Example: bounds 3
        // units wide in a 900 px view gives 300 px per unit.
        float widthScale = width / bounds.width();
        float heightScale = height / bounds.height();
        
        int count = Math.min(gp.length(), getChildCount());
        for (int i = 0; i < count; i++) {
            View pv = getChildAt(i);
            // Each edge is inset by 1 px, leaving a 2 px gap between neighbours. Example: a piece
            // spanning 1..2 at 300 px per unit lands at 301..599.
            int left = (int) (gp.getLeft(i) * widthScale) + 1;
            int top = (int) (gp.getTop(i) * heightScale) + 1;
            int right = (int) (gp.getRight(i) * widthScale) - 1;
            int bottom = (int) (gp.getBottom(i) * heightScale) - 1;
            pv.layout(left, top, right, bottom);
        }
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        float height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		
        PieceLayout gp = mPuzzle.getPieceLayout();
        Rect bounds = gp.getBounds();
        
        float widthScale = width / bounds.width();
        float heightScale = height / bounds.height();
        
        int count = Math.min(gp.length(), getChildCount());
        for (int i = 0; i < count; i++) {
        	View pv = getChildAt(i);   
        	// The minus 2 matches the layout inset, and AT_MOST lets the child measure smaller
        	// than its slot.
        	int w = (int) (gp.getWidth(i) * widthScale - 2);
        	int h = (int) (gp.getHeight(i) * heightScale - 2);
        	widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST);
        	heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
            pv.measure(widthMeasureSpec, heightMeasureSpec);
        }	
        // Always takes the full default size, whatever the children measured.
        setMeasuredDimension((int) width, (int) height);
	}

}
