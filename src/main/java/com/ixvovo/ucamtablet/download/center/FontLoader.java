/*
 * Returns label typefaces by name, loading each at most once and keeping it in a static cache
 * shared by all callers. A name without a slash is read from the app assets under font/, and a
 * name with a slash is read from the font folder under external storage.
 */
package com.ixvovo.ucamtablet.download.center;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;

import java.util.HashMap;

/**
 * Typefaces of the label fonts: a built-in font (assets/font/<name>) or a downloaded one
 * ("font_hdpi/<file>" under the download folder, CameraActivity.saveDirectory). Unknown or missing fonts give the default.
 */
public class FontLoader {
    private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    public static synchronized Typeface getTypeface(Context context, String name) {
        if (name == null || name.length() == 0) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            try {
                typeface = name.indexOf('/') < 0 ? Typeface.createFromAsset(context.getAssets(), "font/" + name)
                        : Typeface.createFromFile(Environment.getExternalStorageDirectory() + "/UCam/download/font/" + name);
            } catch (RuntimeException e) {
                Log.w("FontLoader", "no font " + name, e);
                typeface = Typeface.DEFAULT;
            }
            // Failures are cached as the default too, so a font that appears later is not tried
            // again while the process lives.
            cache.put(name, typeface);
        }
        return typeface;
    }
}
