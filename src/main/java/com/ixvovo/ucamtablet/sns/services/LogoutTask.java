/*
 * Calls the service's logout on a background thread and returns whether it succeeded.
 */
package com.ixvovo.ucamtablet.sns.services;

import android.os.AsyncTask;
import android.util.Log;

class LogoutTask extends AsyncTask<Void, Void, Boolean> {
    final OAuthService service;

    LogoutTask(OAuthService service) {
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return logout(params);
    }

    protected Boolean logout(Void... params) {
        // Starts as false, so any exception from logout is logged and reported as failure instead
        // of crashing the worker thread.
        boolean result = false;
        try {
            result = service.logout();
        } catch (Exception e) {
            Log.w(service.TAG, "Fail logout", e);
        }
        return Boolean.valueOf(result);
    }
}
