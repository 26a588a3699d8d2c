/*
 * Names the preference stores; the single constant's key name equals its own name.
 */
package com.weldevex.imagesync.db;

public enum PreferenceNames {
    IMAGE_SYNC_SHARED_PREFERENCE("IMAGE_SYNC_SHARED_PREFERENCE");

    private final String mKeyName;

    PreferenceNames(String name) {
        mKeyName = name;
    }
    public String getKeyName() {
        return mKeyName;
    }
}
