/*
 * Handler callback that turns messages from the editing tasks into UI state changes on the
 * activity, keyed on msg.what. Negative codes turn off undo, redo or reset buttons. Positive codes
 * turn buttons on, rebuild menus or drive the label editor. Code 0 refreshes the display once work
 * has finished. Every main button has an Alt twin, and each branch sets both to the same state.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;

import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.tools.brush.BrushConfig;

class ImageEditMessageHandler implements Handler.Callback {
    /**
     * Set by codes -3, -2 and 2; the next code 0 calls editImage.saveState once and then clears
     * this flag.
     */
    private boolean actionPending = false;
    final ImageEditControlActivity activity;

    ImageEditMessageHandler(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bitmap[] bitmaps;
        int codingCount;
        ViewAttributes attributes;
        int shapeTag;
        String s;
        switch (msg.what) {
            // Code -10 works out undo from brushEngine: undo stays enabled only when an engine
            // exists and holds at least one stroke. Reset is turned off when redo is also off.
            case -10:
                this.activity.undoButton.setEnabled(false);
                this.activity.undoButtonAlt.setEnabled(false);
                if (!(this.activity.brushEngine == null || this.activity.brushEngine.getStrokeCount() == 0)) {
                    this.activity.undoButton.setEnabled(true);
                    this.activity.undoButtonAlt.setEnabled(true);
                }
                if (!this.activity.redoButton.isEnabled()) {
                    this.activity.resetButton.setEnabled(false);
                    this.activity.resetButtonAlt.setEnabled(false);
                }
                break;
            // Code -3 shows the failure toast and turns off undo and redo but leaves reset as it
            // was; code -2 does the same and also turns off reset.
            case -3:
                AsyncTaskHelper.showToast(this.activity, R.string.edit_operation_failure_tip, 0);
                this.activity.undoButton.setEnabled(false);
                this.activity.undoButtonAlt.setEnabled(false);
                this.activity.redoButton.setEnabled(false);
                this.activity.redoButtonAlt.setEnabled(false);
                this.actionPending = true;
                break;
            case -2:
                AsyncTaskHelper.showToast(this.activity, R.string.edit_operation_failure_tip, 0);
                this.activity.resetButton.setEnabled(false);
                this.activity.resetButtonAlt.setEnabled(false);
                this.activity.undoButton.setEnabled(false);
                this.activity.undoButtonAlt.setEnabled(false);
                this.activity.redoButton.setEnabled(false);
                this.activity.redoButtonAlt.setEnabled(false);
                this.actionPending = true;
                break;
            // Code -11 turns off redo and, when undo is already off as well, also turns off reset.
            case -11:
                this.activity.redoButton.setEnabled(false);
                this.activity.redoButtonAlt.setEnabled(false);
                if (!this.activity.undoButton.isEnabled()) {
                    this.activity.resetButton.setEnabled(false);
                    this.activity.resetButtonAlt.setEnabled(false);
                }
                break;
            // Code 0 branches on actionCode. For 3, it sets the preview page to the current bitmap
            // and initialises the drawing page at the container's size with brushEngine, creating
            // the engine first if needed. For 1, with a negative selectedPosition and an
            // effectCategory other than -1, it shows the effect thumbnails. Any other case
            // refreshes the menu.
            case 0:
                if (this.activity.actionCode == 3) {
                    ((ImageEditViewPreview) ((EditPageLayout) this.activity.container.getChildAt(0)).getChildAt(0)).setImageBitmap(this.activity.editImage.getBitmap());
                    DrawingView drawingView = (DrawingView) ((EditPageLayout) this.activity.container.getChildAt(1)).getChildAt(0);
                    if (this.activity.brushEngine == null) {
                        this.activity.initBrushEngine();
                    }
                    drawingView.initialize(this.activity.container.getWidth(), this.activity.container.getHeight(), true, this.activity.brushEngine);
                } else if (this.activity.actionCode == 1 && this.activity.selectedPosition < 0 && this.activity.effectCategory != -1) {
                    bitmaps = this.activity.getEffectProcessor().getThumbnails();
                    // A null or empty thumbnail array leaves the grid and the panel untouched.
                    if (bitmaps != null && bitmaps.length > 0) {
                        codingCount = bitmaps.length;
                        this.activity.layoutThumbnailGrid(this.activity.thumbnailGrid, codingCount, 5, 1);
                        this.activity.thumbnailAdapter.setFrames(bitmaps);
                        this.activity.thumbnailPanel.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.activity.refreshMenu();
                }
                if (this.actionPending) {
                    this.activity.editImage.saveState();
                    this.actionPending = false;
                }
                // A deferred update runs once, after the display refresh above, and its flag is
                // then cleared.
                if (this.activity.pendingUpdate) {
                    this.activity.performPendingUpdate();
                    this.activity.pendingUpdate = false;
                }
                break;
            // Code 2 turns off all three button pairs, clears brush strokes, sets actionPending
            // and prepares input for the current actionCode. For 1, it encodes the edited bitmap
            // into imageData; for 5 or 6, it fills the ARGB buffer; for other codes, it prepares
            // nothing.
            case 2:
                this.activity.resetButton.setEnabled(false);
                this.activity.resetButtonAlt.setEnabled(false);
                this.activity.undoButton.setEnabled(false);
                this.activity.undoButtonAlt.setEnabled(false);
                this.activity.redoButton.setEnabled(false);
                this.activity.redoButtonAlt.setEnabled(false);
                if (this.activity.brushEngine != null) {
                    this.activity.brushEngine.clearAll();
                }
                this.actionPending = true;
                if (this.activity.actionCode == 1) {
                    this.activity.imageData = AsyncTaskHelper.bitmapToBytes(this.activity.editImage.getBitmap());
                } else if (this.activity.actionCode == 5 || this.activity.actionCode == 6) {
                    this.activity.prepareArgbBuffer();
                }
                // The flag is cleared before the default brush is selected at index 0, so a queued
                // reset happens only once.
                if (this.activity.resetBrushPending) {
                    this.activity.resetBrushPending = false;
                    this.activity.selectBrush(0, BrushConfig.getDefaultBrush());
                }
                break;
            // Code 10 enables undo and reset; code 11 enables redo and reset and clears redo's
            // pressed state.
            case 10:
                this.activity.undoButton.setEnabled(true);
                this.activity.undoButtonAlt.setEnabled(true);
                this.activity.resetButton.setEnabled(true);
                this.activity.resetButtonAlt.setEnabled(true);
                break;
            case 11:
                this.activity.redoButton.setEnabled(true);
                this.activity.redoButton.setPressed(false);
                this.activity.redoButtonAlt.setEnabled(true);
                this.activity.resetButton.setEnabled(true);
                this.activity.resetButtonAlt.setEnabled(true);
                break;
            case 12:
                this.activity.handleResult(null);
                break;
            // Code 13 collapses the menu and keeps menuExpanded in step with menuPanel.
            case 13:
                this.activity.menuExpanded = false;
                this.activity.menuPanel.setExpanded(false);
                break;
            // Code 14 carries the Uri to share in msg.obj; the buttons are turned off and
            // editImage state is saved before sharing starts.
            case 14:
                Uri uRi = (Uri) msg.obj;
                this.activity.resetButton.setEnabled(false);
                this.activity.resetButtonAlt.setEnabled(false);
                this.activity.undoButton.setEnabled(false);
                this.activity.undoButtonAlt.setEnabled(false);
                this.activity.redoButton.setEnabled(false);
                this.activity.redoButtonAlt.setEnabled(false);
                this.activity.editImage.saveState();
                AsyncTaskHelper.share(this.activity.mContext, uRi);
                break;
            // Codes 15, 17 and 18 each build a menu, clear its loading flag and attach the adapter
            // for btn_edit_decor, btn_edit_frame or btn_edit_texture. The decor adapter goes on
            // listView, and the other two go on secondaryListView.
            case 15:
                this.activity.setupDecorMenu();
                this.activity.decorMenuLoading = false;
                this.activity.listView.setAdapter(this.activity.adapterMap.get(R.id.btn_edit_decor));
                break;
            case 17:
                this.activity.setupToolMenu();
                this.activity.toolMenuLoading = false;
                this.activity.secondaryListView.setAdapter(this.activity.adapterMap.get(R.id.btn_edit_frame));
                break;
            case 18:
                this.activity.setupEffectMenu();
                this.activity.effectMenuLoading = false;
                this.activity.secondaryListView.setAdapter(this.activity.adapterMap.get(R.id.btn_edit_texture));
                break;
            case 19:
                boolean z;
                shapeTag = msg.arg1;
                attributes = (ViewAttributes) msg.obj;
                // z decides whether the label XML must be parsed again. It is true when the shape
                // changes from one negative value to a different negative value, from negative to
                // non-negative, or from non-negative to negative. When the shape stays the same
                // negative value, or both shapes are non-negative, z is true only while
                // currentLabelIndex is -1. For example, labelShape 3, shapeTag 5 and
                // currentLabelIndex 1 skip the parse.
                if (this.activity.labelShape < 0 && shapeTag < 0 && this.activity.labelShape != shapeTag) {
                    z = true;
                } else if (this.activity.labelShape < 0 && shapeTag >= 0) {
                    z = true;
                } else if (this.activity.labelShape < 0 || shapeTag >= 0) {
                    z = this.activity.currentLabelIndex == -1;
                } else {
                    z = true;
                }
                Log.d("ImageEditControlActivity", "ImageEditControlActivity.handleMessage(); mLabelShape = " + this.activity.labelShape + ", mCurrentLabelIndex = " + this.activity.currentLabelIndex + ", needToParserXml = " + z + ", labelShape = " + shapeTag);
                if (z) {
                    // The index to parse is 0 for shape -1, 2 for shape -2, and 1 for every
                    // non-negative shape.
                    if (shapeTag == -1) {
                        this.activity.currentLabelIndex = 0;
                    } else if (shapeTag == -2) {
                        this.activity.currentLabelIndex = 2;
                    } else {
                        this.activity.currentLabelIndex = 1;
                    }
                    this.activity.parseLabelXml(this.activity.currentLabelIndex);
                }
                // labelShape is updated only here, after the comparison above that needs the
                // previous value.
                this.activity.labelShape = shapeTag;
                this.activity.labelChanged = true;
                // Shape -1 opens the text label view, -2 opens the vertical label view drawn at
                // 90, and any other value opens the gallery at that shape. Each branch keeps
                // attributes as labelAttributes and copies their text into labelInput.
                if (shapeTag == -1) {
                    this.activity.showTextLabel();
                    this.activity.labelAttributes = attributes;
                    s = attributes.getText();
                    this.activity.labelInput.setText(s);
                    this.activity.textLabelView.setTitle(attributes, s, false, 0);
                    break;
                } else if (shapeTag == -2) {
                    this.activity.showVerticalLabel();
                    this.activity.labelAttributes = attributes;
                    s = attributes.getText();
                    this.activity.labelInput.setText(s);
                    this.activity.verticalLabelView.setLabel(attributes, s, 90);
                    break;
                } else {
                    this.activity.showLabelGallery();
                    this.activity.labelAttributes = attributes;
                    s = attributes.getText();
                    this.activity.labelInput.setText(s);
                    this.activity.labelGallery.setSelection(this.activity.labelShape);
                    this.activity.labelPreview.setAttributes(attributes);
                    break;
                }
            // Code 20 follows edits to labelInput. OK and apply are enabled only when the trimmed
            // text is not empty, and whichever label view is shown is redrawn with that text. Only
            // the gallery and vertical views also write the text back into labelAttributes.
            case 20:
                String label = this.activity.labelInput.getText().toString().trim();
                boolean hasText = label.length() != 0;
                this.activity.labelOkButton.setEnabled(hasText);
                this.activity.labelApplyButton.setEnabled(hasText);
                if (this.activity.textLabelView.isShown()) {
                    this.activity.textLabelView.setTitle(this.activity.labelAttributes, label, false, 0);
                } else if (this.activity.labelGallery.isShown()) {
                    this.activity.labelAttributes.setText(label);
                    this.activity.labelPreview.setAttributes(this.activity.labelAttributes);
                } else if (this.activity.verticalLabelView.isShown()) {
                    this.activity.labelAttributes.setText(label);
                    this.activity.verticalLabelView.setLabel(this.activity.labelAttributes, label, 90);
                }
                break;
        }
        // Removing queued messages with the same what folds a burst of one code into the single
        // run just handled.
        this.activity.mHandler.removeMessages(msg.what);
        return true;
    }
}
