/*
 * List-click handler that selects a brush. It records the click through StatUPhoto, sets touchMode
 * to 1 and applies brushStyles[position] as the brush style. It then closes the panel and redraws
 * canvasView so the new brush shows at once.
 */
package com.ixvovo.ucamtablet.tools;

import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.event.StatUPhoto;

public class ImageEditItemClickListener implements AdapterView.OnItemClickListener {
    final ImageEditControlActivity activity;

    ImageEditItemClickListener(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        StatUPhoto statU = StatUPhoto.getInstance();
        statU.recordBrushUsage(view, position);

        this.activity.touchMode = 1;
        this.activity.setBrushStyle(this.activity.brushStyles[position]);
        this.activity.closePanel();
        this.activity.canvasView.invalidate();
    }
}
