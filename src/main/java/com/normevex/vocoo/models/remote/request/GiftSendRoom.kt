/*
 * Room gift details: room id, two send-to-all flags and an optional explicit receiver list.
 */
package com.normevex.vocoo.models.remote.request

data class GiftSendRoom(
    val rid: Long,
    val is_to_all_member: Boolean,
    val is_to_all_mic: Boolean,
    val receivers: List<GiftSendRoomReceiver>?
)
