/*
 * Searches a small copy of the crop screen's picture for up to three faces, then posts a
 * CropApplyTask to the activity's handler so the rectangles are added on the main thread.
 * addRegion turns a face into a rectangle in full-size picture coordinates, and makeDefault does
 * the same when there is no face; both add the result as a HighlightView. addRegion divides by the
 * scale that run computes, so run must come first.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;

/**
 * Looks for faces in the picture to crop (on a small copy) and offers a crop rectangle around each;
 * with none, one rectangle over the middle of the picture.
 */
class CropHost implements Runnable {
    final CropImageActivity cropActivity;
    /**
     * The array's length caps how many faces are searched for; regionCount holds how many entries
     * were filled.
     */
    FaceDetector.Face[] regions = new FaceDetector.Face[3];
    int regionCount;
    private float scale = 1f;

    CropHost(CropImageActivity activity) {
        this.cropActivity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = cropActivity.mBitmap;
        if (bitmap.getWidth() > 256) {
            scale = 256f / bitmap.getWidth();
        }
        // A 1000 by 750 picture gives scale 0.256 and a 256 by 192 search copy. The width is
        // rounded down to an even number and the copy is made RGB_565, as FaceDetector needs.
        int w = ((int) (bitmap.getWidth() * scale)) & ~1;
        int h = (int) (bitmap.getHeight() * scale);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.RGB_565, false);
        regionCount = new FaceDetector(w, h, regions.length).findFaces(small, regions);
        cropActivity.handler.post(new CropApplyTask(this));
    }

    /** A square around the face, twice as wide as the eyes are apart. */
    void addRegion(FaceDetector.Face face) {
        PointF mid = new PointF();
        face.getMidPoint(mid);
        // Dividing by scale maps back to the full picture: eyes 20 px apart on the copy at scale
        // 0.256 give a half-side of 156.25 px.
        float r = face.eyesDistance() * 2 / scale;
        float x = mid.x / scale, y = mid.y / scale;
        add(new RectF(x - r, y - r, x + r, y + r));
    }

    void makeDefault() {
        float w = cropActivity.mBitmap.getWidth(), h = cropActivity.mBitmap.getHeight();
        // A 1000 by 750 picture gives the rectangle (100, 75, 900, 675).
        add(new RectF(w / 10, h / 10, w * 9 / 10, h * 9 / 10));
    }

    private void add(RectF rect) {
        // A rectangle reaching past the picture is cut to the picture's bounds before it is shown.
        rect.intersect(0, 0, cropActivity.mBitmap.getWidth(), cropActivity.mBitmap.getHeight());
        cropActivity.imageView.highlightViews.add(new HighlightView(rect));
    }
}
