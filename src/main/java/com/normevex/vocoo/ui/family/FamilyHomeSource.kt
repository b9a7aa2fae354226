/*
 * Maps a stored source string to a home page source; null and unrecognized strings both resolve to
 * OWNER_HOME.
 */
package com.normevex.vocoo.ui.family

internal enum class FamilyHomeSource(val value: String) {
    OWNER_HOME("owner_home"),
    PUBLIC_DETAIL("public_detail");

    companion object {
        fun fromValue(value: String?): FamilyHomeSource {
            return entries.firstOrNull { it.value == value } ?: OWNER_HOME
        }
    }
}
