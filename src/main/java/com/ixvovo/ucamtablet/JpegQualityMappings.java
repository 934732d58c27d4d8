package com.ixvovo.ucamtablet;

import android.util.Log;

import java.util.HashMap;

/**
 * Maps image quality preference strings to JPEG quality percentages.
 */
class JpegQualityMappings {
    private static HashMap qualityMap = new HashMap();

    static {
        qualityMap.put("normal", 75);
        qualityMap.put("fine", 90);
        qualityMap.put("superfine", 100);
    }

    // Turns the value of an image quality preference into an int.
    // Logs a warning and returns 100 if the value is unknown.

    public static int getQualityValue(String value) {
        // A null or unlisted value finds no entry and falls back to 100.
        Integer i = (Integer)qualityMap.get(value);
        if (i == null) {
            int v = 100;
            Log.w("JpegEncodingQualityMappings", "Unknown Jpeg quality: " + value);
            return v;
        }
        return i.intValue();
    }
}
