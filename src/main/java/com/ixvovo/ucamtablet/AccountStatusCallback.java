/*
 * Handles an ALML client callback result. It reads three status values from the result map and
 * logs them. The activity stays open only when the result code is 0 and accountStatus is 1; every
 * other outcome calls LicenseChecker2.finishActivity. It holds no state besides the checker it
 * reports to.
 */
package com.ixvovo.ucamtablet;

import com.kddi.market.alml.lib.ALMLClient;

import java.util.Map;

class AccountStatusCallback implements ALMLClient.IALMLClientCallback {
    final LicenseChecker2 licenseChecker;

    AccountStatusCallback(LicenseChecker2 checker) {
        licenseChecker = checker;
    }

    public void a(int api_result_void, String licenseSign, String createTime, Map map)
    {
        // Each of the three keys must map to an Integer. A missing key or a null map makes the
        // unboxing throw NullPointerException before anything is logged.
        int accountStatus = (Integer)map.get("accountStatus");
        int apassStatus = (Integer)map.get("apassStatus");
        int lifelogStatus = (Integer)map.get("lifelogStatus");

        licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): accountStatus is " + accountStatus +
            ", apassStatus is " + apassStatus + ", lifelogStatus is " + lifelogStatus + ", createTime is " + createTime);

        licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): resultCode is " + api_result_void);

        if (0 == api_result_void)
        {
            licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): ALML_SUCCESS, " +
                "successful license authorization.");

            // This is the only branch that returns without finishing the activity.
            if (1 == accountStatus)
            {
                licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): ALML_STATUS_JOINED, " +
                    "already charged.");
            }
            else
            {
                licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): not charged " +
                    "or not able to obtain due to connection error.");
                licenseChecker.finishActivity();
            }
        }
        else
        {
            licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): failed license authorization.");
            licenseChecker.finishActivity();
        }
    }
}
