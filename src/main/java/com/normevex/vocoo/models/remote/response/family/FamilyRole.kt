/*
 * Maps an integer member role to an enum value.
 */
package com.normevex.vocoo.models.remote.response.family

enum class FamilyRole(val value: Int) {
    UNKNOWN(0),
    LEADER(1),
    VICE_LEADER(2),
    MEMBER(3);

    companion object {
        /**
         * Null or unmatched codes give UNKNOWN.
         */
        fun fromValue(integer: Int?): FamilyRole = entries.find { it.value == integer } ?: UNKNOWN
    }
}
