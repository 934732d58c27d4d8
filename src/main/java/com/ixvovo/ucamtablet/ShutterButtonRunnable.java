/*
 * Runnable that calls notifyPressed on a ShutterButton with a pressed state fixed at construction,
 * so the notification can be deferred.
 */
package com.ixvovo.ucamtablet;

class ShutterButtonRunnable implements Runnable {
	final ShutterButton button;
	final boolean pressed;
	
	ShutterButtonRunnable(ShutterButton shutterButton, boolean status)
	{
		this.button=shutterButton;
		this.pressed=status;
	}
       @Override
        public void run() {
            button.notifyPressed(pressed);
        }
 }
