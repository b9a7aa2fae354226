/*
 * Wraps a lucky bag with the viewer's grab state and grab list; both checks return false when
 * redpacket is null.
 */
package com.normevex.vocoo.models.remote.response.luckBag

data class LuckBagInfoResponse(
    val redpacket: LuckBagData?,
    val is_grabed: Boolean?,
    val grab_list: List<GrabData>?,
    val my_grabed_amount: String? = null,
    val server_ts: String? = null
) {

    /**
     * 是否可领取
     */
    fun isClaim(now: Long): Boolean {
        return if (redpacket != null) {
            // Claimable only if not yet grabbed, not grabbed out, started and not expired; a null
            // is_grabed blocks the claim.
            is_grabed == false && !redpacket.isGrabOut() && redpacket.isStart(now) && !redpacket.isExpire(
                now
            )
        } else false
    }

    /**
     * 活动是否未开始且未过期
     */
    fun isNotStartAndNotExpire(now: Long): Boolean {
        return if (redpacket != null) {
            !redpacket.isStart(now) && !redpacket.isExpire(now)
        } else false
    }
}
