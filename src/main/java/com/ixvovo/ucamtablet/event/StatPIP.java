/*
 * Records picture-in-picture use by sending a "PIP_USAGE" event named after the chosen crop
 * region. It works through one instance created at class load, after a CFlowCounter is made.
 */
package com.ixvovo.ucamtablet.event;

import android.content.Context;

import com.ixvovo.ucamtablet.PipHost;
import com.ixvovo.ucamtablet.pip.CropRegion;

import org.aspectj.runtime.internal.CFlowCounter;
import org.aspectj.lang.NoAspectBoundException;

public class StatPIP {

	/**
	 * This counter is created outside the try in the static block. An error here therefore fails
	 * class initialization instead of being stored in initError.
	 */
	public static CFlowCounter cflowCounter = null;
	public static StatPIP INSTANCE = null;
	private static Throwable initError = null;

	public static StatPIP getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException(
					"com_ixvovo_ucamtablet_stat_StatPIP", initError);
		}
		return INSTANCE;
	}

	StatPIP() {
	}

	private static void initInstance() {
		INSTANCE = new StatPIP();
	}

	private static void initFlowCounter() {
		cflowCounter = new CFlowCounter();
	}

	public void recordPipUsage(final PipHost pipHost, final CropRegion cropRegion) {
		// The event call needs a Context, which is taken from the PipHost.
		final Context context = PipHost.getContext(pipHost);
		StatEvents.onEvent(context, "PIP_USAGE", cropRegion.getName());
	}

	static {
		initFlowCounter();
		try {
			initInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}
}
