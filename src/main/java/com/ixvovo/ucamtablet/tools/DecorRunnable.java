/*
 * Switches the editor into actionCode 2. It first commits any pending brush or edit output into
 * editImage. It then clears the effect and resource selection, rebuilds the menu and installs the
 * btn_edit_decor adapter on listView. The whole body is skipped when actionCode is already 2, so a
 * repeated run changes nothing.
 */
package com.ixvovo.ucamtablet.tools;

import android.widget.ListAdapter;
import com.ixvovo.ucamtablet.R;

class DecorRunnable implements Runnable {
    final ImageEditControlActivity activity;

    DecorRunnable(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "decorRunnable(): ENTRY and actionCode is " + this.activity.actionCode);
        if (this.activity.actionCode != 2) {
            this.activity.effectCategory = -1;
            this.activity.selectedResourceIndex = -1;
            this.activity.setInteractive(false);
            if (this.activity.menuExpanded) {
                this.activity.collapseMenu();
            }
            // With actionCode 3 and a second page in the container, the drawing layer is flattened
            // into editImage and the brush strokes are cleared so they are not applied a second
            // time.
            if (this.activity.actionCode == 3 && this.activity.container.getChildCount() > 1) {
                this.activity.editImage.setBitmap(this.activity.getDrawingBitmap(false));
                if (this.activity.brushEngine != null) {
                    this.activity.brushEngine.clearAll();
                }
            } else if (this.activity.actionCode == 7 || this.activity.container.getChildCount() > 1) {
                this.activity.editImage.setBitmap(this.activity.getEditedBitmap());
            }
            this.activity.actionCode = 2;
            this.activity.resetState();
            this.activity.setupDecorMenu();
            this.activity.listView.setAdapter(this.activity.adapterMap.get(R.id.btn_edit_decor));
            this.activity.refreshMenu();
            // Reset is re-enabled here only if an undo or redo step is still available.
            if (this.activity.redoButton.isEnabled() || this.activity.undoButton.isEnabled()) {
                this.activity.resetButton.setEnabled(true);
                this.activity.resetButtonAlt.setEnabled(true);
            }
            this.activity.log("ImageEditControlActivity", "decorRunnable(): LEAVE.");
        }
    }
}
