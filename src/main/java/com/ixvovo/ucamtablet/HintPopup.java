/*
 * Shows a rotated text hint in a popup over the camera panel and hides it again. The popup is
 * built on first use and reused after that. Each showHint call restarts a 3-second timer on the
 * CameraActivity handler, which then runs mHide.
 */
package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class HintPopup {
    /**
     * Stays null until the first showHint call inflates the mode_hint layout.
     */
    PopupWindow popup = null;
    Activity activity = null;
    public final Runnable mHide = new HideRunnable(this);
    private final Runnable mShow = new ShowRunnable(this);
    HintPopup(Activity a) {

        activity = a;
        
        popup = null;

    }
    /**
     * rect needs at least six entries: 0 and 1 place the popup, and 2 to 5 go to the text view's
     * setGeometry.
     */
    public void showHint(int resId, int rect[], int rotation) {

        int width = (int) (activity.getResources().getDimension(R.dimen.identify_panel_popup_width));
        int height = (int) (activity.getResources().getDimension(R.dimen.identify_panel_popup_height));
        if (popup == null) {

            LayoutInflater inflater = activity.getLayoutInflater();

            View view = inflater.inflate(R.layout.mode_hint, null);
            popup = new PopupWindow(view, width, height);

        }

        View cv = popup.getContentView();
        RotateTextView showButton = (RotateTextView) cv.findViewById(R.id.id_tip);
        showButton.setGeometry(rotation, rect[2], rect[3], rect[4], rect[5]);

        showButton.setDisplayText(activity.getResources().getString(resId));

        popup.showAtLocation((View) activity.findViewById(R.id.camera_panel), Gravity.NO_GRAVITY,
                rect[0], rect[1]);
        // At 90 or 270 degrees, width and height are swapped; any other rotation value keeps the
        // size set at creation.
        if (rotation == 90 || rotation == 270) {

            popup.update(rect[0], rect[1], height, width, true);
        } else if (rotation == 180 || rotation == 0 || rotation == 360) {
            popup.update(rect[0], rect[1], width, height, true);
        }

        Handler handler = ((CameraActivity) activity).getHandler();
        // Removing a pending mHide first gives each new hint the full 3000 ms.
        handler.removeCallbacks(mHide);
        handler.postDelayed(mHide, 3000);

    }
    /**
     * Returns true only when a popup existed, was showing and was dismissed here.
     */
    public boolean hideHint() {

        boolean hidePopup = false;

        if (popup != null && popup.isShowing()) {

            popup.dismiss();
            hidePopup = true;
        }

        return hidePopup;
    }


}
