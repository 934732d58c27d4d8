/*
 * Answers the "media" authority from an in-memory SQLite database opened by
 * SQLiteDatabase.create(null), so, unlike the device's media store, no row outlives the provider.
 * Only the images, video and their two thumbnail tables exist. Audio, files and every other media
 * store path get an empty cursor from query, null from insert and getType, 0 from update and
 * delete, and FileNotFoundException from openFile.
 */
package com.ixvovo.ucamtablet.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stands in for the system media store (authority "media") on the Robolectric host: one SQLite
 * table each for images, video, image thumbnails and video thumbnails, addressed as
 * content://media/{external|internal}/{images|video}/{media|thumbnails}[/id]. Like the media
 * scanner it fills in bucket, size and dimensions from the file on insert and writes a mini
 * thumbnail for each image (in DCIM/.thumbnails), and a new one when its row is updated; delete also
 * deletes the files; openFile opens the row's _data.
 * content://media/none/media_scanner answers "no scan running".
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String MEDIA_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT, _data TEXT,"
            + " _display_name TEXT, title TEXT, mime_type TEXT, _size INTEGER, datetaken INTEGER,"
            + " date_added INTEGER, date_modified INTEGER, width INTEGER, height INTEGER,"
            + " bucket_id INTEGER, bucket_display_name TEXT, latitude DOUBLE, longitude DOUBLE, orientation INTEGER DEFAULT 0";

    private SQLiteDatabase db;

    /**
     * Registers the provider for authority "media" and marks external storage mounted, at one
     * emptied folder per test JVM (so paths the app keeps in static fields stay valid).
     */
    public static void install() {
        File root = new File(System.getProperty("java.io.tmpdir"), "ucam-external-" + ProcessHandle.current().pid());
        deleteTree(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (" + MEDIA_COLUMNS + ")");
        db.execSQL("CREATE TABLE video (" + MEDIA_COLUMNS + ", duration INTEGER, resolution TEXT)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT, _data TEXT,"
                + " image_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        db.execSQL("CREATE TABLE videothumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT, _data TEXT,"
                + " video_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    /** Closes the store at the end of a test, so that no later StrictMode death policy finds it leaked. */
    @Override
    public void shutdown() {
        db.close();
    }

    /** Table for a uri such as /external/images/media/5, or null for one this store lacks. */
    private static String table(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.size() < 3) {
            return null;
        }
        boolean thumbs = "thumbnails".equals(s.get(2));
        if ("images".equals(s.get(1))) {
            return thumbs ? "thumbnails" : "images";
        }
        if ("video".equals(s.get(1))) {
            return thumbs ? "videothumbnails" : "video";
        }
        return null;
    }

    /** The volume and, for an item uri, the _id condition, joined to the caller's selection. */
    private static String where(Uri uri, String selection) {
        List<String> s = uri.getPathSegments();
        String w = "volume = " + android.database.DatabaseUtils.sqlEscapeString(s.get(0));
        if (s.size() > 3) {
            w += " AND _id = " + ContentUris.parseId(uri);
        }
        return selection == null || selection.isEmpty() ? w : w + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = table(uri);
        if (table == null) {
            // media scanner state: no volume is being scanned
            return new MatrixCursor(new String[] {"volume"});
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table);
        Cursor c = qb.query(db, projection, where(uri, selection), args, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String table = table(uri);
        if (table == null || uri.getPathSegments().size() < 4) {
            return null;
        }
        try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
            return c.moveToFirst() && !table.endsWith("thumbnails") ? c.getString(0) : "image/jpeg";
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues in) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        ContentValues v = new ContentValues(in);
        v.put("volume", uri.getPathSegments().get(0));
        String path = v.getAsString("_data");
        File file = path == null ? null : new File(path);
        boolean media = table.equals("images") || table.equals("video");
        if (media && file != null) {
            File dir = file.getParentFile();
            long now = System.currentTimeMillis();
            v.put("bucket_id", dir.getPath().toLowerCase().hashCode());
            v.put("bucket_display_name", dir.getName());
            v.put("date_added", now / 1000);
            v.put("date_modified", file.lastModified() / 1000);
            if (!v.containsKey("_size")) {
                v.put("_size", file.length());
            }
            if (!v.containsKey("datetaken")) {
                v.put("datetaken", now);
            }
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        if (table.equals("images") && file != null && !v.containsKey("width")) {
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            v.put("width", bounds.outWidth);
            v.put("height", bounds.outHeight);
        }
        long id = db.insert(table, null, v);
        if (id < 0) {
            return null;
        }
        if (table.equals("images") && file != null && file.exists()) {
            writeMiniThumbnail(uri.getPathSegments().get(0), id, file, bounds.outWidth);
        }
        Uri row = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    /** The media scanner's MINI_KIND thumbnail (kind 1, 512 px at most) under .thumbnails. */
    private void writeMiniThumbnail(String volume, long imageId, File image, int width) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = Math.max(1, width / 512);
        Bitmap b = BitmapFactory.decodeFile(image.getPath(), o);
        if (b == null) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails");
        dir.mkdirs();
        File thumb = new File(dir, imageId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            b.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (java.io.IOException e) {
            return;
        }
        ContentValues t = new ContentValues();
        t.put("volume", volume);
        t.put("_data", thumb.getPath());
        t.put("image_id", imageId);
        t.put("kind", MediaStore.Images.Thumbnails.MINI_KIND);
        t.put("width", b.getWidth());
        t.put("height", b.getHeight());
        db.insert("thumbnails", null, t);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String table = table(uri);
        if (table == null) {
            return 0;
        }
        String where = where(uri, selection);
        List<Long> images = new ArrayList<Long>();
        if (table.equals("images")) {
            try (Cursor c = db.query(table, new String[] {"_id"}, where, args, null, null, null)) {
                while (c.moveToNext()) {
                    images.add(c.getLong(0));
                }
            }
        }
        int n = db.update(table, values, where, args);
        // Like the system media store, an updated picture gets a new thumbnail of its file.
        String volume = uri.getPathSegments().get(0);
        for (long id : images) {
            String[] byId = {String.valueOf(id)};
            delete(Uri.parse("content://media/" + volume + "/images/thumbnails"), "image_id = ?", byId);
            try (Cursor c = db.query(table, new String[] {"_data", "width"}, "_id = ?", byId, null, null, null)) {
                if (c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).exists()) {
                    writeMiniThumbnail(volume, id, new File(c.getString(0)), c.getInt(1));
                }
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String table = table(uri);
        if (table == null) {
            return 0;
        }
        String where = where(uri, selection);
        try (Cursor c = db.query(table, new String[] {"_id", "_data"}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(1) != null) {
                    new File(c.getString(1)).delete();
                }
                if (table.equals("images")) {
                    delete(Uri.parse("content://media/" + uri.getPathSegments().get(0) + "/images/thumbnails"),
                            "image_id = ?", new String[] {c.getString(0)});
                }
            }
        }
        int n = db.delete(table, where, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        if (table(uri) != null && uri.getPathSegments().size() > 3) {
            try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
                path = c.moveToFirst() ? c.getString(0) : null;
            }
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }
}
