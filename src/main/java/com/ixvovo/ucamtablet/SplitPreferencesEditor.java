package com.ixvovo.ucamtablet;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Each key goes to the primary or the secondary store by isPrimaryKey, while clear and remove
 * touch both stores.
 */
class SplitPreferencesEditor implements SharedPreferences.Editor {
    final PreferenceStore store;
    private SharedPreferences.Editor primaryEditor;
    private SharedPreferences.Editor secondaryEditor;

    SplitPreferencesEditor(PreferenceStore preferenceStore) {
        this.store = preferenceStore;
        this.primaryEditor = this.store.primaryPreferences.edit();
        this.secondaryEditor = this.store.secondaryPreferences.edit();
    }

    /**
     * apply does nothing, so changes are only saved by commit.
     */
    @Override
    public void apply() {
    }

    @Override
    public SharedPreferences.Editor clear() {
        this.primaryEditor.clear();
        this.secondaryEditor.clear();
        return this;
    }

    @Override
    public boolean commit() {
        boolean primaryCommitted = this.primaryEditor.commit();
        boolean secondaryCommitted = this.secondaryEditor.commit();
        return primaryCommitted && secondaryCommitted;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String str, boolean z) {
        if (PreferenceStore.isPrimaryKey(str)) {
            this.primaryEditor.putBoolean(str, z);
        } else {
            this.secondaryEditor.putBoolean(str, z);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String str, float f) {
        if (PreferenceStore.isPrimaryKey(str)) {
            this.primaryEditor.putFloat(str, f);
        } else {
            this.secondaryEditor.putFloat(str, f);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String str, int i) {
        if (PreferenceStore.isPrimaryKey(str)) {
            this.primaryEditor.putInt(str, i);
        } else {
            this.secondaryEditor.putInt(str, i);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String str, long j) {
        if (PreferenceStore.isPrimaryKey(str)) {
            this.primaryEditor.putLong(str, j);
        } else {
            this.secondaryEditor.putLong(str, j);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String str, String str2) {
        if (PreferenceStore.isPrimaryKey(str)) {
            this.primaryEditor.putString(str, str2);
        } else {
            this.secondaryEditor.putString(str, str2);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String str, Set<String> set) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor remove(String str) {
        this.primaryEditor.remove(str);
        this.secondaryEditor.remove(str);
        return this;
    }
}
