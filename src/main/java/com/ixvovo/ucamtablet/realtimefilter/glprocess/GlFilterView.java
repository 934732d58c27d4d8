/*
 * Displays the camera preview through the GL filter pipeline and handles touch input for the
 * selected filter. setPreviewSize allocates Y and UV buffers. setPreviewData copies each matching
 * frame into them under the processor's write lock, hands them to renderer2 with the blur
 * parameters and requests a render. hasOption switches the filter and resets the overlay.
 * onTouchEvent moves the filter position, resizes or rotates the blur region, or records a point
 * whose color is sampled from the next frame. Frames and filter changes are ignored while
 * renderer2 is null.
 */
package com.ixvovo.ucamtablet.realtimefilter.glprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvovo.ucamtablet.PreviewOverlay;
import com.ixvovo.ucamtablet.jni.ImageProcessJni;
import com.ixvovo.ucamtablet.realtimefilter.GlUtil;
import com.ixvovo.ucamtablet.realtimefilter.shader.RadiusParams;
import com.ixvovo.ucamtablet.realtimefilter.shader.RectParams;

import java.nio.ByteBuffer;

public class GlFilterView extends MagicLensView implements PreviewOverlay {
	SurfaceHolder holder;	

	
	// Filter processor that receives the preview frames.
	public GlFilterProcessor renderer2 = null;
	
	// The dimensions of the preview.
	private int previewWidth = 0;
	private int previewHeight = 0;
	
	/** YUV frame data buffer. */
	private byte[] frameBytes = null;
	/** Y data of YUV frame. */
	private byte[] yBytes;
	/** UV data of YUV frame */
	private byte[] uvBytes;
	/** Allocated buffer for Y data. */
	private ByteBuffer yBuffer;
	/** Allocated buffer for UV data. */
	private ByteBuffer uvBuffer;
	
	/** Current filter name. */
	private String filterName;
	
	/** Indicator of the single color filter position. */
	private ImageView colorIndicator;
	/** Overlay showing the touch area of the filter. */
	private TouchView touchView = null;
	/** Specified single color filter position. */
	private int[] touchPoint = new int[2];
	
	/**
	 * Must be set before initFilter is called, which dereferences it.
	 */
	private FilterViewInitializer initializer;
	
	private RadiusParams circleBlur = new RadiusParams();
	/**
	 * Pinch distance and angle from the previous event, used to turn each move into a change of
	 * radius or angle.
	 */
	float lastDistance = 0f;
	float lastAngle = 0f;
	
	private RectParams rectBlur = new RectParams();
	
	/**
	 * 0 when no gesture is active, 1 while one finger drags the filter position, 2 while two
	 * fingers pinch.
	 */
	int touchState = 0;
	
	/**
	 * Instantiates a new gl filter view.
	 * 
	 * @param context the context
	 */
	public GlFilterView(Context context) {
		super(context);
		init(context);
	}
	
