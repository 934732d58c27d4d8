/*
 * Shows one editable item (a shape, a text block or text on a path) over an image preview and lets
 * the user drag, resize, rotate and warp it, then merges it into a bitmap. addTextBubble or
 * refreshTextBubble builds the item through createBubble, sizes its ItemHost box and calls
 * layoutHandles to place the handle drawables. onTouchEvent sends down, move and up events to
 * onTouchDown, which picks mMode, to onDragTo, which changes boxMatrix and the box corners, and to
 * onTouchUp, which settles the step and places the handles again. The state these share is
 * boxMatrix, boundingBox, mMode, drawHandles and lastX/lastY. attachTo and setVisibilityRect must
 * run before items are added or touched, because parentView and visibilityRect are dereferenced
 * without checks.
 */
package com.ixvovo.ucamtablet.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixvovo.ucamtablet.R;

/**
 * Holds one item at a time in textBubble. Its four corners live in boundingBox and its accumulated
 * transform in boxMatrix; every handler below reads and writes these three together.
 */
public class HostCallback extends ImageEditViewPreview{
	Handler uiHandler;
	private Context mContext;
	private Activity mActivity;
	private ViewGroup parentView;
	ImageEditViewPreview previewView;
	private RelativeLayout editLayout = null;
	/**
	 * Chooses which handle is active. onTouchDown allows MOVE only at 0, SCALE only at 2 and lets
	 * corner D start CORNER only at 1. onDraw shows the move handle at 0 and the scale handle at 2
	 * for text items.
	 */
	int handleIndex = 0;
	
	/**
	 * Rebuilt over getBitmap() by each createBubble call; composeBitmap draws the item through it,
	 * so an item must have been created first.
	 */
	private Canvas mCanvas = null;
	ViewAttributes attributes;
	private ScreenMetrics config;
	private GestureDetector gestureDetector;
	private EditText editText;

	/**
	 * Gates both endEditing and commitText; while false, neither touches editText or editLayout.
	 */
	private boolean editing = false;
	/**
	 * Last uniform factor from a SCALE step; onDragTo also passes it to applyTransform during
	 * DRAG.
	 */
	private float mScale = 1;
	private float scaleX = 1.0f;    // scale factors
	private float scaleY = 1.0f;
	/**
	 * Previous touch point. Every mode computes its step from here to the new point, so each
	 * branch stores the point once its step has been applied.
	 */
	private float lastX = 0.0f;
	private float lastY = 0.0f;
	/**
	 * Box center captured at touch down; MOVE and SCALE use it as the default pivot.
	 */
	private float pivotX = 0.0f;
	private float pivotY = 0.0f;
	/**
	 * Set only through setVisibilityRect; addTextBubble, refreshTextBubble, fitBubbleToVisibility
	 * and onTouchUp all read it.
	 */
	private RectF visibilityRect;// position, size of the canvas
	/**
	 * Point of the last pan, used by onTouchEvent to skip move events that did not change position
	 * while mMode is NONE.
	 */
	private float lastTouchX;
	private float lastTouchY;
	
	private Drawable rotateHandle, moveHandle, scaleHandle;
	//corners correspond to the corresponding boxPoints
	private Drawable frameDrawableA, frameDrawableB, frameDrawableC, frameDrawableD; 
	private Rect rotateBounds;
	/**
	 * layoutHandles gives moveBounds and scaleBounds the same rectangle, so a tap there starts
	 * MOVE or SCALE depending on handleIndex.
	 */
	Rect moveBounds, scaleBounds, cornerBoundsA, cornerBoundsB, cornerBoundsC, cornerBoundsD;
	/**
	 * True while the item is selected: onDraw paints handles only then, and onTouchDown uses it to
	 * choose between hit-testing handles and selecting the item.
	 */
	boolean drawHandles = false;
	/** Set when a tap hit a handle button. */
	boolean buttonTapped;
	
	/**
	 * Created by createBubble; onDraw and composeBitmap pick a drawing call by its runtime type.
	 */
	BaseShape textBubble;
	/**
	 * Four corner points plus rotateHandlePoint; onDragTo edits the corners both directly and
	 * through applyTransform.
	 */
	ItemHost boundingBox;
	/**
	 * Each mode post-concatenates its step onto this matrix; CORNER mode replaces it with a
	 * quad-to-quad map.
	 */
	private Matrix boxMatrix;//transformations
	private PointF touchPoint = new PointF();
	
	/**
	 * The mode values 0 to 3 also go to ItemHost.applyTransform as its second argument, and
	 * literal 0 and 1 are passed elsewhere, so renumbering them changes that call's behavior. MOVE
	 * is the resize driven by the move handle.
	 */
	private static final int NONE = -1;
	private static final int DRAG = 0;
	private static final int MOVE = 1;
	private static final int ROTATE = 2;
	private static final int ROTATE_SCALE = 3;
	private static final int SCALE = 4;
	private static final int CORNER = 5;
	private int mMode;
	private HostCallback self;

	private float handleSize;
	/**
	 * Smallest distance from the center (or from the opposite corner, for text) at which a resize
	 * step is still applied.
	 */
	private float minDistance;
	private float borderWidth;
	int bubbleType = 0;

	private Paint handlePaint = new Paint();	
	
	/**
	 * Running sum of the angles applied in SCALE mode; text items reapply it through ROTATE_SCALE
	 * after drags and scale steps.
	 */
	private float rotation = 0;
	private int handleScale;
		
	/**
	 * Gets an empty message 0 after each commitText call made from touch handling or
	 * composeBitmap.
	 */
	private Handler messageHandler = new RefreshHandler(this);
	

