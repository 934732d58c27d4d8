package com.ixvovo.ucamtablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Reset all settings": a confirmation dialog whose yes button clears every settings store.
 */
public class MyResetSettingPreference extends MyDialogPreference {

    public MyResetSettingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.preference_reset_dialog);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        ResetSettingsClickListener listener = new ResetSettingsClickListener(this);
        view.findViewById(R.id.reset_yes).setOnClickListener(listener);
        view.findViewById(R.id.reset_no).setOnClickListener(listener);
    }
}
