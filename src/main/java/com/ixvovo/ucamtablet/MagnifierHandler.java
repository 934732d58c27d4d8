/*
 * Routes message codes 101 through 300 inclusive to the magnifier's camera handling. For code 4 it
 * clears the keep-screen-on window flag, and it ignores every other code.
 */
package com.ixvovo.ucamtablet;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

class MagnifierHandler extends Handler {

    final ScreenMagnifier magnifier;

    MagnifierHandler(ScreenMagnifier screenmagnifier) {
        super();
        magnifier = screenmagnifier;
    }

    @Override
    public void handleMessage(Message message) {
    	// The range check runs first, so codes in this range never reach the switch.
    	if(message.what >= 101 && message.what <= 300){
    		magnifier.handleCameraMessage(message);
    		return;
    	}
        switch(message.what) {
        	case 4: {
        		magnifier.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        		break;
        	}
        	default:
        		break;
        }
    }
}
