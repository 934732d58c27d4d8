/*
 * Redoes the last step in the image edit activity, choosing what to refresh by actionCode. When
 * the edit image history has a step to redo, it clears the selection state for modes 1, 5 and 6.
 * In mode 3 it rebuilds the preview and drawing views; in other modes it refreshes the preview. In
 * mode 3 with no history step, it redoes a brush stroke instead and updates the undo and redo
 * buttons.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;

class RedoRunnable implements Runnable {
    final ImageEditControlActivity activity;

    RedoRunnable(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "reDoRunnable(): ENTRY.");
        this.activity.setBusy(true);
        if (this.activity.editImage.redo()) {
            if (this.activity.actionCode == 1) {
                this.activity.selectedPosition = -1;
                Bitmap bitmap = this.activity.editImage.getBitmap();
                // Mode 1 clears the selected position and replaces the stored effect task with one
                // built from the restored bitmap.
                Runnable task = AsyncTaskHelper.createTask(bitmap);
                this.activity.effectTask = task;
            }

            if (this.activity.actionCode == 5
                    || this.activity.actionCode == 6) {
                this.activity.selectedResourceIndex = -1;
                this.activity.refreshItems();
            }

            if (this.activity.actionCode == 3) {
                // Mode 3 expects the container's first page to hold the image preview and its
                // second page the drawing view.
                EditPageLayout v = (EditPageLayout) this.activity.container
                        .getChildAt(0);
                ImageEditViewPreview paint = (ImageEditViewPreview) v
                        .getChildAt(0);
                // shouldResetMatrix decides whether each view's zoom state is dropped along with
                // the bitmap change.
                if (this.activity.shouldResetMatrix()) {
                    paint.suppMatrix.reset();
                }

                Bitmap bmp = this.activity.editImage.getBitmap();
                paint.setImageBitmap(bmp);
                EditPageLayout ly = (EditPageLayout) this.activity.container
                        .getChildAt(1);
                DrawingView paint2 = (DrawingView) ly.getChildAt(0);
                // The brush engine is created on first need, before the drawing view is
                // reinitialised to the container size.
                if (this.activity.brushEngine == null) {
                    this.activity.initBrushEngine();
                }

                int width = this.activity.container.getWidth();
                int height = this.activity.container.getHeight();
                paint2.initialize(width, height, true, this.activity.brushEngine);
                if (this.activity.shouldResetMatrix()) {
                    paint2.viewMatrix.reset();
                }
                // Returns early, so mode 3 skips the LEAVE log.
                return;
            } else {
                // lastAppliedIndex is set to -1 before the preview is refreshed.
                this.activity.lastAppliedIndex = -1;
                this.activity.refreshPreview();
            }
        } else if (this.activity.actionCode == 3
                && this.activity.brushEngine != null
                && this.activity.brushEngine.canRedo()) {
            // Redoing a stroke makes undo possible again; both redo buttons are disabled once no
            // stroke is left to redo.
            this.activity.brushEngine.redo();
            this.activity.undoButton.setEnabled(true);
            this.activity.undoButtonAlt.setEnabled(true);
            if (!this.activity.brushEngine.canRedo()) {
                this.activity.redoButton.setEnabled(false);
                this.activity.redoButtonAlt.setEnabled(false);
            }

            return;
        }

        this.activity.log("ImageEditControlActivity", "reDoRunnable(): LEAVE.");
    }
}
