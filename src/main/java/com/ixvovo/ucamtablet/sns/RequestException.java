/*
 * Checked exception that carries an error code and the requested URL along with its message.
 */
package com.ixvovo.ucamtablet.sns;

/**
 * Contain request url and error code as error info.
 *
 */
public class RequestException extends Exception {

    private int mCode;
    private String mRequestUrl;

    public RequestException(int code, String requestUrl, String message) {
        super(message);
        mCode = code;
        mRequestUrl = requestUrl;
    }
}
