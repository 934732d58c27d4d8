/*
 * Location of downloaded thumbnail files under the external storage root.
 */
package com.ixvovo.ucamtablet.download.center;

import android.os.Environment;

public class ThumbnailPaths {
    /**
     * Ends with a slash so file names can be appended directly.
     */
    public static final String THUMBNAIL_DIR = (Environment.getExternalStorageDirectory().toString() + "/UCam/.thumbnails/");
}
