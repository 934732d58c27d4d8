/*
 * Handles taps in the magic-lens category list. Selecting a new category resets the filter to
 * index 0, refills the effect grid with that category's filters and applies the first filter to
 * the lens view. Tapping the category that is already selected does nothing.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for magic category selections and updates the camera state.
 */
class MagicCategoryClickListener implements AdapterView.OnItemClickListener {
    private final Camera camera;

    MagicCategoryClickListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(camera.TAG, "select magic lens category is " + position + ", mCurrentMagicCategory = " + camera.magicCategoryIndex);
        // The index and filter are updated before the names are checked. A category with no filter
        // names therefore stays selected while the grid and lens filter are left unchanged.
        if (camera.magicCategoryIndex != position) {
            camera.magicCategoryIndex = position;
            camera.magicFilterIndex = 0;
            camera.magicCategoryAdapter.setSelection(position, view, false);
            int[] modeMenuIds = camera.getMagicFilterIcons(position);
            CharSequence[] modeMenuDescs = camera.getMagicFilterLabels(position);
            String[] menuItemNames = camera.getMagicFilterNames(position);
            if (menuItemNames == null || menuItemNames.length < 1) {
                return;
            }
            camera.setupGrid(camera.effectGrid, camera.magicFilterIndex, UiUtils.buildMenuItemsWithNames(modeMenuIds, modeMenuDescs, null));
            // A new item listener is installed so that grid taps resolve against this category's
            // names and position.
            camera.effectGrid.setOnItemClickListener(new MagicLensItemClickListener(camera, menuItemNames, position));
            camera.magicLensView.setFilter(position, menuItemNames[camera.magicFilterIndex]);
        }
    }
}
