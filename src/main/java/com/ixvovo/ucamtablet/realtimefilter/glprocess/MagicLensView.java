/*
 * Base GL surface view that sets up a GLES 2.0 context with a FilterRenderer that draws only when
 * a render is requested. It passes a shared Handler and capture requests through to that renderer,
 * and subclasses supply initFilter.
 */
package com.ixvovo.ucamtablet.realtimefilter.glprocess;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;

public abstract class MagicLensView extends GLSurfaceView {

	private FilterRenderer renderer;
	
	protected Handler mHandler;
	
	public MagicLensView(Context context) {
		super(context);
		init( context );
	}

	public MagicLensView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init( context );
	}

	public MagicLensView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init( context );
	}

	private void init( Context context ) {
		// The client version has to be chosen before setRenderer, and the render mode after it.
		setEGLContextClientVersion( 2 );

		renderer = new FilterRenderer( context );
		setRenderer( renderer );
		renderer.setLensView( this );
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public abstract void initFilter(Context context); 
	
	public void setHandler( Handler handler ) {
		mHandler = handler;
		renderer.setHandler(handler);
	}
	
	public void requestCapture() {
		renderer.requestCapture();
	}
	
	public FilterRenderer getRenderer() {
		return renderer;
	}
}
