/*
 * Draws the barcode-scanning overlay: a dimmed mask around the camera framing rectangle, then
 * either a captured result bitmap inside it or a border, a pulsing centre line, the decoder's
 * candidate points and a hint text above the frame. Points arrive through addPossibleResultPoint
 * into a shared list. Each onDraw hands that list off as the previous set and starts a fresh one,
 * so every point is drawn large once and small on the following frame. Without a result bitmap the
 * view schedules its own redraw every 80 ms, which drives the animation.
 */
package com.ixvovo.ucamtablet.quickshare.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.ixvovo.ucamtablet.R;

import java.util.ArrayList;
import java.util.List;

public final class ViewfinderView extends View {

    private static final int CURRENT_POINT_OPACITY = 160;
    private static final int LANDSCAPE_TEXT_SIZE = 27;
    /**
     * Alphas stepped through one per frame to make the centre line fade in and out; the index
     * wraps after 8 frames.
     */
    private static final int[] SCANNER_ALPHA = new int[]{0, 64, 128, 192, 255, 192, 128, 64};
    private final Paint paint;
    private Bitmap resultBitmap;
    /**
     * Index into SCANNER_ALPHA rather than an alpha value; the modulo in onDraw keeps it in 0..7.
     */
    private int scannerAlpha;

    /**
     * Points reported since the last draw, and also the lock object shared with onDraw; replaced
     * by a new list each time onDraw consumes it.
     */
    private List possibleResultPoints;
    /**
     * The set drawn on the previous frame, drawn once more at a smaller size and then dropped;
     * null when no points arrived for that frame.
     */
    private List lastPossibleResultPoints;
    
