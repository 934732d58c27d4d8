/*
 * Lookup table from MenuItemsDesc.ItemDisplayType ordinals to case numbers: dt_onoff gives 1,
 * dt_size gives 2 and dt_normal gives 3.
 */
package com.ixvovo.ucamtablet;

class DisplayTypeSwitchMap2
{

    /**
     * Indexed by ordinal(); any constant not listed below reads 0.
     */
    static final int $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[];

    static 
    {
        // Sized from values() so every ordinal has a slot.
        $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType = new int[MenuItemsDesc.ItemDisplayType.values().length];
        try
        {
            // Each assignment has its own catch, so a NoSuchFieldError for one constant leaves
            // only that slot at 0 and still fills the rest.
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_onoff.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
        try
        {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_size.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        try
        {
            $SwitchMap$com$ucamera$ucamtablet$MenuItemsDesc$ItemDisplayType[MenuItemsDesc.ItemDisplayType.dt_normal.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
    }
}
