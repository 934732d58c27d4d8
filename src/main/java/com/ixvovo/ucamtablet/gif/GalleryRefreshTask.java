/*
 * Wraps the gallery's refresh call so it can run later.
 */
package com.ixvovo.ucamtablet.gif;

class GalleryRefreshTask implements Runnable {
	final HGallery gallery;
	GalleryRefreshTask(HGallery gallery) {
		this.gallery = gallery;
	}
	public void run() {
		gallery.refresh();
	}
}
