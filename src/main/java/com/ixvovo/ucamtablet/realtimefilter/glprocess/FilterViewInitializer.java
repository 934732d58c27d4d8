/*
 * Callback through which a filter view hands itself over for configuration.
 */
package com.ixvovo.ucamtablet.realtimefilter.glprocess;

import android.content.Context;

public interface FilterViewInitializer {
	
	public void configure(Context context, GlFilterView view);
}
