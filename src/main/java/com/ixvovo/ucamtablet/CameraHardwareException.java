/*
 * Checked exception that carries the underlying camera failure as its cause.
 */
package com.ixvovo.ucamtablet;

public class CameraHardwareException extends Exception {
    public CameraHardwareException(Throwable e) {
        super(e);
    }
}
