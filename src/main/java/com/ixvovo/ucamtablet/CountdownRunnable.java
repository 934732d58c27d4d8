/*
 * Runs a delayed-capture countdown for a DelayCaptureProcess on its own thread. Each tick posts
 * message 10 with the tick index and the remaining count as text to mHandler, plays tone 24 unless
 * the owner is ready, and waits on the latch. notifyCountdownDone then posts a closing message 10
 * and clears running. Unless cancelled, the run may mark autofocus state and then posts message 15
 * or 12, depending on soundEnabled.
 */
package com.ixvovo.ucamtablet;

import android.os.Message;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class CountdownRunnable implements Runnable{
	
	 CountDownLatch countDownLatch;
	
	 final DelayCaptureProcess owner;
	 CountdownRunnable(DelayCaptureProcess delayCaptureProcess)
	 {
		 this.owner=delayCaptureProcess;
			// A count of one means each timed await below blocks for its full timeout unless the
			// latch is released first.
			countDownLatch = new CountDownLatch(1);
	 }
	 public void notifyCountdownDone() {
	        // countdown finished
	        if (owner.mHandler != null) {
	            // Unlike the per-tick messages, this closing message carries the full delay as
	            // arg1 and no text.
	            Message msg = owner.mHandler.obtainMessage(10, owner.delay, 0, null);
	            owner.mHandler.sendMessage(msg);
	        }

	        owner.running = false;
	    }
	@Override
	public void run() {
		owner.cancelled = false;
		owner.running = true;
		int remaining = owner.delay;
		String coutingNumber = "";

		// Example with delay 5: the ticks post "5" to "1". Ticks 0 and 1 wait 1000 ms. Ticks 2 to
		// 4 wait 500 ms, play a second tone, then wait another 500 ms.
		for (int tick = 0; tick < owner.delay; tick++) {
			if (owner.cancelled)
				break;
			else {
				if (tick <= owner.delay - 1 && !owner.ready) {
					owner.playTone(24);
				}
			}

			coutingNumber = String.valueOf(remaining);
			if (owner.mHandler != null) {
				Message msg = owner.mHandler.obtainMessage(10, tick, 0,
						coutingNumber);
				owner.mHandler.sendMessage(msg);
			}

			try {
				if (owner.delay - tick > 3) {
					countDownLatch.await(1000, TimeUnit.MILLISECONDS);
				} else {
					countDownLatch.await(500, TimeUnit.MILLISECONDS);
					if (!owner.ready) {
						owner.playTone(24);
					}
					countDownLatch.await(500, TimeUnit.MILLISECONDS);
				}
			} catch (InterruptedException e) {
				notifyCountdownDone();
				return;
			}
			remaining--;
		}
		notifyCountdownDone();

		// Cancelling during the loop stops the countdown and also skips every capture step.
		if (!owner.cancelled) {
			if (owner.camera.isInitialized()) {
				if (owner.camera.canAutoFocus() && owner.camera.isAutoOrMacro(owner.focusMode)) {
					owner.camera.setFocusState(1);
					if (owner.mHandler != null)
						owner.mHandler.sendEmptyMessage(11);

					if (owner.uiHandler != null) {
						Message msg = owner.uiHandler.obtainMessage(108, 0, 0, null);
						owner.uiHandler.sendMessage(msg);
					}
				}
			}

			if (owner.soundEnabled) {
				if (owner.mHandler != null) {
					owner.mHandler.sendEmptyMessage(15);
				}
			} else {
				if (!owner.ready) {
					owner.playTone(28);
				}

				owner.mHandler.sendEmptyMessage(12);
			}
		}
	}

}
