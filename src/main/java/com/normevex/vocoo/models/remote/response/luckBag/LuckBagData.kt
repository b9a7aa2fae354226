/*
 * Describes one lucky bag from the server; its checks combine a status code with start and expiry
 * times converted by ServerClock and compared against a caller-supplied now.
 */
package com.normevex.vocoo.models.remote.response.luckBag

import com.normevex.vocoo.ktx.formatTimeString
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.chatroom.luckyBag.ServerClock

data class LuckBagData(
    val pid: Int?,

    val status: Int?,
    val grab_start_time: Long?,
    val expire_time: Long?,
    val total_amount: String?,
    val remaining_amount: String?,
    val num: Int?,
    val remaining_num: Int?,
    val sender: ResponseUserInfo?

) {
    /**
     * Empty once the bag is expired or grabbed out, or if either time is missing; otherwise it
     * counts down to expiry if started, else to the grab start.
     */
    fun getTime(now: Long): String {
        if (isExpire(now)) {
            return ""
        }
        if (isGrabOut()) {
            return ""
        }
        if (grab_start_time != null && expire_time != null) {
            return if (isStart(now)) {
                formatTimeString(ServerClock.INSTANCE.remainingSeconds(expire_time, now))
            } else {
                formatTimeString(ServerClock.INSTANCE.remainingSeconds(grab_start_time, now))
            }
        }
        return ""
    }

    /**
     * 活动是否开始
     */
    fun isStart(now: Long): Boolean {
        return if (status != null && status == 1) {
            true
        } else {
            // If toSeconds yields null, the Long.MAX_VALUE fallback keeps this false for any
            // smaller now.
            now >= (ServerClock.INSTANCE.toSeconds(grab_start_time) ?: Long.MAX_VALUE)
        }
    }

    /**
     * 活动是否过期
     */
    fun isExpire(now: Long): Boolean {
        // Status 2 counts as expired whatever the time; otherwise it uses the same null fallback
        // as isStart.
        return if (status != null && status == 2) {
            true
        } else {
            now >= (ServerClock.INSTANCE.toSeconds(expire_time) ?: Long.MAX_VALUE)
        }
    }

    fun isGrabOut(): Boolean {
        return status != null && status == 3
    }
}
