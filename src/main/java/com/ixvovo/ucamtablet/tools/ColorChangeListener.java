/*
 * Forwards a picked color into the editing activity by storing it, applying it to the brush paint
 * and redrawing the color preview.
 */
package com.ixvovo.ucamtablet.tools;

import com.ixvovo.ucamtablet.tools.brush.OnColorChangedListener;

/**
 * Color change listener
 * 
 */
class ColorChangeListener implements OnColorChangedListener {

  final ImageEditControlActivity activity;

  ColorChangeListener(ImageEditControlActivity activity) {
    this.activity = activity;
  }

    @Override
    public void onColorChanged(int color) {
      // A color of 0 is ignored, so the current brush color stays unchanged.
      if (color != 0) {
        this.activity.color = color;
        this.activity.brushPaint.setColor(color);
        this.activity.colorPreview.invalidate();
      }
    }
  }
