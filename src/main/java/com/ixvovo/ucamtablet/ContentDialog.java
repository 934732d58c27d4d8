/*
 * Dialog whose body is a layout inflated in the constructor, so getContentView can be filled
 * before the dialog is shown; onCreate drops the title bar and installs that view.
 */
package com.ixvovo.ucamtablet;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

public class ContentDialog extends AlertDialog {
    private View contentView;

    public ContentDialog(Context context) {
        super(context);
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.camera_content_facebook, null);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }

    public View getContentView() {
        return contentView;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must come before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }
}
