/*
 * A dialog that shows a grid of orientation choices for ReviseCameraOrientation. onCreate inflates
 * the grid layout, sets its width to twice the owner's frameWidth with wrap-content height, fills
 * it from an OrientationAdapter and sends item clicks to a listener that holds this dialog.
 */
package com.ixvovo.ucamtablet;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

class ReviseOrientationDialog extends AlertDialog {
    final ReviseCameraOrientation reviseOrientation;

    /**
     * i is the theme resource passed on to AlertDialog.
     */
    protected ReviseOrientationDialog(ReviseCameraOrientation reviseCameraOrientation, Context context, int i) {
        super(context, i);
        reviseOrientation = reviseCameraOrientation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog_message_gridview_content);
        GridView gridview = (GridView)findViewById(R.id.menuImgGridView);
        // -2 is LayoutParams.WRAP_CONTENT, so only the width is fixed, at two frames.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(reviseOrientation.frameWidth * 2, -2);
        gridview.setLayoutParams(layoutparams);
        // reviseOrientation is passed as both adapter arguments.
        gridview.setAdapter(new OrientationAdapter(reviseOrientation, reviseOrientation));
        gridview.setOnItemClickListener(new OrientationItemClickListener(this));
    }

    @Override
    public boolean onSearchRequested() {
        return true;
    }
}
