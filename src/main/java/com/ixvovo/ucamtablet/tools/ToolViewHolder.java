/*
 * Holds the icon, label and arrow views of one BrushPreviewAdapter row.
 */
package com.ixvovo.ucamtablet.tools;

import android.widget.ImageView;
import android.widget.TextView;

final class ToolViewHolder {
    ImageView iconView;
    TextView labelView;
    ImageView arrowView;
    final BrushPreviewAdapter owner;

    ToolViewHolder(BrushPreviewAdapter owner) {
        this.owner = owner;
    }
}
