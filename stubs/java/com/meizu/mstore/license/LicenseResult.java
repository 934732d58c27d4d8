package com.meizu.mstore.license;

import java.util.Calendar;

/**
 * Stand-in for the Meizu licensing SDK's licence answer (not to be had). Called members only:
 * response code (1 = licensed), purchase type (1 = bought, 0 = trial) and trial start.
 */
public class LicenseResult {
    static final int NOT_LICENSED = 0;

    private final int responseCode;

    LicenseResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** Purchase type: none. */
    public int pR() {
        return -1;
    }

    /** Trial start: none. */
    public Calendar pU() {
        return null;
    }
}
