/*
 * Switches the editor into freehand drawing mode. After committing edits and flattening the
 * previous mode into the edit image, it creates any missing brush objects, pushes the activity's
 * brush settings into the engine, installs a fresh brush adapter, and stacks a DrawingView above a
 * new preview in the container. The color slider adapter is built only on the first entry.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;

import com.ixvovo.ucamtablet.Compatible;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.tools.brush.BrushConfig;
import com.ixvovo.ucamtablet.tools.brush.BrushEngine;
import com.ixvovo.ucamtablet.tools.brush.ColorCycle;
import com.ixvovo.ucamtablet.tools.brush.ColorPalette;
import com.ixvovo.ucamtablet.tools.brush.ImageLoadTarget;

class  GraffitiRunnable implements Runnable {
        final ImageEditControlActivity activity;

        GraffitiRunnable(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void run() {
            activity.log("ImageEditControlActivity", "graffitiRunnable(): ENTRY and actionCode is " + activity.actionCode);
            // action codes: 2 decor, 3 drawing, 7 label
            if(activity.actionCode != 3) {
                activity.setInteractive(false);
                if(activity.dirty)
                    activity.commitEdits();
                if(activity.actionCode == 2 && activity.container.getChildCount() > 1) {
                    Bitmap bitmap = activity.getOriginalBitmap();
                    activity.editImage.setBitmap(bitmap);
                } else if(activity.actionCode == 7 || activity.container.getChildCount() > 1) {
                    Bitmap bitmap1 = activity.getEditedBitmap();
                    activity.editImage.setBitmap(bitmap1);
                }
                activity.colors = ColorPalette.colors;
                // Config, the ColorCycle (constructed with 32) and the engine are created only
                // when null, so later entries reuse them.
                if(activity.brushConfig == null)
                    activity.brushConfig = new BrushConfig(activity);
                if(activity.colorCycle == null)
                    activity.colorCycle = new ColorCycle(32);
                if(activity.brushEngine == null)
                    activity.brushEngine = new BrushEngine(activity);
                activity.prepareBrushPanel();
                // Mode 0 and alpha 255 are forced on each entry, while brush type, color and size
                // come from the activity's current fields.
                activity.mode = 0;
                activity.brushEngine.setBrushType(activity.brushType);
                activity.brushEngine.setColor(activity.color);
                activity.brushEngine.setSize(activity.size);
                activity.brushEngine.setMode(activity.mode);
                activity.brushEngine.setAlpha(255);
                // A popup helper that is still open is kept; otherwise a new one replaces it.
                if(activity.popupHelper == null || !activity.popupHelper.isOpened()) {
                    activity.popupHelper = new PopupHelper();
                }
                activity.actionCode = 3;
                activity.brushAdapter = null;
                activity.brushAdapter = activity.buildBrushAdapter(false);
                activity.listView.setAdapter(activity.brushAdapter);
                // createPreview's result is handed to the drawing view, which sits above it in a
                // new page.
                ImageEditViewPreview imageeditviewpreview1 = activity.createPreview();
                DrawingView drawingview = new DrawingView(activity);
                // The view is added, in its own page, before initialize so it already belongs to the
                // container whose width and height are passed in.
                EditPageLayout page = new EditPageLayout(activity);
                page.addView(drawingview);
                activity.container.addView(page);
                drawingview.attachPreview(imageeditviewpreview1);
                if(activity.brushEngine == null)
                    activity.initBrushEngine();
                // If the container has not been laid out yet, getWidth and getHeight return 0
                // here.
                drawingview.initialize(activity.container.getWidth(), activity.container.getHeight(), true, activity.brushEngine);
                // Reset becomes available in both of its buttons whenever undo or redo is.
                if(activity.undoButton.isEnabled() || activity.redoButton.isEnabled()) {
                    activity.resetButton.setEnabled(true);
                    activity.resetButtonAlt.setEnabled(true);
                }
                if(activity.colorPicker == null) {
                    // The value is 4 only when aspectRatio is exactly 1.0 and the screen is not
                    // large; otherwise 5, e.g. a ratio of 1.5 gives 5.
                    int i = activity.aspectRatio != 1.0F || Compatible.isLargeScreen() ? 5 : 4;
                    activity.configureSlider(activity.sliderView, activity.colors.length, 2, i);
                    activity.colorPicker = new ImageLoadTarget(activity, R.layout.item_color, activity.colors, activity.colorCycle, activity.brushConfig);
                    activity.colorPicker.setOnColorChangedListener(new ColorChangeListener(activity));
                    activity.sliderView.setAdapter(activity.colorPicker);
                }
                activity.log("ImageEditControlActivity", "graffitiRunnable(): LEAVE.");
            }
        }
    };
