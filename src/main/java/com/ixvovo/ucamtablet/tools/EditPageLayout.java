/*
 * A plain FrameLayout that serves as one page of the editor's stack; the editor adds exactly one
 * view to each page and reads it back as child 0.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One page of the editor's page stack: wraps a single view (the preview, or an overlay over it).
 */
public class EditPageLayout extends FrameLayout {
    public EditPageLayout(Context context) {
        super(context);
    }

    public EditPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
