/*
 * onCreate builds the handler and the download thread, and onStartCommand makes the download
 * directory and sends message 0 to the handler unless that thread is running. unzip reports its
 * outcome by setting resultMessageId to a text and then sending message 3 or 4, so the handler can
 * show that text.
 */
package com.ixvovo.ucamtablet;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Downloads the decoration assets pack and unpacks it into the download directory, where the
 * editors' resource lists look (type/type and type/type_density folders).
 */
public class DownloadService extends Service {
    /**
     * Read from CameraActivity.saveDirectory once, when the class loads; deleteAssetsZip joins it
     * to a name with no separator, so it must end with one.
     */
    static String downloadDir = CameraActivity.saveDirectory;

    int resultMessageId;
    Context mContext;
    Handler mHandler;
    Thread downloader;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mHandler = new DownloadHandler(this);
        downloader = new AssetsDownloadThread(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!downloader.isAlive()) {
            new File(downloadDir).mkdirs();
            mHandler.sendEmptyMessage(0);
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Message 3 when every entry is written, 4 when one fails. */
    void unzip(String zip, String dir) {
        try {
            ZipFile zipFile = new ZipFile(zip);
            String root = new File(dir).getCanonicalPath();
            for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                File file = new File(dir, entry.getName());
                String path = file.getCanonicalPath();
                // Example: with dir /data/d, entry ../x resolves to /data/x and aborts the whole
                // unzip with message 4. Comparing against root plus a separator also rejects a
                // sibling such as /data/d2, and files already written stay.
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made here too, because a file entry may come before its directory
                // entry, or without one.
                file.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                BitmapRecycler.closeStream(out);
                BitmapRecycler.closeStream(in);
            }
            zipFile.close();
            resultMessageId = R.string.text_download_unzip_successful;
            mHandler.sendEmptyMessage(3);
        } catch (Exception e) {
            e.printStackTrace();
            resultMessageId = R.string.text_download_failure;
            mHandler.sendEmptyMessage(4);
        }
    }

    void deleteAssetsZip() {
        new File(downloadDir + "assets.zip").delete();
    }
}
