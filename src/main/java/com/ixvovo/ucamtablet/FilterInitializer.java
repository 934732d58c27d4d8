/*
 * Builds the GL filter processor for a filter view when the view is configured, sized from the
 * PreviewViewHolder's preview dimensions.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;

import com.ixvovo.ucamtablet.realtimefilter.glprocess.GlFilterView;
import com.ixvovo.ucamtablet.realtimefilter.glprocess.FilterViewInitializer;
import com.ixvovo.ucamtablet.realtimefilter.glprocess.GlFilterProcessor;

class FilterInitializer implements FilterViewInitializer {
    final PreviewViewHolder controller;

    FilterInitializer(PreviewViewHolder controller) {
        this.controller = controller;
    }

    @Override
    public void configure(Context context, GlFilterView glfilterview) {
        // The processor wraps the view's renderer and is then installed on that same renderer.
        glfilterview.renderer2 = new GlFilterProcessor(context, glfilterview.getRenderer(), controller.previewWidth, controller.previewHeight);
        glfilterview.getRenderer().setProcessor(glfilterview.renderer2);
        // Called only after the processor is in place, with the holder's current filterName.
        glfilterview.hasOption(controller.filterName);
    }
}
