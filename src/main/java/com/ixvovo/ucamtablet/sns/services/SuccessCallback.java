/*
 * Callback with a single no-argument success notification.
 */
package com.ixvovo.ucamtablet.sns.services;

public interface SuccessCallback {
    void onSuccess();
}
