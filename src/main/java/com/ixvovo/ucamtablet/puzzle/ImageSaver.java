/*
 * Writes a bitmap into the image store: it picks the folder from a stored preference, names the
 * file from the current time, and passes both with the bitmap to ImageManager.addImage, returning
 * the resulting Uri. Instances are built only through ImageSaver.from.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.ixvovo.ucamtablet.ImageManager;

import com.ixvovo.ucamtablet.R;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSaver {
    private Context mContext;

    private ImageSaver(Context context) {
        mContext = context;
    }

    public static ImageSaver from(Context context) {
        return new ImageSaver(context);
    }

    private String formatFileName(long dateTaken) {
        // The pattern comes from a string resource, and Locale.US keeps the formatted name
        // independent of the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat(mContext.getString(R.string.puzzle_file_name_format), Locale.US);
        return dateFormat.format(new Date(dateTaken)) + ".jpg";
    }

    public Uri saveBitmap(Bitmap bitmap) {
        // A custom folder stored under this preference key takes priority; without one,
        // ImageManager's default path for "/UPhoto" is used.
        String dirPath = PreferenceManager.getDefaultSharedPreferences(mContext).getString("pref_uphoto_custom_save_path_key", ImageManager.getDefaultPath("/UPhoto"));
        String name = formatFileName(System.currentTimeMillis());
        ContentResolver cr = mContext.getContentResolver();

        return ImageManager.addImage(cr, name, System.currentTimeMillis(), null, dirPath, name, bitmap, null, new int[]{0}, Boolean.valueOf(false));
    }
}
