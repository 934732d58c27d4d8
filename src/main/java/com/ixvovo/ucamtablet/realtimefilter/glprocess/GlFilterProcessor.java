/*
 * Renders the camera preview through a chosen fragment shader. The view side pushes Y and UV byte
 * buffers, blur parameters and a touch color through the setters. applyTransform uploads the
 * buffers as a full-size one-channel texture and a half-size two-channel texture, binds an
 * optional per-filter bitmap texture, sets the shader uniforms and draws the inherited quad. The
 * read/write lock is shared through getLock with the code that fills the buffers, so uploads and
 * buffer writes do not overlap. Changing the filter name only sets a flag, and the matching bitmap
 * is loaded on the next draw.
 */
package com.ixvovo.ucamtablet.realtimefilter.glprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.realtimefilter.shader.RadiusParams;
import com.ixvovo.ucamtablet.realtimefilter.shader.RectParams;
import com.ixvovo.ucamtablet.realtimefilter.shader.ShaderLoader;
import com.ixvovo.ucamtablet.realtimefilter.shader.ShaderProgram;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GlFilterProcessor extends FilterQuad {

	/**
	 * Maps a shader file name to the drawable used as its extra texture; filters without an entry
	 * draw with only the two preview textures.
	 */
	private HashMap filterResIds = new HashMap();

	// For thread-safe.
	private final ReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * Starts on the thin filter, so draws use that shader until setFilterName picks another.
	 */
	private String filterName = "filter_002_thin.fs";

	/** Specify the source texture for shader process. */
	protected GlTexture sourceTexture = null;
	/** Specify the UV part of  source texture for shader process. */
	protected GlTexture halfTexture = null;

	/**
	 * Null until set; while null, the shader's matching parameters are left untouched on each
	 * draw.
	 */
	private RadiusParams circleBlur;
	private RectParams rectBlur;

	// The shader loader class.
	private ShaderLoader shaderLoader = null;

	// Buffers holding the Y and UV data of the frame.
	private ByteBuffer yBuffer = null;
	private ByteBuffer uvBuffer = null;

	/** Resource texture specified to different shader filter. */
	private GlTexture resourceTexture = null;

	private Context mContext;

	/**
	 * Set by setFilterName and cleared by applyTransform after it reloads the resource texture, so
	 * the bitmap decode happens inside applyTransform rather than in the setter.
	 */
	boolean filterChanged = false;

	/**
	 * RGB components of the picked color, passed to the shader on every draw.
	 */
	private int[] touchColor = new int[3];

	public GlFilterProcessor(Context context, FilterRenderer renderer,
			int width, int height) {

		super(context, 2, 2, width, height);

		initResources(context, width, height);
	}

	private void initResources(Context context, int width, int height) {
		mContext = context;
		// Create textures for filters.
		sourceTexture = new GlTexture(context, 1024, 1024, 1);
		// Attach renderable quad to textures.
		sourceTexture.attachQuad(this);

		halfTexture = new GlTexture(context, 512, 512, 2);
		halfTexture.attachQuad(this);

		shaderLoader = new ShaderLoader(context);

		// These inherited fields size both texture uploads and the centre reset in setFilterName.
		previewWidth = width;
		previewHeight = height;

		// Several names share one drawable, and the 040 to 049 group all use the same noise image.
		filterResIds.put("filter_051_partialedge.fs", R.drawable.patchthick);
		filterResIds.put("filter_052_partialedge.fs", R.drawable.patchthickgray);
		filterResIds.put("filter_053_partialedge.fs", R.drawable.patchthin);
		filterResIds.put("filter_054_partialedge.fs", R.drawable.patchthinblue);
		filterResIds.put("filter_055_partialedge.fs", R.drawable.patchthinrgb);
		filterResIds.put("filter_056_partialedge.fs", R.drawable.patchthick);
		filterResIds.put("filter_057_partialedge.fs", R.drawable.patchthickgreenblue);
		filterResIds.put("filter_058_partialedge.fs", R.drawable.patchthinmaroon);
		filterResIds.put("filter_059_partialedge.fs", R.drawable.patchthickgray);
		filterResIds.put("filter_060_partialedge.fs", R.drawable.patchthinblue);
		filterResIds.put("filter_061_partialedge.fs", R.drawable.patchthinrgb);
		filterResIds.put("filter_062_partialedge.fs", R.drawable.patchthick);
		filterResIds.put("filter_063_partialedge.fs", R.drawable.patchthick);

		filterResIds.put("filter_040_instagram0.fs", R.drawable.noise);
		filterResIds.put("filter_041_instagram1.fs", R.drawable.noise);
		filterResIds.put("filter_042_instagram2.fs", R.drawable.noise);
		filterResIds.put("filter_043_instagram3.fs", R.drawable.noise);
		filterResIds.put("filter_044_instagram4.fs", R.drawable.noise);
		filterResIds.put("filter_045_instagram5.fs", R.drawable.noise);
		filterResIds.put("filter_046_instagram6.fs", R.drawable.noise);
		filterResIds.put("filter_047_instagram7.fs", R.drawable.noise);
		filterResIds.put("filter_048_instagram8.fs", R.drawable.noise);
		filterResIds.put("filter_049_instagram9.fs", R.drawable.noise);

	}

	public void setCircleBlur(RadiusParams params) {
		circleBlur = params;
	}

	public void setRectBlur(RectParams params) {
		rectBlur = params;
	}

	public void setYBuffer( ByteBuffer yBuffer ) {
		this.yBuffer = yBuffer;
	}

	/**
	 * Only a different name has any effect: it recentres the inherited position on the preview
	 * (640x480 gives 320, 240) and flags the resource texture for reload. A null name throws,
	 * since equals is called on it.
	 */
	public void setFilterName(String filterName) {
		if (!filterName.equals(this.filterName)) {
			this.filterName = filterName;

			posX = previewWidth / 2.0f;
			posY = previewHeight / 2.0f;

			filterChanged = true;
		}
	}

	public void setUvBuffer( ByteBuffer uvBuffer ) {
		this.uvBuffer = uvBuffer;
	}

	public void setTouchColor( int r, int g, int b ) {
		touchColor[0] = r;
		touchColor[1] = g;
		touchColor[2] = b;
	}

	@Override
	public void applyTransform(float[] modelProjection) {
		// bail out if picture data is not ready
		if ( null == yBuffer || null == uvBuffer ) {
			return;
		}
		// Held across the reload and both uploads so the buffers cannot be rewritten mid-upload;
		// it is released before binding and drawing.
		lock.readLock().lock();
		Bitmap bitmap = null;
		if ( filterChanged) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Keeps the decoded bitmap at its stored pixel size instead of scaling it for the
			// screen density.
			opts.inScaled = false;
			opts.inDensity = 4;
			// The previous filter's texture is released first, so a filter without a map entry
			// ends up with no resource texture.
			if ( null != resourceTexture ) {
				resourceTexture.release();
				resourceTexture = null;
			}
			if ( filterResIds.containsKey(filterName)) {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),
						(Integer) filterResIds.get(filterName), opts);
			}

			// Once the texture is built, the bitmap is recycled. The flag is cleared even if
			// decoding failed, so a failed load is not retried until the filter changes again.
			if ( bitmap != null && ! bitmap.isRecycled() ) {
				resourceTexture = new GlTexture(bitmap);
				bitmap.recycle();
			}

			filterChanged = false;

		}
		if ( null != yBuffer ) {
			sourceTexture.updateData(yBuffer, previewWidth, previewHeight, 1);
		}
		if ( null != uvBuffer ) {
			// The chroma plane is half the preview size in each direction with two bytes per
			// texel, e.g. 320x240 for a 640x480 preview.
			halfTexture.updateData(uvBuffer, previewWidth/2, previewHeight/2, 2 );
		}
		lock.readLock().unlock();

		// Units 0 and 1 match the texture and texture2 sampler uniforms set below; unit 2 is used
		// only when a resource texture exists.
		sourceTexture.bindToUnit( 0 );
		halfTexture.bindToUnit( 1 );

		// Both conditions are needed, because the map can list the filter while the decode
		// produced no texture.
		boolean hasResTexture = hasResourceTexture() && (null != resourceTexture);

		if ( hasResTexture ) {
			resourceTexture.bindToUnit(2);
		}

		// If no shader comes back for the name, the textures are still bound and unbound, but
		// nothing is drawn.
		ShaderProgram shader = shaderLoader.getShader( filterName );

		if (null != shader) {
			
			if (null != circleBlur) {
				shader.setCircleParams( circleBlur );
			}
			
			if (null != rectBlur) {
				shader.setRectParams( rectBlur );
			}

			shader.setSelectedColor( touchColor[0], touchColor[1], touchColor[2] );
			shader.setUniform("uMVPMatrix", modelProjection);

			shader.setUniformInt("texture", 0);
			shader.setUniformInt("texture2", 1);
			if ( hasResTexture ) {
				shader.setUniformInt("resourceTexture", 2);
			}

			// 1024 is the same value given as the source texture size in initResources.
			shader.applyFilterParams( previewWidth, previewHeight, posX, posY, 1024);

			shader.drawMesh(this);
		}

		// Units are unbound in the reverse order of binding.
		if ( hasResTexture ) {
			resourceTexture.unbindFromUnit( 2 );
		}
		halfTexture.unbindFromUnit( 1 );
		sourceTexture.unbindFromUnit( 0 );
	}

	/**
	 * GlFilterView takes the write lock from here while it fills the buffers and while it changes
	 * the preview size.
	 */
	public ReadWriteLock getLock() {
		return lock;
	}

	/**
	 * Depends only on the name, not on whether decoding succeeded.
	 */
	public boolean hasResourceTexture() {
		return filterResIds.containsKey(filterName);
	}

}
