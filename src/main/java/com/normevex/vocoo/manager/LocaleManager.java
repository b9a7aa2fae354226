/*
 * Applies the saved language both as the JVM default locale and to resource lookups. init stores a
 * context and applies the saved language. applyLanguage builds a localized context for
 * ResourceHelper, and wrapContext returns a localized copy of a given context.
 */
package com.normevex.vocoo.manager;

import android.content.Context;
import android.content.res.Configuration;

import com.normevex.vocoo.utils.LanguageUtils;
import com.normevex.vocoo.utils.ResourceHelper;

import java.util.Locale;

public class LocaleManager {
    private static volatile LocaleManager instance;
    private Context context;

    public static LocaleManager getInstance() {
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null) {
                    instance = new LocaleManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // init must run before any applyLanguage call, because applyLanguage reads this field.
        this.context = context;
        applyLanguage(LanguageUtils.getSavedLanguage());
    }

    public Context wrapContext(Context context) {
        String lang = LanguageUtils.resolveSavedLanguage(context);
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        // The configuration comes from the passed context, not from the one stored by init, so
        // wrapContext works before init.
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public void applyLanguage(String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);

        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        ResourceHelper.setAppContext(context.createConfigurationContext(config));
    }
}
