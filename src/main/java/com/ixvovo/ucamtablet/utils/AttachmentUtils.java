/*
 * Gives out the log folder path under the app's files directory, and zips that folder into one
 * fixed file in the cache directory.
 */
package com.ixvovo.ucamtablet.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Packs the app's log folder (crash traces) into a zip to attach to a report mail.
 */
public final class AttachmentUtils {
    private AttachmentUtils() {
    }

    /** The folder the logs are kept in; made if missing. */
    public static String getLogDir(Context context) {
        File dir = new File(context.getFilesDir(), "log");
        // Creates the folder if it is absent, so the zip step has a folder to read even before any
        // trace was written.
        dir.mkdirs();
        return dir.getPath();
    }

    /** Returns the path of a new zip of the log folder; the caller deletes it. */
    public static String createAttachment(Context context) throws IOException {
        // Every call uses the same cache path, so each attachment goes to log.zip.
        String zip = new File(context.getCacheDir(), "log.zip").getPath();
        ZipUtils.zipPath(getLogDir(context), zip);
        return zip;
    }
}
