/*
 * Routes statistics calls. Each method prints a "STAT:" line when debugEnabled is set, or
 * otherwise forwards the context and arguments to the matching com.a.a.c method. buildKey composes
 * the colon-joined parameter strings that the other Stat classes send.
 */
package com.ixvovo.ucamtablet.event;

import android.content.Context;

class StatEvents {
	/**
	 * Starts false and is never assigned in this class, so every method here takes its forwarding
	 * branch.
	 */
	private static boolean debugEnabled = false;

	/**
	 * Appends each argument after a colon. For example, buildKey("iso", 200) gives "iso:200", a
	 * null argument appends "null", and no arguments return the key unchanged.
	 */
	public static String buildKey(String key, Object... args) {
		final StringBuilder builder = new StringBuilder();
		builder.append(key);
		for (Object arg : args) {
			builder.append(":").append(arg);
		}
		return builder.toString();
	}

	public static void updateOnlineConfig(Context context) {
		if (debugEnabled) {
			logDebug("[updateOnlineConfig]context=%s", context.getClass()
					.getName());
		} else {
			com.a.a.c.ap(false);
			com.a.a.c.k(context);
		}
	}

	public static void onResume(Context context) {
		if (debugEnabled) {
			logDebug("[onResume]context=%s", context.getClass().getName());
		} else {
			com.a.a.c.j(context);
		}
	}

	public static void onPause(Context context) {
		if (debugEnabled) {
			logDebug("[onPause]context=%s", context.getClass().getName());
		} else {
			com.a.a.c.i(context);
		}
	}

	public static void onEvent(Context context, String event, String param) {
		if (debugEnabled) {
			logDebug("[onEvent]context=%s,event=%s,param=%s",
					context.getClass().getName(), event, param);
		} else {
			com.a.a.c.a(context, event, param);
		}
	}

	public static void onEventBegin(Context context, String key, String arg) {
		if (debugEnabled) {
			logDebug("[onEventBegin]context=%s,event=%s,param=%s",
					context.getClass().getName(), key, arg);
		} else {
			com.a.a.c.b(context, key, arg);
		}
	}

	public static void onEventEnd(Context context, String key, String arg) {
		if (debugEnabled) {
			logDebug("[onEventEnd]context=%s,event=%s,param=%s", context
					.getClass().getName(), key, arg);
		} else {
			com.a.a.c.c(context, key, arg);
		}
	}

	private static final void logDebug(final String pattern,
			final Object... args) {
		// The prefix is added before formatting, so any "%" in a pattern is read as a format
		// specifier. Fewer args than placeholders makes String.format throw.
		System.out.println(String.format("STAT:" + pattern, args));
	}
}
