/*
 * Chooses the app's display language from a saved numeric code and returns a context wrapped with
 * that locale. setLocale reads the code from the shared preferences. When the code is 0 it treats
 * the language as not yet chosen, picks Japanese or English from the system locale's country, and
 * saves that code so later launches follow it. Codes 1 to 7 map to fixed locales, and any other
 * code falls back to US English. get applies the chosen locale to the configuration and wraps the
 * resulting context in a LocaleHelper.
 */
package com.weldevex.imagesync.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppSharedPreferences;

import java.util.Locale;

public class LocaleHelper extends ContextWrapper {
    public LocaleHelper(Context base) {
        super(base);
    }

    /**
     * Country codes compared with the system locale's country; only JAPAN leads to a different
     * choice from the rest.
     */
    private enum SupportCountry {
        JAPAN("JP"),
        US("US"),
        FRANCE("FR"),
        GERMANY("DE"),
        KOREA("KR"),
        TRADITIONAL_CHINESE("TW"),
        SIMPLIFIED_CHINESE("CN");

        private String mValue;

        private SupportCountry(String value) {
            mValue = value;
        }
    }

    /**
     * 端末の言語設定から言語を決定する。
     */
    public static ContextWrapper setLocale(Context context) {
        // 初回起動時で言語設定がない場合は端末の現在ロケールの言語を取得して、言語を決定する
        // それ以外の場合は、言語の設定に従う。
        SvAppSharedPreferences preferences = new SvAppSharedPreferences(
                PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, context);
        int savedLanguage = preferences.getInt(PreferenceKeys.SHARED_PREFERENCE_KEY_LANGUAGE);
        if (savedLanguage == 0) {

            // Resources.getSystem gives the device-wide configuration, so a locale the app has
            // already applied does not affect this first-run choice.
            Locale current = Resources.getSystem().getConfiguration().locale;

            SupportCountry supportCountry = null;
            for(SupportCountry country : SupportCountry.values()) {
                if(country.mValue.equals(current.getCountry())){
                    supportCountry = country;
                    break;
                }
            }
            // Every matched country other than JP, and every unmatched one, stores code 2; e.g. a
            // device set to country FR matches FRANCE but still gets English, not French.
            if (supportCountry != null) {
                switch (supportCountry) {
                    case JAPAN:
                        // 日本はそのまま日本語に設定
                        preferences.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_LANGUAGE, 1);
                        return get(context, Locale.JAPAN);
                    default:
                        // その他の言語の場合は、英語に設定
                        preferences.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_LANGUAGE, 2);
                        return get(context, Locale.US);
                }
            } else {
                // 対応している言語以外の場合
                preferences.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_LANGUAGE, 2);
                return get(context, Locale.US);
            }
        } else {
            // 日本語
            if(savedLanguage == 1) {
                return get(context, Locale.JAPAN);
            }

            // 英語
            if(savedLanguage == 2) {
                return get(context, Locale.US);

                // フランス語
            } else if(savedLanguage == 3) {
                return get(context, Locale.FRANCE);

                // ドイツ語
            } else if(savedLanguage == 4) {
                return get(context, Locale.GERMANY);

                // 韓国語
            } else if(savedLanguage == 5) {
                return get(context, Locale.KOREA);

                // 中国語（繁体字）
            } else if(savedLanguage == 6) {
                return get(context, Locale.TRADITIONAL_CHINESE);

                // 中国語（簡体字）
            } else if(savedLanguage == 7) {
                return get(context, Locale.SIMPLIFIED_CHINESE);

                // その他は英語
            } else {
                return get(context, Locale.US);
            }
        }
    }

    /**
     * Also changes the process-wide default Locale, so Locale-dependent formatting elsewhere
     * follows the chosen language.
     */
    private static ContextWrapper get(Context context, Locale locale) {

        Configuration configuration = context.getResources().getConfiguration();
        Locale.setDefault(locale);

        // From Android N the locale list is set to this single locale, both as the default and on
        // the configuration, and a new context is built from it. Versions from JELLY_BEAN_MR1 use
        // setLocale alone. Before that, the resources are updated directly and the same context is
        // kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            context.getResources().updateConfiguration(configuration, null);
        }
        return new LocaleHelper(context);
    }
}
