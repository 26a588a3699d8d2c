/*
 * Typed wrapper over one SharedPreferences store that rejects keys belonging to another store or
 * another value type. The constructor picks the store from a PreferenceNames value. Each getter
 * and setter first checks the PreferenceKeys against that store and the method's Java type,
 * throwing IllegalArgumentException on a mismatch, and then reads or writes under the key's name.
 * Getters fall back to false, an empty string or zero when nothing is stored.
 */
package com.weldevex.imagesync.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

public class SvAppSharedPreferences {
    private final SharedPreferences mSp;
    private final PreferenceNames mPreferenceNames;

    public SvAppSharedPreferences(PreferenceNames preferenceNames, Context context) {
        // IMAGE_SYNC_SHARED_PREFERENCE maps to the app's default preferences, not to a file with
        // that name, so its entries are shared with any other code using
        // getDefaultSharedPreferences. Other names open a private file named by getKeyName.
        if (preferenceNames == PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE) {
            mSp = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            mSp = context.getSharedPreferences(preferenceNames.getKeyName(), Context.MODE_PRIVATE);
        }
        mPreferenceNames = preferenceNames;
    }

    public void putBoolean(PreferenceKeys key, boolean value) {
        // Classes are compared by identity: a Boolean key must report Boolean.class, while int and
        // long keys must report the primitive int.class and long.class. An Integer.class key
        // passed to putInt is therefore rejected.
        if (key.getPreferenceNames() != mPreferenceNames || key.getValueClass() != Boolean.class) {
            throw new IllegalArgumentException();
        }
        // apply updates the in-memory map at once and writes to disk asynchronously, so a get
        // right afterwards already sees the value.
        mSp.edit().putBoolean(key.getKey(), value).apply();
    }

    public boolean getBoolean(PreferenceKeys key) {
        if (key.getPreferenceNames() != mPreferenceNames || key.getValueClass() != Boolean.class) {
            throw new IllegalArgumentException();
        }
        return mSp.getBoolean(key.getKey(), false);
    }

    public void putString(PreferenceKeys key, String value) {
        if (key.getPreferenceNames() != mPreferenceNames || key.getValueClass() != String.class) {
            throw new IllegalArgumentException();
        }
        // A null value removes the entry, after which getString returns an empty string.
        mSp.edit().putString(key.getKey(), value).apply();
    }

    public String getString(PreferenceKeys key) {
        if (key.getPreferenceNames() != mPreferenceNames || key.getValueClass() != String.class) {
            throw new IllegalArgumentException();
        }
        return mSp.getString(key.getKey(), "");
    }

    public void putString(PreferenceKeys key, String value, Locale locale) {
        if (key.getPreferenceNames() != mPreferenceNames || key.getValueClass() != String.class) {
            throw new IllegalArgumentException();
        }
        // Stores under the key name with locale.toString() appended, so key name K with
        // Locale.JAPAN becomes Kja_JP. This entry is separate from the one written by the plain
        // putString.
        mSp.edit().putString(key.getKey() + locale.toString(), value).apply();
    }

    public String getString(PreferenceKeys key, Locale locale) {
        if (key.getPreferenceNames() != mPreferenceNames || key.getValueClass() != String.class) {
            throw new IllegalArgumentException();
        }
        return mSp.getString(key.getKey() + locale.toString(), "" );
    }

    public void putInt(PreferenceKeys key, int value) {
        if (key.getPreferenceNames() != mPreferenceNames || key.getValueClass() != int.class) {
            throw new IllegalArgumentException();
        }
        mSp.edit().putInt(key.getKey(), value).apply();
    }

    public int getInt(PreferenceKeys key) {
        if (key.getPreferenceNames() != mPreferenceNames || key.getValueClass() != int.class) {
            throw new IllegalArgumentException();
        }
        return mSp.getInt(key.getKey(), 0);
    }

    public void putLong(PreferenceKeys key, long value) {
        if (key.getPreferenceNames() != mPreferenceNames || key.getValueClass() != long.class) {
            throw new IllegalArgumentException();
        }
        mSp.edit().putLong(key.getKey(), value).apply();
    }

    public long getLong(PreferenceKeys key) {
        if (key.getPreferenceNames() != mPreferenceNames || key.getValueClass() != long.class) {
            throw new IllegalArgumentException();
        }
        return mSp.getLong(key.getKey(), 0);
    }

    /**
     * Removes every entry in this store without a key check, including entries written under other
     * keys and, for the default store, entries written by other code.
     */
    public void clear() {
        mSp.edit().clear().apply();
    }
}
