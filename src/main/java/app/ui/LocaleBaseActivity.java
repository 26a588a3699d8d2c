/*
 * Base activity that wraps its context in a locale chosen from a saved language code before any
 * resources load. The code lives under SHARED_PREFERENCE_KEY_LANGUAGE, where 0 means nothing is
 * saved yet. In that case a code is derived from the system country and stored, so later launches
 * take the saved-code branch. Saved codes 1 and 3 to 7 map to fixed locales, and anything else
 * maps to US English.
 */
package app.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.ConfigurationCompat;

import app.util.LocaleContextWrapper;
import prefs.PreferenceStore;
import app.data.PreferenceKey;

import java.util.Locale;

public abstract class LocaleBaseActivity extends AppCompatActivity {
    /**
     * Declared final, so subclasses cannot replace the locale choice.
     */
    @Override
    public final void attachBaseContext(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);
        Context newContext;
        int language = preferenceStore.getInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE);
        if (language == 0) {
            // No saved language yet: pick one from the country of the system locale
            Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
            int country = 0;
            // Each candidate must be 1 to 7; any other value reaches throw null, which raises a
            // NullPointerException. The first candidate whose code equals the locale's country
            // wins.
            for (int candidate : BackgroundTask.constants(7)) {
                String countryCode;
                switch (candidate) {
                    case 1:
                        countryCode = "JP";
                        break;
                    case 2:
                        countryCode = "US";
                        break;
                    case 3:
                        countryCode = "FR";
                        break;
                    case 4:
                        countryCode = "DE";
                        break;
                    case 5:
                        countryCode = "KR";
                        break;
                    case 6:
                        countryCode = "TW";
                        break;
                    case 7:
                        countryCode = "CN";
                        break;
                    default:
                        throw null;
                }
                if (countryCode.equals(locale.getCountry())) {
                    country = candidate;
                    break;
                }
            }
            // Country 0 means no candidate matched; for example, a system country of "BR" falls to
            // the else branch, which stores 2 and uses US English.
            if (country != 0) {
            // A match gets code 1 and Japanese only when CameraSettingAccess.ordinalOf returns 0
            // for it; every other match stores 2, so the first run never stores codes 3 to 7.
            if (CameraSettingAccess.ordinalOf(country) == 0) {
                preferenceStore.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE, 1);
                newContext = LocaleContextWrapper.withLocale(context, Locale.JAPAN);
            }else{
            preferenceStore.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE, 2);
            newContext = LocaleContextWrapper.withLocale(context, Locale.US);
        }
        }else{
            preferenceStore.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE, 2);
            newContext = LocaleContextWrapper.withLocale(context, Locale.US);
        }
    }else {
            switch (language) {
                case 1:
                    newContext = LocaleContextWrapper.withLocale(context, Locale.JAPAN);
                    break;
                case 3:
                    newContext = LocaleContextWrapper.withLocale(context, Locale.FRANCE);
                    break;
                case 4:
                    newContext = LocaleContextWrapper.withLocale(context, Locale.GERMANY);
                    break;
                case 5:
                    newContext = LocaleContextWrapper.withLocale(context, Locale.KOREA);
                    break;
                case 6:
                    newContext = LocaleContextWrapper.withLocale(context, Locale.TRADITIONAL_CHINESE);
                    break;
                case 7:
                    newContext = LocaleContextWrapper.withLocale(context, Locale.SIMPLIFIED_CHINESE);
                    break;
                // Covers code 2 and any unknown code.
                default:
                    newContext = LocaleContextWrapper.withLocale(context, Locale.US);
                    break;
            }
        }
        super.attachBaseContext(newContext);
    }
}
