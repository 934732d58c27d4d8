/*
 * Defers the view's selection callback, reposting itself on this handler until pending data
 * changes clear.
 */
package com.ixvovo.ucamtablet.gif;

import android.os.Handler;

class AdapterChangeHandler extends Handler implements Runnable {
	final AdapterView view;

	AdapterChangeHandler(AdapterView view) {
		super();
		this.view = view;
	}

	public void run() {
		if (view.mDataChanged) {
			post(this);
		} else {
			view.fireOnSelected();
		}
	}
}
