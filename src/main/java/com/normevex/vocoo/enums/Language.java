/*
 * Lists the languages the app can switch to, each with a short code, a display label and a Locale;
 * getEntries returns the constants in declaration order, System first.
 */
package com.normevex.vocoo.enums;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.ktx.ResourceUtilsKt;

import java.util.Locale;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Language {
    /**
     * The default Locale is read once, when the enum class initializes, so a later change of the
     * device locale does not update System.
     */
    System("system", "system", Locale.getDefault()), // 系统
    /**
     * Labels are looked up in string resources at class initialization and then fixed, so they
     * stay in whatever language was active at that moment.
     */
    En("en", ResourceUtilsKt.getString(AppResources.StringIds.language_english), new Locale("en", "US")), // 英语
    Tr("tr", ResourceUtilsKt.getString(AppResources.StringIds.language_turkish), new Locale("tr", "TR")), // 土耳其语
    Ar("ar", ResourceUtilsKt.getString(AppResources.StringIds.language_arabic), new Locale("ar", "AR")), // 阿拉伯语
    ;

    Language(String code, String displayName, Locale locale) {
        this.code = code;
        this.displayName = displayName;
        this.locale = locale;
    }

    private final String displayName;
    private final String code;
    private final Locale locale;

    @NotNull
    public final String getDisplayName() {
        return this.displayName;
    }

    @NotNull
    public final String getCode() {
        return this.code;
    }

    @NotNull
    public final Locale getLocale() {
        return this.locale;
    }

    @NotNull
    private static final EnumEntries<Language> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Language> getEntries() {
        return entries;
    }
}
