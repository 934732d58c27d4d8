/*
 * Static helpers around the media store. Paths are built from one root, either the one chosen in
 * the settings or external storage. Saving is two steps: addImage writes the file, then
 * insertImage adds its row. queryImages builds one selection and sort order, runs it for each
 * chosen volume and kind, and collects the rows in a MediaList. ImageListParam carries the same
 * query parameters through a Parcel, so another screen can rebuild the list.
 */
package com.ixvovo.ucamtablet;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.OrientationEventListener;

import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.gallery.MediaList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The media store as the app uses it: where pictures go, saving and deleting them, and lists of
 * images or videos by location, kind (1 images, 4 videos), sort (1 oldest first, 2 newest first),
 * bucket and date. A bucket id is the hash of the lower-cased folder path, as the store makes it.
 */
public class ImageManager {
    private static final String TAG = "ImageManager";

    /**
     * ImageListParam writes the ordinal of these constants, so their order has to stay as written
     * for parcels to read back correctly.
     */
    public enum DataLocation { NONE, INTERNAL, EXTERNAL, ALL }

    /** What a list shows; passed to the viewer as "extra_image_list". */
    public static class ImageListParam implements Parcelable {
        public static final Parcelable.Creator CREATOR = new ImageListParamCreator();
        public DataLocation location;
        public int inclusion;
        public int sort;
        public String bucketId;

