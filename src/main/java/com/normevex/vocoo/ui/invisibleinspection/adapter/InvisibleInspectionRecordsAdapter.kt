/*
 * Binds each inspection record to one list row, turning raw server fields into display text.
 * onBindViewHolder fills every text view through a localized format resource and relies on small
 * helpers that substitute fallback text for blank, null or non-positive values. Entry times go
 * through formatEnteredTime, which uses daysBetween, isSameDay and isSameYear to choose between
 * the time alone, a weekday plus the time, or a day/month date with or without a two-digit year.
 * Durations become zero-padded hours, minutes and seconds.
 */
package com.normevex.vocoo.ui.invisibleinspection.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ItemInvisibleInspectionRecordBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.response.InvisibleInspectionRecord
import com.normevex.vocoo.utils.ImageHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class InvisibleInspectionRecordsAdapter :
    BaseViewBindingQuickAdapter<InvisibleInspectionRecord, ItemInvisibleInspectionRecordBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): ItemInvisibleInspectionRecordBinding {
        return ItemInvisibleInspectionRecordBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemInvisibleInspectionRecordBinding>,
        position: Int,
        item: InvisibleInspectionRecord?,
    ) {
        val record = item ?: return
        val binding = holder.binding
        // The 8 dp corner radius is converted to pixels before loading, and ic_avatar2 is the
        // placeholder.
        ImageHelper.loadRoundCornerWithSize(
            imageView = binding.roomCover,
            url = record.room_cover,
            placeholder = R.drawable.ic_avatar2,
            radius = 8.dpToPxApp(),
        )
        binding.roomName.text = valueOrDash(record.room_name)
        // Each labelled field inserts its value into a format string resource, so that resource
        // needs exactly one placeholder that accepts a String.
        binding.roomId.text = String.format(
            getFormattedString(R.string.invisible_inspection_room_id),
            valueOrDash(record.rid),
        )
        binding.roomOwner.text = String.format(
            getFormattedString(R.string.invisible_inspection_room_owner),
            valueOrDash(record.room_owner_name),
        )
        binding.reason.text = String.format(
            getFormattedString(R.string.invisible_inspection_reason),
            reasonText(record.reason),
        )
        binding.enteredAt.text = String.format(
            getFormattedString(R.string.invisible_inspection_entered_at),
            formatEnteredTime(record.entered_at),
        )
        binding.duration.text = String.format(
            getFormattedString(R.string.invisible_inspection_duration),
            formatDuration(record.duration_seconds),
        )
    }

    /**
     * A null, empty or whitespace-only value is replaced by the unknown-reason string resource.
     */
    private fun valueOrDash(value: String?): String {
        return value?.takeIf { it.isNotBlank() } ?: getFormattedString(R.string.invisible_inspection_reason_unknown)
    }

    private fun reasonText(reason: Int?): String {
        // Only codes 1 to 5 have their own text; null and every other number fall back to the
        // unknown-reason string.
        return when (reason) {
            1 -> getFormattedString(R.string.invisible_inspection_reason_guard)
            2 -> getFormattedString(R.string.invisible_inspection_reason_exception)
            3 -> getFormattedString(R.string.invisible_inspection_reason_disturb)
            4 -> getFormattedString(R.string.invisible_inspection_reason_rank)
            5 -> getFormattedString(R.string.invisible_inspection_reason_close)
            else -> getFormattedString(R.string.invisible_inspection_reason_unknown)
        }
    }

    private fun formatEnteredTime(raw: String?): String {
        // A null or non-numeric string gives the unknown-reason text, while zero or a negative
        // number gives the not-available text.
        val timestamp = raw?.toLongOrNull() ?: return getFormattedString(R.string.invisible_inspection_reason_unknown)
        if (timestamp <= 0) {
            return getFormattedString(R.string.invisible_inspection_na)
        }
        // Values up to 1e11 are taken as seconds, larger ones as milliseconds.
        val millis = if (timestamp > 100_000_000_000L) timestamp else timestamp * 1000
        val target = Calendar.getInstance().apply { timeInMillis = millis }
        val now = Calendar.getInstance()
        // Every result ends with this 24-hour time, formatted with Locale.US so the digits stay
        // ASCII.
        val timePart = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date(millis))
        val dayDiff = daysBetween(now, target)

        // The branches are checked in order. A future day gives -1 and a day a week or more back
        // gives 7, so both fall through to the date formats. For example, 23:00 yesterday, viewed
        // at 01:00 today, counts as 1 day and shows the weekday.
        return when {
            isSameDay(now, target) -> timePart
            dayDiff in 1..6 -> "${weekdayName(target)} $timePart"
            isSameYear(now, target) -> "${SimpleDateFormat("dd/MM", Locale.US).format(Date(millis))} $timePart"
            else -> "${SimpleDateFormat("dd/MM/yy", Locale.US).format(Date(millis))} $timePart"
        }
    }

    private fun formatDuration(raw: String?): String {
        // A null or unparseable value is treated as 0 and, like any non-positive count, shows the
        // not-available text.
        val totalSeconds = raw?.toLongOrNull() ?: 0L
        if (totalSeconds <= 0L) {
            return getFormattedString(R.string.invisible_inspection_na)
        }
        // Hours do not wrap at 24: 3725 gives 01:02:05 and 90000 gives 25:00:00.
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    }

    // Whole days from target up to base; -1 if target falls on a later day, capped at MAX_DAYS.
    private fun daysBetween(base: Calendar, target: Calendar): Long {
        // Both copies are moved to local midnight so only calendar days are compared; the
        // Calendars passed in are left unchanged.
        val start = (base.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val end = (target.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        if (end.after(start)) return -1
        var count = 0L
        // Steps the target forward one day at a time toward the base day, so even a target a year
        // back costs at most seven iterations.
        while (end.before(start) && count < MAX_DAYS) {
            end.add(Calendar.DAY_OF_YEAR, 1)
            count += 1
        }
        return count
    }

    private fun weekdayName(calendar: Calendar): String {
        // Returns a fixed label for each Calendar day-of-week constant and an empty string for any
        // other value.
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> "星期一"
            Calendar.TUESDAY -> "星期二"
            Calendar.WEDNESDAY -> "星期三"
            Calendar.THURSDAY -> "星期四"
            Calendar.FRIDAY -> "星期五"
            Calendar.SATURDAY -> "星期六"
            Calendar.SUNDAY -> "星期日"
            else -> ""
        }
    }

    /**
     * Year and day of year are both compared, so the same date in different years is not the same
     * day.
     */
    private fun isSameDay(first: Calendar, second: Calendar): Boolean {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
            && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    private fun isSameYear(first: Calendar, second: Calendar): Boolean {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
    }

    companion object {
        private const val MAX_DAYS = 7L
    }
}
