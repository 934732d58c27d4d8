/*
 * List item click handler that routes a tap to the activity's decor, texture or photo-frame
 * handler according to the current action code, passing all four arguments through unchanged.
 */
package com.ixvovo.ucamtablet.tools;

import android.view.View;
import android.widget.AdapterView;

class  DecorItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        final ImageEditControlActivity activity;

        DecorItemClickListener(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void onItemClick(AdapterView adapterview, View view, int i, long l) {
            // action codes: 2 decor, 5 photo frame, 6 texture
            switch(activity.actionCode) {
            case 2: 
                activity.handleDecorAction(adapterview, view, i, l);
                break;

            case 6:
                activity.handleTexture(adapterview, view, i, l);
                break;

            case 5:
                activity.handlePhotoFrame(adapterview, view, i, l);
                break;
            }
        }
    };
