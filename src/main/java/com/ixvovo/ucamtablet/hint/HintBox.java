/*
 * Draws a filled speech bubble around a single child view, with a triangular arrow pointing at an
 * anchor. The position attribute (1-12) picks the side the arrow leaves from, and the constructor
 * adds arrowSize to the padding on that side. updateAnchor turns the anchor's rectangle into the
 * arrow tip, and the first onDraw builds a path from the view's bounds and that tip. A HintBox
 * anchored to another HintBox is linked to it both ways, so hiding one hides the other, and a user
 * hide blocks later attempts to show it.
 */
package com.ixvovo.ucamtablet.hint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvovo.ucamtablet.R;

public class HintBox extends FrameLayout {
    /**
     * Orange at alpha 204 of 255, about 80 percent opaque.
     */
    public static final int DEFAULT_COLOR = Color.argb(204, 234, 127, 0);
    protected View contentView;
    protected View anchorView;
    /**
     * Set by a HintBox that anchors to this one, so hide can reach it.
     */
    protected HintBox parentBox;
    /**
     * Once true, setVisibility and show refuse to make the box visible again.
     */
    private boolean hiddenByUser = false;
    
    /**
     * Arrow tip, in the same parent coordinates as mLeft..mBottom, since both go into the path
     * before onDraw translates it.
     */
    protected final Point anchorPoint = new Point();
    protected final Rect anchorRect = new Rect();
    
    private Path path;
    private Paint mPaint;
    
    /**
     * Positions 1-3 put the arrow below the bubble, 4-6 above, 7-9 to the right and 10-12 to the
     * left; any other value draws no arrow.
     */
    private int position = 1;
    private int anchorId;
    /**
     * Stays 0 unless the attribute is given, in which case no room is reserved for the arrow.
     */
    private int arrowSize;
    private int fillColor = DEFAULT_COLOR;
    private int cornerRadius = 5;
    
