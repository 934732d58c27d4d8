/*
 * Reports download-center usage through one instance created at class load. It sends one
 * statistics event per text buffer of a DownloadCenterActivity, under a namespace built from the
 * activity's category name.
 */
package com.ixvovo.ucamtablet.event;

import com.ixvovo.ucamtablet.download.center.DownloadCenterActivity;
import com.ixvovo.ucamtablet.download.center.TextBuffers;

import org.aspectj.lang.NoAspectBoundException;

public class StatDownload {
	public static StatDownload INSTANCE = null;
	/**
	 * Keeps any error thrown while creating INSTANCE, so getInstance can pass it on as the cause
	 * of NoAspectBoundException.
	 */
	private static Throwable initError = null;
	static {
		try {
			initInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}

	public static StatDownload getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException(
					"com_ixvovo_ucamtablet_stat_StatDownload", initError);
		}
		return INSTANCE;
	}

	StatDownload() {
	}

	private static void initInstance() {
		INSTANCE = new StatDownload();
	}

	public void recordDownloadUsage(DownloadCenterActivity activity) {
		// With no buffer list there is nothing to report. Returning here also keeps the loop from
		// calling size on null.
		if (DownloadCenterActivity.getTextBuffers(activity) == null) {
			return;
		}
		// For example, a category name of "frame" gives the namespace "RES_DOWNLOAD_FRAME", and
		// each buffer's getPartA value becomes an event parameter.
		final String namespace = "RES_DOWNLOAD_"
				+ DownloadCenterActivity.getCategoryName(activity).toUpperCase();
		for (int i = 0; i < DownloadCenterActivity.getTextBuffers(activity).size(); i++) {
			StatEvents.onEvent(activity, namespace, ((TextBuffers) DownloadCenterActivity
					.getTextBuffers(activity).get(i)).getPartA());
		}
	}

}