	/**
	 * Loads the handle drawables and size dimensions and builds an empty box. parentView,
	 * previewView and visibilityRect stay null until attachTo and setVisibilityRect are called.
	 */
	public HostCallback(Context context, Handler uiHandler) {
		super(context);
		mContext = context;
		this.uiHandler = uiHandler;
		config = ScreenMetrics.getInstance();
		gestureDetector = new GestureDetector(context, new CanvasGestureListener(this));
		rotateHandle = context.getResources().getDrawable(R.drawable.shape_editor_handle_rotate);
		moveHandle = context.getResources().getDrawable(R.drawable.shape_editor_handle_move);
		scaleHandle = context.getResources().getDrawable(R.drawable.shape_editor_handle_scale);
		frameDrawableA = context.getResources().getDrawable(R.drawable.image_edit_resize_handle_bg);
		frameDrawableB = context.getResources().getDrawable(R.drawable.image_edit_resize_handle_bg);
		frameDrawableC = context.getResources().getDrawable(R.drawable.image_edit_resize_handle_bg);
		frameDrawableD = context.getResources().getDrawable(R.drawable.image_edit_resize_handle_bg);
		rotateBounds = new Rect();
		scaleBounds = new Rect();
		moveBounds = new Rect();
		cornerBoundsA = new Rect();
		cornerBoundsB = new Rect();
		cornerBoundsC = new Rect();
		cornerBoundsD = new Rect();
		boundingBox = new ItemHost(this.mContext);
		boxMatrix = new Matrix();
		
		self = this;
		
		handleSize = mContext.getResources().getDimension(R.dimen.resize_handle_drawable_size);
		minDistance = mContext.getResources().getDimension(R.dimen.resize_handle_drawable_min_dist);
		borderWidth = mContext.getResources().getDimension(R.dimen.canvas_border_width);
		handlePaint.setColor(0xFFFF0000);
	}
	
	/**
	 * Replaces the current item with a new one, dropping the old one, and points mCanvas at a
	 * fresh canvas over this view's bitmap. The shape and props arguments may be null when the
	 * chosen type does not use them.
	 */
	private void createBubble(int bubbleType, ShapeStyle shape,
			ViewAttributes attributes, ToolItem props) {
		mCanvas = null;
		mCanvas = new Canvas(getBitmap());
		boolean makeVisible = true;
		
		// Types -2 (path) and -1 (text) start with the flag off, which only BaseShape.draw reads
		// for a shape's text; they draw through their own methods. Types 0 to 4 are shapes, and
		// any other value falls back to an oval.
		switch (bubbleType) {
		case -2: 
			//path
			textBubble = new TextPathComposer(props, mContext);
			makeVisible = false;
			break;
		case -1: 
			//text
			textBubble = new TextShape(mContext, attributes);
			makeVisible = false;	
			break;
		case 0: 
			//ellipse
			textBubble = new OvalTool(shape, mContext);
			break;
		case 1: 
			//star
			textBubble = new StarShape(shape, mContext);
			break;
			
		case 2:
			textBubble = new ShutterListener(shape, mContext);
			break;
			
		case 3: 
			//rectangle
			textBubble = new RectShape(shape, mContext);
			break;
		case 4: 
			//round_rectangle
			textBubble = new RoundRectShape(shape, mContext);
			break;
		default:
			textBubble = new OvalTool(shape, mContext);
		}
		textBubble.setVisible(makeVisible);
	}

	/**
	 * Shrinks a new text item to at most half the window width and a quarter of its height, then
	 * moves it so its bottom-right corner sits inside the window. Example: window 800x1200 and
	 * bubble 500x200 give 500 > 400, so the scale is 400/500 = 0.8; 200 is not above 300, so 0.8
	 * stands. The inset is min(20, 0.5*500*0.8) = 20 px from the right and bottom edges.
	 */
	private void fitBubbleToVisibility(RectF bubbleBounds) {
		float tempScale = 1;
		float winWidth = visibilityRect.width();
		float winHeight = visibilityRect.height();
		float bubbleWidth = bubbleBounds.width();
		float bubbleHeight = bubbleBounds.height();
	
		// tempScale starts at 1 and is only lowered, so a small bubble is never enlarged; when
		// both limits apply, Math.min keeps the tighter one.
		if (bubbleWidth > winWidth / 2)
			tempScale = winWidth / 2 / bubbleWidth;
		if (bubbleHeight > winHeight/ 4)
			tempScale = Math.min(tempScale, winHeight / 4 / bubbleHeight);
		
		// The center is taken before scaling, so the scale is applied about the unscaled box
		// center.
		float centerX = boundingBox.getCenterX();
		float centerY = boundingBox.getCenterY();
	    
		boxMatrix.postScale(tempScale, tempScale);
		boundingBox.applyTransform(boxMatrix, 1, tempScale, tempScale, centerX, centerY);

		// Reads bottomRight after the scale has been applied to boundingBox, so the offset uses
		// the shrunken size.
		float tX = visibilityRect.right - boundingBox.bottomRight.x - Math.min(20.0F, 0.5F * bubbleWidth * tempScale);
		float tY = visibilityRect.bottom - boundingBox.bottomRight.y - Math.min(20.0F, 0.5F * bubbleHeight * tempScale);
		boxMatrix.postTranslate(tX, tY);
		boundingBox.applyTransform(boxMatrix, 0, 1, 1, boundingBox.getCenterX(), boundingBox.getCenterY());
	}
	
