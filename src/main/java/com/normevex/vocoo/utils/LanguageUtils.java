/*
 * Decides which language code the app uses and reads locale details from the device. A saved
 * choice wins first, then the device language if it is one of the three supported codes, then
 * English. The supported languages are a fixed list built anew on each call. Saving goes through
 * AppSettings.LanguageStore, with the App instance as the context.
 */
package com.normevex.vocoo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.normevex.vocoo.App;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.models.local.LanguageCountry;
import com.normevex.vocoo.settings.AppSettings;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 语言相关工具类
 */
public class LanguageUtils {


    /**
     * An exact, case-sensitive match on the bare code, so "ar" passes while "ar_EG" or "AR" does
     * not; an empty or null code is rejected.
     */
    private static boolean isSupportedLanguage(String language) {

        if (TextUtils.isEmpty(language)) {
            return false;
        }
        ArrayList<LanguageCountry> list = getSupportedLanguages();
        for (LanguageCountry languageCountry : list) {
            if (languageCountry != null && language.equals(languageCountry.getLanguage())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds a new list on each call, so callers may change it without affecting later calls.
     */
    public static ArrayList<LanguageCountry> getSupportedLanguages() {
        ArrayList<LanguageCountry> languages = new ArrayList<>();
        languages.add(new LanguageCountry(AppResources.DrawableRes.languageEnglishIcon, "English", "en"));
        languages.add(new LanguageCountry(AppResources.DrawableRes.languageOtherIcon, "Türkiye", "tr"));
        languages.add(new LanguageCountry(AppResources.DrawableRes.languageOtherIcon,"العربية", "ar"));
        return languages;
    }


    public static String getCurrentLanguageCode() {
        return getLanguageCode(App.getApp());
    }


    /**
     * The context is only checked for null; the code comes from the default locale, with "en" when
     * that is empty.
     */
    public static String getLanguageCode(Context context) {
        if (context == null) {
            return "en";
        }
        String currentLanguage = Locale.getDefault().getLanguage();
        return TextUtils.isEmpty(currentLanguage) ? "en" : currentLanguage;
    }


    public static String getCurrentLocale() {
        return getLocaleTag(App.getApp());
    }


    /**
     * For example, Turkish in Turkey gives "tr_TR", a locale with no country gives "tr", and an
     * empty language gives "en_US".
     */
    private static String getLocaleTag(Context context) {
        if (context == null) {
            return "en_US";
        }
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        if (TextUtils.isEmpty(lang)) {
            return "en_US";
        }
        if (TextUtils.isEmpty(country)) {
            return lang;
        }
        return lang + "_" + country;
    }


    public static String getSavedLanguage() {
        return resolveSavedLanguage(App.getApp());
    }

    public static String getUserSetLanguage() {
        return getSavedLanguage();
    }


    /**
     * For example, with nothing saved on a French device, "fr" is not in the list, so "en" is
     * returned; on a Turkish device, "tr" is returned.
     */
    public static String resolveSavedLanguage(Context context) {
        String saved = AppSettings.LanguageStore.Companion.getLanguage(context);
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        String currentLanguage = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(currentLanguage) && isSupportedLanguage(currentLanguage)) {
            return currentLanguage;
        }
        return "en";
    }


    /**
     * Empty input is ignored, so this method can never clear an earlier saved choice.
     */
    public static void saveLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        AppSettings.LanguageStore.Companion.saveLanguage(App.getApp(), language);
    }
}
