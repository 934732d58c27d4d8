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
        Log.d(camera.TAG, "select magic lens category is " + position + ", mCurrentMagicCategory = " + camera.modeIndexFour);
        if (camera.modeIndexFour != position) {
            camera.modeIndexFour = position;
            camera.modeIndexThree = 0;
            camera.categoryBar.select(position, view, false);
            int[] modeMenuIds = camera.getModeIcons(position);
            CharSequence[] modeMenuDescs = camera.getModeDescriptions(position);
            String[] menuItemNames = camera.getModeLabels(position);
            if (menuItemNames == null || menuItemNames.length < 1) {
                return;
            }
            camera.setupGrid(camera.effectGrid, camera.modeIndexThree, UiUtils.buildMenuItemsWithNames(modeMenuIds, modeMenuDescs, null));
            camera.effectGrid.setOnItemClickListener(new MagicLensItemClickListener(camera, menuItemNames, position));
            camera.magicLensView.setEffect(position, menuItemNames[camera.modeIndexThree]);
        }
    }
}
