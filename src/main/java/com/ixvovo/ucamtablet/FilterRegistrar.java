/*
 * Loads the photo frame, texture and puzzle asset groups into their EngineInitializer paths, in
 * that order; as a Runnable it can run off the UI thread.
 */
package com.ixvovo.ucamtablet;

final class FilterRegistrar implements Runnable {
    @Override
    public void run() {
        EngineInitializer.loadAssets("photoframe", EngineInitializer.photoFramePath);
        EngineInitializer.loadAssets("texture", EngineInitializer.texturePath);
        EngineInitializer.loadAssets("puzzle", EngineInitializer.puzzlePath);
    }
}
