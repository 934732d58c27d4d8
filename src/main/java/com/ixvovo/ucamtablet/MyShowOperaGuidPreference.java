package com.ixvovo.ucamtablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Show the operation guide again": a confirmation dialog whose set button turns the hints back on.
 */
public class MyShowOperaGuidPreference extends MyDialogPreference {

    public MyShowOperaGuidPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.preference_guide_dialog);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        OperaGuideClickListener listener = new OperaGuideClickListener(this);
        view.findViewById(R.id.btn_set).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
    }
}