        ImageListParam() {
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them.
         */
        ImageListParam(Parcel in) {
            location = DataLocation.values()[in.readInt()];
            inclusion = in.readInt();
            sort = in.readInt();
            bucketId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(location.ordinal());
            out.writeInt(inclusion);
            out.writeInt(sort);
            out.writeString(bucketId);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /** Root of external storage. */
    public static String pF = Environment.getExternalStorageDirectory().toString();
    /** Storage root chosen in the settings (sf_pref_ucam_select_path_key), null for external storage. */
    private static String sSelectedRoot;

    /** Reads the storage root from the settings. */
    public static void updateStoragePath(Context context) {
        // Must run before the path getters for the chosen root to take effect; until then
        // sSelectedRoot is null and every path starts at external storage.
        pF = Environment.getExternalStorageDirectory().toString();
        sSelectedRoot = PreferenceManager.getDefaultSharedPreferences(context).getString("sf_pref_ucam_select_path_key", null);
    }

    private static String getRoot() {
        return sSelectedRoot != null ? sSelectedRoot : Environment.getExternalStorageDirectory().toString();
    }

    /** Where photos, videos, burst folders and panoramas are written. */
    public static String getCameraImagePath() {
        return getRoot() + "/DCIM/Camera";
    }

    public static String getDefaultPath(String sub) {
        return getRoot() + sub;
    }

    public static String getGifSaveDirectory() {
        return getDefaultPath("/UCam/GIF");
    }

    /** The file Camera keeps its last picture's thumbnail in. */
    public static String getLastThumbPath() {
        return getThumbnailFolder() + "/image_last_thumb";
    }

    /** The file VideoCamera keeps its last video's thumbnail in. */
    public static String getThumbnailPath() {
        return getThumbnailFolder() + "/video_last_thumb";
    }

    private static String getThumbnailFolder() {
        String dir = getRoot() + "/DCIM/.thumbnails";
        // Creates the folder on every call so callers can write into it; a failed mkdirs is not
        // reported.
        new File(dir).mkdirs();
        return dir;
    }

    /** The folders inside the camera folder (burst folders among them). */
    public static ArrayList getFolderPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        // listFiles returns null when the folder is missing or unreadable, which gives an empty
        // list.
        File[] files = new File(getCameraImagePath()).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    paths.add(f.getPath());
                }
            }
        }
        return paths;
    }

    public static String getBucketId(String path) {
        // The path is lower-cased, hashed with String.hashCode and written as a decimal string,
        // which may be negative. The path must match the stored folder path, apart from case, for
        // the ids to agree.
        return String.valueOf(path.toLowerCase().hashCode());
    }

    public static String getCameraImageBucketId() {
        return getBucketId(getCameraImagePath());
    }

    /** The second preset album where cameraAlbum is on: the collage/editor folder. */
    public static String getExtraBucketId() {
        return getBucketId(getDefaultPath("/UPhoto"));
    }

    public static String getExtraBucketName() {
        return "UPhoto";
    }

    public static boolean hasStorage() {
        return hasStorage(true);
    }

    public static boolean hasStorage(boolean requireWriteAccess) {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts only when write access is not required.
        return Environment.MEDIA_MOUNTED.equals(state)
                || (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }

    /** True while the media scanner scans external storage. */
    public static boolean isMediaScannerScanning(ContentResolver cr) {
        Cursor c = cr.query(MediaStore.getMediaScannerUri(), new String[] {"volume"}, null, null, null);
        boolean scanning = false;
        if (c != null) {
            // The scanner URI gives at most one row, whose column names the volume being scanned.
            scanning = c.moveToFirst() && "external".equals(c.getString(0));
            c.close();
        }
        return scanning;
    }

    /** Empty gallery source. */
    public static GalleryDataSource emptyImageList() {
        return new NullGalleryData();
    }

    public static ImageListParam createListParam(DataLocation location, int inclusion, int sort, String bucketId) {
        ImageListParam param = new ImageListParam();
        param.location = location;
        param.inclusion = inclusion;
        param.sort = sort;
        param.bucketId = bucketId;
        return param;
    }

    /** All external images, newest first. */
    public static GalleryDataSource queryImages(ContentResolver cr) {
        // inclusion 1 lists images only; sort 2 lists newest first.
        return queryImages(cr, DataLocation.EXTERNAL, 1, 2, null, null);
    }

    public static GalleryDataSource queryImages(ContentResolver cr, ImageListParam param) {
        return queryImages(cr, param.location, param.inclusion, param.sort, param.bucketId, null);
    }

    public static GalleryDataSource queryImages(ContentResolver cr, DataLocation location, int inclusion, int sort,
            String bucketId) {
        return queryImages(cr, location, inclusion, sort, bucketId, null);
    }

    /** since: when not null, only media taken at or before that time (ms) are listed. */
    public static GalleryDataSource queryImages(ContentResolver cr, DataLocation location, int inclusion, int sort,
            String bucketId, String since) {
        if (cr == null || location == DataLocation.NONE) {
            return emptyImageList();
        }
        ArrayList<String> args = new ArrayList<String>();
        String where = null;
        // The placeholders and args are added in the same order. With both set, the selection is
        // "bucket_id = ? AND datetaken <= ?" with args [bucketId, since]; with neither, where
        // stays null and the args are empty.
        if (bucketId != null) {
            where = "bucket_id = ?";
            args.add(bucketId);
        }
        if (since != null) {
            where = (where == null ? "" : where + " AND ") + "datetaken <= ?";
            args.add(since);
        }
        // Any sort other than 1 sorts descending; _id breaks ties between equal dates in the same
        // direction.
        String order = sort == 1 ? " ASC" : " DESC";
        order = "datetaken" + order + ", _id" + order;
        MediaList list = new MediaList(cr);
        for (String volume : new String[] {"external", "internal"}) {
            // EXTERNAL skips the internal volume and INTERNAL skips the external one, while ALL
            // queries both. External rows are always added first.
            if (location == (volume.equals("external") ? DataLocation.INTERNAL : DataLocation.EXTERNAL)) {
                continue;
            }
            // kind takes 1, then 4, then 16, which ends the loop. inclusion 5 lists both images
            // and videos, and a value with neither bit set lists nothing.
            for (int kind = 1; kind <= 4; kind *= 4) {
                if ((inclusion & kind) == 0) {
                    continue;
                }
                Uri uri = kind == 1 ? MediaStore.Images.Media.getContentUri(volume) : MediaStore.Video.Media.getContentUri(volume);
                // The last argument marks the rows of this cursor as videos.
                list.addRows(uri, cr.query(uri, MediaList.PROJECTION, where, args.toArray(new String[0]), order), kind == 4);
            }
        }
        return list;
    }

    public static boolean hasImages(ContentResolver cr) {
        // Only images on external storage are counted.
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, null, null, null);
        boolean has = false;
        if (c != null) {
            has = c.getCount() > 0;
            c.close();
        }
        return has;
    }

    /**
     * Writes the picture (the bitmap as JPEG, or the JPEG bytes) to dir/filename and inserts it.
     * degree[0] is the rotation stored with it; a JPEG whose EXIF gives one replaces it. A front
     * camera picture is mirrored when the "front data mirror" setting is on.
     */
    public static Uri addImage(ContentResolver cr, String title, long dateTaken, Location location, String dir,
            String filename, Bitmap source, byte[] jpeg, int[] degree, boolean frontCamera) {
        String path = dir + "/" + filename;
        new File(dir).mkdirs();
        // The JPEG is decoded and scaled by -1 horizontally. Setting jpeg to null sends the
        // mirrored bitmap through the compress branch, at quality 90, and skips the EXIF check
        // below.
        if (frontCamera && jpeg != null && Compatible.getInstance().mirrorFrontData) {
            source = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            Matrix m = new Matrix();
            m.setScale(-1, 1);
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, false);
            jpeg = null;
        }
        // Try-with-resources closes the stream. A failed write returns null before any media-store
        // row is inserted.
        try (OutputStream out = new FileOutputStream(path)) {
            if (source != null) {
                source.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(jpeg);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + path, e);
            return null;
        }
        // Only the JPEG-bytes path is checked; an EXIF rotation of 0 keeps the caller's degree[0].
        // degree must have at least one element.
        if (jpeg != null && getExifOrientation(path) != 0) {
            degree[0] = getExifOrientation(path);
        }
        return insertImage(cr, title, dateTaken, location, dir, filename, degree[0]);
    }

    /** Inserts the media-store row of the JPEG already written at dir/filename. */
    public static Uri insertImage(ContentResolver cr, String title, long dateTaken, Location location, String dir,
            String filename, int orientation) {
        String path = dir + "/" + filename;
        ContentValues values = new ContentValues(9);
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.ORIENTATION, orientation);
        values.put(MediaStore.Images.Media.DATA, path);
        // Taken after the file is written, so it is the written size.
        values.put(MediaStore.Images.Media.SIZE, new File(path).length());
        if (location != null) {
            values.put(MediaStore.Images.Media.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.Media.LONGITUDE, location.getLongitude());
        }
        // Always inserted into the external images table, whatever dir is.
        return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Deletes the media-store row; the store deletes its file. */
    public static void deleteImage(ContentResolver cr, Uri uri, String where, String[] args) {
        cr.delete(uri, where, args);
    }

    /** The EXIF rotation of a JPEG in degrees, 0 when it has none. */
    public static int getExifOrientation(String path) {
        try {
            // A missing tag (-1) and the flip or transpose values all give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The sensor angle snapped to 0/90/180/270, or -1 when the device lies flat. */
    public static int roundOrientation(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return -1;
        }
        // The angle is rounded to the nearest quarter turn. For example, 44 gives 0, 45 gives 90,
        // and 350 gives 360 % 360 = 0.
        return ((orientation + 45) / 90 * 90) % 360;
    }
}
