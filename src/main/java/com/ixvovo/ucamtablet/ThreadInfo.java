/*
 * Per-thread decode record holding an allow or cancel state, a finished flag and the BitmapFactory
 * options in use. The state starts as ALLOW, and any state other than CANCEL or ALLOW prints as
 * "?".
 */
package com.ixvovo.ucamtablet;

import android.graphics.BitmapFactory;

class ThreadInfo {

    public BitmapManager.State state;
    public boolean finished;
        
    public BitmapFactory.Options options;

    public ThreadInfo() {
        state = BitmapManager.State.ALLOW;
    }
        
    @Override
    public String toString (){
        String sState = state == BitmapManager.State.CANCEL ? "Cancel" :
                             state == BitmapManager.State.ALLOW ? "Allow" : "?";
        return "thread state = " + sState + ", options = " + options; 
    }
}
