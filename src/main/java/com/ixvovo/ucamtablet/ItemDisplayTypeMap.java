/*
 * Fills a lookup table, once at class load, that gives a case number from 1 to 5 for each
 * ItemDisplayType constant, indexed by the constant's ordinal.
 */
package com.ixvovo.ucamtablet;

// Maps each ItemDisplayType ordinal to its case index in switch statements.
class ItemDisplayTypeMap {
    /**
     * The array is sized to the number of enum constants. Any ordinal left unassigned keeps the
     * default 0, which matches none of the case numbers.
     */
    static final int[] $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType =
            new int[MenuItemsDesc.ItemDisplayType.values().length];

    static {
        // Each entry has its own try block. A constant that raises NoSuchFieldError skips only its
        // own entry, and the remaining entries are still filled.
        try {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_onoff.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_size.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_twostr.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_normal.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_bar.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
