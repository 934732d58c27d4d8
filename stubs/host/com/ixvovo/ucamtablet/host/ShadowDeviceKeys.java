package com.ixvovo.ucamtablet.host;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyCharacterMap;

/**
 * Stands in for the device's keys (KeyCharacterMap.deviceHasKeys) on the Robolectric host, which
 * reports none: a tablet's buttons, power and volume up and down, and no camera key. Registered
 * in src/test/resources/robolectric.properties.
 */
@Implements(KeyCharacterMap.class)
public class ShadowDeviceKeys extends ShadowKeyCharacterMap {
    /**
     * This list is fixed for every device and keyboard, whereas Android asks the key layouts of
     * the input devices.
     */
    private static final int[] BUTTONS = {KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN};

    @Implementation
    protected static boolean[] deviceHasKeys(int[] keyCodes) {
        boolean[] has = new boolean[keyCodes.length];
        for (int i = 0; i < keyCodes.length; i++) {
            for (int button : BUTTONS) {
                has[i] |= keyCodes[i] == button;
            }
        }
        return has;
    }
}
