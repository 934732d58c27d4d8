/*
 * Inserts an empty hashtag pair into the share text at the cursor when clicked, then leaves the
 * cursor between the two marks.
 */
package com.ixvovo.ucamtablet.sns;

import android.view.View;

class HashtagClickListener implements View.OnClickListener {
    final ShareActivity activity;

    HashtagClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int selection = activity.contentEditText.getSelectionStart();
        // A value of -1 means the field has no selection, so the pair is appended at the end of
        // the text.
        if (selection == -1) {
            selection = activity.contentEditText.length();
        }
        // insert a hashtag pair and place the cursor between the two marks
        activity.contentEditText.getText().insert(selection, "##");
        // For example, with the cursor at 5 the marks fill positions 5 and 6, and the cursor moves
        // to 6, between them.
        activity.contentEditText.setSelection(selection + 1);
    }
}
