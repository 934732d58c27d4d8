/*
 * Pairs an ImageLoadTarget fixed at construction with a changeable ImageView.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.widget.ImageView;

final class ImageViewHolder {
   final ImageLoadTarget target;
   ImageView imageView;

    ImageViewHolder(ImageLoadTarget target) {
      this.target = target;
    }
}
