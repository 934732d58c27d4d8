/*
 * Maps each MenuItemsDesc.ItemDisplayType constant, by ordinal, to a case number from 1 to 6 for
 * use in switch statements. The array is sized from values(), so every ordinal has a slot, and
 * constants not listed keep 0, which matches no case. Each assignment sits in its own try block,
 * so a constant missing at run time raises NoSuchFieldError, leaves its own slot at 0 and does not
 * stop the others from being filled.
 */
package com.ixvovo.ucamtablet;

class DisplayTypeSwitchMap /* synthetic */ {

    static final int[] $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType = new int[MenuItemsDesc.ItemDisplayType
            .values().length];

    static {
        try {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_twostr
                    .ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_size
                    .ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_onoff
                    .ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_normal
                    .ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_bar
                    .ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {

        }
        try {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_bmp
                    .ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {

        }
    }
}
