/*
 * Confirmation dialog for revising the camera orientation. It is built from a custom layout with a
 * message and three buttons, and all three buttons share one ToolbarClickListener.
 */
package com.ixvovo.ucamtablet;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class OrientationDialog extends AlertDialog {
    final ReviseCameraOrientation reviseOrientation;
    /**
     * The listener is created when the field is initialised, so it already exists when onCreate
     * wires the buttons.
     */
    View.OnClickListener clickListener = new ToolbarClickListener(this);

    protected OrientationDialog(ReviseCameraOrientation reviseCameraOrientation, Context context, int i) {
        super(context, i);
        this.reviseOrientation = reviseCameraOrientation;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.custom_revise_display_dialog);
        TextView textView = (TextView) findViewById(R.id.tv_remind);
        textView.setText(R.string.revise_display_confirm_message);
        // The colour is a negative ARGB int written in decimal.
        textView.setTextColor(-5856863);
        Button button = (Button) findViewById(R.id.btn_set);
        Button button2 = (Button) findViewById(R.id.btn_cancel);
        // The third button gets no text here and keeps whatever the layout gives it.
        Button button3 = (Button) findViewById(R.id.btn_no_longer);
        button.setText(R.string.revise_dialog_ok);
        button2.setText(R.string.revise_dialog_cancel);
        button.setOnClickListener(this.clickListener);
        button2.setOnClickListener(this.clickListener);
        button3.setOnClickListener(this.clickListener);
    }

    @Override
    public boolean onSearchRequested() {
        return true;
    }
}
