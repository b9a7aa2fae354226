/*
 * Flattens activity room groups into the rows of the activity list. Each group that has at least
 * one activity yields a header row with a date label, then one row per activity. A group with a
 * null or empty list yields nothing. The label's date comes from the group's own date string, or
 * else from its activities' start times. It is then shown as today, tomorrow, a weekday name
 * within the current week, day/month within this year, or the full date.
 */
package com.normevex.vocoo.ui.activitycenter

import com.normevex.vocoo.AppResources
import com.normevex.vocoo.App
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomGroup
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo
import com.normevex.vocoo.utils.LanguageUtils
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields

object ActivityItemMapper {
    /**
     * Used for dates in the current year; dates in other years add the year.
     */
    private val DAY_MONTH_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM")
    private val FULL_DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")

    fun buildItems(groups: List<ActivityCenterRoomGroup>): List<ActivityListItem> {
        // flatMap keeps the groups in their input order, and each header comes just before its own
        // activities.
        return groups.flatMap { group ->
            val activities = group.list ?: emptyList()
            if (activities.isEmpty()) {
                emptyList()
            } else {
                buildList {
                    add(ActivityListItem.HeaderItem(getDateLabel(group, activities)))
                    addAll(activities.map { ActivityListItem.ActivityItem(it) })
                }
            }
        }
    }

    // Falls back to the first activity start time when the group has no parsable date.
    private fun getDateLabel(
        group: ActivityCenterRoomGroup,
        activities: List<ActivityCenterRoomInfo>
    ): String {
        // The group date wins over start times. Otherwise the first activity with a positive start
        // time is used. If neither gives a date, the header title is an empty string.
        val targetDate = parseGroupDate(group) ?: activities.firstNotNullOfOrNull { it.start_time?.toZoneAwareLocalDate()  } ?: return ""
        val today = LocalDate.now()
        // The branches are checked in order, so today and tomorrow win over the weekday name. A
        // past day earlier in the same week still gets its weekday name, not a date.
        return when {
            targetDate == today -> getFormattedString(AppResources.StringIds.today)
            targetDate == today.plusDays(1) -> getFormattedString(AppResources.StringIds.tomorrow)
            isSameWeek(targetDate, today) -> getDayName(targetDate.dayOfWeek)
            targetDate.year == today.year -> getFormattedString(AppResources.StringIds.dateLabel, DAY_MONTH_FORMAT.format(targetDate))
            else -> getFormattedString(AppResources.StringIds.dateLabel, FULL_DATE_FORMAT.format(targetDate))
        }
    }

    private fun parseGroupDate(group: ActivityCenterRoomGroup): LocalDate? {
        // LocalDate.parse accepts only ISO yyyy-MM-dd text. A parse exception becomes null, so the
        // start-time fallback is used.
        return runCatching {
            group.date?.takeIf { it.isNotBlank() }?.let(LocalDate::parse)
        }.getOrNull()
    }

    private fun isSameWeek(targetDate: LocalDate, today: LocalDate): Boolean {
        // The week-based year is compared along with the week number, so a week that spans New
        // Year still matches itself. For example, with a Monday start a coming Sunday is in the
        // same week, but with a Sunday start it falls into the next week and gets dd/MM.
        val weekFields = WeekFields.of(getWeekStartDay(), 1)
        return targetDate.get(weekFields.weekBasedYear()) == today.get(weekFields.weekBasedYear()) &&
            targetDate.get(weekFields.weekOfWeekBasedYear()) == today.get(weekFields.weekOfWeekBasedYear())
    }

    // Weeks start on Sunday for Arabic, Monday otherwise.
    private fun getWeekStartDay(): DayOfWeek {
        return if (LanguageUtils.resolveSavedLanguage(App.app) == ARABIC_LANGUAGE) {
            DayOfWeek.SUNDAY
        } else {
            DayOfWeek.MONDAY
        }
    }

    private fun getDayName(dayOfWeek: DayOfWeek): String {
        return when (dayOfWeek) {
            DayOfWeek.MONDAY -> getFormattedString(AppResources.StringIds.monday)
            DayOfWeek.TUESDAY -> getFormattedString(AppResources.StringIds.tuesday)
            DayOfWeek.WEDNESDAY -> getFormattedString(AppResources.StringIds.wednesday)
            DayOfWeek.THURSDAY -> getFormattedString(AppResources.StringIds.thursday)
            DayOfWeek.FRIDAY -> getFormattedString(AppResources.StringIds.friday)
            DayOfWeek.SATURDAY -> getFormattedString(AppResources.StringIds.saturday)
            DayOfWeek.SUNDAY -> getFormattedString(AppResources.StringIds.sunday)
        }
    }

    private fun Long.toZoneAwareLocalDate(): LocalDate? {
        // The value is read as epoch seconds in the device zone, and zero or negative values count
        // as missing.
        return this.takeIf { it > 0 }
            ?.let { Instant.ofEpochSecond(it).atZone(ZoneId.systemDefault()).toLocalDate() }
    }

    private const val ARABIC_LANGUAGE = "ar"
}
