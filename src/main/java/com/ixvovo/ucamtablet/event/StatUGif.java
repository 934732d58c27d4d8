/*
 * Sends "UGIF_USAGE_NEW" events for GIF screens, with a parameter built from the join point's
 * method name and an index. One instance is created at class load. If that fails, getInstance
 * throws NoAspectBoundException carrying the stored error.
 */
package com.ixvovo.ucamtablet.event;

import android.view.View;

import com.ixvovo.ucamtablet.gif.GIFEditActivity;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.JoinPoint;

public class StatUGif {

	public static StatUGif INSTANCE = null;
	private static Throwable initError = null;

	public static StatUGif getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException(
					"com_ixvovo_ucamtablet_stat_StatUGif", initError);
		}
		return INSTANCE;
	}

	StatUGif() {
	}

	private static void initInstance() {
		INSTANCE = new StatUGif();
	}

	public void recordGifViewUsage(View v, int newIndex, JoinPoint.StaticPart jp) {
		// The key is the name from jp.getSignature() plus ":" and the index, e.g. "name:3".
		final String key = StatEvents.buildKey(jp.getSignature().getName(), newIndex);
		StatEvents.onEvent(v.getContext(), "UGIF_USAGE_NEW", key);
	}

	public void recordGifUsage(GIFEditActivity activity, int sceneIndex, JoinPoint.StaticPart jp) {
		// Builds the same key shape as recordGifViewUsage, but uses the activity itself as the
		// event context instead of a view's context.
		final String newValue = StatEvents.buildKey(jp.getSignature().getName(),
				sceneIndex);
		StatEvents.onEvent(activity, "UGIF_USAGE_NEW",
				newValue);
	}

	public void recordGifEditUsage(GIFEditActivity activity, int sceneIndex, JoinPoint.StaticPart jp) {
		// Produces the same event name and key form as recordGifUsage.
		final String newValue = StatEvents.buildKey(jp.getSignature().getName(),
				sceneIndex);
		StatEvents.onEvent(activity, "UGIF_USAGE_NEW",
				newValue);
	}

	static {
		try {
			initInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}
}
