/*
 * A Parcelable creator that restores MyDialogPreference.SavedState from a Parcel and allocates
 * typed arrays of it.
 */
package com.ixvovo.ucamtablet;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public MyDialogPreference.SavedState createFromParcel(Parcel parcel) {
        return new MyDialogPreference.SavedState(parcel);
    }

    @Override
    public MyDialogPreference.SavedState[] newArray(int i) {
        return new MyDialogPreference.SavedState[i];
    }
}
