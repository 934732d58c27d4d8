/*
 * Owns the drawing canvas's stroke history and turns touch positions into brush strokes. setup
 * must supply the canvas, backing bitmap and view before any stroke; after that each stroke runs
 * beginStroke, any number of moveStroke calls, then endStroke, which appends it to strokes.
 * beginStroke builds a fresh brush from the current type, color, alpha, size and mode, so the
 * setters affect only later strokes, while the flattener and color cycle are shared by all
 * brushes. Undo rebuilds the picture from the remaining strokes; redo replays one popped stroke on
 * top.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixvovo.ucamtablet.tools.DrawingView;
import com.ixvovo.ucamtablet.tools.ImageEditControlActivity;

import java.util.ArrayList;
import java.util.Stack;

public class BrushEngine {
	public int brushType;
	/**
	 * Index of the last stroke in strokes, -1 when empty; endStroke, undo, redo and clearAll keep
	 * it in step.
	 */
	private int topIndex;
	private int fillColor;
	private Bitmap bitmap;
	private Canvas canvas;
	private StrokeDrawer stroke;
	private ImageEditControlActivity activity;
	public BrushConfig config;
	public int mode;
	public int color;
	public float size;
	public int alpha;
	private DrawingView view;
	private ArrayList strokes;
	private Stack redoStack;
	private BrushPoint lastPoint;
	private BrushPoint pendingPoint;
	public int canvasWidth;
	public int canvasHeight;
	private ColorCycle colorCycle;
	private BaseBrush currentBrush;
	private BezierFlattener flattener;

	public BrushEngine(ImageEditControlActivity activity) {
		super();
		this.topIndex = -1;
		this.fillColor = 0;
		this.canvas = null;
		this.mode = 0;
		this.color = -65536;
		this.size = 5f;
		this.alpha = 0xFF;
		this.lastPoint = new BrushPoint();
		this.pendingPoint = new BrushPoint();
		this.colorCycle = new ColorCycle(32);
		this.flattener = new BezierFlattener();
		this.activity = activity;
		this.config = new BrushConfig(this.activity);
		this.strokes = new ArrayList();
		this.redoStack = new Stack();
		this.bitmap = ((Bitmap)null);
	}

	private void redrawTo(int count) {
		int i = 0;
		while(i < count) {
			((StrokeDrawer) this.strokes.get(i)).drawAll(this.canvas);
			++i;
		}
	}

	private StrokeDrawer topStroke() {
		StrokeDrawer top = this.strokes.isEmpty() ? null : (StrokeDrawer) this.strokes.get(this.strokes.size() - 1);
		return top;
	}

	public void setup(int canvasWidth, int canvasHeight, Canvas _canvas, Bitmap bitmap, DrawingView view, int fillColor) {
		this.canvasWidth = canvasWidth;
		this.canvasHeight = canvasHeight;
		// The engine takes over the bitmap: the previous one is recycled before the new one
		// replaces it.
		if(this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}

		this.bitmap = bitmap;
		this.canvas = _canvas;
		this.view = view;
		this.fillColor = fillColor;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setBrushType(int brushType) {
		this.brushType = brushType;
	}

	public void beginStroke(float pointX, float pointY) {
		this.lastPoint.pointX = pointX;
		this.lastPoint.pointY = pointY;
		this.currentBrush = this.createBrush();
		this.stroke = new StrokeDrawer();
		this.stroke.setBrush(this.currentBrush);
		this.stroke.start(pointX, pointY);
	}

	public void setSize(float size) {
		this.size = size;
	}

	public void moveStroke(float pointX, float pointY) {
		this.stroke.addPoint(this.canvas, pointX, pointY);
	}

	/**
	 * The final point goes through the same path as a move, so the stroke ends at the midpoint
	 * toward it; endStroke does not clear the redo stack.
	 */
	public void endStroke(float pointX, float pointY) {
		this.pendingPoint.pointX = pointX;
		this.pendingPoint.pointY = pointY;
		this.moveStroke(this.pendingPoint.pointX, this.pendingPoint.pointY);
		this.stroke.finish();
		this.strokes.add(this.stroke);
		++this.topIndex;
	}

	/**
	 * setConfig runs before setSize so the size limits are known when the size is clamped.
	 */
	public BaseBrush createBrush() {
		BaseBrush brush = BaseBrush.createForType(this.brushType);
		brush.setContext(this.activity);
		brush.setFlattener(this.flattener);
		brush.setConfig(this.config);
		brush.setDensity(this.activity.getResources().getDisplayMetrics().density);
		brush.setColorCycle(this.colorCycle);
		brush.setColor(this.color);
		brush.setAlpha(this.alpha);
		brush.setSize(this.size);
		brush.setMode(this.mode);
		return brush;
	}

	public void undo() {
		StrokeDrawer top = this.topStroke();
		if(top != null) {
			this.strokes.remove(top);
			--this.topIndex;
			this.redoStack.push(top);
			// Clears the backing bitmap to fillColor, copies it onto the canvas, then replays
			// every remaining stroke in order, because a single stroke cannot be taken back out of
			// the pixels.
			if(this.fillColor == 0) {
				this.bitmap.eraseColor(0);
			}
			else {
				this.bitmap.eraseColor(this.fillColor);
			}

			this.canvas.drawBitmap(this.bitmap, 0f, 0f, null);
			this.redrawTo(this.strokes.size());
			this.view.invalidate();
		}
	}

	public void redo() {
		if(!this.redoStack.isEmpty()) {
			StrokeDrawer restored = (StrokeDrawer) this.redoStack.pop();
			this.strokes.add(restored);
			++this.topIndex;
			restored.drawAll(this.canvas);
			this.view.invalidate();
		}
	}

	public int getStrokeCount() {
		return this.strokes.size();
	}

	public boolean canRedo() {
		boolean result = !this.redoStack.isEmpty() ? true : false;
		return result;
	}

	public int getRedoCount() {
		return this.redoStack.size();
	}

	public void clearRedo() {
		this.redoStack.clear();
	}

	public void clearAll() {
		this.strokes.clear();
		this.redoStack.clear();
		this.topIndex = -1;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

}
