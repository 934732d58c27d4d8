/*
 * Downloads an update from service.downloadUrl into UpdateService.updateDir on its own thread.
 * Progress goes to the service's handler as message 1, with a percentage in arg1. It is sent at
 * most about once a second, and 100 is sent when the download completes. Any exception ends the
 * run, clears UpdateService.downloading and is logged. A URL that is not a network URL only shows
 * a toast.
 */
package com.ixvovo.ucamtablet;

import android.os.Message;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Performs the background download for updates.
 */
class UpdateDownloadThread extends Thread {
    private final UpdateService service;

    UpdateDownloadThread(UpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        try {
            if (URLUtil.isNetworkUrl(service.downloadUrl)) {
                URL url = new URL(service.downloadUrl);
                URLConnection conn = url.openConnection();
                conn.connect();
                // The length is -1 when the server does not report it. That case is handled after
                // the loop.
                int file_size = conn.getContentLength();
                InputStream is = conn.getInputStream();
                if (is != null) {
                    // For a URL ending in /files/app.apk, the extension becomes "apk" and the base
                    // name becomes "app". The extension is lowercased and the base name is not.
                    String prefixName = service.downloadUrl.substring(service.downloadUrl.lastIndexOf(".") + 1, service.downloadUrl.length()).toLowerCase(); //file postfix
                    String fileName = service.downloadUrl.substring(service.downloadUrl.lastIndexOf("/") + 1, service.downloadUrl.lastIndexOf("."));
                    //check root
                    File dir = new File(UpdateService.updateDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    //filename
                    String path = UpdateService.updateDir + fileName + "." + prefixName;
                    FileOutputStream fos;
                    try {
                        // If the derived name is rejected or cannot be opened, the fallback name
                        // is everything after the last '=' in the URL. It goes through the same
                        // directory check.
                        service.downloadFile = fileInDir(dir, path);
                        fos = new FileOutputStream(service.downloadFile);
                    } catch (Exception e) {
                        path = UpdateService.updateDir + service.downloadUrl.substring(service.downloadUrl.lastIndexOf("=") + 1, service.downloadUrl.length());
                        service.downloadFile = fileInDir(dir, path);
                        fos = new FileOutputStream(service.downloadFile);
                    }
                    byte[] buffer = new byte[128];
                    int len = 0;
                    int size = 0;
                    long time = System.currentTimeMillis();
                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                        size += len;
                        
                        // report progress at most once a second, and on completion
                        Message message = service.mHandler.obtainMessage();
                        message.what = 1;
                        if (System.currentTimeMillis() - time > 1000) {
                            time = System.currentTimeMillis();
                            // The percentage is computed in long arithmetic to avoid int overflow
                            // on large files. For example, 512 bytes of 2048 gives 25.
                            message.arg1 = file_size > 0 ? (int) ((size * 100L) / file_size) : 0;
                            service.mHandler.sendMessage(message);
                        } else if (size == file_size) {
                            fos.close();
                            message.arg1 = 100;
                            service.mHandler.sendMessage(message);
                        }
                    }
                    // With no reported length, completion is known only at the end of the stream,
                    // and only if some bytes were received.
                    if (file_size <= 0 && size > 0) {
                        // length not reported: completion is the end of the stream
                        fos.close();
                        Message message = service.mHandler.obtainMessage();
                        message.what = 1;
                        message.arg1 = 100;
                        service.mHandler.sendMessage(message);
                    }

                    try {
                        is.close();                    
                    } catch (Exception e) {
                        // ignore
                    }

                } else {
                    // stream is null
                    throw new RuntimeException("stream is null");
                }
            } else {
                // download url is not network type; the toast is shown on the service's thread
                service.mHandler.post(() -> Toast.makeText(service.mContext,
                        R.string.reason_internet_error, Toast.LENGTH_SHORT).show());
            }
        } catch (Exception e) {
            // download app error
            UpdateService.downloading = false;
            Log.e("UpdateService", "Download Ucam error " + e.getMessage());
        }
    }

    /**
     * Resolves both paths canonically and rejects any file that does not lie inside dir. For
     * example, a name containing "../" that resolves outside the update directory throws
     * IOException. The trailing separator in base stops a sibling directory with the same prefix
     * from matching.
     */
    private static File fileInDir(File dir, String path) throws IOException {
        File file = new File(path);
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("invalid file name: " + path);
        }
        return file;
    }
}
