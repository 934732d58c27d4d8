/*
 * Keeps the last captured item's URI and a rounded, view-sized thumbnail, and shows the thumbnail
 * in an ImageView. setImage scales the bitmap and queues a cross-fade from the previous thumbnail,
 * which refreshView starts later. saveToFile and loadFromFile write the URI and thumbnail to a
 * file and read them back. mUri and the bitmap are kept in step: setImage clears both when either
 * input is null, so a non-null mUri is only set together with a non-null bitmap.
 */
package com.ixvovo.ucamtablet;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbnailController {
    private final Resources mResources;
    private final ContentResolver mContentResolver;
    private Uri mUri;
    private Bitmap thumbnail;
    /**
     * Holds two layers: index 0 is the previous thumbnail and index 1 the current one. Null until
     * the first non-null image.
     */
    private Drawable[] drawables;
    private TransitionDrawable transition;
    /**
     * Set when a new transition is waiting; refreshView starts it once and clears this flag.
     */
    private boolean transitioning;
    private final ImageView imageView;

    public ThumbnailController(Resources r, ImageView view, ContentResolver cr) {
        mResources = r;
        imageView = view;
        mContentResolver = cr;
    }

    /**
     * Consumes the given bitmap by recycling it here, so callers must not draw it afterwards. A
     * null bitmap drops the drawables but leaves the ImageView as it is; refreshView then shows
     * the empty placeholder because mUri is null too.
     */
    private void updateThumbnail(Bitmap bitmap) {
        if (bitmap == null) {
            thumbnail = null;
            drawables = null;
        }
        else {
            int width = getThumbnailWidth();
            int height = getThumbnailHeight();
            // The corner radius grows in steps of 4 per multiple of DisplayMetrics.DENSITY_DEFAULT
            // (160). For example, 320 dpi gives 320 / 160 * 4 = 8.
            float pixels = PreviewFrameLayout.mMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT * 4;

            Bitmap tempBitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            thumbnail = BitmapRecycler.getRoundedCornerBitmap(tempBitmap, pixels);

            tempBitmap.recycle();
            bitmap.recycle();
            // Animate the thumbnail in if transition is needed.
            // Assume the thumbnail is already visible.
            Drawable drawable;
            // The first image has nothing to fade from, so it is shown directly without a
            // transition.
            if (drawables == null) {
                drawables = new Drawable[2];
                // The first layer is never used but it makes other code simpler.
                drawables[1] = new BitmapDrawable(mResources, thumbnail);
                drawable = drawables[1];
                transitioning = false;
            } else {
                drawables[0] = drawables[1];
                drawables[1] = new BitmapDrawable(mResources, thumbnail);
                // Building the transition from the shifted array makes it fade from the old
                // thumbnail to the new one. It is not started here.
                transition = new TransitionDrawable(drawables);
                drawable = transition;
                transitioning = true;
            }
            imageView.setImageDrawable(drawable);
        }
    }

    public void setImage(Uri uri, Bitmap bitmap) {
        // If either value is missing, both are cleared, which keeps mUri and the thumbnail in
        // step.
        if (uri == null || bitmap == null) {
            uri = null;
            bitmap = null;
        }
        mUri = uri;
        updateThumbnail(bitmap);
    }

    public boolean saveToFile(String file) {
        boolean success = false;
        // The file holds the URI string written with writeUTF, followed by a PNG of the thumbnail;
        // loadFromFile reads them in the same order. With no URI, nothing is written and false is
        // returned.
        if (mUri != null) {

            FileOutputStream f = null; BufferedOutputStream b = null;
            DataOutputStream d = null;
            try {
                f = new FileOutputStream(file);
                b = new BufferedOutputStream(f, 4096);
                d = new DataOutputStream(b);
                d.writeUTF(mUri.toString());
                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, d);
                d.close();
            }
            catch (IOException e) {
                // The finally block still closes all three streams before this return.
                return success;
            }
            finally {
                BitmapRecycler.closeStream(f);
                BitmapRecycler.closeStream(b);
                BitmapRecycler.closeStream(d);
            }

            success = true;
        }
        return success;
    }

    public boolean loadFromFile(String file) {
        FileInputStream f = null;
        BufferedInputStream b = null;
        DataInputStream d = null;
        try {
            f = new FileInputStream(file);
            b = new BufferedInputStream(f, 4096);
            d = new DataInputStream(b);
            Uri uri = Uri.parse(d.readUTF());
            // decodeStream returns null for unreadable image data. setImage then clears the URI as
            // well, yet the method still returns true.
            Bitmap bitmap = BitmapFactory.decodeStream(d, null, BitmapRecycler.createDecodeOptions());
            setImage(uri, bitmap);
            d.close();
        }
        catch (IOException e) {
            return false;
        }
        finally {
            BitmapRecycler.closeStream(f);
            BitmapRecycler.closeStream(b);
            BitmapRecycler.closeStream(d);
        }
        return true;
    }

    public Uri getUri() {
        return mUri;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void refreshView() {
        if (mUri == null) {
            imageView.setImageResource(R.drawable.empty_thumbnail);
        } else if (transitioning) {
            // Runs the pending cross-fade over 500 ms. Later calls do nothing until setImage
            // queues another.
            transition.startTransition(500);
            transitioning = false;
        }
    }

    public int getThumbnailWidth()
    {
        // Needs layout params that hold an explicit pixel size. MATCH_PARENT and WRAP_CONTENT are
        // negative constants and would give a negative width; the same holds for the height below.
        return imageView.getLayoutParams().width - imageView.getPaddingLeft()
                - imageView.getPaddingRight();
    }

    public int getThumbnailHeight()
    {
        return imageView.getLayoutParams().height - imageView.getPaddingTop()
                - imageView.getPaddingBottom();
    }

    public boolean hasValidUri() {
        boolean ret = false;
        // Opens the URI for reading only to test it, then closes it right away. Any IOException,
        // such as a missing file, yields false.
        if (mUri != null) {
            try {
                ParcelFileDescriptor pfdInput = mContentResolver.openFileDescriptor(mUri, "r");
                if (pfdInput == null) {
                    Log.e("ThumbnailController", "Fail to open URI.");
                } else {
                    pfdInput.close();
                    ret = true;
                }
            } catch (IOException ex) {
            }
        }
        return ret;
    }
}
