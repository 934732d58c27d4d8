/*
 * Runs one HTTP GET on its own thread and writes the body to a file, replacing any earlier file at
 * that path. Every outcome reaches the activity's handler as message 0 or 1. For message 1,
 * messageId is assigned first, so it is already set when the message is handled. A status other
 * than 200, a missing stream, a file that cannot be created and any exception all end as message
 * 1.
 */
package com.ixvovo.ucamtablet.download.center;

import com.ixvovo.ucamtablet.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads activity.downloadUrl into activity.savePath. It reports success with message 0 and
 * failure with message 1 after setting messageId.
 */
class ListDownloadThread extends Thread {
    final DownloadCenterActivity activity;

    ListDownloadThread(DownloadCenterActivity downloadcenteractivity) {
        activity = downloadcenteractivity;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(activity.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            // A connect taking over 5000 ms throws, and the outer catch turns that into message 1.
            conn.setConnectTimeout(5000);
            // The request is sent here, and any status other than 200 is a failure.
            if (conn.getResponseCode() != 200) {
                // 2131427772: string resource shown when the download fails
                activity.messageId = R.string.text_network_link_exception;
                activity.mHandler.sendEmptyMessage(1);
                return;
            }
            InputStream inputStream = conn.getInputStream();
            if (inputStream == null) {
                activity.messageId = R.string.text_network_link_exception;
                activity.mHandler.sendEmptyMessage(1);
                return;
            }
            FileOutputStream outputStream = null;
            try {
                File file = new File(activity.savePath);
                // Any existing file is removed first, so a failed download leaves no file or only
                // a partial one.
                if (file.exists()) {
                    file.delete();
                }
                // createNewFile returns false if the file still exists after the delete, and that
                // is reported as a failure without writing anything.
                if (file.createNewFile()) {
                    byte[] buf = new byte[256];
                    outputStream = new FileOutputStream(file);
                    while (true) {
                        int byteLen = inputStream.read(buf);
                        // Stops on a read of zero bytes as well as at end of stream.
                        if (byteLen <= 0) {
                            break;
                        }
                        outputStream.write(buf, 0, byteLen);
                    }
                    // The connection is disconnected only on success; failure paths just close the
                    // streams.
                    conn.disconnect();
                    activity.mHandler.sendEmptyMessage(0);
                } else {
                    activity.messageId = R.string.text_network_link_exception;
                    activity.mHandler.sendEmptyMessage(1);
                }
            } catch (MalformedURLException e) {
                activity.messageId = R.string.text_network_link_exception;
                activity.mHandler.sendEmptyMessage(1);
                e.printStackTrace();
            } catch (IOException ex) {
                activity.messageId = R.string.text_network_link_exception;
                activity.mHandler.sendEmptyMessage(1);
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (MalformedURLException e5) {
            activity.messageId = R.string.text_network_link_exception;
            activity.mHandler.sendEmptyMessage(1);
            e5.printStackTrace();
        } catch (Exception e7) {
            activity.messageId = R.string.text_network_link_exception;
            activity.mHandler.sendEmptyMessage(1);
        }
    }
}
