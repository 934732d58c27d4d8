/*
 * Receives how a network's login page ended: values on success, an error, or a cancel.
 */
package com.ixvovo.ucamtablet.sns;

import android.os.Bundle;

/**
 * Result of a network's login page: the values it hands back (e.g. the OAuth verifier), an error
 * or a cancel.
 */
public interface AuthResultListener {
    void onError(RequestException e);

    void onSuccess(Bundle values);

    void onCancel();
}
