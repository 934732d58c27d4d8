/*
 * initialize runs once: the first call keeps the AssetManager, and its being set marks the work as
 * done. That call also points the three paths into the app's files folder before starting
 * FilterRegistrar on a new thread. loadAssets copies one asset folder at a time into such a path.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the built-in photo frames, textures and puzzle resources out of the assets into the
 * app's files, where the image engine reads them by path; once per start, in the background.
 */
public class EngineInitializer {
    /** Folders of the copied resources, each ending with a slash. */
    public static String photoFramePath;
    public static String texturePath;
    public static String puzzlePath;

    private static AssetManager assets;

    public static synchronized void initialize(Context context) {
        if (assets != null) {
            return;
        }
        assets = context.getAssets();
        String root = context.getFilesDir().getPath();
        photoFramePath = root + "/photoframe/";
        texturePath = root + "/texture/";
        puzzlePath = root + "/puzzle/";
        // The paths are set before start, so the new thread sees them.
        new Thread(new FilterRegistrar()).start();
    }

    /** Copies every file of the asset folder into targetDir (made if missing). */
    static void loadAssets(String folder, String targetDir) {
        try {
            new File(targetDir).mkdirs();
            for (String name : assets.list(folder)) {
                InputStream in = assets.open(folder + "/" + name);
                // The name is appended with no separator, so targetDir must end with a slash; an
                // existing file is overwritten.
                OutputStream out = new FileOutputStream(targetDir + name);
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            }
        } catch (IOException e) {
            // One failing file stops the copy of the rest of the folder, and the error is only
            // logged.
            Log.e("EngineInitializer", "cannot copy the " + folder + " assets", e);
        }
    }
}
