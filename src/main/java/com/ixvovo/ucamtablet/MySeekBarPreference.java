package com.ixvovo.ucamtablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A slider from 0.1 to 1.0 in steps of 0.1, kept as a string (the screen brightness); the
 * listener follows the slider live, OK stores the value, Cancel tells the listener.
 */
public class MySeekBarPreference extends MyDialogPreference {
    private static final int STEPS = 9;
    ScaleListener listener;
    SeekBar seekBar;

    public MySeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.preference_seekbar_dialog);
    }

    String progressToValue(int progress) {
        return Float.toString((progress + 1) / 10f);
    }

    void setValue(String value) {
        persistString(value);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        seekBar.setMax(STEPS);
        seekBar.setProgress(Math.round(Float.parseFloat(getPersistedString("1.0")) * 10) - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        view.findViewById(R.id.btn_ok).setOnClickListener(new ConfirmClickListener(this));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
    }
}
