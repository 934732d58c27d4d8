/*
 * Static helpers for the share screens: enabling two buttons based on the size of an upload list,
 * closing a stream while ignoring errors, and checking whether Wi-Fi is connected.
 */
package com.ixvovo.ucamtablet.quickshare;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvovo.ucamtablet.R;

import java.io.Closeable;
import java.util.List;

public class NetworkUtils {

    /**
     * Enables both buttons only when the list has at least one entry; an empty or null list
     * disables them. The activity's layout must contain both ids, or findViewById returns null.
     */
    public static void setButtonsEnabled(Activity activity, List uploadTaskList) {
        int[] ids = new int[] { R.id.browseImagesBtn, R.id.captureImageBtn };
        if (uploadTaskList != null) {
            boolean enabled = uploadTaskList.size() > 0;
            int length = ids.length;
            for (int i = 0; i < length; i++) {
                activity.findViewById(ids[i]).setEnabled(enabled);
            }
        } else {
            int length = ids.length;
            for (int i = 0; i < length; i++) {
                activity.findViewById(ids[i]).setEnabled(false);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            // ignore it.
        }
    }

    /**
     * Only the Wi-Fi network is checked, so mobile data alone gives false.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

}
