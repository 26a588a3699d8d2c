/*
 * Builds a context whose resources resolve in a chosen locale and returns it wrapped in
 * LocaleContextWrapper.
 */
package app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleContextWrapper extends ContextWrapper {
    public LocaleContextWrapper(Context context) {
        super(context);
    }

    /**
     * Change language setting.
     */
    public static LocaleContextWrapper withLocale(Context context, Locale locale) {
        // Besides the returned context, this changes process-wide defaults. It always calls
        // Locale.setDefault, and on API 24 and later also LocaleList.setDefault, so later
        // default-locale formatting follows the chosen locale.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale.setDefault(locale);
        LocaleContextWrapper localeContextWrapper;
        // On API 24 and later the configuration also gets a one-element locale list, which
        // resource lookup there uses.
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(locale);
            LocaleList.getDefault();
            LocaleList b = new LocaleList(new Locale[]{locale});
            LocaleList.setDefault(b);
            configuration.setLocales(b);
            localeContextWrapper = new LocaleContextWrapper(context.createConfigurationContext(configuration));
        } else {
            configuration.setLocale(locale);
            localeContextWrapper = new LocaleContextWrapper(context.createConfigurationContext(configuration));
        }
        return localeContextWrapper;
    }
}
