/*
 * Adds icon ids to a list setting. The constructor reads four optional array resources into id
 * arrays, one id per entry position. filterUnsupported trims these arrays with the same supported
 * list before the parent trims the entries, so an icon's index keeps matching its entry. getIconId
 * feeds the normal icons into the parent's getItemDescs.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

/**
 * A list setting with an icon per entry (normal, large, selected and associated icons, each an
 * array resource aligned with the entries); these are the settings shown in the on-screen menu.
 */
public class IconListPreference extends ListPreference {
    private int[] normalIconIds;
    private int[] largeIconIds;
    private int[] selectedIconIds;
    private int[] associateIconIds;

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An icon attribute that is not set yields resource id 0, which getIds turns into a null
        // array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconListPreference, 0, 0);
        Resources res = context.getResources();
        normalIconIds = getIds(res, a.getResourceId(R.styleable.IconListPreference_icons, 0));
        largeIconIds = getIds(res, a.getResourceId(R.styleable.IconListPreference_largeIcons, 0));
        selectedIconIds = getIds(res, a.getResourceId(R.styleable.IconListPreference_selectedIcons, 0));
        associateIconIds = getIds(res, a.getResourceId(R.styleable.IconListPreference_associateIcons, 0));
        a.recycle();
    }

    private static int[] getIds(Resources res, int arrayId) {
        if (arrayId == 0) {
            return null;
        }
        TypedArray array = res.obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // An element that is not a resource reference becomes 0.
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    public int[] getNormalIconIds() {
        return normalIconIds;
    }

    public int[] getSelectedIconIds() {
        return selectedIconIds;
    }

    @Override
    int getIconId(int index) {
        // A missing array or an index past its end gives 0, the same "no icon" the plain list
        // returns.
        return normalIconIds == null || index >= normalIconIds.length ? 0 : normalIconIds[index];
    }

    /** Filters the icon arrays in step with the entries. */
    @Override
    public void filterUnsupported(List supported) {
        // The values are read before super.filterUnsupported replaces them; filtering after the
        // parent would test the icons against the already shortened values and misalign them.
        CharSequence[] values = getEntryValues();
        normalIconIds = filter(normalIconIds, values, supported);
        largeIconIds = filter(largeIconIds, values, supported);
        selectedIconIds = filter(selectedIconIds, values, supported);
        associateIconIds = filter(associateIconIds, values, supported);
        super.filterUnsupported(supported);
    }

    private static int[] filter(int[] ids, CharSequence[] values, List supported) {
        if (ids == null) {
            return null;
        }
        int[] kept = new int[ids.length];
        int count = 0;
        // The loop stops at the shorter array, so ids past the last value are dropped. For
        // example, values {a,b,c}, ids {1,2,3} and supported [a,c] give {1,3}.
        for (int i = 0; i < values.length && i < ids.length; i++) {
            if (supported.indexOf(values[i].toString()) >= 0) {
                kept[count++] = ids[i];
            }
        }
        return Arrays.copyOf(kept, count);
    }
}
