/*
 * Previews screen brightness live while a scale is dragged, and restores the last settled value on
 * cancel. Example: starting at 0.5, dragging to 0.8 and then cancelling returns 0.5; ending at 0.8
 * first makes a later cancel restore 0.8.
 */
package com.ixvovo.ucamtablet;

class ScreenBrightnessListener implements ScaleListener {

    final CameraSettingsActivity settingsActivity;
    /** Brightness restored on cancel. */
    private float savedBrightness;

    ScreenBrightnessListener(CameraSettingsActivity activity) {
        settingsActivity = activity;
        // Seeds the restore point from the window's current brightness, so a cancel before any end
        // restores the starting value.
        savedBrightness = settingsActivity.getWindow().getAttributes().screenBrightness;
    }

    @Override
    public void onScaleChanged(float scale)
    {
        BitmapRecycler.setScreenBrightness(settingsActivity, scale);
    }

    @Override
    public void onScaleEnded(float scale)
    {
        savedBrightness = scale;
    }

    @Override
    public void onCancel() {
        BitmapRecycler.setScreenBrightness(settingsActivity, savedBrightness);
    }
}
