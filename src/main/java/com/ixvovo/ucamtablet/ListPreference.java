/*
 * Holds one setting's attributes, read once from the layout, and its value. The value is loaded
 * lazily from the current PreferenceStore on the first getValue, and every set writes through to
 * the store. setValueIndex also writes the settings SceneModeOverrides returns and reports them to
 * the listener. filterUnsupported and getItemDescs walk entries and entryValues by the same index,
 * and getIconId is the hook IconListPreference overrides.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A setting with a list of values: its key, default, entries (labels) and entry values, and how
 * the menu shows it. The value lives in the current mode's PreferenceStore.
 */
public class ListPreference extends CameraPreference {
    private final String key;
    private String value;
    private String defaultValue;
    private final String displayType;
    /**
     * Parallel to entryValues: entries[i] is the label of entryValues[i].
     */
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    /**
     * Set once the value has been read or written; until reloadValue clears it, changes made to
     * the store by other code are not seen.
     */
    private boolean loaded = false;
    private ResultCallback changeListener;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListPreference, 0, 0);
        key = a.getString(R.styleable.ListPreference_key);
        defaultValue = a.getString(R.styleable.ListPreference_defaultValue);
        entryValues = a.getTextArray(R.styleable.ListPreference_entryValues);
        entries = a.getTextArray(R.styleable.ListPreference_entries);
        displayType = a.getString(R.styleable.ListPreference_displayType);
        a.recycle();
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public CharSequence[] getEntries() {
        return entries;
    }

    public void setEntries(CharSequence[] entries) {
        // Null becomes an empty array, so the loops see length 0 instead of null.
        this.entries = entries == null ? new CharSequence[0] : entries;
    }

    public CharSequence[] getEntryValues() {
        return entryValues;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues == null ? new CharSequence[0] : entryValues;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getValue() {
        if (!loaded) {
            value = getPreferenceStore().getString(key, defaultValue);
            loaded = true;
        }
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        loaded = true;
        getPreferenceStore().edit().putString(key, value).commit();
    }

    /**
     * Stores the value at index, then resets the settings that conflict with it (scene mode
     * against flash, white balance, ...) and tells the change listener which ones it reset.
     */
    public void setValueIndex(int index) {
        // An index outside entryValues throws ArrayIndexOutOfBoundsException before anything is
        // stored. After this call the value field holds the new value, which the override lookup
        // uses.
        setValue(entryValues[index].toString());
        PreferenceStore store = getPreferenceStore();
        // Maps other settings' keys to the values they must take; null or empty means nothing else
        // changes.
        HashMap overrides = SceneModeOverrides.collectSceneOverrides(key, value, store);
        if (overrides != null && !overrides.isEmpty()) {
            PreferenceStore.Editor editor = store.edit();
            // All overrides go into one editor and one commit. Other ListPreference objects keep
            // their cached values until their reloadValue is called.
            for (Iterator it = overrides.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                editor.putString((String) entry.getKey(), (String) entry.getValue());
            }
            editor.commit();
            if (changeListener != null) {
                // The listener gets the same map that was written, so it can refresh the settings
                // named by its keys.
                changeListener.onResult(overrides);
            }
        }
    }

    public int getValueIndex() {
        return findIndexOfValue(getValue());
    }

    public int findIndexOfValue(String value) {
        // Returns the first match, or -1 when the value is null, not listed, or the entryValues
        // attribute was missing.
        if (value != null && entryValues != null) {
            for (int i = 0; i < entryValues.length; i++) {
                if (value.equals(entryValues[i].toString())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Drops the cached value, so the next read comes from the store. */
    public void reloadValue() {
        loaded = false;
    }

    public void setChangeListener(ResultCallback listener) {
        changeListener = listener;
    }

    /** Keeps only the entries whose value is in supported. */
    public void filterUnsupported(List supported) {
        ArrayList<CharSequence> keptEntries = new ArrayList<CharSequence>();
        ArrayList<CharSequence> keptValues = new ArrayList<CharSequence>();
        // The kept entries and values keep their relative order. For example, values {off,on,auto}
        // with supported [auto,off] keep {off,auto}.
        for (int i = 0; i < entryValues.length; i++) {
            if (supported.indexOf(entryValues[i].toString()) >= 0) {
                keptEntries.add(entries[i]);
                keptValues.add(entryValues[i]);
            }
        }
        entries = keptEntries.toArray(new CharSequence[keptEntries.size()]);
        entryValues = keptValues.toArray(new CharSequence[keptValues.size()]);
    }

    /** The label of the current value, or null when the value is not among the entries. */
    public String getSummaryText() {
        int index = getValueIndex();
        // -1 also covers a stored value that filterUnsupported removed.
        return index < 0 ? null : entries[index].toString();
    }

    public String getTwoStrText() {
        return getSummaryText();
    }

    /** One sub-menu cell per entry. */
    public ArrayList getItemDescs() {
        ArrayList items = new ArrayList();
        // displayType must name an ItemDisplayType constant exactly, because valueOf throws
        // IllegalArgumentException otherwise.
        MenuItemsDesc.ItemDisplayType type = displayType == null ? MenuItemsDesc.ItemDisplayType.dt_normal
                : MenuItemsDesc.ItemDisplayType.valueOf(displayType);
        for (int i = 0; i < entryValues.length; i++) {
            MenuItemsDesc item = new MenuItemsDesc();
            item.key = key;
            item.displayType = type;
            // For the size display type the cell shows the raw entry value instead of its label.
            item.title = type == MenuItemsDesc.ItemDisplayType.dt_size ? entryValues[i].toString()
                    : entries[i].toString();
            item.iconId = getIconId(i);
            items.add(item);
        }
        return items;
    }

    /** The icon of entry index; a plain list has none. */
    int getIconId(int index) {
        return 0;
    }
}
