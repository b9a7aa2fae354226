/*
 * Finds the current locale, either from a context or from the system, and builds a country code
 * and a display name from the system locale.
 */
package com.normevex.vocoo.utils

import android.content.Context
import android.content.res.Resources
import com.normevex.vocoo.App
import java.util.Locale

object LocaleHelper {

    private fun normalizeCountryCode(languageTag: String?): String {
        return when (languageTag?.lowercase(Locale.US)) {
            "tr" -> "TR"
            else -> "US"
        }
    }
    /**
     * Uses the first locale of the context's configuration, or the system locale when there is no
     * context or no locale.
     */
    fun getLocale(context: Context? = App.projectContext): Locale {
        return context?.resources?.configuration?.locales?.get(0) ?: getSystemLocale()
    }

    private fun getSystemLocale(): Locale {
        return Resources.getSystem().configuration.locales[0]
    }

    fun getSystemCountry(): SystemCountry {
        val locale = getSystemLocale()
        // When the system locale has no country, language "tr" maps to TR and any other language,
        // or none, maps to US.
        val countryCode = locale.country.takeIf { it.isNotBlank() }
            ?: normalizeCountryCode(locale.language)
        val normalizedCode = countryCode.uppercase(Locale.US)
        // The code comes from the system locale, but the name is shown in the app's locale, and
        // the code itself is used when no name is found.
        val countryName = Locale("", normalizedCode)
            .getDisplayCountry(getLocale())
            .takeIf { it.isNotBlank() }
            ?: normalizedCode

        return SystemCountry(
            code = normalizedCode,
            name = countryName
        )
    }

    data class SystemCountry(
        val code: String,
        val name: String
    )
}
