package com.kddi.market.alml.util;

/**
 * Stand-in for the ALML SDK's Base64 (not to be had): the platform's decoder, same flags.
 */
public class Base64 {

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
