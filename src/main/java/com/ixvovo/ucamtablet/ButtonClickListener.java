/*
 * Click listener that first closes the FeedbackFragment's input and then calls onClose on the
 * fragment's callback, in that order.
 */
package com.ixvovo.ucamtablet;

import android.view.View;

class ButtonClickListener implements View.OnClickListener{
final FeedbackFragment feedbackFragment;
	ButtonClickListener(FeedbackFragment feedbackFragment){
	 this.feedbackFragment=feedbackFragment;
 }
	@Override
	public void onClick(View v) {
		feedbackFragment.closeInput();
        feedbackFragment.callback.onClose();
	}
 }
