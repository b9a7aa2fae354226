/*
 * Holds room mic score state: timing, timer mode, per-mic scores and user info.
 */
package com.normevex.vocoo.models.remote.response

import com.normevex.vocoo.enums.TimerMode

data class ResponseRoomScoreInfo (
    val first_open : Int = 0,
    var is_open: Boolean = false,
    var start_time: Long = 0,
    val end_time: Long = 0,
    val start_mode: Int = TimerMode.NONE.value,
    var data_list: List<RoomMicScore>?=null,

    var user_info: ResponseUserInfo? = null,
){
    /**
     * True only when first_open equals 1, so the default of 0 gives false.
     */
    val isFirstOpen: Boolean
        get() = first_open == 1
}
