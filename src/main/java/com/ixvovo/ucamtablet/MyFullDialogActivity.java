package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts one full-screen panel: the extra "action" picks it (1 feedback, 2 about).
 */
public class MyFullDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbstractPanel panel = AbstractPanel.create(getIntent().getIntExtra("action", 2));
        if (panel == null) {
            finish();
            return;
        }
        setContentView(panel.getLayoutResId());
        panel.attach(this);
    }

    /** The panel is done. */
    void onClose() {
        finish();
    }
}
