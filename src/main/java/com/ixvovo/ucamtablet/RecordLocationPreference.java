/*
 * Icon list preference whose shown value comes from one shared preference string rather than from
 * its own stored value.
 */
package com.ixvovo.ucamtablet;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

public class RecordLocationPreference extends IconListPreference {
    private final ContentResolver mResolver;

    public RecordLocationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mResolver = context.getContentResolver();
    }

    /**
     * Returns true only when the stored string is exactly "on"; a missing key reads as "none" and
     * yields false.
     */
    public static boolean isRecordLocationOn(SharedPreferences prefs, ContentResolver resolver) {
        return "on".equals(prefs.getString("sf_pref_camera_recordlocation_key", "none"));
    }

    @Override
    public String getValue() {
        SharedPreferences prefs = getPreferenceStore();
        if (isRecordLocationOn(prefs, mResolver)) {
            return "on";
        }
        return "off";
    }
}
