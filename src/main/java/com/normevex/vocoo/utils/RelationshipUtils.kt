/*
 * Parses relationship fields from the server, such as protection state, relation type and
 * establishment time, into typed values. It also works out slot counts and sorts relationships by
 * intimacy. parseEstablishedAt turns seconds or milliseconds into epoch seconds, and both
 * isEstablishedBefore and the sort comparator use it.
 */
package com.normevex.vocoo.utils

import com.normevex.vocoo.models.remote.response.relationship.RelationshipResponse
import java.math.BigInteger
import java.util.Locale
import kotlin.math.max

object RelationshipUtils {
    val instance: RelationshipUtils get() = this
    const val MIN_SLOTS = 3
    const val CP_TYPE_VALUE = 6

    enum class ProtectionState {
        PROTECTION,
        NORMAL,
        DECAYING,
        AT_RISK,
        UNKNOWN
    }

    data class SlotSummary(
        val totalSlots: Int,
        val occupiedSlots: Int,
        val maxExtraSlots: Int?,
        val availableExtraSlots: Int?,
        val freeSlots: Int,
        val canExpand: Boolean
    )

    /**
     * Blank or non-numeric values count as zero, so those items sort after any item with a
     * positive intimacy.
     */
    private fun parseBigIntegerOrZero(value: String?): BigInteger {
        val normalized = value?.trim().orEmpty()
        return normalized.toBigIntegerOrNull() ?: BigInteger.ZERO
    }

    /**
     * Trims the value and ignores case; null or any unknown text maps to UNKNOWN.
     */
    fun parseProtectionState(raw: String?): ProtectionState {
        return when (raw?.trim()?.uppercase(Locale.US)) {
            "NORMAL" -> ProtectionState.NORMAL
            "PROTECTION" -> ProtectionState.PROTECTION
            "AT_RISK" -> ProtectionState.AT_RISK
            "DECAYING" -> ProtectionState.DECAYING
            else -> ProtectionState.UNKNOWN
        }
    }

    /**
     * A label is returned only when relationType is CP_TYPE_VALUE. COUPLE and CP both give "CP",
     * and unknown text gives null.
     */
    fun normalizeRelationType(relationType: Int?, rawType: String?): String? {
        if (relationType != CP_TYPE_VALUE) return null
        return when (rawType?.trim()?.uppercase(Locale.US)) {
            "BESTIE" -> "BESTIE"
            "HABIBI" -> "HABIBI"
            "CP", "COUPLE" -> "CP"
            "CONFIDANT" -> "CONFIDANT"
            else -> null
        }
    }

    fun isEstablishedBefore(
        establishedAt: String?,
        nowSeconds: Long = System.currentTimeMillis() / 1000L
    ): Boolean {
        val established = parseEstablishedAt(establishedAt) ?: return false
        return established <= nowSeconds
    }

    fun parseEstablishedAt(establishedAt: String?): Long? {
        // Null, non-numeric or non-positive values give null.
        val raw = establishedAt?.trim()?.toLongOrNull() ?: return null
        if (raw <= 0L) return null
        // Values above 10^12 count as milliseconds, so 1700000000000 becomes 1700000000 seconds.
        return if (raw > 1_000_000_000_000L) raw / 1000L else raw
    }

    fun computeSlotSummary(
        occupiedSlots: Int?,
        totalSlots: Int?,
        maxExtraSlots: Int?,
        fallbackOccupied: Int
    ): SlotSummary {
        // Total slots never go below MIN_SLOTS. Occupied is at least fallbackOccupied and is held
        // between 0 and total.
        val total = max(MIN_SLOTS, totalSlots ?: MIN_SLOTS)
        val occupied = max(occupiedSlots ?: fallbackOccupied, fallbackOccupied)
            .coerceAtLeast(0)
            .coerceAtMost(total)
        val max = maxExtraSlots?.coerceAtLeast(0)
        // Extra slots owned are the slots above MIN_SLOTS. For example, occupied 2, total 5, max 4
        // and fallback 3 give occupied 3, extraOwned 2, available 2, free 2, and canExpand true.
        val extraOwned = max(0, total - MIN_SLOTS)
        // When maxExtraSlots is null, available stays null and canExpand is false.
        val available = max?.let { maxValue -> (maxValue - extraOwned).coerceAtLeast(0) }
        val free = (total - occupied).coerceAtLeast(0)
        val canExpand = (available ?: 0) > 0
        return SlotSummary(
            totalSlots = total,
            occupiedSlots = occupied,
            maxExtraSlots = max,
            availableExtraSlots = available,
            freeSlots = free,
            canExpand = canExpand
        )
    }

    fun sortByIntimacy(items: List<RelationshipResponse>): List<RelationshipResponse> {
        return items.sortedWith(
            compByIntimacyDescThenEstablishedDesc()
        )
    }

    private fun compByIntimacyDescThenEstablishedDesc(): Comparator<RelationshipResponse> =
        Comparator { a, b ->
            val intimacyA = parseBigIntegerOrZero(a.intimacyValue)
            val intimacyB = parseBigIntegerOrZero(b.intimacyValue)
            val cmpIntimacy = intimacyB.compareTo(intimacyA)
            if (cmpIntimacy != 0) return@Comparator cmpIntimacy

            // A missing or invalid timestamp becomes Long.MIN_VALUE, so among equal intimacy it
            // sorts after dated items, with the newest first.
            val tsA = parseEstablishedAt(a.establishedAt) ?: Long.MIN_VALUE
            val tsB = parseEstablishedAt(b.establishedAt) ?: Long.MIN_VALUE
            tsB.compareTo(tsA)
        }

}
