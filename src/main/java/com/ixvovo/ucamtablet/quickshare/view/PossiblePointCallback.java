/*
 * Relays each candidate point that the ZXing decoder reports through ResultPointCallback to the
 * viewfinder view, which keeps it for its next redraw.
 */
package com.ixvovo.ucamtablet.quickshare.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class PossiblePointCallback implements ResultPointCallback {
	private final ViewfinderView viewfinderView;

	public PossiblePointCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}
}
