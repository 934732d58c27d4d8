/*
 * Wraps Gallery so that callers pick the shown template by position.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

/** The template strip: a horizontal list whose chosen item is shown selected. */
public class SelectorGallery extends Gallery {

    public SelectorGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void select(int position, View view, boolean animate) {
        // The view argument is not used; only the position and animate go to setSelection.
        setSelection(position, animate);
    }
}
