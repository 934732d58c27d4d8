/*
 * A Parcelable creator that rebuilds ImageManager.ImageListParam objects through their Parcel
 * constructor and allocates typed arrays of them.
 */
package com.ixvovo.ucamtablet;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageListParamCreator implements Parcelable.Creator {

    @Override
    public ImageManager.ImageListParam[] newArray(int i) {
        return new ImageManager.ImageListParam[i];
    }

    @Override
    public ImageManager.ImageListParam createFromParcel(Parcel parcel) {
        return new ImageManager.ImageListParam(parcel);
    }
}
