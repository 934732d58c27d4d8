/*
 * Turns screen broadcasts into handler messages for the monitor: screen on becomes 301, user
 * unlock becomes 303, and any other action becomes 302.
 */
package com.ixvovo.ucamtablet.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

public class LockUnLockMonitor$ScreenOnOffReceiver extends BroadcastReceiver {
    LockUnLockMonitor monitor;

    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	String strAction = intent.getAction();
    	Message msg = null;
    	int what;
    	if (Intent.ACTION_SCREEN_ON.equals(strAction)){
    		// screen on
    		what = 301;
    	}else if(Intent.ACTION_USER_PRESENT.equals(strAction)){
    		// screen unlocked
    		what = 303;
    	}else{
    		// screen off
    		what = 302;
    	}
    	// Nothing is sent while the monitor has no handler, and monitor must be set before a
    	// broadcast arrives.
    	if(monitor.mHandler != null){
    		msg = monitor.mHandler.obtainMessage(what);
    		monitor.mHandler.sendMessage(msg);
    	}
    	
    }
}
