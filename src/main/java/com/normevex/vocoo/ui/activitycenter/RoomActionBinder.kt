package com.normevex.vocoo.ui.activitycenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.normevex.vocoo.R
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared binding of room activities (activity-center cards, the detail page, shared-activity chat
 * cards): times, pictures, counts, status labels and the action button.
 * Times are epoch seconds. The server's `button` is 2 for "enter the room" and 1 for reserving
 * (then `reserved` tells reserve from cancel); `labels` holds [LABEL_ONGOING], [LABEL_STARTING_SOON].
 */
object RoomActionBinder {

    const val BUTTON_RESERVE = 1
    const val BUTTON_ENTER = 2
    const val LABEL_ONGOING = 1
    const val LABEL_STARTING_SOON = 2

    enum class RoomButtonState { HIDDEN, ENTER, RESERVE, RESERVED }

    /** "yyyy-MM-dd HH:mm" in the device zone; "" for a missing time. */
    fun formatDateTime(seconds: Long?): String =
        if (seconds == null || seconds <= 0L) "" else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(seconds * 1000))

    /** "MM-dd HH:mm - HH:mm" (the end's date too when it ends on another day); "" without a start. */
    fun formatTimeRange(start: Long?, end: Long?): String {
        if (start == null || start <= 0L) return ""
        val startText = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(start * 1000))
        if (end == null || end <= 0L) return startText
        val day = SimpleDateFormat("yyyyMMdd", Locale.US)
        val endPattern = if (day.format(Date(start * 1000)) == day.format(Date(end * 1000))) "HH:mm" else "MM-dd HH:mm"
        return startText + " - " + SimpleDateFormat(endPattern, Locale.getDefault()).format(Date(end * 1000))
    }

    fun resolveCoverUrl(info: ActivityCenterRoomInfo): String? =
        info.room_cover_url?.takeIf { it.isNotBlank() } ?: info.small_banner_url?.takeIf { it.isNotBlank() } ?: info.banner_url

    fun resolveBannerUrl(info: ActivityCenterRoomInfo): String? =
        info.banner_url?.takeIf { it.isNotBlank() } ?: info.small_banner_url?.takeIf { it.isNotBlank() } ?: info.room_cover_url

    /** Ended once its end time has passed. */
    fun isEnded(info: ActivityCenterRoomInfo?): Boolean {
        val end = info?.end_time ?: return false
        return end > 0L && end * 1000 <= System.currentTimeMillis()
    }

    fun hasOngoingOrSoonLabel(info: ActivityCenterRoomInfo): Boolean =
        info.labels.orEmpty().any { it == LABEL_ONGOING || it == LABEL_STARTING_SOON }

    /** The activity after the user reserved ([reserved] true) or cancelled, with the reservation count following. */
    fun toggleReserved(info: ActivityCenterRoomInfo, reserved: Boolean): ActivityCenterRoomInfo {
        if (info.reserved == reserved) return info
        val count = (info.reservation_num ?: 0) + if (reserved) 1 else -1
        return info.copy(reserved = reserved, reservation_num = count.coerceAtLeast(0))
    }

    fun bindLabels(ongoingLabel: View, startingSoonLabel: View, reservedLabel: View, info: ActivityCenterRoomInfo) {
        val labels = info.labels.orEmpty()
        ongoingLabel.isVisible = LABEL_ONGOING in labels
        startingSoonLabel.isVisible = !ongoingLabel.isVisible && LABEL_STARTING_SOON in labels
        reservedLabel.isVisible = info.reserved == true && !ongoingLabel.isVisible
    }

    /** The online count (with the hot icon) when shown, else the reservation count when shown, else nothing. */
    fun bindOnlineCount(countContainer: View, icon: ImageView, text: TextView, hotIcon: ImageView?, info: ActivityCenterRoomInfo) {
        val online = info.show_online_num == true
        val count = when {
            online -> info.online_num
            info.show_reservation_num == true -> info.reservation_num
            else -> null
        }
        countContainer.isVisible = count != null
        icon.isVisible = !online
        hotIcon?.isVisible = online
        text.text = (count ?: 0).toString()
    }

    fun bindCountView(countContainer: View, icon: ImageView, text: TextView, info: ActivityCenterRoomInfo) =
        bindOnlineCount(countContainer, icon, text, null, info)

    private fun buttonStateOf(info: ActivityCenterRoomInfo): RoomButtonState = when {
        isEnded(info) -> RoomButtonState.HIDDEN
        info.button == BUTTON_ENTER -> RoomButtonState.ENTER
        info.button == BUTTON_RESERVE -> if (info.reserved == true) RoomButtonState.RESERVED else RoomButtonState.RESERVE
        else -> RoomButtonState.HIDDEN
    }

    /** Shows the button for the activity's state and wires it to the matching action; returns the state. */
    fun bindActionButton(
        actionButton: TextView,
        info: ActivityCenterRoomInfo,
        onEnterRoom: (ActivityCenterRoomInfo) -> Unit,
        onReserve: (ActivityCenterRoomInfo) -> Unit,
        onCancelReserve: (ActivityCenterRoomInfo) -> Unit,
    ): RoomButtonState {
        val state = buttonStateOf(info)
        actionButton.isVisible = state != RoomButtonState.HIDDEN
        actionButton.isSelected = state == RoomButtonState.RESERVED
        when (state) {
            RoomButtonState.ENTER -> actionButton.setText(R.string.go)
            RoomButtonState.RESERVE -> actionButton.setText(R.string.activity_room_reserve)
            RoomButtonState.RESERVED -> actionButton.setText(R.string.reserve_success)
            RoomButtonState.HIDDEN -> Unit
        }
        actionButton.setDebouncedClickListener {
            when (state) {
                RoomButtonState.ENTER -> onEnterRoom(info)
                RoomButtonState.RESERVE -> onReserve(info)
                RoomButtonState.RESERVED -> onCancelReserve(info)
                RoomButtonState.HIDDEN -> Unit
            }
        }
        return state
    }

    fun bindButton(
        actionButton: TextView,
        info: ActivityCenterRoomInfo,
        onEnterClick: (ActivityCenterRoomInfo) -> Unit,
        onRemindClick: (ActivityCenterRoomInfo) -> Unit,
        onReservedClick: (ActivityCenterRoomInfo) -> Unit,
    ) {
        bindActionButton(actionButton, info, onEnterClick, onRemindClick, onReservedClick)
    }
}
