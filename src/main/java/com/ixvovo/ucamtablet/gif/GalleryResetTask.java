/*
 * Re-enables selection-change handling on the gallery, then reports the selection change at once.
 */
package com.ixvovo.ucamtablet.gif;

class GalleryResetTask implements Runnable {
	final HGallery gallery;
	GalleryResetTask(HGallery gallery) {
		this.gallery = gallery;
	}
	public void run() {
		gallery.suppressSelectionChanged = false;
		gallery.selectionChanged();
	}
}
