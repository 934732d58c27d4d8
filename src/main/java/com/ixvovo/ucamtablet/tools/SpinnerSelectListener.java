/*
 * Selection listener that records each chosen position with the usage statistics service. It then
 * stores that position in the activity as both the current and the last selected position.
 */
package com.ixvovo.ucamtablet.tools;

import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.event.StatUPhoto;

public class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final ImageEditControlActivity activity;

    SpinnerSelectListener(ImageEditControlActivity imageEditControlActivity2) {
        activity = imageEditControlActivity2;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        StatUPhoto.getInstance().recordLabelUsage(view, position);
        activity.selectedPosition = position;
        activity.lastSelectedPosition = activity.selectedPosition;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
