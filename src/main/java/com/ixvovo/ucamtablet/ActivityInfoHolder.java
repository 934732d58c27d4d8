/*
 * Plain holder pairing an ActivityInfo with its label and icon.
 */
package com.ixvovo.ucamtablet;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

class ActivityInfoHolder {
    public ActivityInfo activityInfo;
    public String label;
    public Drawable icon;
}