	public GlFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GlFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	
	/**
	 * Euclidean distance between the first two pointers; callers use it only after a second
	 * pointer has gone down.
	 */
	private float getPinchDistance( MotionEvent event ) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		return FloatMath.sqrt(x * x + y * y);
	}
	
    /**
     * Zero sizes leave the old buffers in place. The chroma length is a quarter of the pixel count
     * times two, i.e. half the luma size: 640x480 gives 307200 Y bytes and 153600 UV bytes.
     */
    private void allocateBuffers(int width, int height) {
        if (width != 0 && height != 0) {
            yBytes = new byte[width*height];
            yBuffer = GlUtil.createByteBuffer(yBytes);
            
            int chromaLen = (width * height / 4) * 2;
            uvBytes = new byte[chromaLen];
            uvBuffer = GlUtil.createByteBuffer(uvBytes);
        }
    }
    
	private Bitmap yuvToBitmap(byte[] data, int width, int height) {
		// Converts the whole frame through native code into ARGB pixels and wraps them in a new
		// bitmap that the caller must recycle.
		int[] colors = ImageProcessJni.Yuv2RGB888(data, width, height);

		return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * The surfaceCallback field initialiser has already run by the time a constructor calls init,
	 * so the callback registered here is not null.
	 */
	private void init(Context context) {
		holder = this.getHolder();
		holder.addCallback(surfaceCallback);
	}
	
	private void setViewVisibility(View view, int visibility) {
		if (null != view) {
			view.setVisibility(visibility);
		}
	}
		
	/**
	 * Returns an angle in (0, 2π]. The atan2 result is mapped to [0, 2π), reversed as 2π minus it,
	 * then shifted and wrapped. For dx=1, dy=0 the steps are 0, then 2π, then 3π, wrapped to π;
	 * for dx=0, dy=1 they are π/2, then 3π/2, then 5π/2, wrapped to π/2.
	 */
	private float getPinchAngle( MotionEvent event ) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		float angleRadians = (float) Math.atan2(dy, dx);

		float pinchAngleRadians = (float) (3.141592653589793 * 2.0 - ( dy < 0.0f ? (float) (angleRadians + 3.141592653589793 * 2.0) : angleRadians ));

		// Shift by PI and wrap into the range [0, 2*PI]
		pinchAngleRadians += 3.141592653589793;

		if ( pinchAngleRadians > 3.141592653589793 * 2.0 ) pinchAngleRadians -= 3.141592653589793 * 2.0;

		return pinchAngleRadians;
	}

	/**
	 * Filters that show the touch overlay when the view becomes visible.
	 */
	private boolean isTouchFilter() {
		return ("filter_002_thin.fs".equals(filterName)
				|| "filter_003_fat.fs".equals(filterName)
				|| "filter_033_circleblur.fs".equals(filterName)
				|| "filter_034_rectblur.fs".equals(filterName));
	}
	
	@Override
	public void initFilter(Context context) {
		initializer.configure(context, this);
	}

	public void setColorIndicator(ImageView view) {
		colorIndicator = view;
	}
	
	public void setTouchView(TouchView view) {
		touchView = view;
	}
	
	public void setInitializer(FilterViewInitializer initializer) {
		this.initializer = initializer;
	}

	public void setCameraRotation(int rotation) {
		getRenderer().setRotation(rotation);
	}
	
	@Override
	public void setPreviewData(byte[] data, int format) {
		boolean validSize = false;
		// The size check treats format as bits per pixel: a 640x480 preview with 12 expects 460800
		// bytes. Frames of any other length, or frames that arrive before the preview size or
		// renderer2 is set, are ignored.
		if (data != null && renderer2 != null && previewWidth != 0 && previewHeight != 0) {
			validSize = (data.length == previewWidth * previewHeight * format / 8);
		}

		if (validSize) {
			if (frameBytes != null && data.length == frameBytes.length) {
				// A pending pick is mapped from view to preview coordinates with the axes swapped.
				// In a 600x800 view with a 640x480 preview, a tap at (300, 400) gives
				// [0]=300*480/600=240 and [1]=400*640/800=320, and the pixel read is (320,
				// 480-240=240).
				if (touchPoint[0] > 0) {
					touchPoint[0] = (touchPoint[0] * previewHeight) / getWidth();
					touchPoint[1] = (touchPoint[1] * previewWidth) / getHeight();
					Bitmap bm = yuvToBitmap(data, previewWidth, previewHeight);
					if (bm != null) {
						// Picks on or outside the frame edges are skipped, but the pending point
						// is still cleared below.
						if (touchPoint[1] > 0 && touchPoint[1] < previewWidth 
								&& touchPoint[0] > 0 && touchPoint[0] < previewHeight) {											
							int pixel = bm.getPixel(touchPoint[1], previewHeight - touchPoint[0]);
							int redValue = Color.red(pixel);
							int blueValue = Color.blue(pixel);
							int greenValue = Color.green(pixel);
							renderer2.setTouchColor(redValue, greenValue, blueValue);
						}
						bm.recycle();
					}
					
					touchPoint[0] = -1;
				}
				
				// The write lock keeps this copy and the buffer fill from running while the
				// renderer holds the read lock to upload the buffers.
				renderer2.getLock().writeLock().lock();

				// The Y plane is the first width*height bytes and the UV plane the next half of
				// that; both buffers are rewound so the renderer reads from the start.
				System.arraycopy(data, 0, frameBytes, 0, data.length);

				int frameSize = previewWidth * previewHeight;
				yBuffer.put(frameBytes, 0, frameSize);
				yBuffer.position(0);

				uvBuffer.put(frameBytes, frameSize, frameSize / 2);
				uvBuffer.position(0);

				renderer2.getLock().writeLock().unlock();

				// The same buffer and parameter objects are passed every frame, so later edits to
				// circleBlur or rectBlur reach the renderer by reference.
				renderer2.setYBuffer(yBuffer);
				renderer2.setUvBuffer(uvBuffer);
				renderer2.setCircleBlur(circleBlur);
				renderer2.setRectBlur(rectBlur);

				requestRender();
			}
			else {
				// The first frame of a new length only allocates buffers and is not shown; the
				// next frame of that length is copied.
				allocateBuffers(previewWidth, previewHeight);
				frameBytes = new byte[data.length];
			}
		}
	}
	
	public void clearBuffers() {
	}

	@Override
	public boolean hasOption(String assetName) {
		// Resets any gesture in progress. Returns false and changes nothing while renderer2 is
		// null; touchView must be set, since it is used without a check.
		touchState = 0;

		if ( renderer2 != null ) {
			filterName = assetName;

			renderer2.setFilterName(assetName);
			if (mHandler != null)
				mHandler.sendEmptyMessage(22);

			// Queues a color pick at the preview centre for the next frame and centres the
			// overlay.
			touchPoint[0] = previewWidth / 2;
			touchPoint[1] = previewHeight / 2;
			touchView.setMode(filterName);
			touchView.setTouchPoint(previewWidth / 2, previewHeight / 2);
			touchView.setPreviewSize(previewWidth, previewHeight);
			// The blur overlays take their size, and for the rectangle also the angle, from the
			// current parameter objects.
			if (assetName.equals("filter_033_circleblur.fs")) {
				touchView.setRadius(circleBlur.getRadius());
			}
			else if (assetName.equals("filter_034_rectblur.fs")) {
				touchView.setRadius(rectBlur.getRange());
				touchView.setAngle(rectBlur.getAngle());
			}
			return true;
		}
		else {
			return false;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float xPos = event.getX();
		float yPos = event.getY();

		FilterRenderer renderer = getRenderer();

		// The handler is notified on every lift, even when the touch falls outside the visible
		// area.
		if (mHandler != null && event.getAction() == MotionEvent.ACTION_UP)
			mHandler.sendEmptyMessage(20);
		
		Rect rect = new Rect();
		// Touches outside the visible part of the view are consumed without effect.
		if (getLocalVisibleRect(rect) && !rect.contains((int)xPos, (int)yPos)) {
			return true;
		}

		// Only a lift stores the pick point. The indicator follows every event, placed with its
		// left edge at the finger and its bottom edge at the finger's height.
		if ("filter_029_singlecolor.fs".equals(filterName)) {
			// set the rect of selected color.,
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touchPoint[0] = (int)xPos;
				touchPoint[1] = (int)yPos;
			}
			
			RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) colorIndicator.getLayoutParams();
			// The centring rule is cleared so the margins take effect.
			layout.getRules()[RelativeLayout.CENTER_IN_PARENT] = 0;
			layout.leftMargin = (int) xPos;
			layout.topMargin = (int)yPos - colorIndicator.getHeight();
			colorIndicator.setLayoutParams(layout);
			
		}
		else if ("filter_033_circleblur.fs".equals(filterName)) {
			// Masking the action lets the switch also see a second pointer going down and up.
			switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchState = 1;
				touchView.setTouchPoint(xPos, yPos);
				renderer.dragQuad( xPos, yPos );
				break;
			case MotionEvent.ACTION_UP:
				touchState = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Records the starting spacing so the first move changes the radius only by how
				// far the fingers moved.
				lastDistance = getPinchDistance(event);
				touchState = 2;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				touchState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchState == 1) {
					touchView.setTouchPoint(xPos, yPos);
					renderer.dragQuad( xPos, yPos );
				}
				else if (touchState == 2) {
					touchView.setTouchPoint(xPos, yPos);
					renderer.dragQuad( xPos, yPos );
					//two fingers
					float currentDistance = getPinchDistance( event );
			
					// The radius changes by the change in finger spacing and is clamped to [20,
					// previewWidth]: a radius of 96 with spacing going from 100 to 130 becomes
					// 126.
					circleBlur.setRadius(circleBlur.getRadius() + currentDistance - lastDistance );
					if (circleBlur.getRadius() < 20.0f) {
						circleBlur.setRadius( 20.0f);
					}
					else if (circleBlur.getRadius() > previewWidth) {
						circleBlur.setRadius( previewWidth );
					}
					touchView.setRadius(circleBlur.getRadius());

					lastDistance = currentDistance;
					
				}
				break;
			}
		}
		else if ("filter_034_rectblur.fs".equals(filterName)) {
			
			switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchState = 1;
				touchView.setTouchPoint(xPos, yPos);
				renderer.dragQuad( xPos, yPos );
				break;
			case MotionEvent.ACTION_UP:
				touchState = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				lastDistance = getPinchDistance(event);
				lastAngle = getPinchAngle(event);
				touchState = 2;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				touchState = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchState == 1) {
					touchView.setTouchPoint(xPos, yPos);
					renderer.dragQuad( xPos, yPos );
				}
				else if (touchState == 2) {
					touchView.setTouchPoint(xPos, yPos);
					renderer.dragQuad( xPos, yPos );
					//two fingers
					float currentDistance = getPinchDistance( event );
					float currentAngle = getPinchAngle(event);
					
					// The drop in pinch angle is added to the stored angle, then wrapped once back
					// into [0, 2π]. A stored 1.0 with the pinch angle moving from 2.0 to 1.5 gives
					// 1.5.
					float deltaAngle = lastAngle + rectBlur.getAngle() - currentAngle;
					
					if ( deltaAngle > 3.141592653589793 * 2.0 ) {
						deltaAngle -= 3.141592653589793 * 2.0;
					}
					else if ( deltaAngle < 0f ) {
						deltaAngle += 3.141592653589793 * 2.0;
					}

					rectBlur.setAngle(deltaAngle);
					
					// The range follows the spacing change, with the same [20, previewWidth] clamp
					// as the circle radius.
					float dis = rectBlur.getRange() + currentDistance - lastDistance;

					if ( dis < 20.0f ) {
						dis = 20.0f;
					}
					else if ( dis > previewWidth ) {
						dis = previewWidth;
					}
					
					rectBlur.setRange(dis);
					touchView.setAngle(rectBlur.getAngle());
					touchView.setRadius(rectBlur.getRange());
					lastDistance = currentDistance;
					lastAngle = currentAngle;
				}
				break;
			}
		}
		else {
			touchView.setTouchPoint(xPos, yPos);
			renderer.dragQuad( xPos, yPos );
		}
		
		
		// For every filter except the two blur filters, the filter position follows the touch on
		// each event.
		if (!"filter_034_rectblur.fs".equals(filterName) && !"filter_033_circleblur.fs".equals(filterName)) {
			renderer.dragQuad( xPos, yPos );
		}
		touchView.updateOverlay();
		
		requestRender();
		
		return true;
	}

	public void setPreviewSize(int width, int height) {
		if ( renderer2 != null ) {
			// The write lock keeps the renderer from uploading while the buffers and sizes change.
			renderer2 .getLock().writeLock().lock();
		}

		if ( previewWidth != width || previewHeight != height ) {

			if ( previewWidth != 0 ) {
				clearBuffers();
			}

			// Buffers are reallocated only when the size changes.
			allocateBuffers(width, height);

			if ( null != renderer2 ) {
				renderer2.setPreviewSize( width, height );
			}
		}
		
		previewWidth = width;
		previewHeight = height;
		
		if ( renderer2 != null ) {
			renderer2 .getLock().writeLock().unlock();
		}
		
		// Blur defaults are reset on every call, even when the size is unchanged: for 640x480 the
		// radius becomes 96 and the range 72.
		circleBlur.setRadius( (float)(Math.min(previewHeight, previewWidth) * 0.2) );
		rectBlur.setRange( (float)(Math.min(previewHeight, previewWidth) * 0.15) );
		rectBlur.setAngle(1.5807964f);         
	}

	@Override
	public void setVisibility(int visibility) {
		// Hiding pauses rendering and hides both overlays. Showing picks the overlay for the
		// current filter before resuming, and the view's own visibility is applied last.
		if (visibility == View.GONE) {
			onPause();
			setViewVisibility(touchView, View.GONE);
			setViewVisibility(colorIndicator, View.GONE);
		}
		else if (visibility == View.VISIBLE) {
			if (isTouchFilter()) {
				setViewVisibility(touchView, View.VISIBLE);
				// The overlay is recentred on the view each time it is shown.
				touchView.setTouchPoint(getWidth() / 2, getHeight() / 2);
				touchView.updateOverlay();
				setViewVisibility(colorIndicator, View.GONE);
			}
			else if ("filter_029_singlecolor.fs".equals(filterName)) {
				setViewVisibility(colorIndicator, View.VISIBLE);
				setViewVisibility(touchView, View.GONE);
			}
			else {
				setViewVisibility(touchView, View.GONE);
				setViewVisibility(colorIndicator, View.GONE);
			}
			onResume();
		}
		super.setVisibility(visibility);
	}
	
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	
}
