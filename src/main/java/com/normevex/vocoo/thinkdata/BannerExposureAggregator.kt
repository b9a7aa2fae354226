/*
 * Counts banner exposures in persisted preferences and reports them in batches as analytics
 * events. recordExposure adds one to the stored record whose six identity fields match, or appends
 * a new record with count 1. flush reports every positive count and then subtracts what it
 * reported, so exposures recorded during reporting carry over to the next flush. A single lock
 * serializes every load-modify-save step on the stored list.
 */
package com.normevex.vocoo.thinkdata

import com.normevex.vocoo.data.local.sp.AppPreferences
import common.utils.LogHelper

/**
 * 活动入口曝光需要用“入口位 + 入口标识”做聚合。
 * 仅 `entry_type == banner` 且 `entry_position in {home_banner, splash_banner, room_banner}` 时视为 banner 曝光。
 */
object BannerExposureAggregator {

    private const val TAG = "BannerExposureAggregator"
    private const val bannerEntryType = "banner"
    private val bannerPositions = setOf(
        "home_banner",
        "splash_banner",
        "room_banner",
    )

    private val lock = Any()

    /**
     * Both parts must hold; for example ("banner", "room_banner") is true and ("banner", "feed")
     * is false. recordExposure does not apply this check itself.
     */
    fun isBannerExposure(entryType: String, entryPosition: String): Boolean {
        return entryType == bannerEntryType && entryPosition in bannerPositions
    }

    /**
     * Returns true once the list is saved and false on any exception, which is logged. Missing
     * params become "", and a blank room_id becomes null, so blank and absent rooms aggregate
     * together.
     */
    fun recordExposure(params: Map<String, Any?>): Boolean {
        return runCatching {
            val record = BannerExposureRecord(
                entryId = params["entry_id"]?.toString().orEmpty(),
                activityName = params["activity_name"]?.toString().orEmpty(),
                entryType = params["entry_type"]?.toString().orEmpty(),
                entryPosition = params["entry_position"]?.toString().orEmpty(),
                bannerIndex = toInteger(params["banner_index"]),
                roomId = params["room_id"]?.toString()?.takeIf { it.isNotBlank() },
                exposureCount = 1,
            )

            // Without the lock, two concurrent calls could load the same list, and one increment
            // would be lost when the second save overwrites the first.
            synchronized(lock) {
                val records = loadRecords().toMutableList()
                val index = records.indexOfFirst { item -> isSameRecord(item, record) }
                if (index >= 0) {
                    val existing = records[index]
                    // A negative stored count is treated as 0 before adding, so -2 becomes 1.
                    records[index] = existing.copy(
                        exposureCount = existing.exposureCount.coerceAtLeast(0) + 1,
                    )
                } else {
                    records += record
                }
                saveRecords(records)
            }
            true
        }.onFailure { throwable ->
            LogHelper.d(TAG, "record banner exposure failed: ${throwable.message}")
        }.getOrDefault(false)
    }

    fun flush() {
        runCatching {
            flushPending()
        }.onFailure { throwable ->
            LogHelper.d(TAG, "flush banner exposure crashed: ${throwable.message}")
        }
    }

    private fun flushPending() {
        // Takes a snapshot under the lock but sends the events outside it, so recordExposure is
        // not blocked while reporting runs.
        val records = synchronized(lock) {
            // Records with a count of zero or less are neither reported nor removed.
            loadRecords().filter { it.exposureCount > 0 }
        }
        if (records.isEmpty()) return

        // If any onEvent call throws, nothing is subtracted, and every pending count stays stored
        // for the next flush.
        runCatching {
            records.forEach { record ->
                ThinkingDataManager.onEvent("activity_entry_exposure", toParams(record))
            }
        }.onFailure { throwable ->
            LogHelper.d(TAG, "flush banner exposure failed: ${throwable.message}")
        }.onSuccess {
            // Subtract the reported counts; records exposed again meanwhile keep the difference
            synchronized(lock) {
                val remaining = loadRecords().toMutableList()
                records.forEach { pending ->
                    val index = remaining.indexOfFirst { item -> isSameRecord(item, pending) }
                    // A record that has vanished from storage in the meantime is skipped.
                    if (index >= 0) {
                        val current = remaining[index]
                        // For example, 3 was reported and storage now holds 5, so 2 remain. If
                        // storage holds 3, the result is 0 and the record is removed.
                        val nextCount = current.exposureCount - pending.exposureCount
                        if (nextCount > 0) {
                            remaining[index] = current.copy(exposureCount = nextCount)
                        } else {
                            remaining.removeAt(index)
                        }
                    }
                }
                saveRecords(remaining)
            }
        }
    }

    /**
     * Any exception while reading clears the stored value and returns an empty list, which
     * discards the unreported counts.
     */
    private fun loadRecords(): List<BannerExposureRecord> =
        runCatching {
            AppPreferences.getInstance().bannerExposureRecords.orEmpty()
        }.getOrElse { error ->
            LogHelper.d(TAG, "drop dirty banner exposure records: ${error.message}")
            runCatching { AppPreferences.getInstance().bannerExposureRecords = null }
            emptyList()
        }

    private fun saveRecords(records: List<BannerExposureRecord>) {
        // An empty list is stored as null, which clears the entry.
        AppPreferences.getInstance().bannerExposureRecords = records.ifEmpty { null }
    }

    private fun toParams(record: BannerExposureRecord): MutableMap<String, Any> {
        return HashMap<String, Any>().apply {
            put("entry_id", record.entryId)
            put("activity_name", record.activityName)
            put("entry_type", record.entryType)
            put("entry_position", record.entryPosition)
            // The optional banner_index and room_id are left out when they are null or blank.
            record.bannerIndex?.let { put("banner_index", it) }
            record.roomId?.takeIf { it.isNotBlank() }?.let { put("room_id", it) }
            // Reported as at least 1. flushPending only passes positive counts.
            put("exposure_count", record.exposureCount.coerceAtLeast(1))
        }
    }

    /**
     * Compares every field except exposureCount. A null bannerIndex does not match 0.
     */
    private fun isSameRecord(
        record: BannerExposureRecord,
        other: BannerExposureRecord,
    ): Boolean =
        record.entryId == other.entryId &&
            record.activityName == other.activityName &&
            record.entryType == other.entryType &&
            record.entryPosition == other.entryPosition &&
            record.bannerIndex == other.bannerIndex &&
            record.roomId == other.roomId

    /**
     * For example, 2.9 becomes 2 by truncation, "3" becomes 3, and "x" or a Boolean becomes null.
     */
    private fun toInteger(value: Any?): Int? =
        when (value) {
            is Int -> value
            is Number -> value.toInt()
            is String -> value.toIntOrNull()
            else -> null
        }
}
