/*
 * Click handler that calls the activity's closePanel for any click, the same call the swipe-down
 * gesture listener makes.
 */
package com.ixvovo.ucamtablet.tools;

import android.view.View;

class  PanelClickListener implements android.view.View.OnClickListener {
        final ImageEditControlActivity activity;

        PanelClickListener(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void onClick(View view) {
            activity.closePanel();
        }
    };