    public HintBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; this turns drawing on so the bubble is painted.
        setWillNotDraw(false);
       
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Hint);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
            // Indices follow attribute order in R.styleable.Hint: anchor id, position, arrow
            // size, fill color.
            switch (index) {
            case 0:
                anchorId = a.getResourceId(index, 0);
                break;
                
            case 1:
                position = a.getInteger(index, 1);
                break;
                
            case 2:
                arrowSize = a.getDimensionPixelOffset(index, 20);
                break;
                
            case 3:
                fillColor = a.getColor(index, DEFAULT_COLOR);
                break;
            }
        }
        a.recycle();

        int top = mPaddingTop, left = mPaddingLeft;
        int right = mPaddingRight, bottom = mPaddingBottom;
        
        // make room for the arrow on the side facing the anchor
        switch (position) {
        case 1:
        case 2:
        case 3:
            bottom += arrowSize;
            break;
            
        case 4:
        case 5:
        case 6:
            top += arrowSize;
            break;
            
        case 7:
        case 8:
        case 9:
            right += arrowSize;
            break;
            
        case 10:
        case 11:
        case 12:
            left += arrowSize;
            break;
        }
        setPadding(left, top, right, bottom);
        
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(fillColor);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }
    
    /**
     * For positions 1-6 the arrow base is horizontal on the bubble's centre line y = end, between
     * x = start and x = left, and right is set equal to end to mark that case. For 7-12, left
     * equals start and the base is vertical at x = start, between y = end and y = right. Because
     * the base lies on the centre line, only the tip of the triangle shows outside the bubble.
     */
    private void buildPath() {
        int arrowHeight = computeArrowHeight();
        int arrowWidth = computeArrowWidth();
        
        // Starts from the view's full bounds in parent coordinates; each case then trims arrowSize
        // off the arrow side.
        RectF bubble = new RectF(mLeft, mTop, mRight, mBottom);
        float left = 0;
        float right = 0;
        float start = 0;
        float end = 0;
        switch (position) {
        case 1:
            bubble.bottom -= arrowSize;
            start = anchorPoint.x;
            end = bubble.centerY();
            // The base starts at the anchor's x and runs arrowWidth toward the centre: centre 100,
            // anchor 150 and width 20 give a base from 130 to 150.
            left = start > bubble.centerX() ? start - arrowWidth : start + arrowWidth;
            right = end;
            break;
            
        case 2:
            bubble.bottom -= arrowSize;
            start = bubble.centerX();
            end = bubble.centerY();
            left = start + arrowWidth;
            right = end;
            break;
            
        case 3:
            bubble.bottom -= arrowSize;
            start = bubble.centerX();
            end = bubble.centerY();
            left = start - arrowWidth;
            right = end;
            break;
            
        case 4:
            bubble.top += arrowSize;
            start = anchorPoint.x;
            end = bubble.centerY();
            // Mirror of case 1: the base runs from the anchor's x away from the centre.
            left = start > bubble.centerX() ? start + arrowWidth : start - arrowWidth;
            right = end;
            break;
            
        case 5:
            bubble.top += arrowSize;
            start = bubble.centerX();
            end = bubble.centerY();
            left = start + arrowWidth;
            right = end;
            break;
            
        case 6:
            bubble.top += arrowSize;
            start = bubble.centerX();
            end = bubble.centerY();
            left = start - arrowWidth;
            right = end;
            break;
            
        case 7:
            bubble.right -= arrowSize;
            start = bubble.centerX();
            end = anchorPoint.y;
            left = start;
            // The base runs arrowHeight from the anchor's y, away from the bubble's centre line.
            right = end > bubble.centerY() ? end + arrowHeight : end - arrowHeight;
            break;
            
        case 8:
            bubble.right -= arrowSize;
            start = bubble.centerX();
            end = bubble.centerY();
            left = start;
            right = end + arrowHeight;
            break;
            
        case 9:
            bubble.right -= arrowSize;
            start = bubble.centerX();
            end = bubble.centerY();
            left = start;
            right = end - arrowHeight;
            break;
            
        case 10:
            bubble.left += arrowSize;
            start = bubble.centerX();
            end = anchorPoint.y;
            left = start;
            right = end > bubble.centerY() ? end + arrowHeight : end - arrowHeight;
            break;
            
        case 11:
            bubble.left += arrowSize;
            start = bubble.centerX();
            end = bubble.centerY();
            left = start;
            right = end + arrowHeight;
            break;
            
        case 12:
            bubble.left += arrowSize;
            start = bubble.centerX();
            end = bubble.centerY();
            left = start;
            right = end - arrowHeight;
            break;
            
        // Any other position collapses the base onto the anchor point, so no arrow is drawn.
        default:
            left = anchorPoint.x;
            right = anchorPoint.y;
            end = right;
            start = left;
        }
        
        path = new Path();
        path.setFillType(Path.FillType.WINDING);
        path.addRoundRect(bubble, cornerRadius, cornerRadius, Path.Direction.CCW);
        path.moveTo(anchorPoint.x, anchorPoint.y);
        // The two base points are ordered by which side of the base the anchor lies on, so every
        // triangle is traced with the same turning direction under the WINDING fill.
        if (end == right) {
            float x1 = Math.max(start, left);
            float x2 = Math.min(start, left);
            
            if ( anchorPoint.y > end) {
                path.lineTo(x1, end);
                path.lineTo(x2, end);
            } else {
                path.lineTo(x2, end);
                path.lineTo(x1, end);
            }
        } else if ( start == left ) {
            float x1 = Math.max(end, right);
            float x2 = Math.min(end, right);
            
            if ( anchorPoint.x > start ) {
                path.lineTo(start, x2);
                path.lineTo(start, x1);
            } else {
                path.lineTo(start, x1);
                path.lineTo(start, x2);
            }
        }
    }
    
    /**
     * Clamps a quarter of the width to 10..20 px, then takes the larger of that and arrowSize / 4.
     * Width 200 gives 20 and width 30 gives 10, while arrowSize 120 raises the result to 30.
     */
    private int computeArrowWidth() {
        int width = getWidth();
        int margin = Math.min(width / 4, 20);
        margin = Math.max(margin, 10);
        return Math.max(arrowSize / 4, margin);
    }

    /**
     * Same rule as computeArrowWidth, applied to the height.
     */
    private int computeArrowHeight() {
        int height = getHeight();
        int margin = Math.min(height / 4, 20);
        margin = Math.max(margin, 10);
        return Math.max(arrowSize / 4, margin);
    }
    
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Keeps at most one child, which becomes contentView.
        removeAllViews();
        
        contentView = child;
        super.addView(child, index, params);
    }

    /**
     * Maps the anchor's rectangle to the tip point for the current position; for example, 1 uses
     * the top centre and 4 the bottom centre. The rectangle is also stored for getAnchorRect.
     */
    public void updateAnchor(Rect rect) {
        switch (position) {
        case 0:
            anchorPoint.set(rect.centerX(), rect.centerY());
            break;
            
        case 1:
            anchorPoint.set(rect.centerX(), rect.top);
            break;
            
        case 2:
        case 8:
            anchorPoint.set(rect.left, rect.top);
            break;
            
        case 3:
        case 11:
            anchorPoint.set(rect.right, rect.top);
            break;
            
        case 4:
            anchorPoint.set(rect.centerX(), rect.bottom);
            break;
            
        case 5:
        case 9:
            anchorPoint.set(rect.left, rect.bottom);
            break;
            
        case 6:
        case 12:
            anchorPoint.set(rect.right, rect.bottom);
            break;
            
        case 7:
            anchorPoint.set(rect.left, rect.centerY());
            break;
            
        case 10:
            anchorPoint.set(rect.right, rect.centerY());
            break;
        }
        anchorRect.set(rect);
    }
    
    public View getAnchorView() {
        if (anchorView == null) {
            // Looked up once from the root view and cached; if the anchor is another HintBox, that
            // box gets this one as parentBox, so hiding either reaches the other.
            anchorView = getRootView().findViewById(anchorId);
            if ( anchorView instanceof HintBox) {
                ((HintBox) anchorView).parentBox = this;
            }
        }
        return anchorView;
    }
    
    public void hide() {
        // The isShown check ends the mutual calls between linked boxes, because a box that is
        // already gone returns at once.
        if (isShown()) {
            setVisibility(View.GONE);
            hiddenByUser = true;
            
            if ( anchorView != null && anchorView instanceof HintBox) {
                ((HintBox) anchorView).hide();
            }
            
            if (parentBox != null) {
                parentBox.hide();
            }
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // The path is built on first draw, once the view has its bounds, and is reused afterwards.
        if (path == null) {
            buildPath();
        }
        
        canvas.save();
        // The path uses parent coordinates, so the canvas is shifted back into the view's own.
        canvas.translate(-mLeft, -mTop);
        canvas.drawPath(path, mPaint);
        canvas.restore();
        
    }
    
    @Override
    public void setVisibility(int visibility) {
        // Values other than VISIBLE always pass; VISIBLE is dropped after a user hide.
        if (! hiddenByUser || visibility != View.VISIBLE) {
            super.setVisibility(visibility);
        }
    }
    
    public void show() {
        if (! hiddenByUser) {
            setVisibility(View.VISIBLE);
        }
    }
    
    public int getAnchorId() {
        return anchorId;
    }
    
    public int getPosition() {
        return position;
    }
    
    public Rect getAnchorRect() {
        // Returns a copy, so callers cannot change the stored rectangle.
        return new Rect(anchorRect);
    }
    
    public Rect getViewRect() {
        return new Rect(mLeft, mTop, mRight, mBottom);
    }
}
