/*
 * Lists room visitor records: nickname, avatar, a gender and age tag, decorations, a role badge,
 * an entry time and an entry count. The entry time arrives as a string. parseTimeMillis turns it
 * into epoch milliseconds, and formatEnterTime then picks a today, yesterday, same-year or
 * full-date label by comparing calendars in the device's default time zone. submitVisitors
 * replaces the list with a copy of the given items. onViewRecycled stops the avatar animation and
 * clears the decorations of rows leaving the screen.
 */
package com.normevex.vocoo.ui.chatroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.AdapterItemChatRoomVisitorRecordBinding
import com.normevex.vocoo.enums.UserRole
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.models.remote.response.RoomVisitorInfo
import com.normevex.vocoo.utils.BidiTextFormatter
import com.normevex.vocoo.utils.ResourceHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ChatRoomVisitorListAdapter : BaseViewBindingQuickAdapter<RoomVisitorInfo, AdapterItemChatRoomVisitorRecordBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): AdapterItemChatRoomVisitorRecordBinding {
        return AdapterItemChatRoomVisitorRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<AdapterItemChatRoomVisitorRecordBinding>,
        position: Int,
        item: RoomVisitorInfo?
    ) {
        val visitor = item ?: return
        val binding = holder.binding
        val user = visitor.user_info
        val base = user?.user_base_info

        // setNickname receives the user even when it is null, while the avatar is bound only for a
        // non-null user.
        binding.memberName.setNickname(user)
        if (user != null) {
            binding.avatar.bindAvatar(user)
        }

        // Visibility is set in both branches because a recycled row may still show the tag from
        // the previous visitor.
        if (base != null) {
            binding.genderAgeTag.isVisible = true
            binding.genderAgeTag.setGenderAndAge(base.gender, base.birthday)
        } else {
            binding.genderAgeTag.isVisible = false
        }

        binding.userDecorations.setUserInfo(user)

        // Only the owner and admin role values show a badge. Any other value, including null,
        // hides the icon so a reused row does not keep an old badge.
        when (visitor.role) {
            UserRole.OWNER.value -> {
                binding.roleIcon.isVisible = true
                binding.roleIcon.setImageResource(AppResources.drawable.identify_owner2)
            }
            UserRole.ADMIN.value -> {
                binding.roleIcon.isVisible = true
                binding.roleIcon.setImageResource(AppResources.drawable.identify_room_admin2)
            }
            else -> {
                binding.roleIcon.isVisible = false
            }
        }

        val timeValue = formatEnterTime(visitor.enter_time)
        binding.visitTime.text = timeValue

        // A missing count is shown as 0.
        val enterCountVal = visitor.enter_count ?: 0
        binding.enterCount.text = ResourceHelper.getFormattedString(AppResources.string.enterCount_format2, enterCountVal)
    }

    private fun formatEnterTime(timeString: String?): String {
        if (timeString.isNullOrBlank()) return ""

        // A string that matches no known format is shown as received, only wrapped for
        // bidirectional text.
        val timestamp = parseTimeMillis(timeString) ?: return BidiTextFormatter.wrapDateTime(timeString)

        // Despite its name, this calendar holds the visit moment, and nowCalendar holds the
        // current time.
        val todayCalendar = Calendar.getInstance()
        todayCalendar.timeInMillis = timestamp
        val nowCalendar = Calendar.getInstance()

        // Locale.US keeps the digits and separators fixed whatever the device locale is.
        val timeLabel = BidiTextFormatter.wrapDateTime(SimpleDateFormat("HH:mm", Locale.US).format(Date(timestamp)))

        if (isSameDay(todayCalendar, nowCalendar)) {
            return ResourceHelper.getFormattedString(AppResources.string.visitor_time_today, timeLabel)
        }

        // The day is subtracted through Calendar, so a visit on the last day of the previous year
        // still counts as yesterday on the first day of the new one, where comparing DAY_OF_YEAR
        // alone would fail.
        if (isYesterday(todayCalendar, nowCalendar)) {
            return ResourceHelper.getFormattedString(AppResources.string.visitor_time_yesterday, timeLabel)
        }

        // An older visit in the same year shows day, month and time. A visit from an earlier year
        // shows day, month and year without the time.
        if (todayCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
            val pattern = "dd-MM HH:mm"
            val formatted = SimpleDateFormat(pattern, Locale.US).format(Date(timestamp))
            return BidiTextFormatter.wrapDateTime(formatted)
        }

        val pattern = "dd-MM-yyyy"
        val formatted = SimpleDateFormat(pattern, Locale.US).format(Date(timestamp))
        return BidiTextFormatter.wrapDateTime(formatted)
    }

    /**
     * Year plus day-of-year identifies a local calendar day, which holds only while both calendars
     * use the same time zone, as Calendar.getInstance gives here.
     */
    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
               cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    // True when todayCal falls on the day before targetCal
    private fun isYesterday(todayCal: Calendar, targetCal: Calendar): Boolean {
        // Cloning keeps the caller's calendar unchanged by the add below.
        val yesterdayCal = targetCal.clone() as Calendar
        yesterdayCal.add(Calendar.DAY_OF_YEAR, -1)
        return isSameDay(todayCal, yesterdayCal)
    }

    private fun parseTimeMillis(value: String): Long? {
        // Example: 1700000000 is not above 1e12, so it becomes 1700000000000 ms. 1700000000000 is
        // above it and is returned unchanged.
        val numeric = value.toLongOrNull()
        if (numeric != null) {
            // Values up to 1e12 are taken as seconds
            return if (numeric > 1_000_000_000_000L) numeric else numeric * 1000
        }
        // The patterns are tried in order and the first success wins. SimpleDateFormat.parse
        // accepts a matching prefix and ignores trailing text, so the longer patterns must come
        // before "yyyy-MM-dd", or a value with a time would lose it. Patterns without XXX are read
        // in the default time zone.
        val patterns = listOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
        )
        for (pattern in patterns) {
            try {
                val sdf = SimpleDateFormat(pattern, Locale.US)
                // A mismatch throws ParseException, which is caught so the next pattern is tried.
                // If all patterns fail, the result is null.
                val parsed = sdf.parse(value)
                if (parsed != null) return parsed.time
            } catch (_: Exception) {
            }
        }
        return null
    }

    /**
     * A null list clears the adapter. toList copies the items, so later changes to the caller's
     * ArrayList do not reach the submitted data.
     */
    fun submitVisitors(items: ArrayList<RoomVisitorInfo>?) {
        submitList(items?.toList() ?: emptyList())
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? BindingViewHolder<*>)?.let {
            // Holders whose binding is not a visitor-record binding fail the cast, and the
            // exception is swallowed, so recycling never crashes here.
            try {
                (it.binding as AdapterItemChatRoomVisitorRecordBinding).avatar.stopAnimation()
                (it.binding as AdapterItemChatRoomVisitorRecordBinding).userDecorations.clearViews()
            } catch (_: Exception) {}
        }
    }

}
