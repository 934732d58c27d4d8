/*
 * Editor for PreferenceStore that spreads writes across two underlying preference files. Keys
 * accepted by isPrimaryKey go to the primary editor, and all others go to the secondary editor.
 * clear and remove act on both, and commit commits both, primary first. Each put returns this
 * editor, so calls can be chained.
 */
package com.ixvovo.ucamtablet;

import android.content.SharedPreferences;

import java.util.Set;

class SplitPreferencesEditor implements SharedPreferences.Editor {
    final PreferenceStore store;
    private SharedPreferences.Editor primaryEditor;
    private SharedPreferences.Editor secondaryEditor;

    SplitPreferencesEditor(PreferenceStore preferenceStore) {
        this.store = preferenceStore;
        // Both editors are opened once here, and all puts build up in them until commit.
        this.primaryEditor = this.store.primaryPreferences.edit();
        this.secondaryEditor = this.store.secondaryPreferences.edit();
    }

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
        // Each commit is stored before the && is evaluated, so the secondary commit runs even if
        // the primary fails. The result is true only when both succeed. If only one fails, one
        // file is already written.
        boolean primaryCommitted = this.primaryEditor.commit();
        boolean secondaryCommitted = this.secondaryEditor.commit();
        return primaryCommitted && secondaryCommitted;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        if (PreferenceStore.isPrimaryKey(key)) {
            this.primaryEditor.putBoolean(key, value);
        } else {
            this.secondaryEditor.putBoolean(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        if (PreferenceStore.isPrimaryKey(key)) {
            this.primaryEditor.putFloat(key, value);
        } else {
            this.secondaryEditor.putFloat(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        if (PreferenceStore.isPrimaryKey(key)) {
            this.primaryEditor.putInt(key, value);
        } else {
            this.secondaryEditor.putInt(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        if (PreferenceStore.isPrimaryKey(key)) {
            this.primaryEditor.putLong(key, value);
        } else {
            this.secondaryEditor.putLong(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        if (PreferenceStore.isPrimaryKey(key)) {
            this.primaryEditor.putString(key, value);
        } else {
            this.secondaryEditor.putString(key, value);
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> set) {
        // String sets are rejected, and callers get UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        // Removal is not routed by isPrimaryKey; it is queued on both editors.
        this.primaryEditor.remove(key);
        this.secondaryEditor.remove(key);
        return this;
    }
}
