/*
 * Callback that receives integer progress updates and a result made of three strings.
 */
package com.ixvovo.ucamtablet;

public interface ResultCallback2 {

    public void onProgress(int progress);

    public void onResult(String result1, String result2, String result3);
}
