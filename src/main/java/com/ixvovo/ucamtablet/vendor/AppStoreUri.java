/*
 * Returns a Uri parsed from a fixed store address string on every call.
 */
package com.ixvovo.ucamtablet.vendor;

import android.net.Uri;

public class AppStoreUri {

    public static Uri getMeizuStoreUri() {
        return Uri
                .parse("mstore:http://app.meizu.com/phone/apps/e62655eefe094d44a077748747dcf0ea");
    }
}
