package com.a.a;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK (obfuscated as com.a.a.c) that event/StatEvents reports to; the
 * SDK and its server are not to be had. Nothing leaves the device: each event is kept in
 * {@link #events}, where tests read it, as "event:param", a timed event (begin/end) as
 * "event:param:milliseconds", and a session as "resume:Class" / "pause:Class".
 */
public final class c {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, Long> begun = new HashMap<String, Long>();

    /** SDK flag set before updateOnlineConfig; there is no online config here. */
    public static void ap(boolean flag) {
    }

    /** updateOnlineConfig: no server to fetch it from. */
    public static void k(Context context) {
    }

    /** onResume */
    public static void j(Context context) {
        events.add("resume:" + context.getClass().getSimpleName());
    }

    /** onPause */
    public static void i(Context context) {
        events.add("pause:" + context.getClass().getSimpleName());
    }

    /** onEvent */
    public static void a(Context context, String event, String param) {
        events.add(event + ":" + param);
    }

    /** onEventBegin */
    public static synchronized void b(Context context, String event, String param) {
        begun.put(event + ":" + param, SystemClock.elapsedRealtime());
    }

    /** onEventEnd: an end without a begin records nothing. */
    public static synchronized void c(Context context, String event, String param) {
        Long start = begun.remove(event + ":" + param);
        if (start != null) {
            events.add(event + ":" + param + ":" + (SystemClock.elapsedRealtime() - start));
        }
    }
}
