package com.meizu.mstore.license;

/**
 * Stand-in for the Meizu licensing SDK's signature check (not to be had). No answer is signed, so
 * no signature is ever valid.
 */
public class LicenseCheckHelper {

    /** Verifies the answer's signature with the app's public key. */
    public static boolean a(String base64PublicKey, LicenseResult result) {
        return false;
    }
}
