/*
 * Turns a stored relationship timestamp into localized text: either how long ago it was
 * (formatElapsed) or how much time is left until it (formatTimeLeft). Both methods parse the
 * string through RelationshipUtils and compare the result, as epoch seconds, with the current
 * clock. Each picks the largest fitting unit (minute, hour or day) and passes the count both as
 * the plural quantity and as the format argument. A timestamp that does not parse yields the
 * unknown-time string.
 */
package com.normevex.vocoo.ui.relationship.adapter

import android.view.View
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.utils.RelationshipUtils
import kotlin.math.ceil

/**
 * 关系页时间展示。
 */
object RelativeTimeFormatter {
    /**
     * Unit sizes in seconds are 60, 3600 and 86400. The when branches test them in ascending
     * order, so the first bound that exceeds the span picks the unit.
     */
    private const val SECONDS_PER_MINUTE = 60L
    private const val SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60L
    private const val SECONDS_PER_DAY = SECONDS_PER_HOUR * 24L

    /**
     * 已关联时长
     */
    fun formatElapsed(anchor: View, establishedAt: String?): String {
        val startSec = RelationshipUtils.instance.parseEstablishedAt(establishedAt)
        if (startSec != null) {
            val nowSec = System.currentTimeMillis() / 1000L
            // A start time in the future would give a negative span; clamping it to zero makes it
            // show as just now.
            val elapsed = (nowSec - startSec).coerceAtLeast(0L)
            return when {
                elapsed < SECONDS_PER_MINUTE -> anchor.context.getString(AppResources.StringIds.justNow)
                // Counts are floored, so 3599 s gives 59 minutes and 90000 s gives 1 day.
                elapsed < SECONDS_PER_HOUR -> anchor.resources.getQuantityString(
                    AppResources.PluralIds.elapsedMinutes,
                    (elapsed / SECONDS_PER_MINUTE).coerceAtLeast(1L).toInt(),
                    (elapsed / SECONDS_PER_MINUTE).coerceAtLeast(1L).toInt()
                )

                elapsed < SECONDS_PER_DAY -> anchor.resources.getQuantityString(
                    AppResources.PluralIds.elapsedHours,
                    (elapsed / SECONDS_PER_HOUR).coerceAtLeast(1L).toInt(),
                    (elapsed / SECONDS_PER_HOUR).coerceAtLeast(1L).toInt()
                )

                else -> anchor.resources.getQuantityString(
                    AppResources.PluralIds.elapsedDays,
                    (elapsed / SECONDS_PER_DAY).coerceAtLeast(1L).toInt(),
                    (elapsed / SECONDS_PER_DAY).coerceAtLeast(1L).toInt()
                )
            }
        }
        return anchor.context.getString(AppResources.StringIds.unknownTime)
    }

    /**
     * 剩余时长
     */
    fun formatTimeLeft(anchor: View, lastScoredAt: String?): String {
        val anchorSec = RelationshipUtils.instance.parseEstablishedAt(lastScoredAt)
        if (anchorSec != null) {
            val nowSec = System.currentTimeMillis() / 1000L
            val diff = anchorSec - nowSec
            // 此后 diff > 0，向上取整后的分钟/小时/天都 >= 1
            if (diff <= 0L) return anchor.context.getString(AppResources.StringIds.expired)
            return when {
                diff < SECONDS_PER_MINUTE -> anchor.context.getString(AppResources.StringIds.lessThanOneMinute)
                diff < SECONDS_PER_HOUR -> {
                    // Counts round up, so 61 s left shows 2 minutes and 3599 s shows 60 minutes,
                    // while 3601 s falls into the hour branch as 2 hours.
                    val minutes = ceil(diff.toDouble() / SECONDS_PER_MINUTE).toInt()
                    anchor.resources.getQuantityString(
                        AppResources.PluralIds.leftMinutes,
                        minutes,
                        minutes
                    )
                }

                diff < SECONDS_PER_DAY -> {
                    val hours = ceil(diff.toDouble() / SECONDS_PER_HOUR).toInt()
                    anchor.resources.getQuantityString(
                        AppResources.PluralIds.leftHours,
                        hours,
                        hours
                    )
                }

                else -> {
                    // Example: 86401 s left gives ceil(1.00001), which is 2 days.
                    val days = ceil(diff.toDouble() / SECONDS_PER_DAY).toInt()
                    anchor.resources.getQuantityString(
                        AppResources.PluralIds.leftDays,
                        days,
                        days
                    )
                }
            }
        }
        // A null or unparsable time shows the unknown-time text.
        return anchor.context.getString(AppResources.StringIds.unknownTime)
    }
}
