/*
 * Sends "RES_USAGE_*" events naming the frame, photo frame, puzzle, decoration, texture or font
 * picked in the camera and editing screens. It uses one instance created at class load, after a
 * CFlowCounter. Each name is cut to the part after its first "/" before sending. Most record
 * methods skip the last index of their name array.
 */
package com.ixvovo.ucamtablet.event;

import android.view.View;

import com.ixvovo.ucamtablet.Camera;
import com.ixvovo.ucamtablet.gif.GIFEditActivity;
import com.ixvovo.ucamtablet.puzzle.free.FreePuzzleView;
import com.ixvovo.ucamtablet.tools.ImageEditControlActivity;

import org.aspectj.runtime.internal.CFlowCounter;
import org.aspectj.lang.NoAspectBoundException;

public class StatResource {

	public static StatResource INSTANCE = null;
	/**
	 * Like the instance, this counter is created in the static block, but outside the try, so a
	 * failure here is not stored in initError.
	 */
	public static CFlowCounter cflowCounter = null;
	private static Throwable initError = null;

	static {
		initFlowCounter();
		try {
			initInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}

	public static StatResource getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException(
					"com_ixvovo_ucamtablet_stat_StatResource", initError);
		}
		return INSTANCE;
	}

	StatResource() {
	}

	private static void initInstance() {
		INSTANCE = new StatResource();
	}

	private static void initFlowCounter() {
		cflowCounter = new CFlowCounter();
	}

	/**
	 * Only the first slash counts. For example, "frame/summer/a.png" gives "summer/a.png", and a
	 * string with no "/" comes back unchanged. A null argument throws at indexOf.
	 */
	private static String stripPrefix(final String str) {
		String name = str;
		final int index = name.indexOf("/");
		if (index != -1) {
			name = name.substring(index + 1);
		}
		return name;
	}

	/**
	 * Every record method passes names through this method before sending.
	 */
	public static String getResourceName(final String str) {
		return stripPrefix(str);
	}

	public void recordFrameUsage(final Camera camera) {
		// The scene index is not range-checked here, so it must fall inside the frame name array.
		StatEvents.onEvent(camera, "RES_USAGE_FRAME",
				getResourceName(Camera.getSceneFrameNames(camera)[Camera
						.getSceneIndex(camera)]));
	}

	public void recordPhotoFrameUsage(final GIFEditActivity activity, int index) {
		// The index must be below length - 1, so the last name is never reported. With 5 names,
		// indexes 0 to 3 send events and 4 sends nothing. A negative index passes this test but
		// throws on the array read.
		if (index < (GIFEditActivity.getFrameNames(activity).length - 1)) {
			StatEvents.onEvent(activity, "RES_USAGE_PHOTOFRAME",
					getResourceName(GIFEditActivity.getFrameNames(activity)[index]));
		}
	}

	public void recordPuzzleUsage(final FreePuzzleView puzzleView, final String path) {
		// Unlike the other pickers, there is no index check here; the given path is trimmed and
		// sent directly.
		final String name = getResourceName(path);
		StatEvents.onEvent(puzzleView.getContext(), "RES_USAGE_PUZZLE", name);
	}

	public void recordDecorUsage(final ImageEditControlActivity activity, final int index) {
		if (index < (ImageEditControlActivity.getDecorNames(activity).length - 1)) {
			StatEvents.onEvent(activity, "RES_USAGE_DECOR",
					getResourceName(ImageEditControlActivity.getDecorNames(activity)[index]));
		}
	}

	public void recordTextureUsage(final GIFEditActivity activity, final int index) {
		if (index < (GIFEditActivity.getTextureNames(activity).length - 1)) {
			StatEvents.onEvent(activity, "RES_USAGE_TEXTURE",
					getResourceName(GIFEditActivity.getTextureNames(activity)[index]));
		}
	}

	public void recordPhotoFrameEditUsage(final ImageEditControlActivity activity, int index) {
		if (index < (ImageEditControlActivity.getPhotoFrameNames(activity).length - 1)) {
			StatEvents.onEvent(activity, "RES_USAGE_PHOTOFRAME",
					getResourceName(ImageEditControlActivity.getPhotoFrameNames(activity)[index]));
		}
	}

	public void recordFontUsage(View v, int index) {
		// Reports only when the view's context is an ImageEditControlActivity, since the font
		// names come from that activity. Other contexts are silently ignored.
		if (v.getContext() instanceof ImageEditControlActivity) {
			final ImageEditControlActivity activity = (ImageEditControlActivity) v
					.getContext();
			if (index < (ImageEditControlActivity.getFontNames(activity).length - 1)) {
				StatEvents.onEvent(activity, "RES_USAGE_FONT",
						getResourceName(ImageEditControlActivity.getFontNames(activity)[index]));
			}
		}
	}

	public void recordTextureEditUsage(ImageEditControlActivity activity, int index) {
		// Applies the same last-index exclusion as the other checked record methods.
		if (index < (ImageEditControlActivity.getTextureNames(activity).length - 1)) {
			StatEvents.onEvent(activity, "RES_USAGE_TEXTURE",
					getResourceName(ImageEditControlActivity.getTextureNames(activity)[index]));
		}
	}

}
