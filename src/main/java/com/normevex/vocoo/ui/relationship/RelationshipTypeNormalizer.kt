/*
 * Maps loose relationship type values, whether numeric codes "1" to "4" or names in any case with
 * spaces or hyphens, to one of four canonical constants, and returns null for null, blank or
 * unknown input.
 */
package com.normevex.vocoo.ui.relationship

import java.util.Locale

object RelationshipTypeNormalizer {
    const val TYPE_HABIBI = "HABIBI"
    const val TYPE_BESTIE = "BESTIE"
    const val TYPE_CP = "CP"
    const val TYPE_CONFIDANT = "CONFIDANT"

    fun normalize(raw: String?): String? {
        // For example, " best-friend " becomes BEST_FRIEND and then BESTIE. Using Locale.US keeps
        // the uppercasing independent of the device locale.
        val trimmed = raw?.trim()?.uppercase(Locale.US)?.replace("-", "_")?.replace(" ", "_")
        val value = if (trimmed.isNullOrEmpty()) null else trimmed
        return when (value) {
            "1", TYPE_HABIBI -> TYPE_HABIBI
            "2", TYPE_BESTIE, "BEST_FRIEND", "BEST_FRIENDS" -> TYPE_BESTIE
            "3", TYPE_CP, "COUPLE", "COUPLES" -> TYPE_CP
            "4", TYPE_CONFIDANT -> TYPE_CONFIDANT
            else -> null
        }
    }
}
