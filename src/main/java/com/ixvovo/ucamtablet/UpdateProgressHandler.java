/*
 * Handler that turns download progress messages into notification updates for the update service.
 * Message 1 carries a percentage in arg1. Below 100 it updates the custom progress view. At 100 or
 * more it turns the notification into an auto-cancel entry whose tap opens the downloaded file for
 * package installation. It then clears the downloading flag, shows a toast and stops the service.
 * Each message 1 ends by reposting notification id 0.
 */
package com.ixvovo.ucamtablet;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateProgressHandler extends Handler {
    final UpdateService service;

    UpdateProgressHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            int percent = msg.arg1;
            if (percent < 100) {
                service.progressViews.setTextViewText(R.id.pstxt, percent + "%");
                service.progressViews.setProgressBar(R.id.pbar, 100,
                        percent, false);
            } else {
                service.progressViews.setTextViewText(R.id.pstxt, percent + "%");
                service.progressViews.setProgressBar(R.id.pbar, 100,
                        percent, false);
                // show full progress image
                // progress stop and change pending intent.
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                service.notification.contentView = null;

                // make intent to for install apk
                Intent install = new Intent();
                // NEW_TASK is needed because the activity is started from outside an activity
                // context.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setAction(android.content.Intent.ACTION_VIEW);
                // The Android package MIME type makes the view intent open the downloaded file
                // with the package installer.
                install.setDataAndType(Uri.fromFile(service.downloadFile),
                        "application/vnd.android.package-archive");
                // FLAG_UPDATE_CURRENT updates any existing pending intent with request code 0
                // instead of creating another.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        service.mContext, 0, install,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                CharSequence tickerText = service
                        .getText(R.string.downloading_complete);
                CharSequence contentTitle = service
                        .getText(R.string.app_name);
                service.notification.contentIntent = pendingIntent;
                service.notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
                service.notification.extras.putCharSequence(Notification.EXTRA_TEXT, tickerText);
                
                // The static downloading flag is reset only on this completion path.
                UpdateService.downloading = false;
                
                Toast.makeText(service, R.string.downloading_complete, Toast.LENGTH_SHORT).show();
                
                service.stopSelf();
            }
            // update progress
            service.notificationManager.notify(0, service.notification);
            break;
        }
        default:
            break;
        }
    }

}
