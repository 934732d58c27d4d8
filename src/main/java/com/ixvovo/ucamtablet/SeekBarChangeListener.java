/*
 * Forwards each seek bar move of a MySeekBarPreference to its listener as a float scale value;
 * touch start and stop do nothing.
 */
package com.ixvovo.ucamtablet;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    final MySeekBarPreference preference;

    SeekBarChangeListener(MySeekBarPreference myseekbarpreference) {
        preference = myseekbarpreference;
    }

    /**
     * Also fires for programmatic changes, since the fromUser flag is not checked.
     */
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        if (preference.listener != null) {
            preference.listener.onScaleChanged(Float.parseFloat(preference.progressToValue(i)));
        }
    }

    public void onStartTrackingTouch(SeekBar seekbar) {}

    public void onStopTrackingTouch(SeekBar seekbar) {}
}
