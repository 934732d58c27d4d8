/*
 * Runs the license check when the platform helper prepares. Unless a stored preference says the
 * check already passed, it builds an RSA public key and creates an ALMLClient. On success it hands
 * LicenseAuthCallback to the client, and that callback later decides whether the activity
 * finishes. onDestroy releases the client if one was created. publicKey and the finish and log
 * helpers are shared with the callback classes through package access.
 */
package com.ixvovo.ucamtablet;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.kddi.market.alml.lib.ALMLClient;
import com.kddi.market.alml.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class LicenseChecker2 extends PlatformHelper {

    private ALMLClient almlClient;

    /**
     * Read by LicenseAuthCallback to decrypt the license. It stays null when onPrepare returns
     * early.
     */
    PublicKey publicKey = null;
    private ALMLClient.IALMLClientCallback authCallback = new LicenseAuthCallback(this);

    private ALMLClient.IALMLClientCallback accountCallback = new AccountStatusCallback(this);

    /**
     * Both callbacks end a failed check through this method.
     */
    final void finishActivity()
    {
        mActivity.finish();
    }

    final void logMessage(String prefix, String msg)
    {
        Log.d(prefix, msg);
    }

    @Override
    public void onPrepare()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // Defaults to true, so the check runs until LicenseAuthCallback stores false.
        boolean checkLicense = pref.getBoolean("sf_pref_sn_license_check", true);
        logMessage("SourceNextLicenseCheck", "checkLicenses(): checkLicense is " + checkLicense);

        if (!checkLicense) return;

        byte[] publicKeyBytes = Base64.decode("YOUR_LICENSE_PUBLIC_KEY", 2);

        // Build the RSA public key from the decoded bytes
        try
        {
            // The decoded bytes must be an X.509 encoded key, or generatePublic throws
            // InvalidKeySpecException and the activity finishes.
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKeyBytes));
        }
        catch (NoSuchAlgorithmException e1)
        {
            logMessage("SourceNextLicenseCheck", "checkLicenses(): -BadPaddingException, " + e1);
            finishActivity();
            return;
        }
        catch (InvalidKeySpecException e2)
        {
            logMessage("SourceNextLicenseCheck", "checkLicenses(): -InvalidKeySpecException, " + e2);
            finishActivity();
            return;
        }

        almlClient = new ALMLClient();
        // Only the codes 0, -1, -2 and -99 are handled below. Any other value falls through with
        // no callback registered and leaves the activity open.
        int result = almlClient.aj(mActivity);
        logMessage("SourceNextLicenseCheck", "checkLicenses(): result is " + result);

        if (0 == result)
        {
            logMessage("SourceNextLicenseCheck",
              "checkLicenses(): ALML_SUCCESS, and then conduct license authorization.");
            // authCallback is passed along with the literal "SEED". LicenseAuthCallback compares
            // the decrypted text against createTime plus this same literal, so the two must stay
            // in step.
            almlClient.a(mPackageName, authCallback, 3600L, "SEED");
        }
        else if (-1 == result)
        {
            logMessage("SourceNextLicenseCheck",
              "checkLicenses(): ALML_MARKET_APP_NOTHING, auSmartpass app is not installed.");
            finishActivity();
        }
        else if (-2 == result)
        {
            logMessage("SourceNextLicenseCheck",
              "checkLicenses(): ALML_PERMISSION_ERROR, permission is not determined.");
            finishActivity();
        }
        else if (-99 == result)
        {
            logMessage("SourceNextLicenseCheck",
              "checkLicenses(): ALML_APPLICATION_ERROR, unexception error.");
            finishActivity();
        }
    }

    @Override
    public void onDestroy() {
        // almlClient is null when the preference skipped the check or key building failed, so
        // unbind runs only for a client that onPrepare created.
        if (almlClient != null) {
            almlClient.unbind();
        }
    }
}
