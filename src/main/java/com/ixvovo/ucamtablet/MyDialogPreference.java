package com.ixvovo.ucamtablet;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A settings-screen entry that opens a dialog with its own buttons (no dialog button bar).
 */
public class MyDialogPreference extends DialogPreference {
    protected Context mContext;

    public MyDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setPositiveButtonText(null);
        setNegativeButtonText(null);
    }

    public static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        public SavedState(Parcel source) {
            super(source);
        }
    }
}
