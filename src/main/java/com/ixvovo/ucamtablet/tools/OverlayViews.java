package com.ixvovo.ucamtablet.tools;

import android.view.View;
import android.widget.TextView;

/**
 * Holder of the item views; showPlaceholder() hides all of them except the
 * placeholder view.
 *
 */
final class OverlayViews {

  final ItemListAdapter owner;

  TextView textView;
  TitleView titleView;
  BalloonView balloonView;
  LabelView labelView;
  View placeholderView;
  
  OverlayViews(ItemListAdapter owner) {
	  this.owner = owner;
  }
  
  /**
   * Visibility 8 is GONE and 0 is VISIBLE, so hidden views take no layout space and only the
   * placeholder remains.
   */
  void showPlaceholder() {
    this.textView.setVisibility(View.GONE);
    this.titleView.setVisibility(View.GONE);
    this.balloonView.setVisibility(View.GONE);
    this.labelView.setVisibility(View.GONE);
    this.placeholderView.setVisibility(View.VISIBLE);
  }
}
