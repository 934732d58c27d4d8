/*
 * Checks a license result delivered through the ALML client callback. It Base64-decodes the
 * license data and RSA-decrypts it with LicenseChecker2.publicKey. The license is accepted only
 * when the plain text equals createTime followed by "SEED", the same literal that
 * LicenseChecker2.onPrepare passes to the client. When it is accepted and apassStatus is 1, false
 * is stored under sf_pref_sn_license_check, which makes the next onPrepare skip the check
 * entirely. Every failure path logs the reason, calls finishActivity and returns.
 */
package com.ixvovo.ucamtablet;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.kddi.market.alml.lib.ALMLClient;
import com.kddi.market.alml.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

class LicenseAuthCallback implements ALMLClient.IALMLClientCallback {
    final LicenseChecker2 licenseChecker;

    LicenseAuthCallback(LicenseChecker2 checker) {
        licenseChecker = checker;
    }

    public void a(int api_result_void, String licenseData, String createTime, Map map)
    {
        licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): resultCode is " + api_result_void);
        // A nonzero code or null data ends the check here, before any decoding.
        if (0 != api_result_void || licenseData == null)
        {
            licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): out failed license authorization.");
            licenseChecker.finishActivity();
            return;
        }

        byte[] encryptedLicense = Base64.decode(licenseData, 2);

        Cipher cipher = null;
        // 暗号化ライセンスを復号
        try
        {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        }
        catch (NoSuchAlgorithmException e1)
        {
            licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): NoSuchAlgorithmException, " + e1);
            licenseChecker.finishActivity();
            return;
        }
        catch (NoSuchPaddingException e2)
        {
            licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): NoSuchPaddingException, " + e2);
            licenseChecker.finishActivity();
            return;
        }

        try
        {
            // onPrepare assigns publicKey and returns early on failure before it hands this
            // callback to the client, so the key is in place here.
            cipher.init(Cipher.DECRYPT_MODE, licenseChecker.publicKey);
        }
        catch (InvalidKeyException e3)
        {
            licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): InvalidKeyException, " + e3);
            licenseChecker.finishActivity();
            return;
        }

        byte[] decryptedData = null;
        // データを復号
        try
        {
            // doFinal throws when the input length or padding does not match the key; both cases
            // finish the activity.
            decryptedData = cipher.doFinal(encryptedLicense);
        }
        catch (IllegalBlockSizeException e4)
        {
            licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): IllegalBlockSizeException, " + e4);
            licenseChecker.finishActivity();
            return;
        }
        catch (BadPaddingException e5)
        {
            licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): BadPaddingException, " + e5);
            licenseChecker.finishActivity();
            return;
        }

        // Turns the bytes into text with the platform default charset.
        String decodeLicense = new String(decryptedData);

        // 認証完了時間 + SEED と復号した値が一致するかどうか
        licenseChecker.logMessage("SourceNextLicenseCheck",
            "onAuthorizeLicenseResult(): decodeLicense is " + decodeLicense + ", and createTime+SEED is " +
                createTime + "SEED");

        // Example: with createTime "abc", only the decrypted text "abcSEED" is accepted.
        if (decodeLicense.equals(createTime + "SEED"))
        {
            // Read only after the text matches. The value must be an Integer, or the unboxing
            // throws.
            int apassStatus = (Integer)map.get("apassStatus");
            licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): ALML_SUCCESS, " +
                "successful license authorization, and apassStatus is = " + apassStatus);

            if (1 == apassStatus)
            {
                licenseChecker.logMessage("SourceNextLicenseCheck", "onAuthorizeLicenseResult(): ALML_APASS_STATUS_JOINED, " +
                        "already charged.");

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(licenseChecker.mActivity);
                // commit() writes synchronously. After this, onPrepare reads false and returns
                // before it builds the key or creates a client.
                prefs.edit().putBoolean("sf_pref_sn_license_check", false).commit();
            }
            else
            {
                // Any apassStatus other than 1 closes the activity even though the license text
                // matched.
                licenseChecker.logMessage("SourceNextLicenseCheck",
                    "onAuthorizeLicenseResult(): not charged or not able to obtain due to connection error.");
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
