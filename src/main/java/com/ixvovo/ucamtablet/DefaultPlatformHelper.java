package com.ixvovo.ucamtablet;

/**
 * The default helper for PlatformHelper.<br>
 * It performs no operations.
 */
public class DefaultPlatformHelper extends PlatformHelper {

    /**
     * Empty implementation, left as a no-op.
     */
    @Override
    public void onPrepare() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        // do nothing
    }

}
