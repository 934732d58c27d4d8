/*
 * Handles taps in the magic-lens list. A tap on the lens already recorded in magicFilterIndex is
 * ignored. A shown bottom bar is collapsed, together with its sub-settings, before magicLensView
 * applies the chosen name. Scroll offset, adapter selection and magicFilterIndex are updated only
 * when setFilter succeeds, so a failed filter keeps the previous choice. The aspect counter is
 * raised on entry and lowered in finally, which keeps it balanced on every exit, the early return
 * included.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.event.StatMagic;

/**
 * Applies the magic lens chosen from the list and collapses the bottom bar first, guarded by
 * the magic lens statistics aspect.
 */
public class MagicLensItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Set from the constructor's size argument and passed unchanged as the first argument of every
     * setFilter call.
     */
    private int lensIndex = 0;
    private String[] lensNames;
    final Camera camera;

    public MagicLensItemClickListener(Camera camera, String[] lensNames, int size) {
        this.camera = camera;
        this.lensNames = lensNames;
        lensIndex = size;
    }

    @Override
    public void onItemClick(AdapterView parent,
            View view, int position, long id) {
        StatMagic.aspect.inc();
        try {
            Log.d(camera.TAG, "select magic lens " + position);
            if(camera.magicFilterIndex == position)
                return;
            if (camera.bottomBar != null) {
                if(camera.bottomBar.isShown()) {
                    if (camera.subSettingsFrame.isShown()) {
                        UiUtils.hideView(camera.subSettingsFrame);
                    }

                    camera.bottomBar.setVisibility(View.GONE);
                    // Collapsing the bar also switches the menu arrow to the expand icon and shows
                    // bottomIconView in its place.
                    camera.setMenuArrowIcon(R.drawable.bottombar_icon_expand);
                    camera.setViewVisibility(camera.bottomIconView, View.VISIBLE);
                }
            }

            // position indexes lensNames directly, so the list must not hold more items than
            // lensNames has entries.
            boolean success = camera.magicLensView.setFilter(lensIndex, lensNames[position]);
            if (success) {
                camera.scrollOffset = position;
                camera.effectAdapter.setSelection(position, view, false);
                camera.magicFilterIndex =position;
            }
        } finally {
            StatMagic.aspect.dec();
        }
    }

}
