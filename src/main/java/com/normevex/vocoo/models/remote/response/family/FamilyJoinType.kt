/*
 * Maps an integer join state to an enum value.
 */
package com.normevex.vocoo.models.remote.response.family

enum class FamilyJoinType(val value: Int) {
    UNKNOWN(0),
    JOIN(1),
    FULL(2),
    APPLY_JOIN(3),
    WAIT_AUDIT(4);

    companion object {
        /**
         * Null or unmatched integers yield UNKNOWN.
         */
        fun fromValue(integer: Int?): FamilyJoinType = entries.find { it.value == integer } ?: UNKNOWN
    }
}
