package prefs;

import android.content.Context;

import app.data.PreferenceKey;
import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppSharedPreferences;

/**
 * The app's preferences (the default shared preferences) taken by PreferenceKey. Each key is
 * handed to SvAppSharedPreferences as the PreferenceKeys entry of the same name, which stores it
 * under the same key string and checks its value type.
 */
public class PreferenceStore extends SvAppSharedPreferences {

    public PreferenceStore(Context context) {
        super(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, context);
    }

    private static PreferenceKeys keyOf(PreferenceKey key) {
        return PreferenceKeys.valueOf(key.name());
    }

    public boolean getBoolean(PreferenceKey key) {
        return getBoolean(keyOf(key));
    }

    public void putBoolean(PreferenceKey key, boolean value) {
        putBoolean(keyOf(key), value);
    }

    public String getString(PreferenceKey key) {
        return getString(keyOf(key));
    }

    public void putString(PreferenceKey key, String value) {
        putString(keyOf(key), value);
    }

    public int getInt(PreferenceKey key) {
        return getInt(keyOf(key));
    }

    public void putInt(PreferenceKey key, int value) {
        putInt(keyOf(key), value);
    }
}
