/*
 * Downloads assets.zip from the download-center server into DownloadService.downloadDir on its own
 * thread. It reports back through the service's handler: message 1 means success and message 2
 * means failure. Before every 2 is sent, service.resultMessageId is set to the string the service
 * should show. Every path through run ends in exactly one of these outcomes, apart from errors
 * thrown after success is reported.
 */
package com.ixvovo.ucamtablet;

import com.ixvovo.ucamtablet.download.center.DownloadCenterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
* Downloads the remote assets archive in a background thread.
*/
class AssetsDownloadThread extends Thread {
    private final DownloadService service;
    
    AssetsDownloadThread(DownloadService service) {
        super();
        this.service = service;
    }
    
    @Override
    public void run() {
        try {
            // The server address must end with a separator, because the relative path is appended
            // directly to it.
            URL url = new URL(DownloadCenterActivity.getServerAddress(service.mContext) + "deco/assets.zip");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            // Only the connect timeout is set here, at 5000 ms, so a stalled read after connecting
            // is not limited by this call.
            conn.setConnectTimeout(5000);
            // Any status other than 200, including redirects, counts as a network error rather
            // than a download failure.
            int resp = conn.getResponseCode();
            if (resp != HttpURLConnection.HTTP_OK) {
                service.resultMessageId = R.string.text_network_link_exception;
                service.mHandler.sendEmptyMessage(2);
                return;
            }

            InputStream is = conn.getInputStream();
            if (is == null) {
                service.resultMessageId = R.string.text_network_link_exception;
                service.mHandler.sendEmptyMessage(2);
                return;
            }

            FileOutputStream fos = null;
            try {
                File file = new File(DownloadService.downloadDir + "assets.zip");
                // createNewFile returns false when assets.zip already exists. A leftover file
                // therefore makes this run fail instead of overwriting it.
                if (file.createNewFile()) {
                    fos = new FileOutputStream(file);
                } else {
                    //failed
                    service.resultMessageId = R.string.text_download_failure;
                    service.mHandler.sendEmptyMessage(2);
                    return;
                }

                byte[] buffer = new byte[256];
                int len;
                // The loop copies 256-byte chunks until read returns -1 at the end of the stream.
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);                
                }
                conn.disconnect();
                // Success is reported only after the whole stream has been written.
                service.mHandler.sendEmptyMessage(1);
            } catch (MalformedURLException e) {
                service.resultMessageId = R.string.text_download_failure;
                service.mHandler.sendEmptyMessage(2);
                e.printStackTrace();
            } catch (IOException e) {
                service.resultMessageId = R.string.text_download_failure;
                service.mHandler.sendEmptyMessage(2);
            } finally {
                // An IOException from either close is not caught here and falls through to the
                // outer catch-all.
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        } catch (MalformedURLException e1) {
            service.resultMessageId = R.string.text_download_failure;
            service.mHandler.sendEmptyMessage(2);
            e1.printStackTrace();
        } catch (Exception e) {
            service.resultMessageId = R.string.text_download_failure;
            service.mHandler.sendEmptyMessage(2);
        }
    }
}
