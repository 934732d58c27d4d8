/*
 * Crop screen. onCreate copies the static source picture, shows it and starts a background search
 * under a progress dialog, while CropHost fills the view with crop rectangles. A tap focuses one
 * rectangle. Save cuts the focused rectangle out of the copy into the static result, which the
 * editor reads in onActivityResult. source must be set before the screen starts.
 */
package com.ixvovo.ucamtablet.tools;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixvovo.ucamtablet.R;

/**
 * The crop screen of the photo editor: shows the picture with a crop rectangle per face found (or
 * one in the middle); Save hands the cropped picture back to the editor.
 */
public class CropImageActivity extends MonitoredActivity implements View.OnClickListener {
    /** The picture to crop, set by the editor; the cropped one, read by the editor. */
    static Bitmap source, result;
    /**
     * Created on the main thread, so anything the background search posts here runs on the main
     * thread.
     */
    final Handler handler = new Handler();
    Bitmap mBitmap;
    CropImageView imageView, preview;
    HighlightView currentHighlight;
    /**
     * While true, Save only closes the screen and returns no result.
     */
    boolean waitingForChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        // imageView and preview refer to the same view.
        imageView = preview = (CropImageView) findViewById(R.id.crop_image);
        imageView.cropActivity = this;
        findViewById(R.id.crop_save).setOnClickListener(this);
        findViewById(R.id.crop_discard).setOnClickListener(this);
        // The editor's bitmap is copied, so cropping never touches the bitmap held in its history.
        mBitmap = source.copy(Bitmap.Config.ARGB_8888, false);
        imageView.setImageBitmap(mBitmap, true);
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.text_waiting), true, false);
        new Thread(new TaskHost(this, new ImageHolder(this, mBitmap), dialog, handler)).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_save && currentHighlight != null && !waitingForChoice) {
            Rect r = new Rect();
            currentHighlight.cropRect.round(r);
            // A rectangle lying wholly outside the picture leaves the screen open. Otherwise the
            // rectangle is clipped: (-10.4, 5.6, 300.5, 200.2) rounds to (-10, 6, 301, 200) and
            // becomes 301 by 194 starting at (0, 6).
            if (!r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
                return;
            }
            result = Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
            setResult(RESULT_OK);
        }
        // Discard, or Save with no rectangle chosen, finishes with the default result, which the
        // editor does not treat as a crop.
        finish();
    }
}
