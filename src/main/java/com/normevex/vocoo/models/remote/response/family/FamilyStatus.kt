/*
 * Maps an integer family status code to an enum value, with UNKNOWN for null or unmatched codes.
 */
package com.normevex.vocoo.models.remote.response.family

enum class FamilyStatus(val value: Int) {
    UNKNOWN(0),
    PENDING_AUDIT(1),
    ACTIVE(2),
    REJECTED(3),
    DISSOLVED(4);

    /**
     * True only for ACTIVE.
     */
    val isEditable: Boolean
        get() = this == ACTIVE

    companion object {
        fun fromValue(integer: Int?): FamilyStatus = entries.find { it.value == integer } ?: UNKNOWN
    }
}