	/**
	 * Applies one move event according to the mode chosen in onTouchDown. Every branch advances
	 * lastX/lastY only when it applies a step. At the end the handles are hidden until onTouchUp
	 * lays them out again.
	 */
	private void onDragTo(float x, float y) {
		if (mMode == DRAG) {
			// A move of 2 px or less on both axes is ignored, and lastX/lastY stay put, so small
			// steps add up until they pass the threshold.
			if (Math.abs(x - lastX) <= 2 && Math.abs(y - lastY) <= 2)
				return;
						
			float dx = x - lastX;
			float dy = y - lastY;
			
			// offset the bounds coordinates
			boundingBox.topLeft.x += dx;
			boundingBox.topLeft.y += dy;
			boundingBox.topRight.x += dx;
			boundingBox.topRight.y += dy;
			boundingBox.bottomRight.x += dx;
			boundingBox.bottomRight.y += dy;
			boundingBox.bottomLeft.x += dx;
			boundingBox.bottomLeft.y += dy;
			
			// Only topLeft.x, topRight.x, topLeft.y and bottomRight.y are tested, each with 10 px
			// of slack beyond the parent view. A rejected step is undone before boxMatrix is
			// touched.
			if (boundingBox.topLeft.x  <= -10.0F ||
				boundingBox.topRight.x > parentView.getWidth() + 10 ||
				boundingBox.topLeft.y <= -10.0F ||
				boundingBox.bottomRight.y > parentView.getHeight() + 10) {
				// moving the text bubble beyond the parent view is reverted
				boundingBox.topLeft.x -= dx;
				boundingBox.topLeft.y -= dy;
				boundingBox.topRight.x -= dx;
				boundingBox.topRight.y -= dy;
				boundingBox.bottomRight.x -= dx;
				boundingBox.bottomRight.y -= dy;
				boundingBox.bottomLeft.x -= dx;
				boundingBox.bottomLeft.y -= dy;
				// x - dx equals the previous lastX, so the rejected step is measured again from
				// the same point on the next event.
				lastX = x - dx;
				lastY = y - dy;
				return;
			}
			
			// move the shape's clip-region
			boxMatrix.postTranslate(dx, dy);
			boundingBox.applyTransform(boxMatrix, DRAG, mScale, -1, boundingBox.getCenterX(), boundingBox.getCenterY());
			// Text items have their accumulated rotation reapplied; shapes instead pass the touch
			// point to dragPoint.
			if (textBubble instanceof TextShape || 
				textBubble instanceof TextPathComposer) {
				boundingBox.applyTransform(boxMatrix, ROTATE_SCALE, rotation, rotation,
					boundingBox.getCenterX(), boundingBox.getCenterY());
			}else{
				boundingBox.dragPoint(x, y, DRAG);						
			}
		
			lastX = x;
			lastY = y;
			
		} else if (mMode == ROTATE) {
			// Keeps the rotate point at least a third of the handle's intrinsic width (integer
			// division) inside the parent view.
			if (y < rotateHandle.getIntrinsicWidth() / 3 ||
				y > parentView.getHeight() - rotateHandle.getIntrinsicWidth() / 3 ||
				x < rotateHandle.getIntrinsicWidth() / 3 ||
				x > parentView.getWidth() - rotateHandle.getIntrinsicWidth() / 3) {
				// rotating the handle beyond the parent view is ignored
				return;
			}
			
			boundingBox.dragPoint(x, y, ROTATE);
			
			// this is for holding for the last point of drag 
			// which is in turn the starting point for the next rotation
			// as rotation is a gradual change
			lastX = x;
			lastY = y;

		} else if (mMode == MOVE) {
			// Only TextShape is exempt here; every other item, including TextPathComposer, drops a
			// step whose point lies within minDistance of the center on either axis.
			if (!(textBubble instanceof TextShape)) {
				if (Math.abs(x - boundingBox.getCenterX()) < minDistance ||
					Math.abs(y - boundingBox.getCenterY()) < minDistance) {
					// upper-limit for scaling to prevent the support-points from
					// merging or displacing (if handle goes near middle of the bubble)
					return;
				}//for textShape or pathtext, scaling should be allowed regardless of the touch point
			}
			
			// Unlike rotation, the margin here is the full intrinsic width of the handle.
			if (y < moveHandle.getIntrinsicWidth() || 
				y > parentView.getHeight() - moveHandle.getIntrinsicWidth() ||
				x < moveHandle.getIntrinsicWidth() || 
				x > parentView.getWidth() - moveHandle.getIntrinsicWidth()) {
				// scaling the handle beyond the parent view is ignored
				return;
			}
			float endX = this.pivotX, endY = this.pivotY;
			
			// For text items using the move handle, the pivot is the corner opposite the touch's
			// quadrant around the center. Example: center (100,100) and touch (150,60) fall in the
			// top-right quadrant, so the pivot is bottomLeft. A touch exactly on a center line
			// matches no quadrant, leaves both offsets at 0 and drops the step whenever
			// minDistance is positive.
			if ((textBubble instanceof TextShape || 
				textBubble instanceof TextPathComposer) && handleIndex == 0) {
				float offsetX = 0, offsetY = 0;
				endX = boundingBox.getCenterX();
				endY = boundingBox.getCenterY();						
				if (x > endX && y < endY) {
					//topRight
					endX = boundingBox.bottomLeft.x;
					endY = boundingBox.bottomLeft.y;
					offsetX = Math.abs(boundingBox.topLeft.x - x);
					offsetY = Math.abs(boundingBox.bottomRight.y - y);							
				} else if (x > endX && y > endY) {
					//botRight
					endX = boundingBox.topLeft.x;
					endY = boundingBox.topLeft.y;
					offsetX = Math.abs(boundingBox.topLeft.x - x);
					offsetY = Math.abs(boundingBox.topRight.y - y);
				} else if (x < endX && y > endY) {
					//botLeft
					endX = boundingBox.topRight.x;
					endY = boundingBox.topRight.y;
					offsetX = Math.abs(boundingBox.topRight.x - x);
					offsetY = Math.abs(boundingBox.topLeft.y - y);
				} else if (x < endX && y < endY) {
					//topLeft
					endX = boundingBox.bottomRight.x;
					endY = boundingBox.bottomRight.y;
					offsetX = Math.abs(boundingBox.topRight.x - x);
					offsetY = Math.abs(boundingBox.bottomLeft.y - y);
				}				
				if (offsetX < minDistance || offsetY < minDistance) {
					return;
				}
			}		
				
			
			// Each axis scales by the ratio of the new to the previous distance from the pivot.
			// Example: pivot x 100, lastX 200, x 250 gives 150/100 = 1.5, which is kept; x 260
			// gives 1.6, which is reset to 1. Shrinking has no lower limit, and a previous
			// distance of 0 keeps 1.
			float lastRadius = Math.abs(lastX - endX) ;	
			float lastHeight = Math.abs(lastY - endY);
			float radius = Math.abs(x - endX) ;	
			float height = Math.abs(y- endY);
			
			float scaleX = 1.0f;
			float scaleY = 1.0f;
			if (lastRadius != 0)
			{
				scaleX = radius / lastRadius;
				if (scaleX > 1.5f) {    // avoid too much scaling
					scaleX = 1.0f;
				}
			}
			if (lastHeight != 0)
			{
				scaleY = height / lastHeight;
				if (scaleY > 1.5f) {    // avoid too much scaling
					scaleY = 1.0f;
				}
			}
			
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			
			// Scales about the pivot so that corner stays fixed while the touched side follows the
			// finger.
			boxMatrix.postScale(scaleX, scaleY, endX, endY);
			boundingBox.applyTransform(boxMatrix, MOVE, scaleX, scaleY, endX, endY);
			lastX = x;
			lastY = y;
		}
		else if (mMode == SCALE){
			// Rotates and scales uniformly about the center captured at touch down. A step of 20
			// px or less is ignored without moving lastX/lastY, so small moves add up until they
			// pass 20.
			float endX = this.pivotX, endY = this.pivotY;	
			// scale and rotate here
			float dx = lastX - endX;
			float dy = lastY - endY;
			float dist = (float) Math.sqrt(dx * dx + dy * dy);  // distance from pivot to previous point
			float mx = x - endX;
			float my = y - endY;
			float newDist = (float)Math.sqrt(mx * mx + my * my);  // distance from pivot to current point
			
			// distance moved since the previous point
			float df = (float)Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY));
			if (df <= 20)    // avoid too sensitive rotation & scaling
			{
				return;
			}
			
				
			float startAngle, endAngle;
			
