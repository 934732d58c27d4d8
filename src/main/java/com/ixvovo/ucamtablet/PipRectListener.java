/*
 * Keeps the picture-in-picture surface view over a reported rectangle. When the main view is
 * absent or visible, it marks a layout pending and gives the surface fixed-size frame parameters
 * with margins taken from the rectangle.
 */
package com.ixvovo.ucamtablet;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvovo.ucamtablet.pip.OnRectChangeListener;

class PipRectListener implements OnRectChangeListener {
    final PipHost layoutHost;

    PipRectListener(PipHost layoutHost) {
        this.layoutHost = layoutHost;
    }

    @Override
    public void onRectChanged(Rect rect) {
        if (layoutHost.mainPip == null || layoutHost.mainPip.getVisibility() == View.VISIBLE) {
            layoutHost.pending = true;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(),
                    rect.height(), Gravity.NO_GRAVITY);
            // Right and bottom margins are the container edge minus the rectangle edge; e.g.
            // container right 800 and rect right 600 give 200.
            lp.setMargins(rect.left, rect.top, layoutHost.container.getRight()
                    - rect.right, layoutHost.container.getBottom() - rect.bottom);
            layoutHost.surfaceView.setLayoutParams(lp);
        }
    }
}
