/*
 * Runs PanoramaRenderer.fling with the saved velocity and start x on its own thread, so start()
 * returns without waiting for fling.
 */
package com.ixvovo.ucamtablet.panorama;

class FlingThread extends Thread {
    final PanoramaRenderer outer;
    private float velocity, startX;
    
    public FlingThread(PanoramaRenderer outer, float velocity,
            float startX) {
        super();
        this.outer = outer;
        this.velocity = velocity;
        this.startX = startX;
    }
    
    public void run() {
        outer.fling(velocity, startX);
    }
}
