/*
 * Callback that delivers a result to onResult as an untyped HashMap.
 */
package com.ixvovo.ucamtablet;

import java.util.HashMap;

public interface ResultCallback {
    public void onResult(HashMap info);
}
