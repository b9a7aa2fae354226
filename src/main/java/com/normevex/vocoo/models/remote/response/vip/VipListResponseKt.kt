@file:JvmName("VipListResponseKt")

package com.normevex.vocoo.models.remote.response.vip

import com.normevex.vocoo.enums.Language
import com.normevex.vocoo.utils.LanguageUtils

// Picks the localized name for the user's chosen language, falling back to English.
fun Name.getText(): String {
    val userLanguage = LanguageUtils.getUserSetLanguage()
    // Names match ignoring case, so "tr" selects Tr; an unmatched setting selects En.
    val language = Language.entries.firstOrNull { it.name.equals(userLanguage, true) } ?: Language.En
    // Every entry except Tr and Ar returns en.
    return when (language) {
        Language.Tr -> this.tr
        Language.En -> this.en
        Language.Ar -> this.ar
        else -> this.en
    }
}
