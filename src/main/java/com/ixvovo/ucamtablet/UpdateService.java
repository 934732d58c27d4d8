package com.ixvovo.ucamtablet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.File;

/**
 * Downloads a new version of the app from the address in the extra "serverAddress", with its
 * progress in a notification that offers the install once the file is complete.
 */
public class UpdateService extends Service {
    static String updateDir = Environment.getExternalStorageDirectory() + "/UCam/update/";
    /** One download at a time. */
    static boolean downloading;

    String downloadUrl;
    File downloadFile;
    Context mContext;
    Handler mHandler;
    RemoteViews progressViews;
    Notification notification;
    NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (downloading || intent == null) {
            return START_NOT_STICKY;
        }
        downloading = true;
        downloadUrl = intent.getStringExtra("serverAddress");
        mContext = this;
        mHandler = new UpdateProgressHandler(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        progressViews = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
        progressViews.setTextViewText(R.id.pstxt, "0%");
        notification = new Notification(android.R.drawable.stat_sys_download, getText(R.string.app_name), System.currentTimeMillis());
        notification.contentView = progressViews;
        notificationManager.notify(0, notification);
        new UpdateDownloadThread(this).start();
        return START_NOT_STICKY;
    }
}
