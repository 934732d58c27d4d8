/*
 * Checks a string, which may fail with a JSON parsing exception.
 */
package com.ixvovo.ucamtablet.sns.services;

import org.json.JSONException;

public interface StringValidator {
    boolean isValid(String data) throws JSONException;
}