			if (x < endX && y < endY &&
				x > endX && y > endY) {
				startAngle = 90 * (dx/dist);
				endAngle = 90 * (mx/newDist);
			}
			else {
				startAngle = dy/dist * 90;
				endAngle = 90 * (my/newDist);
			}
			
			// Example with pivot (0,0), last (100,0) and now (100,100): the move is 100 px, dist
			// 100 and newDist 141.4. The start angle is 0/100*90 = 0 and the end angle
			// 90*100/141.4 ≈ 63.6. Since x > 0 the box turns +63.6 degrees and mScale = 1 +
			// 41.4/100 ≈ 1.414.
			float angle = endAngle - startAngle;
			
			if (x > endX) {
				rotation += angle;
				boxMatrix.postRotate(angle, endX, endY);
			}
			else{
				rotation -= angle;
				boxMatrix.postRotate(-angle, endX, endY);
			}
			
			// scale by the change of the distance to the pivot
			mScale = (dist != 0) ? (1 + (newDist - dist) / dist) : 1;
			boxMatrix.postScale(mScale, mScale, endX, endY);
			boundingBox.applyTransform(boxMatrix, 1, mScale, mScale, boundingBox.getCenterX(), boundingBox.getCenterY());

			lastX = x;
			lastY = y;

		}else if (mMode == CORNER){
			// Snapshots the quad before a corner moves. A corner follows the finger only while the
			// point stays inside that corner's hit rectangle.
			float[] bounds = { boundingBox.topLeft.x, boundingBox.topLeft.y, 
					boundingBox.topRight.x, boundingBox.topRight.y, 
					boundingBox.bottomRight.x, boundingBox.bottomRight.y, 
					boundingBox.bottomLeft.x, boundingBox.bottomLeft.y};
			if (cornerBoundsA.contains((int) x, (int) y)){
				boundingBox.topLeft.x = x;
				boundingBox.topLeft.y = y;
			}else if(cornerBoundsB.contains((int) x, (int) y)){
				boundingBox.topRight.x = x;
				boundingBox.topRight.y = y;
			}else if(cornerBoundsC.contains((int) x, (int) y)){
				boundingBox.bottomRight.x = x;
				boundingBox.bottomRight.y = y;
			}else if(cornerBoundsD.contains((int) x, (int) y)){
				boundingBox.bottomLeft.x = x;
				boundingBox.bottomLeft.y = y;
			}
			float[] outerRect = {boundingBox.topLeft.x, boundingBox.topLeft.y, 
					boundingBox.topRight.x, boundingBox.topRight.y, 
					boundingBox.bottomRight.x, boundingBox.bottomRight.y, 
					boundingBox.bottomLeft.x, boundingBox.bottomLeft.y};
			
			boxMatrix.setTranslate(boundingBox.topLeft.x, boundingBox.topLeft.y);
			// With four point pairs, setPolyToPoly sets boxMatrix to the perspective map from the
			// old quad to the edited one, so the matrix then holds only this step.
			boxMatrix.setPolyToPoly(bounds, 0, outerRect, 0, bounds.length >> 1);
			
			lastX = x;
			lastY = y;		
		}
		else if (mMode == NONE) {
			// do not do anything
		}
		// Runs for every mode, NONE included, so handles stay hidden for as long as the finger
		// moves.
		drawHandles = false;
		invalidate();
		
	}
		
	/**
	 * Records the start point and pivot, then chooses mMode. With handles shown, the order of
	 * tests decides ties: move handle, rotate handle, box interior, scale handle, corners. A tap
	 * that hits none of them deselects the item. Without handles, a tap inside the box selects it
	 * for DRAG, a tap on the border selects it for ROTATE_SCALE, and any other tap leaves NONE,
	 * which makes later moves pan the view.
	 */
	private void onTouchDown(float x, float y){
		lastX = x;
		lastY = y;
		
		pivotX = boundingBox.getCenterX();
		pivotY = boundingBox.getCenterY();

		if(drawHandles){
			if (moveBounds.contains((int) lastX, (int) lastY) && 
					handleIndex == 0) {
				mMode = MOVE;
				// Text in a TextShape is not committed on these taps; other items copy the edited
				// text in first.
				if (!(textBubble instanceof TextShape)){
					commitText();
					messageHandler.sendEmptyMessage(0);
				}
			} else if (rotateBounds.contains((int) lastX, (int) lastY)) {
				mMode = ROTATE;
			} else if (boundingBox.contains(lastX, lastY)) {
				mMode = DRAG;
			} else if (scaleBounds.contains((int) lastX, (int) lastY) && 
					handleIndex == 2){
				mMode = SCALE;
			}else if (cornerBoundsA.contains((int) lastX, (int) lastY) || 
					cornerBoundsB.contains((int) lastX, (int) lastY) || 
					cornerBoundsC.contains((int) lastX, (int) lastY) || 
					(cornerBoundsD.contains((int) lastX, (int) lastY) && 
							handleIndex == 1)){
				mMode = CORNER;
			}else {
				mMode = NONE;
				drawHandles = false;
				if (!(textBubble instanceof TextShape)){
					commitText();
					messageHandler.sendEmptyMessage(0);
				}
			}
		}
		else{
			if (boundingBox.contains(lastX, lastY)) {
				mMode = DRAG;
				drawHandles = true;
			} else if (boundingBox.isOnBorder(lastX, lastY)) {
				mMode = ROTATE_SCALE;
				drawHandles = true;
			} else {	
				mMode = NONE;
				drawHandles = false;
				if (!(textBubble instanceof TextShape)){
					commitText();
					messageHandler.sendEmptyMessage(0);
				}
			}		
		}
	
		// Seeds the pan check in onTouchEvent, so the first move in NONE mode compares against the
		// down point.
		lastTouchX = x;
		lastTouchY = y;
	}
	
	/**
	 * Finishes a gesture: in DRAG it moves the corners by the remainder that the 2 px threshold in
	 * onDragTo held back. Every mode except NONE selects the item again, and the handles are then
	 * laid out relative to the window center.
	 */
	private void onTouchUp(float x, float y){
		if (mMode == DRAG) {
			drawHandles = true;
		
			float dx = x - lastX;
			float dy = y - lastY;
			
			boundingBox.topLeft.x += dx;
			boundingBox.topLeft.y += dy;
			boundingBox.topRight.x += dx;
			boundingBox.topRight.y += dy;
			boundingBox.bottomRight.x += dx;
			boundingBox.bottomRight.y += dy;
			boundingBox.bottomLeft.x += dx;
			boundingBox.bottomLeft.y += dy;
			
			boundingBox.applyTransform(boxMatrix, DRAG, handleScale, -1, boundingBox.getCenterX(), boundingBox.getCenterY());
			if (textBubble instanceof TextShape ||
				textBubble instanceof TextPathComposer) {
				boundingBox.applyTransform(boxMatrix, ROTATE_SCALE, rotation, rotation,
					boundingBox.getCenterX(), boundingBox.getCenterY());
			}
		} else if (mMode == MOVE) {
			drawHandles = true;
						
		} else if (mMode == ROTATE) {
			drawHandles = true;
			boundingBox.applyTransform(boxMatrix, ROTATE, handleScale, -1, boundingBox.getCenterX(), boundingBox.getCenterY());
		} else if (mMode == ROTATE_SCALE) {
			drawHandles = true;
		}
		else if (mMode == SCALE) {
			drawHandles = true;
			boundingBox.applyTransform(boxMatrix, ROTATE_SCALE, rotation, rotation, 
				boundingBox.getCenterX(), boundingBox.getCenterY());
		}
		else if (mMode == CORNER) {
			drawHandles = true;
		}
		
		// Stays false after a NONE gesture, because both onTouchDown and onDragTo cleared it, so
		// deselected items get no handle layout.
		if(drawHandles){
			float windowCenterX = visibilityRect.centerX();
			float windowCenterY = visibilityRect.centerY();
			Log.d("MyTextBubbleImageView", "touchEnded(): windowCenterX = " 					
					+ windowCenterX + ", windowCenterX = " + windowCenterX + 
					", mBoxMatrix = " + boxMatrix);
			layoutHandles(boxMatrix, windowCenterX, windowCenterY);
		}
		
		
		lastX = x;
		lastY = y;
		
		invalidate();
		
	}
	
	/**
	 * Resets the box and builds a new item. Shapes (type 0 and up) get a box 3/8 of the width from
	 * the left and 1/8 of the height from the top, sized half the window with the height capped at
	 * 0.7 of the width. Example: a 1000x800 window at the origin gives 500x400, capped to 500x350,
	 * at (375,100). Paths (-2) read pathSize as [width, height]. Text (-1) is sized after creation
	 * from its text bounds.
	 */
	public void addTextBubble(int bubbleType, ViewAttributes attributes1, int[] pathSize, Matrix pathMatrix) {
		ShapeStyle shape = null;
		ToolItem props = null;
		
		boundingBox.reset();
		int screenWidth = config.getScreenWidth();
		
		if (bubbleType > -1) {
			float offsetX = visibilityRect.width() * 3 / 8;
			
			float left = visibilityRect.left + offsetX;
			float top = visibilityRect.height() / 8 + visibilityRect.top;
						
			float halfWidth = visibilityRect.width() / 2;
			float halfHeight = visibilityRect.height() / 2;
			
			float vDimLeft = halfWidth;
			float vDimRight = halfHeight;
			
			//take the aspect ratio into account
			if (vDimRight / vDimLeft > 0.7f)
				vDimRight = 0.7f * vDimLeft;
			
			boxMatrix.setTranslate(left, top);
			boundingBox.setBox(boxMatrix, (int)vDimLeft, (int)vDimRight);
			boundingBox.prepareShapeBox();
			shape = new ShapeStyle(mContext, boundingBox, attributes1, 
				attributes1.getText(), attributes1.getFontSize());

		} else if (bubbleType == -2) {//path
			int pathWidth = pathSize[0];
			int pathHeight = pathSize[1];
			// Integer arithmetic: screenWidth 1080 and pathWidth 600 give 480*2/3 = 320.
			int offset = (screenWidth - pathWidth) * 2 / 3;
			int offsetY = (int)(visibilityRect.height() / 5 + visibilityRect.top);
						
			boxMatrix.setTranslate(offset, offsetY);
			boundingBox.setBox(boxMatrix, pathWidth, pathHeight);
			
			props = new ToolItem(mContext, boundingBox, attributes1, pathMatrix);
		}
		
		createBubble(bubbleType, shape, attributes1, props);
		
		// Text bounds are only known once the TextShape exists, so the box is centered on the
		// window and fitted after createBubble.
		if(bubbleType == -1){
			if (textBubble instanceof TextShape) {
				float windowCenterX = visibilityRect.centerX();
				float windowCenterY = visibilityRect.centerY();
				
				RectF bubbleBounds = ((TextShape) textBubble).getTextBounds();
				float tL = windowCenterX - bubbleBounds.width() / 2;
				float tT = windowCenterY - bubbleBounds.height() / 2;
				
				boxMatrix.setTranslate(tL, tT);
				boundingBox.setBox(boxMatrix, (int)bubbleBounds.width(), (int)bubbleBounds.height());
				fitBubbleToVisibility(bubbleBounds);
			}
		} 
			
		Log.d("MyTextBubbleImageView", "addTextBubbleBox(): mBoxMatrix = " 
					+ boxMatrix +  ", mVisibilityRectF = " 
					+ visibilityRect +  ", mVisibilityRectF = " 
					+ visibilityRect);
		
		layoutHandles(boxMatrix, visibilityRect.centerX(), visibilityRect.centerY());
	}
	
	
	/**
	 * Switches between no zoom and 3x around (x, y): any scale above 1 returns to 1, otherwise it
	 * zooms to 3.
	 */
	@Override
	public void toggleZoom(float x, float y, float duration) {
		if(getScale() > 1.0f) {
			zoomAnimated(1.0f, x, y, duration);
		} else {
			zoomAnimated(3.0f, x, y, duration);
		}
	}
	
	/**
	 * Must run before touch events: parentView limits drags and rotations, and previewView is
	 * panned alongside this view and read by composeBitmap.
	 */
	public void attachTo(Activity act, ViewGroup vP, ImageEditViewPreview prev){
		mActivity = act;
		parentView = vP;
		previewView = prev;
	}
	
	//method to update the bubble
	public void refreshTextBubble(int bType, ViewAttributes attributes1, int[] pathSize, Matrix m2){
		ShapeStyle bShape = null;
		ToolItem text = null;
		
		if (bType > -1) {
			boxMatrix.reset();
			boxMatrix.setTranslate(boundingBox.topLeft.x, boundingBox.topLeft.y);
			bShape = new ShapeStyle(mContext, boundingBox, attributes1, 
				attributes1.getText(), attributes1.getFontSize());
			
		} else if (bType == -2) {//path
			int pathWidth = pathSize[0];
			int pathHeight = pathSize[1];
			boundingBox.setBox(boxMatrix, pathWidth, pathHeight);
			
			text = new ToolItem(mContext, boundingBox, attributes1, m2);
		}
		
		createBubble(bType, bShape, attributes1, text);

		
		if(bType == -1){
			if(textBubble instanceof TextShape){
				RectF bubbleBounds = ((TextShape) textBubble).getTextBounds();
				boundingBox.setBox(boxMatrix, (int)bubbleBounds.width(), (int)bubbleBounds.height());
			}
		}
		
		layoutHandles(boxMatrix, visibilityRect.centerX(), visibilityRect.centerY());
		
		invalidate();

	}
	
	/**
	 * Places the move and scale handles on the box corner nearest the window center, and the
	 * rotate handle centered on rotateHandlePoint. The local names do not follow the corners:
	 * right/bot hold topRight, rightBot/botRight hold bottomRight, rightTop/topRight hold
	 * bottomLeft, and by/rx hold the rotate point's x/y.
	 */
	protected void layoutHandles(Matrix M, float windowCenterX, float windowCenterY) {
		float[] mMatrix = new float[9];
		M.getValues(mMatrix);
		
		float left = boundingBox.topLeft.x;
		float top = boundingBox.topLeft.y;
		float right = boundingBox.topRight.x;
		float bot = boundingBox.topRight.y;
		float rightBot = boundingBox.bottomRight.x;
		float botRight = boundingBox.bottomRight.y;
		float rightTop = boundingBox.bottomLeft.x;
		float topRight = boundingBox.bottomLeft.y;
		float by = boundingBox.rotateHandlePoint.x;
		float rx = boundingBox.rotateHandlePoint.y;
		
		int halfWidth = moveHandle.getIntrinsicWidth() / 2;
		int halfHeight = moveHandle.getIntrinsicHeight() / 2;
		
		int X, Y, L, B;

		double dLeft = Math.sqrt((left - windowCenterX) * (left - windowCenterX)
				+ (top - windowCenterY) * (top - windowCenterY));
		double dRight = Math.sqrt((right - windowCenterX) * (right - windowCenterX) 
				+ (bot - windowCenterY) * (bot - windowCenterY));
		double dBottom = Math.sqrt((rightBot - windowCenterX) * (rightBot - windowCenterX)
				+ (botRight - windowCenterY) * (botRight - windowCenterY));
		double dTop = Math.sqrt((rightTop - windowCenterX) * (rightTop - windowCenterX) 
				+ (topRight - windowCenterY) * (topRight - windowCenterY));
		// Ties go to the first match in the order topLeft, topRight, bottomRight, bottomLeft.
		// Example: center (500,400) and corners (375,100), (875,100), (875,450), (375,450) give
		// distances 325, 480.2, 378.3 and 134.6, so bottomLeft wins.
		double dMin = Math.min(Math.min(dLeft, dRight), Math.min(dBottom, dTop));

		// place the move/scale handle on the corner closest to the window center
		if (dMin == dLeft) {
			X = (int) (left - halfWidth);
			Y = (int) (top - halfHeight);
			L = (int) (left + halfWidth);
			B = (int) (top + halfHeight);
		} else if (dMin == dRight) {
			X = (int) (right - halfWidth);
			Y = (int) (bot - halfHeight);
			L = (int) (right + halfWidth);
			B = (int) (bot + halfHeight);
		} else if (dMin == dBottom){
			X = (int) (rightBot - halfWidth);
			Y = (int) (botRight - halfHeight);
			L = (int) (rightBot + halfWidth);
			B = (int) (botRight + halfHeight);
		}else{
			X = (int) (rightTop - halfWidth);
			Y = (int) (topRight - halfHeight);
			L = (int) (rightTop + halfWidth);
			B = (int) (topRight + halfHeight);
		}
		moveBounds.set(X, Y, L, B);
		moveHandle.setBounds(moveBounds);
		scaleBounds.set(X, Y, L, B);
		scaleHandle.setBounds(scaleBounds);
		
		X = (int) (by - rotateHandle.getIntrinsicWidth() / 2);
		Y = (int) (rx - rotateHandle.getIntrinsicHeight() / 2);
		L = (int) (by + rotateHandle.getIntrinsicWidth() / 2);
		B = (int) (rx + rotateHandle.getIntrinsicHeight() / 2);

		rotateBounds.set(X, Y, L, B);
		rotateHandle.setBounds(rotateBounds);

	}

	/**
	 * Text and text-path items draw through their own methods and show only the handle that
	 * handleIndex selects (none at 1). Other shapes always show the move and rotate handles. Note
	 * the different argument order of the shape draw call.
	 */
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		if (textBubble instanceof TextShape) {
			((TextShape) textBubble).draw(c, boundingBox, boxMatrix);
			//draw the handle used to move the boundingBox of TextShape
			if(drawHandles){
				if (handleIndex == 0){
					moveHandle.draw(c);
				}else if (handleIndex == 2){
					scaleHandle.draw(c);
				}
			}
		} else if(textBubble instanceof TextPathComposer) {
			((TextPathComposer) textBubble).drawComposed(c, boundingBox, boxMatrix);
			if(drawHandles){
				if (handleIndex == 0){
					moveHandle.draw(c);
				}else if (handleIndex == 2){
					scaleHandle.draw(c);
				}
			}
			
		} else {
			textBubble.draw(c, boxMatrix, boundingBox);
			if(drawHandles){
				moveHandle.draw(c);
				rotateHandle.draw(c);
			}
		}
	}
	
	/**
	 * Draws the item into this view's bitmap, allocates a bitmap the size of the preview's, paints
	 * the preview at identity, then paints this view's bitmap mapped from view to image
	 * coordinates. Returns null when allocation fails.
	 */
	public Bitmap composeBitmap() {
		if (textBubble instanceof TextShape) {
			((TextShape)textBubble).draw(mCanvas, boundingBox, boxMatrix);
		} else if (textBubble instanceof TextPathComposer) {
			((TextPathComposer)textBubble).drawComposed(mCanvas, boundingBox, boxMatrix);
		} else {
			commitText();
			messageHandler.sendEmptyMessage(0);
			textBubble.draw(mCanvas, boxMatrix, boundingBox);
		}

		// get ImageEditViewPreview Bitmap
		Bitmap bitmap = previewView.getBitmap();
		Bitmap rbitmap = null;
		// While the memory level is 2 or higher, allocation is retried once. Otherwise, or if
		// that retry fails, it gives up with a toast.
		boolean retried = false;
		do {
			try {
				Bitmap.Config localConfig = bitmap.getConfig();
				// Bitmap.getConfig returns null for formats without a public Config, so ARGB_8888
				// is used instead.
				if (localConfig == null) {
					localConfig = Bitmap.Config.ARGB_8888;
				}
				rbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), localConfig);				
			} catch (OutOfMemoryError e) {
				Log.w("MyTextBubbleImageView", "composeTextBubbleBitmap(): code has a memory leak is detected....");
			}
			if (rbitmap == null && (config.getMemoryLevel() < 2 || retried)) {
				AsyncTaskHelper.showToast(mActivity, R.string.alert_dialog_save_failure, 0);
				return null;
			}
			retried = true;
		} while (rbitmap == null);

		// new canvas and draw transed ImageEditViewPreview bitmap on it
		Matrix previewMatrix = previewView.getImageMatrix();
		float[] values = new float[9];
		previewMatrix.getValues(values);
		
		Matrix newm = new Matrix();
		Paint paint = new Paint();
		Canvas rcanvas = new Canvas(rbitmap);
		// The preview goes down first, at identity, so the overlay drawn afterwards lands on top.
		rcanvas.drawBitmap(bitmap, newm, paint);
        
        // get bitmap bounds after transforming
        RectF bpRect = AsyncTaskHelper.getDisplayRect(bitmap, getWidth(), getHeight());
        float sx = 1.0f, sy = 1.0f;
		// Only a bitmap larger than the view is displayed scaled down, so only then is the
		// display-to-image ratio applied. Example: a 2000x1500 image shown as 1000x750 gives sx =
		// sy = 2.
		if(bitmap.getWidth() > getWidth() || bitmap.getHeight() > getHeight()) {
			// prepare for the matrix between ImageEditViewPreview
			sx = bitmap.getWidth() / bpRect.width();
			sy = bitmap.getHeight() / bpRect.height();        	
		}
        
		// rcanvas is matrix mapped bitmap coordinates origin
		newm.postTranslate(-values[2], -values[5]);
        newm.postScale(sx, sy);        
        newm.postScale(1.0f / previewView.getScale(), 1.0f / previewView.getScale());
        
		// bitmap is matrix mapped paper coordinates origin
		rcanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		rcanvas.drawBitmap(getBitmap(), newm, paint);		
		
		return rbitmap;		
	}
	
	/**
	 * The gesture detector sees each event first and consumes it when it reports true. dx/dy are
	 * measured from touchPoint, which moves only on down and after each pan, so a pan covers
	 * everything since the last one. The method always reports the event handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){	
		
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
				
		float x = event.getX();
		float y = event.getY();
		
		float lastX = (touchPoint.x);
        float lastY = (touchPoint.y);
        
        float curX = event.getX();
        float curY = event.getY();
        
        float dx = curX - lastX;
        float dy = curY - lastY;
				
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:	
			touchPoint.set(event.getX(), event.getY());
			onTouchDown(x, y);
			break;
		case MotionEvent.ACTION_UP:	
			onTouchUp(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			onDragTo(x, y);
			
			// Pans only when no item gesture is active, moving this view and the preview by the
			// same amount so the overlay stays aligned with the image.
			if (mMode == NONE) {
				
				if (x != lastTouchX || y != lastTouchY) {
					lastTouchX = x;
					lastTouchY = y;
				
	                panBy(dx, dy);
	                
		            if( previewView != null) {
		            	previewView.panBy(dx, dy);
		            }
		            
		            touchPoint.set(event.getX(), event.getY());		
				}				
			}
			break;
		}
			
		return true;
	}
	
	public void setAttributes(ViewAttributes attr){
		attributes = attr;
	}
	
	public void setBubbleType(int temp){
		bubbleType = temp;
	}
	
	public void setVisibilityRect(RectF vRect){
		visibilityRect = vRect;
	}
	

	/** Leaves the text-editing state and redraws. */
	void refresh() {
		endEditing();
		invalidate();
	}

	/**
	 * When editing, resets any zoom above 1, clears focus, hides the soft keyboard and removes the
	 * edit views; editText, editLayout and parentView must all be set whenever editing is true.
	 */
	protected void endEditing() {
		if (editing) {						
            // Remove the edit views from the parent view
			editing = false;
            Log.d("MyTextBubbleImageView", "removeEdittingStatus(): getScale() = " + getScale());
            if (getScale() > 1) {
                resetZoom();
            }
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            editLayout.removeView(editText);
			parentView.removeView(editLayout);
			
		}
			
	}
	

	/**
	 * Copies the EditText content into the item and makes it visible, which switches on the flag
	 * that createBubble leaves off for text and path items. Does nothing when not editing.
	 */
	protected void commitText() {
		if (editing) {
			// Commit entered text to the text bubble
			String text = editText.getEditableText().toString();
			textBubble.setText(text);
			textBubble.setVisible(true);
		}	
	}
}
