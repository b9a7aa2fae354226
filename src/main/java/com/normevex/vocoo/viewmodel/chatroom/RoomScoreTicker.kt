/*
 * Refreshes the room score board once a second from a timer mode and start or end times in epoch
 * seconds. Each pass computes the seconds to show, formats them into a countdown or elapsed-time
 * string, and pushes the board state. A countdown that reaches zero pushes a finished state and
 * ends the loop. Other modes keep running until the coroutine is cancelled.
 */
package com.normevex.vocoo.viewmodel.chatroom

import com.normevex.vocoo.AppResources
import com.normevex.vocoo.enums.TimerMode
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.utils.TimeFormatUtil
import kotlinx.coroutines.delay
import permission.Permissions

internal suspend fun ChatRoomViewModel.runRoomScoreTicker(
    mode: TimerMode,
    startTimeSec: Long,
    endTimeSec: Long
) {
    while (true) {
        val now = System.currentTimeMillis() / 1000L
        val secondsToShow = when (mode) {
            TimerMode.MANUAL -> (now - startTimeSec).coerceAtLeast(0)
            // The value is computed in milliseconds and then truncated. For example, endTimeSec
            // 1000 with a current time of 995500 ms gives 4500 / 1000 = 4 seconds. A past end time
            // clamps to 0.
            TimerMode.COUNT_DOWN -> ((endTimeSec * 1000L - System.currentTimeMillis()) / 1000L).coerceAtLeast(
                0
            )

            else -> 0L
        }
        val isRunning = when (mode) {
            TimerMode.MANUAL -> true
            TimerMode.COUNT_DOWN -> secondsToShow > 0
            else -> false
        }
        val modeValue = mode.value
        val text = if (mode == TimerMode.COUNT_DOWN) {
            val timeStr = TimeFormatUtil.formatDuration(secondsToShow)
            ResourceHelper.getFormattedString(
                AppResources.StringIds.countDownTimeFormat,
                timeStr
            )
        } else {
            val timeStr = TimeFormatUtil.formatDuration(secondsToShow)
            ResourceHelper.getFormattedString(
                AppResources.StringIds.elapsedTimeFormat,
                timeStr
            )
        }
        // This is checked again on every tick, so a permission change shows or hides the close
        // button within a second.
        val canManage = getPermissionManager()?.has(Permissions.ROOM_CONSOLE_SCORE_BOARD) == true
        pushScoreBoardState(
            source = "startRoomScoreTicker-roomScoreTickerJob",
            scoreBoardVisible = isRunning,
            tempScoreTimeText = text,
            scoreModeValue = modeValue,
            tempCountDownFinished = false,
            restartVisible = false,
            closeVisible = canManage,
        )
        // The zero-second state is pushed first, with the board hidden. It is then replaced by the
        // finished state, whose board stays visible only to users who can manage it.
        if (mode == TimerMode.COUNT_DOWN && secondsToShow <= 0) {
            val text0 = ResourceHelper.getStr(AppResources.StringIds.countDownFinished)
            pushScoreBoardState(
                source = "startRoomScoreTicker-roomScoreTickerJob seconds=0",
                scoreBoardVisible = canManage,
                tempScoreTimeText = text0,
                scoreModeValue = TimerMode.NONE.value,
                tempCountDownFinished = true,
                restartVisible = true,
                closeVisible = false,
            )
            break
        }
        delay(1000)
    }
}
