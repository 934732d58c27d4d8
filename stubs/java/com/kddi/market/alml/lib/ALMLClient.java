package com.kddi.market.alml.lib;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the au Market ALML licensing client (not to be had). Called members only. It
 * refuses every authorisation: the callback gets a non-zero result and no licence data.
 */
public class ALMLClient {
    private static final int ALML_SUCCESS = 0;
    private static final int AUTHORIZE_REFUSED = 1;

    public interface IALMLClientCallback {
        void a(int result, String licenseData, String createTime, Map extras);
    }

    /** Binds to the market app; 0 = ready. */
    public int aj(Activity activity) {
        return ALML_SUCCESS;
    }

    /** Asks to authorise the package's licence. */
    public void a(String packageName, IALMLClientCallback callback, long timeout, String seed) {
        callback.a(AUTHORIZE_REFUSED, null, null, new HashMap<String, Integer>());
    }

    public void unbind() {
    }
}
