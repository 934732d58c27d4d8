/*
 * Downloads the campaign list over HTTP on a background thread and writes it to
 * ShareActivity.cacheFilePath. On success, the main thread has the activity build the adapter from
 * that file and wires it to the ad gallery. On failure nothing changes on screen.
 */
package com.ixvovo.ucamtablet.sns;

import android.os.AsyncTask;

import com.ixvovo.ucamtablet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the campaign list into the cache file, then shows its banners.
 */
class ActivityListTask extends AsyncTask<String, Void, Boolean> {
    final ShareActivity activity;

    ActivityListTask(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        try {
            // Only the first url is used.
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(5000);
            // Any status other than 200 returns before the cache file is opened, so an earlier
            // copy stays.
            if (conn.getResponseCode() != 200) {
                return false;
            }
            File file = new File(ShareActivity.cacheFilePath);
            // The folder is created first, because FileOutputStream fails when the parent is
            // missing.
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            conn.disconnect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        if (loaded) {
            // This runs after the file has been written, so parseActivityList sees the new list.
            activity.activityAdapter = activity.parseActivityList();
            MyGallery gallery = (MyGallery) activity.findViewById(R.id.ad_gallery);
            gallery.setAdapter(activity.activityAdapter);
            gallery.setOnItemClickListener(activity.activityAdapter);
            // The same adapter serves as the gallery's adapter and its click handler, and the
            // activity listens for selections.
            gallery.setOnItemSelectedListener(activity);
        }
    }
}