    private Context mContext;
    private final int laserColor;
    private final int maskColor;
    private final int resultColor;
    private final int resultPointColor;
    private final int possibleResultPointColor;
    private final int textColor;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        laserColor = resources.getColor(R.color.laser_line);
        resultPointColor = resources.getColor(R.color.result_point_color);
        possibleResultPointColor = resources.getColor(R.color.possible_result_points);
        scannerAlpha = 0;
        possibleResultPoints = new ArrayList(5);
        lastPossibleResultPoints = null;
        textColor = resources.getColor(R.color.text_name_color);
    }

    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint resultPoint) {
        List points = possibleResultPoints;
        // Locks the same list object that onDraw locks while iterating it, so an add does not
        // overlap the drawing of that list.
        synchronized (points) {
	        points.add(resultPoint);
	        int size = points.size();
	        // Caps the backlog: once it exceeds 20 the oldest entries go and the newest 10 remain,
	        // e.g. at 21 points the first 11 are cleared.
	        if (size > 20) {
	            points.subList(0, size - 10).clear();
	        }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect rect = com.ixvovo.ucamtablet.quickshare.camera.CameraManager.getInstance().getFramingRect();
        // Without a framing rectangle nothing is drawn and no further redraw is scheduled here.
        if (rect != null) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            paint.setColor(resultBitmap != null ? resultColor : maskColor);
            // Four bands cover everything outside the frame: full width above and below, the two
            // sides in between; the +1 leaves the frame's right and bottom pixel rows unmasked.
            canvas.drawRect(0.0f, 0.0f, width, rect.top, paint);
            canvas.drawRect(0.0f, rect.top, rect.left, rect.bottom + 1, paint);
            canvas.drawRect(rect.right + 1, rect.top, width, rect.bottom + 1, paint);
            canvas.drawRect(0.0f, rect.bottom + 1, width, height, paint);
            if (resultBitmap != null) {
                // Alpha is set after the colour, so the bitmap is drawn at opacity 160 of 255,
                // scaled into the frame rectangle.
                paint.setAlpha(CURRENT_POINT_OPACITY);
                canvas.drawBitmap(resultBitmap, null, rect, paint);
            } else {
                paint.setColor(laserColor);
                canvas.drawRect(rect.left, rect.top, rect.right + 1, rect.top + 2, paint);
                canvas.drawRect(rect.left, rect.top + 2, rect.left + 2, rect.bottom - 1, paint);
                canvas.drawRect(rect.right - 1, rect.top, rect.right + 1, rect.bottom - 1, paint);
                canvas.drawRect(rect.left, rect.bottom - 1, rect.right + 1, rect.bottom + 1, paint);

                paint.setColor(resultPointColor);
                paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
                // Advances the pulse one step per draw: indices 0..7 give alphas 0, 64, 128, 192,
                // 255, 192, 128, 64, then repeat.
                scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
                int middle = (rect.height() / 2) + rect.top;
                canvas.drawRect(rect.left + 2, middle - 1, rect.right - 1, middle + 1, paint);
                Rect previewRect = com.ixvovo.ucamtablet.quickshare.camera.CameraManager.getInstance().getFramingRectInPreview();
                int previewWidth = previewRect.width();
                int previewHeight = previewRect.height();
                // Points are in framing-rectangle-in-preview coordinates and are scaled to the
                // on-screen frame, e.g. a 600-pixel frame over a 300-pixel preview rect gives
                // scaleX 2, so x = 50 maps to rect.left + 100.
                float scaleX = ((float) rect.width()) / ((float) previewWidth);
                float scaleY = ((float) rect.height()) / ((float) previewHeight);
                List points = possibleResultPoints;
                List lastPoints = lastPossibleResultPoints;
                if (points.isEmpty()) {
                    lastPossibleResultPoints = null;
                } else {
                    // New points now collect in a fresh list while this one becomes the previous
                    // set for the next frame.
                    possibleResultPoints = new ArrayList(5);
                    lastPossibleResultPoints = points;
                    paint.setAlpha(CURRENT_POINT_OPACITY);
                    paint.setColor(possibleResultPointColor);
                    synchronized (points) {
	                    for (Object next : points) {
	                        float x = ((ResultPoint) next).getX();
	                        float y = ((ResultPoint) next).getY();
	                        canvas.drawCircle((float) (rect.left + (int) (x * scaleX)), (float) (rect.top + (int) (y * scaleY)), 6.0f, paint);
	                    }
                    }
                }
                
                if (lastPoints != null) {
                    paint.setAlpha(80);
                    paint.setColor(possibleResultPointColor);
                    synchronized (lastPoints) {
	                    for (ResultPoint point : (List<ResultPoint>) lastPoints) {
	                        float x = point.getX();
	                        float y = point.getY();
	                        canvas.drawCircle((float) (rect.left
	                                + (int) (x * scaleX)),
	                                (float) (rect.top
	                                        + (int) (y * scaleY)), 3.0f,
	                                        paint);
	                    }
                    }
                }

                // Only the frame area is invalidated, after 80 ms, which keeps the pulse and
                // points animating without redrawing the mask.
                postInvalidateDelayed(80, rect.left, rect.top, rect.right, rect.bottom);
                
                int textSize = 18;
                String hintText =  mContext.getString(R.string.tip_qrcode);
                Paint textPaint = new Paint();
                textPaint.setColor(textColor);
                // Text size steps with canvas width: 18 up to 320, 27 up to 640, 36 above.
                if(width > 640){
                	textSize = 36;
                } else if(width > 320){
                	textSize = LANDSCAPE_TEXT_SIZE;
                }
				textPaint.setTextSize(textSize);
                float textWidth = textPaint.measureText(hintText);
                float frameWidth = (float) rect.width();
                
                // Centres the hint over the frame when it fits, otherwise over the whole canvas,
                // and clamps it so it never starts left of 0.
                float textLeft = (textWidth > frameWidth) ? (width - textWidth)/ 2f : (frameWidth - textWidth) / 2f + rect.left;
                textLeft = textLeft < 0 ?  0 : textLeft;
                textPaint.setAntiAlias(true);
                textPaint.setTypeface(Typeface.SANS_SERIF);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
				float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
				float textBottom = rect.top / 2;
				// The baseline sits half the font height below the midpoint of the area above the
				// frame, e.g. rect.top 200 and height 40 give baseY 120.
				float baseY = textBottom + (fontTotalHeight / 2);
                canvas.drawText(hintText, textLeft, baseY , textPaint);
            }
        }
    }
}
